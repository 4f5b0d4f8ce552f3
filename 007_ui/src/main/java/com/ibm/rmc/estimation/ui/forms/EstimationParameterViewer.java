/*
 * Shows the estimating parameters of one element in an editable SWT table and turns cell edits
 * into undoable commands. The constructor loads the metric list and column descriptors, and
 * createViewer then builds the columns, content and label providers, cell editors and cell
 * modifier before setting the input, so setInput and getViewer need createViewer to have run
 * first. The content provider reads the element's Estimate from IEstimationManager and sorts its
 * parameters by model name, then parameter name. Edits are parsed and validated, then passed with
 * all current values to an EditElementEstimatingParameterCommand run by the action manager. The
 * metrics list is shared: its order fixes the combo item indices used by getValue and modify.
 */
package com.ibm.rmc.estimation.ui.forms;

import com.ibm.icu.math.BigDecimal;
import com.ibm.icu.text.NumberFormat;
import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.estimation.ui.EstimationPlugin;
import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.estimation.ui.commands.EditElementEstimatingParameterCommand;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;
import com.ibm.rmc.estimation.ui.util.EstimationValidation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.epf.authoring.ui.editors.ColumnDescriptor;
import org.eclipse.epf.authoring.ui.editors.ProcessEditor;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * This class provides the table viewer for the estimating parameters of an element.
 *
 */
public class EstimationParameterViewer {
	
	/**
	 * Element whose estimate is shown; the content provider and modify both read it, and setInput
	 * replaces it.
	 */
	private Object elementObj;
	private TableViewer tableViewer;
	private ColumnDescriptor[] columns;
	private TextCellEditor textCellEditor;
	private ComboBoxCellEditor comboBoxCellEditor;
	private IActionManager actionMgr;
	/**
	 * Metrics in the same order as the combo items, so a combo index from the editor is looked up
	 * directly in this list.
	 */
	private List metrics;
	/**
	 * When false, the Override column is not created in createViewer.
	 */
	private boolean column_override_visible;

	/**
	 * Kept so dispose can release the providers after the viewer field is cleared.
	 */
	private IStructuredContentProvider contentProvider = null;
	private ILabelProvider labelProvider = null;

	private FormEditor editor;
	
	/**
	 * Compare two {@link EstimatingParameter} objects by name in alphabetical
	 * order.
	 * 
	 */
	public class CompareByName implements Comparator {
		/**
		 * Sorts by model name, then by parameter name within equal model names, ignoring case; for
		 * example ("Model A", "size") comes before ("model b", "effort") because "Model A" and
		 * "model b" differ and compare as A before b.
		 */
		public int compare(Object obj1, Object obj2) {
			String modelName1 = ((EstimatingParameter) obj1).getSourceModel().getName();
			String modelName2 = ((EstimatingParameter) obj2).getSourceModel().getName();
			String paramName1 = ((EstimatingParameter) obj1).getName();
			String paramName2 = ((EstimatingParameter) obj2).getName();
			if (modelName1.equals(modelName2)) {
				return paramName1.compareToIgnoreCase(paramName2);
			}
			return modelName1.compareToIgnoreCase(modelName2);
		}
	}
	
	public EstimationParameterViewer(Object element, FormEditor e, IActionManager mgr, boolean col_override_visible) {
		this.elementObj = element;
		this.actionMgr  = mgr;
		this.editor = e;
		this.column_override_visible = col_override_visible;
		// Loaded here as well as in loadEstimatingFormulaComboCellEditor, so getValue and modify
		// have a list to index into.
		metrics = IEstimationManager.INSTANCE.getAllEstimagingMetrics();
		columns = getColumnDescriptor();
	}

	private class EPContentProvider implements IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {
			Estimate e = IEstimationManager.INSTANCE.getEstimate(inputElement);
			List parameters = new ArrayList();
			// A wrapper item with no Estimate of its own shows the parameters of the stored
			// element after unwrapping; note it unwraps elementObj, not the argument passed in.
			if (e == null && inputElement instanceof BreakdownElementWrapperItemProvider) {
				Object unwrapped = TngUtil.unwrap(elementObj);
				e = IEstimationManager.INSTANCE.getEstimate(unwrapped);
				if(e != null) {
					parameters.addAll(e.getParameter());
				}
				Collections.sort(parameters, new CompareByName());
				return parameters.toArray();
			}
			if (e != null) {
				parameters.addAll(e.getParameter());
				Collections.sort(parameters, new CompareByName());
				return parameters.toArray();
			}
			
			// Elements with no Estimate at all give an empty table rather than null.
			return Collections.EMPTY_LIST.toArray();
		}

		public void dispose() {

		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}
	}

	private class EPLabelProvider extends LabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object obj, int index) {
			return null;
		}

		/**
		 * Column indices 0 to 7 follow the order of the array built by getColumnDescriptor;
		 * numbers go through BigDecimal from the Float's string form and are formatted for the
		 * current locale, so 2.5f shows as "2,5" in a locale that uses a decimal comma.
		 */
		public String getColumnText(Object element, int columnIndex) {
			String result = "";
			EstimatingParameter ep = (EstimatingParameter) element;
			NumberFormat nf = NumberFormat.getInstance();

			switch (columnIndex) {
			case 0: // Model Name
				result = ep.getSourceModel().getName();
				break;
			case 1: // Parameter Name
				result = ep.getName();
				break;
			case 2: // Count
				result = nf.format(new BigDecimal(ep.getCount().toString()));
				break;	
			case 3: // Min Effort
				result = nf.format(new BigDecimal(ep.getMinEffort().toString()));
				break;
			case 4: // Max Effort
				result = nf.format(new BigDecimal(ep.getMaxEffort().toString()));
				break;
			case 5: // Most Likely
				result = nf.format(new BigDecimal(ep.getMostLikelyEffort().toString()));
				break;
			case 6: // Metric
				if (ep.getSelectedMetric() != null) {
					// Uses the same "name = formula" text as the combo items so the cell and the
					// editor list match.
					result = ep.getSelectedMetric().getPresentationName() + " = " + ep.getSelectedMetric().getFormula();
				}
				break;
			case 7: // Override
				if (ep.getOverridingEffort() != null) {
					result = nf.format(new BigDecimal(ep.getOverridingEffort().toString()));
				}
				break;
			}

			return result;
		}

		

	}

	public void createViewer(Composite parent) {
		tableViewer = new TableViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		((Table) tableViewer.getControl()).setLinesVisible(true);
		// create columns
		String[] colProps = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			//column override should be visible for the edit mode only
			boolean display_column = true;
			// Only the Override column can be hidden; its colProps entry then stays null and no
			// TableColumn is made for it.
			if(columns[i].id.equals("Override")){
				display_column = column_override_visible;
			}	
			
			if(display_column){	
				colProps[i] = columns[i].id;
				TableColumn col = new TableColumn(tableViewer.getTable(), columns[i].alignment);
				col.setText(columns[i].label);
				col.setResizable(columns[i].resizable);
				col.setWidth(columns[i].width);			
			}
		}
		tableViewer.getTable().setHeaderVisible(true);
		
		tableViewer.setColumnProperties(colProps);
		
		contentProvider = new EPContentProvider();
		labelProvider = new EPLabelProvider();
		
		tableViewer.setContentProvider(contentProvider);
		tableViewer.setLabelProvider(labelProvider);
		
		textCellEditor = new TextCellEditor(tableViewer.getTable());
		String[] items = new String[0];
		
		// Created with no items; loadEstimatingFormulaComboCellEditor fills it now, and getValue
		// and modify fill it again whenever it has none.
		comboBoxCellEditor = new ComboBoxCellEditor(tableViewer.getTable(), items, SWT.READ_ONLY);
		loadEstimatingFormulaComboCellEditor();	
		
		// Both calls come after the providers and editors exist, because setCellEditors uses the
		// two editor fields.
		setCellEditors();
		setCellModifiers();

		// Setting the input makes the content provider fetch and sort the parameters for
		// elementObj.
		tableViewer.setInput(elementObj);
		tableViewer.refresh();
	}

	/**
	 * Set the input of the given viewer.
	 * 
	 * @param input
	 */
	public void setInput(Object input) {
		elementObj = input;
		tableViewer.setInput(input);
	}
	
	/**
	 * The viewer field is cleared here, so setInput or getViewer after dispose has no viewer to
	 * use.
	 */
	public void dispose() {
		tableViewer = null;
		if (contentProvider != null) {
			contentProvider.dispose();
		}

		if (labelProvider != null) {
			labelProvider.dispose();
		}
	}
	
	// cell editor types: 0 = none, 1 = text, 2 = combo
	private ColumnDescriptor[] getColumnDescriptor() {
		// Arguments are id, label, alignment, width, resizable and cell editor type (0 none, 1
		// text, 2 combo); the ids are the column properties that the cell modifier compares
		// against.
		ColumnDescriptor EM_NAME =
				new ColumnDescriptor("ModelName",
						EstimationUIResources.column_estimating_model_name, SWT.BEGINNING, 125, true,
						0);

		ColumnDescriptor EP_NAME =
				new ColumnDescriptor("ParameterName",
						EstimationUIResources.column_estimating_param_name, SWT.BEGINNING, 125, true,
						0);
		
		ColumnDescriptor EP_COUNT = new ColumnDescriptor("Count", 
													EstimationUIResources.column_estimating_param_count,
													SWT.BEGINNING, 85, true,
													1);

		ColumnDescriptor EP_MIN_EFFORT = new ColumnDescriptor("MinimumEffort",
																	EstimationUIResources.column_estimating_param_min_effort,
															SWT.BEGINNING, 85, true,
															1);
	
		ColumnDescriptor EP_MAX_EFFORT = new ColumnDescriptor ("MaximumEffort",
																EstimationUIResources.column_estimating_param_max_effort,
																SWT.BEGINNING, 85, true, 
																1);
	
		ColumnDescriptor EP_MOST_LIKELY = new ColumnDescriptor ("MostLikely",
																EstimationUIResources.column_estimating_param_most_likely,
																SWT.BEGINNING, 85, true, 
																1);
	
		ColumnDescriptor EP_METRIC = new ColumnDescriptor ("Metric", 
																				EstimationUIResources.column_estimating_metric, 
																				SWT.BEGINNING, 200, true, 
																				2);
	
		ColumnDescriptor EP_OVERRIDE = new ColumnDescriptor ("Override", 
																				EstimationUIResources.column_estimating_param_override, 
																				SWT.BEGINNING, 85, true, 
																				1);
		
		// The array order must match the column indices in EPLabelProvider and the editor indices
		// in setCellEditors.
		return new ColumnDescriptor[] {EM_NAME, EP_NAME, EP_COUNT, EP_MIN_EFFORT, EP_MAX_EFFORT, EP_MOST_LIKELY,
				EP_METRIC, EP_OVERRIDE};
	}

	private void setCellEditors() {
		// Create the CellEditors array
		CellEditor[] editors = new CellEditor[columns.length];

		// Set the editor for each column
		for (int i = 0; i < columns.length; i++) {
			// One TextCellEditor instance serves every text column; only one cell is edited at a
			// time.
			switch (columns[i].cellEditorType) {
			case 1: // text
				editors[i] = textCellEditor;
				break;
			case 2: // combo
				editors[i] = comboBoxCellEditor;
				break;
			default:
				editors[i] = null;
			}
		}

		// Assign the cell editors to the viewer
		tableViewer.setCellEditors(editors);
	}

	private void setCellModifiers() {
		// Set the cell modifier for the viewer
		tableViewer.setCellModifier(new ICellModifier() {
			public boolean canModify(Object element, String property) {
				// The two name columns stay read-only; every other property is editable.
				if (property == "ModelName" || property == "ParameterName") {
					return false;
				} else {
					return true;
				}
			}

			public Object getValue(Object element, String property) {
				EstimatingParameter ep = (EstimatingParameter) element;
				NumberFormat nf = NumberFormat.getInstance();

				// Text columns get locale-formatted strings, matching what modify later parses
				// with parseLocaleNumber.
				if (property == "Count") {
					return nf.format(new BigDecimal(ep.getCount().toString()));
				} else if (property == "MinimumEffort") {
					return nf.format(new BigDecimal(ep.getMinEffort().toString()));
				} else if (property == "MaximumEffort") {
					return nf.format(new BigDecimal(ep.getMaxEffort().toString()));
				} else if (property == "MostLikely") {
					return nf.format(new BigDecimal(ep.getMostLikelyEffort().toString()));
				} else if (property == "Metric") {
					// populate the combo box cell editor if it isn't already loaded
					if (comboBoxCellEditor.getItems().length <= 0) {
						loadEstimatingFormulaComboCellEditor();
					}
					EstimatingMetric em = ep.getSelectedMetric();
					// The combo needs an index; a metric that is absent or no longer in the list
					// falls back to index 0, the first item.
					if (em != null && metrics.contains(em)) {						
						int i = metrics.indexOf(em);
						return new Integer(i);
					} else {
						return new Integer(0);
					}
				} else if (property == "Override") {
					if (ep.getOverridingEffort() != null) {
						return nf.format(new BigDecimal(ep.getOverridingEffort().toString()));
					} else {
						// With no override, the editor opens empty.
						return "";
					}
				} else {
					return "";
				}
			}

			// Here the element is the TableItem, not the parameter, so the parameter is taken from
			// its data.
			public void modify(Object element, String property, Object value) {
				// populate the combo box cell editor if it isn't already loaded
				if (comboBoxCellEditor.getItems().length <= 0) {
					loadEstimatingFormulaComboCellEditor();
				}
				
				TableItem item = (TableItem) element;
				EstimatingParameter ep = (EstimatingParameter) item.getData();
				// Placeholder value; for the Metric property it is never used, since the combo
				// index in value drives that case.
				Float val = new Float("0.0");

				// An empty entry sets val to null, which clears the override; a negative or
				// unparseable entry shows a warning, refreshes to restore the shown value and
				// stops.
				if (property.equals("Override")) {
					if (!value.equals("")) { // if the value is empty do not show error
						try {			
							val = EstimationValidation.parseLocaleNumber((String) value);

							if (val < 0) {
								throw new Exception(); // the number must not be negative
							}
						} catch (Exception ex) {
							EstimationPlugin.getDefault()
									.getMsgDialog()
									.displayWarning(EstimationUIResources.invalid_number_title,
											EstimationUIResources.invalid_number_message);
							tableViewer.refresh();
							return;
						}
					} else {
						val = null;
					}
				}
				//validate only for the modifiable fields
				if (property.equals("Count") || property.equals("MinimumEffort")
						|| property.equals("MaximumEffort") || property.equals("MostLikely") ) {
					// Count is only parsed, while the three effort columns are also checked by
					// EstimationValidation against the parameter's other values; a non-null
					// message is shown as a warning and no command is run.
					try {						
						val = EstimationValidation.parseLocaleNumber((String)value);
													
						String msg = null;
						if (property.equals("MinimumEffort")){
							msg = EstimationValidation.validate(ep, val, "MinimumEffort");
						} else if (property.equals("MaximumEffort")){
							msg = EstimationValidation.validate(ep, val, "MaximumEffort");
						} else if (property.equals("MostLikely")) {
							msg = EstimationValidation.validate(ep, val, "MostLikely");
						}
						
						if (msg != null) {
							EstimationPlugin
								.getDefault()
								.getMsgDialog()
								.displayWarning(EstimationUIResources.invalid_number_title,
										msg);
							return;
						}
						
					} catch (Exception ex) {
						EstimationPlugin.getDefault()
								.getMsgDialog()
								.displayWarning(EstimationUIResources.invalid_number_title,
										EstimationUIResources.invalid_number_message);
						tableViewer.refresh();
						return;
					}
				}

				// The current values are copied first so the command can be given every field with
				// only the edited one replaced.
				if (ep != null) {
					// if internal values in the table were modified
					boolean changed = false;
					Float count = ep.getCount();
					Float minEffort = ep.getMinEffort();
					Float maxEffort = ep.getMaxEffort();
					Float mostLikely = ep.getMostLikelyEffort();
					Float overRiding = ep.getOverridingEffort();
					EstimatingMetric metric = ep.getSelectedMetric();

					// Float.equals compares values, so entering the same number again, such as 3
					// over 3.0, leaves changed false and runs no command.
					if (property.equals("Count") && !count.equals(val)) {
						count = val;
						changed = true;
					} else if (property.equals("MinimumEffort") && !minEffort.equals(val)) {
						minEffort = val;
						changed = true;
					} else if (property.equals("MaximumEffort") && !maxEffort.equals(val)) {
						maxEffort = val;
						changed = true;
					} else if (property.equals("MostLikely") && !mostLikely.equals(val)) {
						mostLikely = val;
						changed = true;
					} else if (property.equals("Metric")) {
						// The combo returns a negative index when nothing is selected, and the
						// current metric is then kept; metrics are compared by reference to spot a
						// change.
						int i = ((Number) value).intValue();
						metric = i >= 0 ? (EstimatingMetric) metrics.get(i) : ep.getSelectedMetric();
						
						if (ep.getSelectedMetric() != metric) {
							changed = true;
						}
						
					}else if(property.equals("Override")) {
						
						overRiding = val;
						
						Float oldOverriding = ep.getOverridingEffort();

						// A change is counted when a new non-null override differs from the old
						// one, or when the override is cleared: old 4.0 with an empty entry
						// changes, while old null with an empty entry does not.
						if(overRiding!=null && !overRiding.equals(oldOverriding)){
							changed = true;
						}
						
						if(overRiding==null && oldOverriding!=null && !oldOverriding.equals(overRiding)){
							changed = true;
						}
											
					}

					// modify the element
					if (changed) {
						boolean needRefresh = false;
						// A wrapper with no Estimate of its own showed the unwrapped element's
						// parameters, so after the command the whole ProcessEditor is refreshed
						// when the editor is one.
						if (elementObj instanceof BreakdownElementWrapperItemProvider) {
							Estimate e = IEstimationManager.INSTANCE
									.getEstimate(elementObj);
							if(e==null) {
								needRefresh = true;
							}
						}
						EditElementEstimatingParameterCommand cmd = new EditElementEstimatingParameterCommand(elementObj, ep, 
																											  count, //	Float count, 
																											  minEffort, //	Float minEffort,
																											  maxEffort, //	Float maxEffort,
																											  mostLikely, // Float mostLikelyEffort,
																											  overRiding, //	Float overridingEffort,
																											  metric); //	EstimatingMetric metric
						// Running through the action manager makes the edit part of the editor's
						// command handling rather than a direct model change.
						actionMgr.execute(cmd);
						if (needRefresh && editor instanceof ProcessEditor) {
							((ProcessEditor) editor).doRefreshAll(false);
						}
					}

					// Force the viewer to refresh
					tableViewer.refresh();
				}
			}
		});
	}

	/**
	 * Returns null before createViewer and after dispose.
	 */
	public Viewer getViewer() {
		return tableViewer;
	}

	/**
	 * Loads the ComboBoxCellEditor with all estimating metric in the library.
	 */
	private void loadEstimatingFormulaComboCellEditor() {
		// reform the items for the combo box
		String[] items = new String[0];

		// reload the estimating metrics
		if (metrics == null || metrics != null || metrics.isEmpty()) {
			// The metrics are fetched again from the estimation manager each time this method
			// runs, so the combo reflects the library's current metrics.
			metrics = IEstimationManager.INSTANCE.getAllEstimagingMetrics();
		}

		// With no metrics the combo keeps zero items, which makes getValue and modify try loading
		// again on the next edit.
		if (metrics != null && metrics.size() > 0) {
			items = new String[metrics.size()];

			for (int i = 0; i < metrics.size(); i++) {
				EstimatingMetric metric = (EstimatingMetric) metrics.get(i);
				items[i] = metric.getPresentationName() + " = " + metric.getFormula();
			}
		}

		// Item positions here are the indices that getValue returns and modify looks up in
		// metrics.
		comboBoxCellEditor.setItems(items);		
	}
}
