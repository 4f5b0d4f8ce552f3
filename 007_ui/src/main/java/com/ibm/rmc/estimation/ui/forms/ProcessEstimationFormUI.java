/*
 * Builds the estimation tab of the process editor: a row holding an estimating-model combo and
 * three tool buttons sits above the breakdown tree that the parent page draws. createControl
 * builds that row, lets the parent add the tree, wires the listeners and only then loads the
 * models, so the preselection made in loadModels already reaches the combo listener. Picking or
 * recalculating a model records it as the process's model in EstimationPreferences and redraws the
 * tree. The count and estimate buttons open dialogs on the tree and then refresh the tree and the
 * property sheet. The shared EstimationModelListener keeps the combo list current until dispose
 * unregisters this page.
 */
package com.ibm.rmc.estimation.ui.forms;

import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.estimation.ui.EstimationPlugin;
import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.estimation.ui.actions.RefreshEstimateAction;
import com.ibm.rmc.estimation.ui.dialogs.ModifyCountsDialog;
import com.ibm.rmc.estimation.ui.dialogs.ModifyEstimatesDialog;
import com.ibm.rmc.estimation.ui.preferences.EstimationPreferences;
import com.ibm.rmc.estimation.ui.services.EstimationModelListener;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;
import com.ibm.rmc.estimation.ui.services.IEstimationModelListener;
import com.ibm.rmc.estimation.ui.util.EstimationService;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.editors.ProcessEditor;
import org.eclipse.epf.authoring.ui.forms.ProcessBreakdownStructureFormPage;
import org.eclipse.epf.authoring.ui.properties.EPFPropertySheetPage;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Form UI for Process Estimation tab in process editor
 * 
 */
public class ProcessEstimationFormUI extends ProcessBreakdownStructureFormPage {

	/**
	 * Lists every model returned by IEstimationManager; its selection is the model the process is
	 * estimated with.
	 */
	private ComboViewer modelComboViewer;

	private ToolItem modifyCountButton;

	private ToolItem modifyEstimateButton;

	private ToolItem recalculateButton;

	private IActionManager actionMgr;

	private org.eclipse.epf.uma.Process proc;

	/**
	 * Set only by the combo listener; stays null until the combo reports a non-empty selection,
	 * and is handed to the modify counts dialog.
	 */
	private EstimatingModel selectedModel;

	private static final String MODIFY_COUNT_IMG = "full/elcl16/modcount_co.gif"; //$NON-NLS-1$

	private static final String MODIFY_ESTIMATE_IMG = "full/elcl16/modformula_co.gif"; //$NON-NLS-1$

	private static final String RECALCULATE_IMG = "full/elcl16/recalc_co.gif"; //$NON-NLS-1$

	private static final String DIS_MODIFY_COUNT_IMG = "full/dlcl16/modcount_co.gif"; //$NON-NLS-1$

	private static final String DIS_MODIFY_ESTIMATE_IMG = "full/dlcl16/modformula_co.gif"; //$NON-NLS-1$

	private static final String DIS_RECALCULATE_IMG = "full/dlcl16/recalc_co.gif"; //$NON-NLS-1$

	/**
	 * Kept so refreshPropertiesView can reach the property sheet; the button handlers use the
	 * parent's getEditor instead.
	 */
	private FormEditor editor = null;

	/**
	 * @param editor
	 * @param id
	 * @param title
	 */
	public ProcessEstimationFormUI(FormEditor editor, String id, String title) {
		super(editor, id, title);
		this.editor = editor;

		if (editor instanceof MethodElementEditor) {
			// Passed to both modify dialogs; stays null when the editor is not a
			// MethodElementEditor.
			actionMgr = ((MethodElementEditor) editor).getActionManager();
		}

		if (editor instanceof IEditingDomainProvider) {
			// Field initializers run after the super call and before this body, so
			// refreshEstimateAction already exists here; without an editing-domain provider the
			// action gets no domain from this constructor.
			refreshEstimateAction
					.setEditingDomain(((IEditingDomainProvider) editor)
							.getEditingDomain());
		}
	}

	/**
	 * @return the additional actions of this page
	 */
	public IAction[] getAdditionalActions() {
		// Returns the array built at construction, which holds only refreshEstimateAction.
		return actions;
	}

	/**
	 * @see org.eclipse.ui.forms.editor.IFormPage
	 */
	@Override
	public Control createControl(Composite parent) {
		// create composite form control
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Zero margins let the estimate row and the tree sit flush with the page edges.
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		comp.setLayout(layout);
		GridData gd = new GridData(1809);
		comp.setLayoutData(gd);

		// create estimate controls
		createEstimateControls(toolkit, comp);

		// create treeviewer part
		super.createControl(comp);

		// add listeners
		addListeners();

		// load models
		loadModels();

		return comp;
	}

	/**
	 * sets the process to this page
	 * 
	 * @param input
	 */
	public void setProcess(Object input) {
		// Must be called before createControl for loadModels to preselect a model; the cast throws
		// ClassCastException for any non-Process input, while null is accepted and turns
		// preselection off.
		this.proc = (org.eclipse.epf.uma.Process) input;
	}

	/**
	 * creates the estimate controls
	 * 
	 * @param toolkit
	 * @param parent
	 */
	private void createEstimateControls(FormToolkit toolkit, Composite parent) {

		Composite comp = new Composite(parent, SWT.NONE);
		// Four columns match the four children created below (label, combo, toolbar and a blank
		// spacer label), so all of them share one row.
		comp.setLayout(new GridLayout(4, false));
		comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// label
		Label label = new Label(comp, SWT.NONE);
		label.setText(EstimationUIResources.estimating_model);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		label.setLayoutData(gd);

		// Estimate model combobox

		modelComboViewer = new ComboViewer(comp, SWT.READ_ONLY
				| SWT.BORDER);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.widthHint = 150;
		modelComboViewer.getCombo().setLayoutData(gd);

		// Ignores the viewer input and asks the manager on every refresh, so the refresh calls in
		// modelListener pick up new, removed or renamed models; a null list gives an empty combo.
		IContentProvider contentProvider = new IStructuredContentProvider() {

			public Object[] getElements(Object inputElement) {
				List list = IEstimationManager.INSTANCE
						.getAllEstimatingModels();

				if (list != null) {
					return list.toArray();
				}

				return Collections.EMPTY_LIST.toArray();
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
				
			}

			public void dispose() {
			}
		};

		ILabelProvider labelProvider = new LabelProvider() {
			public String getText(Object element) {

				if (element instanceof EstimatingModel) {
					EstimatingModel model = (EstimatingModel) element;
					MethodPlugin methodPlugin = UmaUtil
							.getMethodPlugin(model);
					if (methodPlugin != null) {
						// Appends the bound plugin text to the model name; String.valueOf turns a
						// null name into the text null instead of failing.
						return new StringBuilder(String.valueOf(model.getName())).append(
								EstimationUIResources.bind(
										EstimationUIResources.method_plugin_text,
										methodPlugin.getName())).toString();
					} else {
						return model.getName();
					}
				}
				return element.toString();
			}
		};

		modelComboViewer.setLabelProvider(labelProvider);
		modelComboViewer.setContentProvider(contentProvider);

		// Toolbar and Modify Count button
		ToolBar toolbar = new ToolBar(comp, SWT.FLAT);
		// Grabbing the spare width and aligning to the end pushes the buttons to the right, with
		// only the spacer label after them.
		GridData gridData = new GridData(GridData.GRAB_HORIZONTAL
				| GridData.HORIZONTAL_ALIGN_END);
		toolbar.setLayoutData(gridData);
		modifyCountButton = new ToolItem(toolbar, SWT.NONE);
		modifyCountButton.setImage(EstimationPlugin.getDefault()
				.getSharedImage(MODIFY_COUNT_IMG));
		modifyCountButton.setDisabledImage(EstimationPlugin.getDefault()
				.getSharedImage(DIS_MODIFY_COUNT_IMG));
		modifyCountButton.setToolTipText(EstimationUIResources.modify_count_button);
		// Both modify buttons start disabled; the tree's selection listener turns them on.
		modifyCountButton.setEnabled(false);

		// Modify Estimate Button
		modifyEstimateButton = new ToolItem(toolbar, SWT.PUSH);
		modifyEstimateButton.setImage(EstimationPlugin.getDefault()
				.getSharedImage(MODIFY_ESTIMATE_IMG));
		modifyEstimateButton.setDisabledImage(EstimationPlugin.getDefault()
				.getSharedImage(DIS_MODIFY_ESTIMATE_IMG));
		modifyEstimateButton.setToolTipText(EstimationUIResources.modify_estimate_button);
		modifyEstimateButton.setEnabled(false);

		// Recalculate Button
		recalculateButton = new ToolItem(toolbar, SWT.PUSH);
		recalculateButton.setImage(EstimationPlugin.getDefault()
				.getSharedImage(RECALCULATE_IMG));
		recalculateButton.setDisabledImage(EstimationPlugin.getDefault()
				.getSharedImage(DIS_RECALCULATE_IMG));
		// Recalculate is enabled from the start because it reads the combo selection, not the
		// tree.
		recalculateButton.setToolTipText(EstimationUIResources.recalculate_button);

		// Set accessible labels for tool bar items
		toolbar.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			// Gives screen readers each item's tooltip as its name: the item whose index equals
			// childID supplies the text, e.g. childID 1 yields the modify-estimate tooltip; a
			// childID matching no item leaves the result as it was before super.getName runs.
			public void getName(AccessibleEvent e) {
				Accessible acc = (Accessible) e.getSource();
				Control control = acc.getControl();
				if (control instanceof ToolBar) {
					ToolBar tbar = (ToolBar) control;
					ToolItem[] items = tbar.getItems();
					for (int i = 0; i < items.length; i++) {
						ToolItem item = tbar.getItem(i);
						if (e.childID == tbar.indexOf(item)) {
							e.result = item.getToolTipText();
						}
					}
				}
				super.getName(e);
			}

		});

		// add an blank label control for better UI.
		label = new Label(comp, SWT.NONE);
		label.setText(""); //$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.widthHint = 20;
		label.setLayoutData(gd);
	}

	/**
	 * After the base action runs, the tree and property sheet are refreshed only when it reports
	 * executed, so a run that did nothing redraws nothing.
	 */
	private RefreshEstimateAction refreshEstimateAction = new RefreshEstimateAction() {

		public void run() {
			super.run();
			if (executed) {
				getViewer().refresh();
				refreshPropertiesView();
			}
		}

	};

	/**
	 * Declared after refreshEstimateAction, so that field is already set when this array is built.
	 */
	private IAction[] actions = new IAction[] { refreshEstimateAction };

	/**
	 * load existing models into the combobox
	 */
	private void loadModels() {
		// This list is used only for the checks below; the content provider ignores the input and
		// fetches the models again.
		List models = IEstimationManager.INSTANCE.getAllEstimatingModels();
		modelComboViewer.setInput(models);

		// Preselects only when models exist, the process was set and EstimationService finds a
		// model for it; if that lookup returns null, the combo shows no selection and
		// selectedModel stays null.
		if (models != null && !models.isEmpty() && proc != null) {
			EstimatingModel model = EstimationService
					.getEstimatingModel(proc);
			if (!models.isEmpty() && model != null) {
				StructuredSelection selection = new StructuredSelection(model);
				// JFace notifies selection listeners here, so the combo listener added earlier
				// stores the model and sets selectedModel; true also reveals the entry.
				modelComboViewer.setSelection(selection, true);
			}
		}
	}

	/**
	 * adds UI listeners
	 */
	private void addListeners() {

		//add model listener
		EstimationModelListener.getInstance().addListener(modelListener);

		// add selection listener on viewer to enable modify count/estimate
		// buttons
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Turns both buttons on for any selection change, including one that empties the
				// selection; nothing turns them off again.
				modifyCountButton.setEnabled(true);
				modifyEstimateButton.setEnabled(true);
			}

		});

		// listen to combo box selection changes
		modelComboViewer.addSelectionChangedListener(new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						IStructuredSelection selection = (IStructuredSelection) modelComboViewer
								.getSelection();

						// An empty selection is ignored, keeping the previous selectedModel and
						// the stored mapping.
						if (!selection.isEmpty()) {
							Object obj = selection.getFirstElement();
							EstimatingModel model = (EstimatingModel) obj;
							selectedModel = model;

							//update process to model map
							EstimationPreferences.setEstimatingModel(
									proc, model);

							// Redraws the tree after the process-to-model mapping has changed.
							viewer.refresh();
						}
					}

				});

		// listen to modify count button action
		modifyCountButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// Only this dialog receives the selected model, which is null if the combo never
				// reported a selection.
				ModifyCountsDialog dlg = new ModifyCountsDialog(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow()
								.getShell(), viewer, actionMgr,
						getSelectedModel());
				// The refreshes below run once open returns; the cast that follows requires the
				// host editor to be a ProcessEditor whose property sheet page is an
				// EPFPropertySheetPage.
				dlg.open();
				((EPFPropertySheetPage) ((ProcessEditor) getEditor())
						.getPropertySheetPage()).refresh();
				viewer.refresh();
			}

		});

		// listen to modify estimate button action
		modifyEstimateButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				// Unlike the count dialog, this one is given no estimating model.
				ModifyEstimatesDialog dlg = new ModifyEstimatesDialog(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow()
								.getShell(), viewer, actionMgr);
				dlg.open();
				((EPFPropertySheetPage) ((ProcessEditor) getEditor())
						.getPropertySheetPage()).refresh();
				viewer.refresh();
			}
		});

		// listen to recalculate button action
		recalculateButton.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						IStructuredSelection selection = (IStructuredSelection) modelComboViewer
								.getSelection();

						// Repeats the combo listener's store and refresh without touching
						// selectedModel, re-applying the current choice to the tree.
						if (!selection.isEmpty()) {
							Object obj = selection.getFirstElement();
							EstimatingModel model = (EstimatingModel) obj;
							//update process to model map
							EstimationPreferences.setEstimatingModel(
									proc, model);
							viewer.refresh();
						}
					}
				});
	}

	/**
	 * @return Selected model
	 */
	public EstimatingModel getSelectedModel() {
		// Null until the combo first reports a non-empty selection.
		return selectedModel;
	}

	/**
	 * refresh util
	 */
	public void refreshPropertiesView() {
		// A host that is not a ProcessEditor, or a null property sheet page, makes this do
		// nothing.
		if (editor instanceof ProcessEditor) {
			EPFPropertySheetPage page = (EPFPropertySheetPage) ((ProcessEditor) editor)
					.getPropertySheetPage();
			if (page != null) {
				page.refresh();
			}
		}
	}

	/**
	 * disposes UI components
	 */
	public void dispose() {
		// Disposes both providers and then unregisters the listener added in addListeners, so the
		// shared EstimationModelListener stops calling into this page.
		if (modelComboViewer.getContentProvider() != null) {
			modelComboViewer.getContentProvider().dispose();
		}
		if (modelComboViewer.getLabelProvider() != null) {
			modelComboViewer.getLabelProvider().dispose();
		}
		//remove listener
		EstimationModelListener.getInstance().removeListener(modelListener);
		super.dispose();
	}

	/**
	 * Each event refreshes the combo, which re-queries the manager through the content provider;
	 * the model argument is not used.
	 */
	private IEstimationModelListener modelListener = new IEstimationModelListener() {
		public void modelCreated(EstimatingModel model) {
			if (modelComboViewer != null) {
				modelComboViewer.refresh();
			}
		}

		public void modelRemoved(EstimatingModel model) {
			if (modelComboViewer != null) {
				modelComboViewer.refresh();
			}
		}

		public void modelRename(EstimatingModel model) {
			if (modelComboViewer != null) {
				modelComboViewer.refresh();
			}
		}
	};
}
