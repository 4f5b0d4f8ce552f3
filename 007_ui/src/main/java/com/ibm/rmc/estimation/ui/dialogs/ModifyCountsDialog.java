/*
 * Lets the user set a new count for the estimating parameters found under the elements selected in
 * a process viewer. createViewer builds the table and collects the selection's estimating factors
 * into toBeModified. It then reduces their parameters that belong to this dialog's model to one
 * row per parameter name. uniqueEpCounts holds each row's pending count and rangeEpCounts holds
 * the pooled current counts per name. The cell modifier writes validated edits into
 * uniqueEpCounts, and okPressed hands both collections to a ModifyCountsCommand run through the
 * action manager.
 */
package com.ibm.rmc.estimation.ui.dialogs;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.estimation.ui.EstimationPlugin;
import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.estimation.ui.commands.ModifyCountsCommand;
import com.ibm.rmc.estimation.ui.edit.EstimationAdapterFactory;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;
import com.ibm.rmc.estimation.ui.util.EstimatingUtil;
import com.ibm.rmc.estimation.ui.util.EstimationValidation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.authoring.ui.editors.ColumnDescriptor;
import org.eclipse.epf.authoring.ui.views.ProcessViewer;
import org.eclipse.epf.library.configuration.ProcessAuthoringConfigurator;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public class ModifyCountsDialog extends Dialog {

	private IActionManager actionMgr;

	private ProcessViewer viewer;

	private TableViewer tableViewer;
	
	// Maps each row's representative EstimatingParameter to its pending Float count, seeded with
	// the parameter's current count; it is both the table input and the data given to the command
	// on OK.
	private HashMap uniqueEpCounts = new HashMap();

	private ColumnDescriptor[] columns;

	public static final String COL_NEW_COUNT = "NewCount"; //$NON-NLS-1$
	
	private TextCellEditor textCellEditor;

	private EstimatingModel model;
	
	// Elements gathered from the viewer selection by EstimatingUtil; their parameters feed the
	// table and the whole set is passed to the command.
	HashSet toBeModified=new HashSet();	

    // Maps a parameter name to the list of Float counts of every in-model parameter with that
    // name, used to show the current range of counts.
    private HashMap   rangeEpCounts   = new HashMap();

	public ModifyCountsDialog(Shell parentShell, ProcessViewer viewer,
			IActionManager actionMgr, EstimatingModel model) {
		super(parentShell);
		this.viewer = viewer;
		this.actionMgr = actionMgr;
		this.model = model;
	}
	
	// Columns are built before the viewer because createViewer and setCellEditors read the columns
	// field.
	protected Control createDialogArea(Composite parent) {
		columns = getColumnDescriptor();
		
		Composite composite = (Composite)super.createDialogArea(parent);
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginLeft = 10;
		gridLayout.marginRight = 10;
		gridLayout.marginBottom = 10;
		gridLayout.marginTop = 10;
		composite.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 250;
		gridData.widthHint = 450;
		composite.setLayoutData(gridData);

		Label label = new Label(composite, SWT.WRAP);
		label.setText(EstimationUIResources.modify_count_dialog_header);
		gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
		gridData.horizontalSpan = 3;
		label.setLayoutData(gridData);
		
		createViewer(composite);	
		
        loadData();
		
		return composite;
	}

	private void loadData() {
	}	
	
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(EstimationUIResources.modify_count_dialog_title);
	}

	// Executes the command through the action manager before the dialog closes, so edits reach the
	// model only on OK; Cancel discards uniqueEpCounts.
	protected void okPressed() {
									
		ModifyCountsCommand cmd = new ModifyCountsCommand( toBeModified, uniqueEpCounts );		
		actionMgr.execute(cmd);
		
		super.okPressed();
	}
	
	// Disposes the viewer's providers and the table's shell before the superclass close.
	public boolean close() {
		if (tableViewer.getContentProvider() != null) {
			tableViewer.getContentProvider().dispose();
		}

		if (tableViewer.getLabelProvider() != null) {
			tableViewer.getLabelProvider().dispose();
		}

		if (tableViewer.getTable().getShell() != null) {
			tableViewer.getTable().getShell().dispose();
		}

		return super.close();
	}	

	// The table is populated last, after providers, editors and modifiers are set, so setInput
	// renders with all of them in place.
	public void createViewer(Composite parent) {

		// 1. Create a viewer
		tableViewer = new TableViewer(parent, SWT.SINGLE | SWT.BORDER
				| SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		((Table) tableViewer.getControl()).setLinesVisible(true);
		GridData spec = new GridData(GridData.FILL_BOTH);
		spec.heightHint = 200;
		spec.horizontalSpan = 3;
		tableViewer.getControl().setLayoutData(spec);
		
		// 2. Create table column
		ColumnDescriptor erColumn;
		ColumnDescriptor[] columnDescriptors = columns;
		String colProps[] = new String[columnDescriptors.length];
		for (int i = 0; i < (columnDescriptors.length); i++) {
			erColumn = columnDescriptors[i];
			colProps[i] = erColumn.id;
			TableColumn column = new TableColumn(tableViewer.getTable(),
					erColumn.alignment);
			column.setText(erColumn.label);
			column.setResizable(erColumn.resizable);
			column.setWidth(erColumn.width);
		}

		// 3. Show the table headers
		tableViewer.getTable().setHeaderVisible(true);

		tableViewer.setColumnProperties(colProps);

		tableViewer.setContentProvider(new EPContentProvider());
		tableViewer.setLabelProvider(new EPLabelProvider());

		textCellEditor = new TextCellEditor(tableViewer.getTable());

		
		setCellEditors();
		setCellModifiers();		
				
		// The selection is cast to IStructuredSelection, so the viewer is expected to return a
		// structured selection.
		ISelection sel = viewer.getSelection();
        if (sel != null) {
            List selection = ((IStructuredSelection) sel).toList();             
            for (int i=0; i<selection.size(); i++) {            	
            	Object selectedObject = selection.get(i);
            	// The shared composed adapter factory gets the authoring configurator as its
            	// filter before each lookup, so factor collection follows the configuration's
            	// visibility rules.
            	AdapterFactory adapterFactory = EstimationAdapterFactory.INSTANCE.getEstimation_ComposedAdapterFactory();
                if(adapterFactory instanceof ConfigurableComposedAdapterFactory){
                    ((ConfigurableComposedAdapterFactory)adapterFactory).setFilter(ProcessAuthoringConfigurator.INSTANCE);
                }                     
            	EstimatingUtil.getEstimatingFactorsForElement(adapterFactory, selectedObject, true, toBeModified);                       	
             }
       }
		
		// Fills uniqueEpCounts and rangeEpCounts from toBeModified; the table reads from those two
		// maps, not from the returned list.
		getUniqueEstimatingParameters(toBeModified);
		tableViewer.setInput(uniqueEpCounts);
		tableViewer.refresh();
	}

	// Walks up the adapter parent chain and adds each Activity ancestor, nearest first, stopping
	// at the first parent that is not an Activity.
	protected void getActivitiesInScope(AdapterFactory adapterFactory,
			BreakdownElement e, List activityList) {
		ItemProviderAdapter adapter = (ItemProviderAdapter) adapterFactory
				.adapt(e, ITreeItemContentProvider.class);
		Object parent = adapter.getParent(e);
		if (parent instanceof Activity) {
			activityList.add(parent);
			getActivitiesInScope(adapterFactory, (BreakdownElement) parent,
					activityList);
		}
	}
	
    // Resolves the root process of an element through the estimation adapter factory's tree item
    // provider.
    protected org.eclipse.epf.uma.Process getProcess(Object element) {
        AdapterFactory aFactory = EstimationAdapterFactory.INSTANCE.getEstimation_ComposedAdapterFactory();
        ItemProviderAdapter adapter = (ItemProviderAdapter) 
                        aFactory.adapt(element, ITreeItemContentProvider.class);
    	Object obj = ProcessUtil.getRootProcess(aFactory, adapter, element);

        return (org.eclipse.epf.uma.Process)obj;
    }
    
	// Gathers every parameter from the estimates of the given elements, then keeps one per name
	// from this dialog's model. For example, if two selected tasks each have a "Size" parameter
	// with counts 2 and 4, rangeEpCounts gets Size to [2, 4], and only whichever of the two is met
	// first in the set's iteration order enters uniqueEpCounts.
	private List getUniqueEstimatingParameters(HashSet toBeModified) {
		List eplist = new ArrayList();
		for (Iterator iterator = toBeModified.iterator(); iterator.hasNext();) {			 
			Object obj = iterator.next();
			if (obj instanceof WorkBreakdownElement) {
				Estimate estimate = IEstimationManager.INSTANCE.getEstimate(obj);
				if (estimate != null) {
					List list = estimate.getParameter();
					eplist.addAll(list);
				}
			}
			// For a wrapper, its own estimate is preferred; only when it has none is the wrapped
			// element's estimate used.
			if (obj instanceof BreakdownElementWrapperItemProvider) {
				Estimate estimate = IEstimationManager.INSTANCE.getEstimate(obj);
				
				if (estimate != null) {
					eplist.addAll(estimate.getParameter());
				} else {
					obj = TngUtil.unwrap(obj);
					
					Estimate eobj = IEstimationManager.INSTANCE.getEstimate(obj);
					if (eobj != null) {
						eplist.addAll(eobj.getParameter());
					}
				}
			}			 
		}
		
		List names = new ArrayList(); 
		
		for (Iterator iterator = eplist.iterator(); iterator.hasNext();) {
			Object obj = iterator.next();
			EstimatingParameter ep = (EstimatingParameter)obj;
			// Parameters from other estimating models are dropped from the list and never appear
			// in the table.
			if (ep.getSourceModel() == this.model) {
                // Counts are recorded before the duplicate check, so every same-named parameter
                // contributes to the range, not just the representative.
                collectRangeCounts(ep);
			    String name = ep.getName();
				if (!names.contains(name)) {
					names.add(name);
					uniqueEpCounts.put(ep, ep.getCount());	
				}
				else
				{
					// Removes later same-named parameters through the iterator so the returned
					// list holds one entry per name.
					iterator.remove();
				}				
			}	
			else
			{
				iterator.remove();
			}
		}	
		
		return eplist;
	}

	private ColumnDescriptor[] getColumnDescriptor() {	
    	ColumnDescriptor EP_NAME = new ColumnDescriptor("ParameterName", //$NON-NLS-1$
    			EstimationUIResources.column_estimating_param_name, 
    				1,
    		150, true, 0);
    	ColumnDescriptor EP_COUNT = new ColumnDescriptor("Count", //$NON-NLS-1$
    			EstimationUIResources.current_count, 
    				1,
    		125, true, 0);
    	ColumnDescriptor EP_NEW_COUNT = new ColumnDescriptor(COL_NEW_COUNT ,
    			EstimationUIResources.column_estimating_param_new_count, 
    					1,
    		125, true, 1);
		return new ColumnDescriptor[] { EP_NAME, EP_COUNT, EP_NEW_COUNT };
	}	
	
	// Columns whose cellEditorType is 1 share the single textCellEditor; any other type gets null,
	// so those cells never open an editor.
	private void setCellEditors() {
		ColumnDescriptor erColumn;
		ColumnDescriptor[] columnDescriptors = columns;
		CellEditor cellEditors[] = new CellEditor[columnDescriptors.length];
		for (int i = 0; i < (columnDescriptors.length); i++) {
			erColumn = columnDescriptors[i];
			switch (erColumn.cellEditorType) {
			case 1: // text editor
				cellEditors[i] = textCellEditor;
				break;				
			default:
				cellEditors[i] = null;
				break;
			}

		}

		tableViewer.setCellEditors(cellEditors);
	}

	private void setCellModifiers() {
		tableViewer.setCellModifier(new ICellModifier() {
			public boolean canModify(Object element, String property) {
				// Matches property ids by reference; the ids come from the same string literals
				// used in getColumnDescriptor, so only the new-count column is reported as
				// editable.
				if (property == "ParameterName" //$NON-NLS-1$
						|| property == "Count") //$NON-NLS-1$
					return false;
				else
					return true;
			}

			// Returns an empty string, so the editor always opens blank instead of showing the
			// pending count.
			public Object getValue(Object element, String property) {

				return "";
			}

			// The element is the SWT TableItem, whose data is the row's EstimatingParameter.
			public void modify(Object element, String property, Object value) {
				
				TableItem item = (TableItem) element;
				EstimatingParameter ep = (EstimatingParameter) item.getData();
				Float val = null;	
				if ( property.equals(COL_NEW_COUNT) )	
				{					
					// An empty entry shows a warning and leaves the pending count unchanged.
					if(value.equals(""))
					{
						val = null;
						EstimationPlugin.getDefault().getMsgDialog().displayWarning(EstimationUIResources.invalid_number_title, EstimationUIResources.invalid_number_message);
						tableViewer.refresh();
						return;						
					}
											
					try{
						// Parses with the current locale; a parse failure or a negative value
						// shows the same warning, so stored counts are never negative. An entry of
						// "0" is accepted.
						val = EstimationValidation.parseLocaleNumber((String) value);
						if(val < 0.0f)
							throw new Exception();
					}catch(Exception e){ 		

						EstimationPlugin.getDefault().getMsgDialog().displayWarning(EstimationUIResources.invalid_number_title, EstimationUIResources.invalid_number_message);
						tableViewer.refresh();
						return;				    
					}				
				}
				
				// Only a parsed value for the new-count column is stored; the refresh then shows
				// it through the label provider.
				if (ep != null && val!= null) {					  					  
					if ( property.equals(COL_NEW_COUNT) )				              
						uniqueEpCounts.put(ep,val);
					tableViewer.refresh();
				}
			}
		});
	}			

	protected void cancelPressed() {
		super.cancelPressed();
	}

	// Returns the input map's keys, one representative parameter per row; any other input yields
	// no rows.
	private class EPContentProvider implements IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {

			if( inputElement instanceof HashMap )
				return ((HashMap) inputElement).keySet().toArray();
			
			return Collections.EMPTY_LIST.toArray();
		}

		public void dispose() {

		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}
	}

	private class EPLabelProvider extends LabelProvider implements
			ITableLabelProvider {

		public Image getColumnImage(Object obj, int index) {

			return null;
		}

		/**
		 * Shows the name, the min–max range of current counts for that name, and the pending count
		 * from uniqueEpCounts formatted for the locale.
		 */
		public String getColumnText(Object element, int columnIndex) {

			String result = "";
			EstimatingParameter ep = (EstimatingParameter) element;
			switch (columnIndex) {
			case 0: // Parameter
				result = ep.getName();
				break;

			case 1: // Count
				result = getRangeCounts(ep);
				break;

			case 2: // New Count
				Object val = uniqueEpCounts.get(ep);	
				
				result = EstimationValidation.convertToLocale( (Float)val );
				break;

			}
			return result;
					
		}
	}   
	
    // Finds the smallest and largest counts recorded for the parameter's name and formats them as
    // "min-max". For example, counts [3, 1, 5] give min 1 and max 5, shown as 1-5 in locale form;
    // a name with no list shows 0-0.
    public String getRangeCounts(EstimatingParameter ep)
    {
    	StringBuffer buff = new StringBuffer();
    	
        List list = (List) rangeEpCounts.get(ep.getName());
        float min = 0.0f;
        float max = 0.0f;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Float count = (Float) list.get(i);
                // The first count seeds both min and max, so ranges made only of values above zero
                // are not pulled down to the zero defaults.
                if (i == 0) {
                    min = count;
                    max = count;
                }
                if (count < min) {
                    min = count;
                }
                if (count > max) {
                    max = count;
                }
            }
        } 
        
        buff.append(EstimationValidation.convertToLocale(new Float(min))).append("-").append(EstimationValidation.convertToLocale(new Float(max)));
        
        return buff.toString();
    }
 
    // Adds this parameter's current count to the list kept under its name, creating the list on
    // the first occurrence; since the key is the name, same-named parameters from different
    // elements are pooled.
    public void collectRangeCounts(EstimatingParameter ep) {
        String name = ep.getName();
        Float count = ep.getCount();

        Object value = rangeEpCounts.get(name);
        if (value != null && value instanceof ArrayList) {
        	List al = (List) value;
        	al.add(count);
        } else {
        	List list = new ArrayList();
        	list.add( count );
        	rangeEpCounts.put(name, list);
        }	
    }
}
