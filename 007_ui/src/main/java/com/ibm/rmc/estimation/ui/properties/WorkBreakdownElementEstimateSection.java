/*
 * Shows and edits the estimate of the selected work breakdown element in a property sheet: an
 * effort text field, plus a viewer of its estimating parameters with add, edit and remove buttons.
 * createControls runs init, builds both sections, fills the effort with loadData, and only then
 * wires the handlers, because each step needs what the previous one created. The model listener
 * registered in addListeners is removed in dispose. Edits run as commands through the shared
 * action manager. Afterwards refreshAll updates the viewer and either refreshes the editor, for
 * wrapper items, or fires change notifications up the element's parent chain.
 */
package com.ibm.rmc.estimation.ui.properties;

import com.ibm.icu.math.BigDecimal;
import com.ibm.icu.text.NumberFormat;
import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.estimation.ui.EstimationConstants;
import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.estimation.ui.commands.AddEffortCommand;
import com.ibm.rmc.estimation.ui.commands.AddEstimatingParameterCommand;
import com.ibm.rmc.estimation.ui.commands.RemoveEstimatingParameterCommand;
import com.ibm.rmc.estimation.ui.dialogs.EPListDialog;
import com.ibm.rmc.estimation.ui.dialogs.ElementEstimatingParameterDialog;
import com.ibm.rmc.estimation.ui.edit.EstimationAdapterFactory;
import com.ibm.rmc.estimation.ui.forms.EstimationParameterViewer;
import com.ibm.rmc.estimation.ui.services.EstimationModelListener;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;
import com.ibm.rmc.estimation.ui.services.IEstimationModelListener;
import com.ibm.rmc.estimation.ui.util.EstimationValidation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.authoring.ui.properties.AbstractSection;
import org.eclipse.epf.authoring.ui.properties.EPFPropertySheetPage;
import org.eclipse.epf.authoring.ui.properties.FormUI;
import org.eclipse.epf.authoring.ui.properties.PropertiesUtil;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Section implementation to show WorkBreakdownElement's estimation information.
 */
public class WorkBreakdownElementEstimateSection
	extends AbstractSection {


	/**
	 * The selected object, either a WorkBreakdownElement or a BreakdownElementWrapperItemProvider.
	 * It is set by init and reassigned by refresh from the current input.
	 */
	private Object element;
	private FormToolkit toolkit;
	/**
	 * Action manager of the property sheet page; every change this section makes runs as a command
	 * through it.
	 */
	private IActionManager actionMgr;

	/**
	 * Shows the element's estimating parameters; its selection decides which parameters edit and
	 * remove act on.
	 */
	private EstimationParameterViewer epViewer;

	private Button ctrl_add;
	private Button ctrl_edit;
	private Button ctrl_remove;
	private Text ctrl_effort;
	
	private Section generalSection;
	private Section estimateSection;


	@Override
	public void createControls(Composite comp, TabbedPropertySheetPage page) {
		super.createControls(comp, page);
		init();
		comp.setLayout(new GridLayout());
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));

		createGeneralSection(comp);
		createEstimateSection(comp);

		
		loadData();
		addListeners();
	}

	/**
	 * Two-column grid with the effort label in the first column and the text field in the second.
	 * The description names the element's type in lower case.
	 */
	protected void createGeneralSection(Composite comp) {
		generalSection = FormUI.createSection(
				toolkit,
				comp,
				EstimationUIResources.general_section_name,
				EstimationUIResources.bind(
						EstimationUIResources.workBreakdownElement_general_section_desc,
						PropertiesUtil.getTypeLower(element)),
				GridData.FILL_HORIZONTAL);
		Composite generalComposite = FormUI.createComposite(toolkit,
				generalSection, 2, false);
		FormUI.createLabel(toolkit, generalComposite,
				EstimationUIResources.effort);
		ctrl_effort = FormUI.createText(toolkit, generalComposite, SWT.DEFAULT, 1);
		
		toolkit.paintBordersFor(generalComposite);
	
	}	

	private void addListeners() {
		EstimationModelListener.getInstance().addListener(modelListener);

		// Commits the effort when the field loses focus. Input is treated as unchanged and skipped
		// in two cases: when an estimate exists and its effort prints the same as the parsed
		// value, or when there is no estimate and the text equals the locale-formatted default
		// hours. Negative values throw, so they take the same warning path as text that cannot be
		// parsed.
		ctrl_effort.addFocusListener(new FocusAdapter () {
			public void focusLost(FocusEvent e) {
				try {
					String str = ctrl_effort.getText();
					Float val = new Float(EstimationValidation.parseLocaleNumber(str).floatValue());
					Estimate estimate = IEstimationManager.INSTANCE
							.getEstimate(element);
					NumberFormat nf = NumberFormat.getInstance();
					if (estimate != null) {
						// It's an existing activity.
						Float oldVal = estimate.getEffort();
						// Both values are compared as Float strings, so 8 and 8.0 both print as
						// 8.0 and count as unchanged. A null stored effort always counts as
						// changed.
						if (oldVal != null && val.toString().equals(oldVal.toString()))
							return;
					} else if (str.equals(nf.format(new BigDecimal(EstimationConstants.DEFAULT_HR))))
						return;
					val = new Float(EstimationValidation.parseLocaleNumber(ctrl_effort));
					if (val < 0.0f)
						throw new Exception();
					AddEffortCommand cmd = new AddEffortCommand(element, val);
					actionMgr.execute(cmd);					
				} catch (Exception e1) {
					AuthoringUIPlugin.getDefault().getMsgDialog().displayWarning(EstimationUIResources.invalid_number_title, EstimationUIResources.invalid_number_message);
					Estimate estimate = IEstimationManager.INSTANCE.getEstimate(element);
					if (estimate != null && estimate.getEffort() != null) {
						ctrl_effort.setText(EstimationValidation.convertToLocale(estimate.getEffort()));
					} else {
						ctrl_effort.setText(""); //$NON-NLS-1$
					}
					ctrl_effort.getDisplay().asyncExec(new Runnable() {
						public void run() {
							ctrl_effort.setFocus();
							ctrl_effort.selectAll();
						}
					});
					return;

				} 
				refreshAll();
		
			}
		});

		
		
		// Opens the parameter dialog with the element's current parameters marked as already
		// selected, then adds the newly chosen parameters under the chosen model. The first metric
		// from the estimation manager is attached. When no metrics exist, or the dialog returns a
		// null list, nothing is added.
		ctrl_add.addSelectionListener(new SelectionAdapter () {
			public void widgetSelected(SelectionEvent e) {
				EPListDialog dlg = new EPListDialog(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()
						, EstimationUIResources.add_estimating_params_dialog_title
						, false, true);
				Estimate estimate = IEstimationManager.INSTANCE.getEstimate(element);
				if (estimate != null) { // there are eps associated with this WBE
					List list = estimate.getParameter();
					dlg.setAlreadySelectedList(list);
				}
				dlg.open();

				EstimatingModel estimatingModel = dlg.getSelectedEstimatingModel();
				List eps = dlg.getSelected();
				if (eps != null) {
					// use the first available metric
					EstimatingMetric metric = null;
					List metrics = IEstimationManager.INSTANCE.getAllEstimagingMetrics();
					if (metrics == null || metrics.isEmpty())
						return;
					metric = (EstimatingMetric) metrics.get(0);
					AddEstimatingParameterCommand cmd = new AddEstimatingParameterCommand(element, eps, estimatingModel, metric);
					actionMgr.execute(cmd);
					refreshAll();
				}					
			}
		});

		// Edits only the first selected parameter. The dialog receives the action manager, so its
		// changes run as commands. refreshAll runs after open returns, whatever the dialog's
		// outcome.
		ctrl_edit.addSelectionListener(new SelectionAdapter () {
			public void widgetSelected(SelectionEvent e) {
				ISelection sel = epViewer.getViewer().getSelection();
				if (sel instanceof StructuredSelection) {
					StructuredSelection selection = (StructuredSelection)sel;
					if (!selection.isEmpty()) {
						Object o = selection.getFirstElement();
						ElementEstimatingParameterDialog dlg = new ElementEstimatingParameterDialog(
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()
								, element
								, (EstimatingParameter)o
								, actionMgr
								, EstimationUIResources.edit_estimating_param_dialog_title
								, true);
						dlg.open();
						refreshAll();
					}
				}

			}
		});
		
		// Copies every selected parameter into one list, so a single command removes them all.
		ctrl_remove.addSelectionListener(new SelectionAdapter () {
			public void widgetSelected(SelectionEvent e) {
				ISelection sel = epViewer.getViewer().getSelection();
				if (sel instanceof StructuredSelection) {
					StructuredSelection selection = (StructuredSelection)sel;
					if (!selection.isEmpty()) {
						List items = new ArrayList();
						for(Iterator itor = selection.iterator(); itor.hasNext();) {
							items.add(itor.next());
						}
						RemoveEstimatingParameterCommand cmd = new RemoveEstimatingParameterCommand(element, items);
						actionMgr.execute(cmd);
						refreshAll();
					}
				}

			}
		});
		// Enables edit and remove when exactly one parameter is selected. updateControls, called
		// from refresh, sets both buttons from the selection size.
		epViewer.getViewer().addSelectionChangedListener(new ISelectionChangedListener () {
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) epViewer.getViewer().getSelection();
				if (selection.size() == 1) {
					ctrl_edit.setEnabled(true);
					ctrl_remove.setEnabled(true);
				}
			}
		});

	}	

	/**
	 * Only renames matter here. They refresh the viewer so model names update; creation and
	 * removal need no action.
	 */
	private IEstimationModelListener modelListener = new IEstimationModelListener () {
		public void modelCreated(EstimatingModel model) {
		}

		public void modelRemoved(EstimatingModel model) {
		}

		public void modelRename(EstimatingModel model) {
			if (epViewer != null) {
				epViewer.getViewer().refresh();
			}
		}		
	};
		
	/**
	 * Places the parameter viewer in a two-column pane with a button column beside it. The viewer
	 * starts with the element known at this point, and refresh later resets its input. Its layout
	 * asks for 300 by 80 pixels, indented 10 pixels from the top.
	 */
	private void createEstimateSection (Composite composite) {

		estimateSection = FormUI.createSection(
				toolkit, 
				composite, 
				EstimationUIResources.detail_section_name, 
				EstimationUIResources.bind(
						EstimationUIResources.workBreakdownElement_detail_section_desc,
						PropertiesUtil.getTypeLower(element)));
		Composite estimateComposite = FormUI.createComposite(toolkit,
				estimateSection, 2, false);

		Composite pane = FormUI.createComposite(toolkit, estimateComposite, GridData.FILL_BOTH, 2, false);

		epViewer = new EstimationParameterViewer(element, getEditor(),
				actionMgr, true);		
		epViewer.createViewer(pane);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.verticalIndent = 10;
		gridData.heightHint = 80;
		gridData.widthHint = 300;
		epViewer.getViewer().getControl().setLayoutData(gridData);

		Composite buttonComposite = FormUI.createComposite(toolkit, pane,
				GridData.HORIZONTAL_ALIGN_END);
		// This one GridData is shared by all three buttons, giving each the same 80-pixel width
		// hint.
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.widthHint = 80;
		ctrl_add = toolkit.createButton(buttonComposite,
				AuthoringUIText.ADD_BUTTON_TEXT, SWT.NONE);
		ctrl_add.setLayoutData(gd);

		ctrl_edit = toolkit.createButton(buttonComposite,
				AuthoringUIText.EDIT_BUTTON_TEXT, SWT.PUSH);
		ctrl_edit.setLayoutData(gd);

		ctrl_remove = toolkit.createButton(buttonComposite,
				AuthoringUIText.REMOVE_BUTTON_TEXT, SWT.PUSH);
		ctrl_remove.setLayoutData(gd);
		
		toolkit.paintBordersFor(estimateComposite);
		toolkit.paintBordersFor(pane);
		toolkit.paintBordersFor(buttonComposite);
	}

	/**
	 * Shows the raw default hours first, then replaces it with the element's own effort formatted
	 * for the locale. A wrapper item without its own effort falls back to the effort of the
	 * element it wraps. Converting the Float through its string keeps the digits Float prints, so
	 * 2.5f shows as 2.5 in the locale format.
	 */
	private void loadData() {
		ctrl_effort.setText(EstimationConstants.DEFAULT_HR);
		NumberFormat nf = NumberFormat.getInstance();
		Estimate estimate = IEstimationManager.INSTANCE.getEstimate(element);
		if (estimate != null && estimate.getEffort() != null) {
			ctrl_effort.setText(nf.format(new BigDecimal(estimate.getEffort().toString())));
		} else if (element instanceof BreakdownElementWrapperItemProvider) {
			Object unwrapped = TngUtil.unwrap(element);
			Estimate e = IEstimationManager.INSTANCE.getEstimate(unwrapped);
			if (e != null && e.getEffort() != null) {
				ctrl_effort.setText(nf.format(new BigDecimal(e.getEffort().toString())));
			}
		}


	}

	/**
	 * Takes the first element of a structured selection; any other kind of selection leaves
	 * element null. The toolkit and action manager are fetched here because the section builders
	 * and listeners use them.
	 */
	private void init() {
		ISelection selection = getSelection();
		if (selection instanceof IStructuredSelection) {
			element = ((IStructuredSelection) selection).getFirstElement();
		}
		toolkit = getWidgetFactory();
		actionMgr = EPFPropertySheetPage.getActionManager();
	}

	/**
	 * Resets the effort to the formatted default, then takes the element from the input when it is
	 * a wrapper item, or from getElement when that is a WorkBreakdownElement, and rebinds the
	 * viewer to it. A wrapper with no estimate of its own shows the wrapped element's effort,
	 * while a wrapper estimate without effort keeps the default. Any exception is logged rather
	 * than thrown, leaving the controls as far as the update got.
	 */
	public void refresh() {
		try {
			generalSection
					.setDescription(EstimationUIResources
							.bind(
									EstimationUIResources.workBreakdownElement_general_section_desc,
									PropertiesUtil.getTypeLower(element)));
			estimateSection
					.setDescription(EstimationUIResources
							.bind(
									EstimationUIResources.workBreakdownElement_detail_section_desc,
									PropertiesUtil.getTypeLower(element)));
			NumberFormat nf = NumberFormat.getInstance();	
			ctrl_effort
			.setText(nf.format(new BigDecimal(EstimationConstants.DEFAULT_HR)));

			if (getInput() instanceof BreakdownElementWrapperItemProvider) {
				element = getInput();
				epViewer.setInput(element);
				Estimate e = IEstimationManager.INSTANCE.getEstimate(element);
				if (e == null) {
					Object unwrapped = TngUtil.unwrap(element);
					Estimate baseEstimate = IEstimationManager.INSTANCE.getEstimate(unwrapped);
					if (baseEstimate != null && baseEstimate.getEffort() != null) {
						ctrl_effort.setText(nf.format(new BigDecimal(baseEstimate.getEffort().toString())));
					}
				} else if (e.getEffort() != null) {
					ctrl_effort.setText(nf.format(new BigDecimal(e.getEffort().toString())));

				}
			} else if (getElement() instanceof WorkBreakdownElement) {
				element = getElement();
				epViewer.setInput(element);
				Estimate e = IEstimationManager.INSTANCE.getEstimate(element);
				if (e != null) {
					Float effort = e.getEffort();
					if (effort != null) {
						ctrl_effort.setText(nf.format(new BigDecimal(effort.toString())));
					}
				}
			}

			epViewer.getViewer().refresh();
			updateControls();
		} catch (Exception ex) {
			logger
					.logError(
							"Error  refreshing workBreakdownElement estimation section" + //$NON-NLS-1$
									element, ex);
		}
	}
	
	/**
	 * Removes the listener added in addListeners, so the shared model listener no longer calls
	 * back into this disposed section.
	 */
	@Override
	public void dispose() {
		super.dispose();
		EstimationModelListener.getInstance().removeListener(modelListener);
		if (epViewer != null) {
			epViewer.dispose();
		}
	}	
	/**
	 * Enables edit and remove for any non-empty selection and disables both when nothing is
	 * selected.
	 */
	public void updateControls() {
		IStructuredSelection selection = (IStructuredSelection) epViewer.getViewer().getSelection();
		if (selection.size() > 0) {
			ctrl_remove.setEnabled(true);
			ctrl_edit.setEnabled(true);
		} else {
			ctrl_remove.setEnabled(false);
			ctrl_edit.setEnabled(false);
		}
	}
	
	/**
	 * Fires a viewer notification for the element that asks for both content refresh and label
	 * update. It then walks up getParent and fires a label-only notification for each ancestor, so
	 * their labels are updated too. The loop ends when an adapter reports a null parent.
	 */
	private void fireNotification() {
	    ComposedAdapterFactory adapterFactory = EstimationAdapterFactory.INSTANCE.getEstimation_ComposedAdapterFactory();
		ItemProviderAdapter adapter  = (ItemProviderAdapter) adapterFactory.adapt(element, ITreeItemContentProvider.class);
		
		adapter.fireNotifyChanged(new ViewerNotification(
				new NotificationImpl(Notification.SET,adapter,adapter),element,true,true));
		
		Object parent = adapter.getParent(element);
		while (parent != null) {
			adapter = (ItemProviderAdapter) adapterFactory.adapt(parent, ITreeItemContentProvider.class);
			adapter.fireNotifyChanged(new ViewerNotification(
					new NotificationImpl(Notification.SET,adapter,adapter),parent,false,true));
			parent = adapter.getParent(parent);
		}

	}	
	/**
	 * A wrapper item is refreshed by refreshing the whole editor; a plain element only notifies
	 * its own item providers and their ancestors.
	 */
	private void refreshAll () {
		if (epViewer.getViewer() != null) {
			epViewer.getViewer().refresh();
		}
		
		if (getInput() instanceof BreakdownElementWrapperItemProvider) {
			getEditor().doRefreshAll(false);
		}
		else {
			fireNotification();
		}

	}


}
