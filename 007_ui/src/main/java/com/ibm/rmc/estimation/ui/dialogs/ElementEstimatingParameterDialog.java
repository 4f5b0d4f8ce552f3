/*
 * Lets the user edit the count, minimum, maximum and most-likely effort, optional overriding
 * effort and metric of an estimating parameter tied to an element. createDialogArea builds a
 * two-column grid of labels and inputs, then attaches focus listeners and fills the inputs from
 * the parameter, or from a default parameter when none was given. Each focus listener checks its
 * field when focus leaves it, and on bad input warns and puts back the parameter's stored value.
 * On OK, okPressed parses every field again, compares the results with the parameter's current
 * values, and only when one differs runs an edit command through the supplied action manager.
 */
package com.ibm.rmc.estimation.ui.dialogs;

import com.ibm.icu.math.BigDecimal;
import com.ibm.icu.text.NumberFormat;
import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.estimation.ui.EstimationConstants;
import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.estimation.ui.commands.EditElementEstimatingParameterCommand;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;
import com.ibm.rmc.estimation.ui.util.EstimatingUtil;
import com.ibm.rmc.estimation.ui.util.EstimationValidation;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ElementEstimatingParameterDialog extends Dialog {
	private Text nameText;
	private Text presentationNameText;
	private Text countText;
	private Text minEffortText;
	private Text maxEffortText;
	private Text mostLikelyText;
	private Text overridingText;

	private ComboViewer metricComboViewer;

	private EstimatingParameter param;
	/**
	 * Snapshot of the parameter's values before editing, keyed by field name; filled in loadData.
	 */
	private HashMap epOldValues = new HashMap();
	private IActionManager actionMgr;
	private String dialogName;
	/**
	 * Parsed field values; the focus listeners set them, but okPressed resets and recomputes them
	 * from the text before passing them to the edit command.
	 */
	private Float count;
	private Float minEffort;
	private Float maxEffort;
	private Float mostLikely;
	private Float overriding;

	private EstimatingMetric metric;
	private Object element;

	/**
	 * While false, presentationNameText is never created, and loadData checks the same flag so it
	 * never touches the null widget.
	 */
	private boolean showPresentationName = false;

	/**
	 * Controls only whether the overriding row is visible; the field is always created and
	 * okPressed still reads it.
	 */
	private boolean overRidingVisible;

	/**
	 * param may be null, and loadData then swaps in a default parameter; no widgets exist until
	 * createDialogArea runs.
	 */
	public ElementEstimatingParameterDialog(Shell parentShell,
			Object element, EstimatingParameter param, IActionManager actionMgr,
			String dialogName, boolean overRidingVisible) {
		super(parentShell);

		this.element = element;
		this.param = param;
		this.actionMgr = actionMgr;
		this.dialogName = dialogName;
		this.overRidingVisible = overRidingVisible;
	}

	/**
	 * addListeners and loadData must run last, because both dereference every Text widget created
	 * above.
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// Create a grid layout with 2 columns
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginLeft = 10;
		gridLayout.marginRight = 10;
		gridLayout.marginBottom = 10;
		gridLayout.marginTop = 10;
		composite.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 200;
		composite.setLayoutData(gridData);

		int textWidth = 250;

		// create name label and text
		Label label = new Label(composite, SWT.NONE);
		label.setText(EstimationUIResources.estimating_param_name);

		gridData = new GridData(GridData.BEGINNING);
		label.setLayoutData(gridData);

		nameText = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = textWidth;
		nameText.setLayoutData(gridData);

		// create presentation name label and text
		if (showPresentationName){
			label = new Label(composite, SWT.NONE);
			label.setText(EstimationUIResources.estimating_param_presentaion_name);
	
			gridData = new GridData(GridData.BEGINNING);
			label.setLayoutData(gridData);
	
			presentationNameText = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			gridData.widthHint = textWidth;
			presentationNameText.setLayoutData(gridData);
		}

		// create count label and text
		label = new Label(composite, SWT.NONE);
		label.setText(EstimationUIResources.estimating_param_count);

		gridData = new GridData(GridData.BEGINNING);
		label.setLayoutData(gridData);

		countText = new Text(composite, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = textWidth;
		countText.setLayoutData(gridData);

		// create minimum effort label and text
		label = new Label(composite, SWT.NONE);
		label.setText(EstimationUIResources.estimating_param_min_effort);

		gridData = new GridData(GridData.BEGINNING);
		label.setLayoutData(gridData);

		minEffortText = new Text(composite, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = textWidth;
		minEffortText.setLayoutData(gridData);

		// create maximum effort label and text
		label = new Label(composite, SWT.NONE);
		label.setText(EstimationUIResources.estimating_param_max_effort);

		gridData = new GridData(GridData.BEGINNING);
		label.setLayoutData(gridData);

		maxEffortText = new Text(composite, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		// widthHint is set after setLayoutData, but it still applies because the control holds
		// this same GridData object.
		maxEffortText.setLayoutData(gridData);
		gridData.widthHint = textWidth;

		// create MostLikely label and text
		label = new Label(composite, SWT.NONE);
		label.setText(EstimationUIResources.estimating_param_most_likely);

		gridData = new GridData(GridData.BEGINNING);
		label.setLayoutData(gridData);

		mostLikelyText = new Text(composite, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = textWidth;
		mostLikelyText.setLayoutData(gridData);

		// create metric label
		label = new Label(composite, SWT.NONE);
		label.setText(EstimationUIResources.estimating_param_metric);
		label.setLayoutData(new GridData(GridData.BEGINNING));

		metricComboViewer = new ComboViewer(composite, SWT.BORDER
				| SWT.READ_ONLY);
		// Unlike the text fields, the combo gets no widthHint and takes its width from the column.
		GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
		metricComboViewer.getCombo().setLayoutData(gd);

		// Shows each metric as its presentation name and formula, for example a metric named
		// "Size" with formula "a*b" appears as "Size = a*b"; any other object falls back to
		// toString.
		ILabelProvider labelProvider = new LabelProvider() {
			public String getText(Object param) {
				if (param instanceof EstimatingMetric) {
					EstimatingMetric metric = (EstimatingMetric) param;
					return metric.getPresentationName() + " = " //$NON-NLS-1$
							+ metric.getFormula();
				}
				return param.toString();
			}
		};
		metricComboViewer.setLabelProvider(labelProvider);
		
		// create overriding effort field
		Label overRidinglabel = new Label(composite,SWT.NONE);
		overRidinglabel.setText(EstimationUIResources.estimating_param_overriding_effort);
		
		gridData = new GridData (GridData.BEGINNING);
		overRidinglabel.setLayoutData(gridData);
		
		overridingText = new Text(composite,SWT.BORDER);
		gridData = new GridData (GridData.FILL_HORIZONTAL);
		gridData.widthHint = textWidth;
		overridingText.setLayoutData(gridData);
		
		// The label and field are only hidden; with no GridData.exclude they still take their row
		// in the grid.
		overRidinglabel.setVisible(overRidingVisible);
		overridingText.setVisible(overRidingVisible);

		addListeners();
		loadData();

		return composite;
	}

	/**
	 * Count, minimum, maximum and most-likely effort must be non-null here, since toString is
	 * called on each; only the overriding effort is allowed to be null.
	 */
	public void loadData() {
		if (param == null) {
			param = EstimatingUtil.getDefaultEstimatingParameter();
		}
		epOldValues.put("ParameterName", param.getName()); //$NON-NLS-1$
		epOldValues.put("Count", param.getCount()); //$NON-NLS-1$
		epOldValues.put("MinimumEffort", param.getMinEffort()); //$NON-NLS-1$
		epOldValues.put("MaximumEffort", param.getMaxEffort()); //$NON-NLS-1$
		epOldValues.put("MostLikely", param.getMostLikelyEffort()); //$NON-NLS-1$
		
		nameText.setText(param.getName());
		if (showPresentationName){
			presentationNameText.setText(param.getPresentationName());
		}

		NumberFormat nf = NumberFormat.getInstance();
		// Going through the Float's toString keeps the short decimal form: 0.1f becomes "0.1"
		// rather than the long binary expansion a double conversion would give. The result is then
		// shown in the user's locale, e.g. "0,1" where the comma is the decimal separator.
		countText.setText(nf.format(new BigDecimal(param.getCount()
				.toString())));

		minEffortText.setText(nf.format(new BigDecimal(param.getMinEffort()
				.toString())));

		maxEffortText.setText(nf.format(new BigDecimal(param.getMaxEffort()
				.toString())));

		mostLikelyText.setText(nf.format(new BigDecimal(param
				.getMostLikelyEffort().toString())));

		// With no overriding effort the field stays empty, and okPressed reads empty as "no
		// override".
		if (param.getOverridingEffort() != null) {
			overridingText.setText(nf.format(new BigDecimal(param
					.getOverridingEffort().toString())));
		}

		// If the manager returns no metrics, the combo stays empty and okPressed leaves metric
		// null, so the metric never counts as changed.
		List metrics = IEstimationManager.INSTANCE.getAllEstimagingMetrics();
		if (metrics != null && !metrics.isEmpty()) {
			metricComboViewer.add(metrics.toArray());

			StructuredSelection selection = null;
			// Without a stored metric the first one is preselected, so OK then reports a change
			// even if the user touched nothing (see okPressed).
			if (param.getSelectedMetric() != null) {
				selection = new StructuredSelection(param.getSelectedMetric());
			} else {
				selection = new StructuredSelection(metrics.get(0));
			}

			metricComboViewer.setSelection(selection, true);
		}
	}

	/**
	 * Each listener fires when its field loses focus and records a valid value or restores the
	 * parameter's stored one.
	 */
	public void addListeners() {
		countText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent event) {
				try {
					// The count is parsed straight from the widget, while the other fields pass
					// their text.
					Float val = new Float(
							EstimationValidation
									.parseLocaleNumber(countText));
					// A negative count such as "-1" is thrown on purpose so it takes the same
					// warning-and-restore path as unparseable text.
					if (val < 0) {
						throw new Exception();
					}
					count = val;
				} catch (Exception e) {
					AuthoringUIPlugin
							.getDefault()
							.getMsgDialog()
							.displayWarning(
									EstimationUIResources.invalid_number_title,
									EstimationUIResources.invalid_number_message);
					// Restores the parameter's stored count, not the last valid entry, and puts
					// focus back with the text selected so the user can retype at once.
					countText.setText(EstimationValidation.convertToLocale(param.getCount()));
					countText.setFocus();
					countText.selectAll();
				}
			}
		});

		minEffortText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent event) {

				try {
					// When validation fails, the stored value is restored without the warning this
					// method shows in its catch branch.
					boolean status = EstimationValidation.validate(
							param, minEffortText,
							"MinimumEffort"); //$NON-NLS-1$
					if (status) {
						minEffort = EstimationValidation
								.parseLocaleNumber(minEffortText.getText());
					} else {
						minEffortText.setText(
								EstimationValidation.convertToLocale(
										param.getMinEffort()));
					}
					
				} catch (Exception e) {
					AuthoringUIPlugin
							.getDefault()
							.getMsgDialog()
							.displayWarning(
									EstimationUIResources.invalid_number_title,
									EstimationUIResources.invalid_number_message);
					minEffortText.setText(EstimationValidation.convertToLocale(param.getMinEffort()));
					minEffortText.setFocus();
					minEffortText.selectAll();
				}
			}
		});

		maxEffortText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent event) {
				try {
					boolean status = EstimationValidation.validate(
							param, maxEffortText,
							"MaximumEffort"); //$NON-NLS-1$
					if (status) {
						maxEffort = EstimationValidation
								.parseLocaleNumber(maxEffortText.getText());
					} else {
						maxEffortText.setText(EstimationValidation.convertToLocale(
								param.getMaxEffort()));
					}
				} catch (Exception e) {
					AuthoringUIPlugin
							.getDefault()
							.getMsgDialog()
							.displayWarning(
									EstimationUIResources.invalid_number_title,
									EstimationUIResources.invalid_number_message);
					maxEffortText.setText(EstimationValidation.convertToLocale(param.getMaxEffort()));
					maxEffortText.setFocus();
					maxEffortText.selectAll();
				}
			}
		});

		mostLikelyText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent event) {
				try {
					boolean status = EstimationValidation.validate(
							param, mostLikelyText,
							"MostLikely"); //$NON-NLS-1$
					if (status) {
						mostLikely = EstimationValidation
								.parseLocaleNumber(mostLikelyText.getText());
					} else {
						mostLikelyText.setText(EstimationValidation.convertToLocale(
								param.getMostLikelyEffort()));
					}
				} catch (Exception e) {
					AuthoringUIPlugin
							.getDefault()
							.getMsgDialog()
							.displayWarning(
									EstimationUIResources.invalid_number_title,
									EstimationUIResources.invalid_number_message);
					mostLikelyText.setText(EstimationValidation.convertToLocale(param.getMostLikelyEffort()));
					mostLikelyText.setFocus();
					mostLikelyText.selectAll();
				}
			}
		});
		
		overridingText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent event) {
				try {
					// only validate when overriding has any text
					if(overridingText.getText()!=null && !overridingText.getText().equals(""))//$NON-NLS-1$
					{
						boolean status = EstimationValidation.validate(
								param, overridingText,
								"Override"); //$NON-NLS-1$
						if (status) {
							overriding = EstimationValidation
									.parseLocaleNumber(overridingText.getText());
						} else {
							overridingText.setText(EstimationValidation.convertToLocale(
									param.getOverridingEffort()));
						}
					}
				} catch (Exception e) {
					AuthoringUIPlugin
							.getDefault()
							.getMsgDialog()
							.displayWarning(
									EstimationUIResources.invalid_number_title,
									EstimationUIResources.invalid_number_message);
					overridingText.setText(EstimationValidation.convertToLocale(param.getOverridingEffort()));
					overridingText.setFocus();
					overridingText.selectAll();
				}
			}
		});
	}

	/**
	 * The window title is the dialogName passed to the constructor.
	 */
	protected void configureShell(Shell parent) {
		super.configureShell(parent);
		parent.setText(dialogName);
	}

	/**
	 * Builds the new values from the widgets' current text, not from values the focus listeners
	 * recorded.
	 */
	protected void okPressed() {
		IStructuredSelection metricSeleciton = (IStructuredSelection) metricComboViewer
				.getSelection();
		if (!metricSeleciton.isEmpty()) {
			Object obj = metricSeleciton.getFirstElement();
			if (obj instanceof EstimatingMetric) {
				metric = (EstimatingMetric) obj;
			}
		}

		// get old values
		Float oldCount = param.getCount();
		Float oldMinEffort = param.getMinEffort();
		Float oldMaxEffort = param.getMaxEffort();
		Float oldMostLikely = param.getMostLikelyEffort();
		EstimatingMetric oldMetric = param.getSelectedMetric();
		Float oldOverriding = param.getOverridingEffort();

		NumberFormat nf = NumberFormat.getInstance();
		// The defaults cover blank fields and text that fails to parse, both of which fall back
		// silently. NumberFormat.parse reads only a leading number, so "12abc" gives 12.
		count = EstimationConstants.DEFAULT_COUNT;
		minEffort = EstimationConstants.DEFAULT_MIN_EFFORT;
		maxEffort = EstimationConstants.DEFAULT_MAX_EFFORT;
		mostLikely = EstimationConstants.DEFAULT_MOST_LIKELY;
		if (countText != null && !countText.getText().equals("")) {//$NON-NLS-1$
			try {
				count = new Float(nf.parse(countText.getText()).floatValue());
			} catch (ParseException e) {
			}
		}
		if (minEffortText != null && !minEffortText.getText().equals("")) {//$NON-NLS-1$
			try {
				minEffort = new Float(nf.parse(minEffortText.getText())
						.floatValue());
			} catch (ParseException e) {
			}
		}
		if (maxEffortText != null && !maxEffortText.getText().equals("")) {//$NON-NLS-1$
			try {
				maxEffort = new Float(nf.parse(maxEffortText.getText())
						.floatValue());
			} catch (ParseException e) {
			}
		}
		if (mostLikelyText != null && !mostLikelyText.getText().equals("")) {//$NON-NLS-1$
			try {
				mostLikely = new Float(nf
						.parse(mostLikelyText.getText()).floatValue());
			} catch (ParseException e) {
			}
		}
		// Blank or unparseable overriding text becomes null, which means no override.
		if(overridingText != null && !overridingText.getText().equals("")){//$NON-NLS-1$
			try{
				overriding = new Float(nf.parse(overridingText.getText()).floatValue());
			} catch (ParseException e){
				overriding = null;
			}
		}else{
			overriding = null;
		}
		boolean changed = false;
		// Float.equals compares exact float values, so 2.5f against a stored 2.5f is unchanged; a
		// null old value always counts as a change.
		if (!count.equals(oldCount)) {
			changed = true;
		}

		if (!minEffort.equals(oldMinEffort)) {
			changed = true;
		}

		if (!maxEffort.equals(oldMaxEffort)) {
			changed = true;
		}

		if (!mostLikely.equals(oldMostLikely)) {
			changed = true;
		}
		// A null metric never counts as a change. A preselected first metric against a null old
		// metric does count: metric "Size" with oldMetric null gives changed = true.
		if (metric != null && !metric.equals(oldMetric)) {
			changed = true;
		}
		if(overriding != null && !overriding.equals(oldOverriding)){
			changed = true;
		}
		// Catches clearing an existing override: old value 5.0 with the field emptied gives
		// overriding null, which counts as a change.
		if(overriding == null && oldOverriding != null && !oldOverriding.equals(overriding)){
			changed = true;
		}
		// With nothing changed, no command runs and the parameter is left exactly as it was.
		if (changed){
			EditElementEstimatingParameterCommand cmd = new EditElementEstimatingParameterCommand(
					element, param, count, minEffort, maxEffort, mostLikely, overriding, metric);
			actionMgr.execute(cmd);
		}
		// Called in both cases, so OK always closes the dialog.
		super.okPressed();
	}

	protected void cancelPressed() {
		super.cancelPressed();
	}

	public boolean close() {
		return super.close();
	}

	/**
	 * May return the default parameter that loadData created when the dialog was opened with null.
	 */
	public EstimatingParameter getEstimatingParameter() {
		return param;
	}
}
