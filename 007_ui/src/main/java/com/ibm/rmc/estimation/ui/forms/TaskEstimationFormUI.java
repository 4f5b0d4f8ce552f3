/*
 * Builds the Estimation page of a Task editor, with an effort field in a general section and a
 * viewer of estimating parameters with Add, Edit and Remove buttons in a detail section. init
 * caches the task and the metrics, and createFormContent builds the sections in order.
 * createDetailSection then fills the effort field and wires the listeners, so it depends on the
 * general section already existing. Every model change runs as a command or action through the
 * editor's action manager, and the viewer is refreshed after each one. A model listener is
 * registered with a shared singleton while the page lives and is removed in dispose.
 */
package com.ibm.rmc.estimation.ui.forms;

import com.ibm.icu.math.BigDecimal;
import com.ibm.icu.text.NumberFormat;
import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimationPackage;
import com.ibm.rmc.estimation.ui.EstimationConstants;
import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.estimation.ui.commands.AddEffortCommand;
import com.ibm.rmc.estimation.ui.commands.AddEstimatingParameterCommand;
import com.ibm.rmc.estimation.ui.dialogs.EPListDialog;
import com.ibm.rmc.estimation.ui.dialogs.ElementEstimatingParameterDialog;
import com.ibm.rmc.estimation.ui.services.EstimationModelListener;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;
import com.ibm.rmc.estimation.ui.services.IEstimationModelListener;
import com.ibm.rmc.estimation.ui.util.EstimationValidation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.forms.BaseFormPage;
import org.eclipse.epf.authoring.ui.util.UIHelper;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class TaskEstimationFormUI extends BaseFormPage {

	private ScrolledForm form;
	private Composite sectionComposite;
	private Text ctrl_effort;

	private Task task;
	private IActionManager actionMgr;
	/**
	 * Stays null until createDetailSection runs, which is why the rename callback and dispose
	 * check it first.
	 */
	private EstimationParameterViewer epViewer = null;

	private Button addButton;
	private Button editButton;
	private Button removeButton;
	
	private FormEditor editor;
	/**
	 * Filled in init; the Add handler fetches the metrics again before using them.
	 */
	private List metrics;
	protected ModifyListener modelModifyListener;
	
	/**
	 * Registered in addListeners and removed in dispose. Only a rename reacts, refreshing the
	 * viewer so that it shows the new model name.
	 */
	private IEstimationModelListener modelListener = new IEstimationModelListener() {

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

	public TaskEstimationFormUI(FormEditor editor, String id, String title) {
		super(editor, id, title);
		this.editor = editor;
		// With any other editor actionMgr stays null, and the button and focus handlers use it
		// unchecked.
		if (editor instanceof MethodElementEditor) {
			actionMgr = ((MethodElementEditor) editor).getActionManager();
		}
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
		// contentElement is set by super.init, so this cast must follow it; it throws
		// ClassCastException unless the editor's element is a Task.
		task = (Task) contentElement;
		metrics = IEstimationManager.INSTANCE.getAllEstimagingMetrics();
	}

	protected void createFormContent(IManagedForm managedForm) {
		form = managedForm.getForm();
		FormToolkit toolkit = managedForm.getToolkit();
		form.getBody().setLayout(new TableWrapLayout());
		Section section = toolkit.createSection(form.getBody(),
				Section.NO_TITLE);
		TableWrapData td = new TableWrapData(256);
		section.setLayoutData(td);
		section.setLayout(new TableWrapLayout());
		sectionComposite = toolkit.createComposite(section, SWT.NONE);
		sectionComposite.setLayoutData(new TableWrapData());
		sectionComposite.setLayout(new TableWrapLayout());

		section.setClient(sectionComposite);

		// The general section must come first, because createDetailSection calls loadData and
		// addListeners, which both use ctrl_effort.
		setFormTextWithVariableInfo();
		createGeneralSection(toolkit);
		createDetailSection(toolkit);
	}

	protected void createGeneralSection(FormToolkit toolkit) {
		Section generalSection = createSection(toolkit, sectionComposite,
				EstimationUIResources.general_section_name,
				EstimationUIResources.general_section_description);
		Composite generalComposite = createComposite(toolkit, generalSection);
		((GridLayout) generalComposite.getLayout()).numColumns = 2;

		ctrl_effort = createTextEditWithLabel(toolkit, generalComposite,
				SWT.NONE, GridData.FILL_HORIZONTAL, SWT.DEFAULT, SWT.DEFAULT,
				1, EstimationUIResources.effort);

		toolkit.paintBordersFor(generalComposite);

	}

	protected void createDetailSection(FormToolkit toolkit) {
		Section detailSection = createSection(toolkit, sectionComposite,
				EstimationUIResources.detail_section_name,
				EstimationUIResources.detail_section_description);
		Composite detailComposite = createComposite(toolkit, detailSection);
		((GridLayout) detailComposite.getLayout()).numColumns = 3;

		detailComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		epViewer = new EstimationParameterViewer(contentElement, editor,
				actionMgr, false);
		epViewer.createViewer(detailComposite);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true,
				true);
		gridData.verticalIndent = 10;
		gridData.heightHint = 150;
		gridData.widthHint = 200;
		// Spans two of the detail composite's three columns, leaving the third column for the
		// button composite.
		gridData.horizontalSpan = 2;
		epViewer.getViewer().getControl().setLayoutData(gridData);

		Composite buttonComposite = createCompositeForButtons(toolkit,
				detailComposite);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING);
		gd.widthHint = 80;

		addButton = toolkit.createButton(buttonComposite,
				AuthoringUIText.ADD_BUTTON_TEXT, SWT.NONE);
		addButton.setLayoutData(gd);

		editButton = toolkit.createButton(buttonComposite,
				AuthoringUIText.EDIT_BUTTON_TEXT, SWT.PUSH);
		editButton.setLayoutData(gd);
		// Edit and Remove start disabled; the viewer's selection listener enables them once
		// something is selected.
		editButton.setEnabled(false);

		removeButton = toolkit.createButton(buttonComposite,
				AuthoringUIText.REMOVE_BUTTON_TEXT, SWT.PUSH);
		removeButton.setLayoutData(gd);
		removeButton.setEnabled(false);

		// loadData runs before addListeners, so the initial setText calls happen before
		// modelModifyListener is attached and are not reported to it.
		loadData();
		addListeners();

		toolkit.paintBordersFor(detailComposite);
	}

	private void loadData() {
		// Shows the locale-formatted default first and overwrites it only when the task has an
		// estimate with a non-null effort.
		NumberFormat nf = NumberFormat.getInstance();
		ctrl_effort.setText(nf.format(new BigDecimal(
				EstimationConstants.DEFAULT_HR)));

		Estimate estimate = IEstimationManager.INSTANCE.getEstimate(task);
		if (estimate != null) {
			Float effort = estimate.getEffort();
			if (effort != null) {
				// Building the BigDecimal from the Float's string keeps its short decimal form:
				// 2.5f is shown as "2.5" in a locale that uses a dot.
				ctrl_effort.setText(nf.format(new BigDecimal(effort.toString())));
			}

		}
	}

	private void addListeners() {
		EstimationModelListener.getInstance().addListener(modelListener);
		// Assumes a MethodElementEditor; the constructor casts only after checking the type, but
		// this line does not.
		modelModifyListener = ((MethodElementEditor) editor)
				.createModifyListener(contentElement);
		epViewer.getViewer().addSelectionChangedListener(
				new ISelectionChangedListener() {

					public void selectionChanged(SelectionChangedEvent event) {
						IStructuredSelection selection = (IStructuredSelection) event
								.getSelection();
						if (selection instanceof StructuredSelection) {
							if (selection.getFirstElement() != null) {
								editButton.setEnabled(true);
								removeButton.setEnabled(true);

							}
						}
					}
				});

		ctrl_effort.addModifyListener(modelModifyListener);
		// Leaving the field commits the typed effort as an AddEffortCommand, unless the value is
		// unchanged.
		ctrl_effort.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				try {

					String str = ctrl_effort.getText();
					Float val = new Float(
							EstimationValidation.parseLocaleNumber(str)
									.floatValue());
					Estimate estimate = IEstimationManager.INSTANCE
							.getEstimate(task);
					NumberFormat nf = NumberFormat.getInstance();

					if (estimate != null) {
						Float oldVal = estimate.getEffort();
						if (oldVal != null) {
							// An unchanged value is recognised by comparing Float strings: typing
							// "2.50" parses to 2.5, which matches a stored 2.5, so no command
							// runs.
							if (val.toString().equals(oldVal.toString())) {
								return;
							}
						}
					} else {
						// With no estimate yet, leaving the default text untouched returns early,
						// so just tabbing through the field issues no command.
						if (str.equals(nf
								.format(new BigDecimal(
										EstimationConstants.DEFAULT_HR)))) {
							return;
						}
					}

					// The value is parsed again, this time from the control itself, and this
					// result is the one that gets stored.
					val = new Float(EstimationValidation.parseLocaleNumber(ctrl_effort));

					// A negative value is thrown to the catch block, so it gets the same warning
					// and reset as unparseable text.
					if (val < 0) {
						throw new Exception();
					}

					AddEffortCommand cmd = new AddEffortCommand(task,
							val);

					actionMgr.execute(cmd);

				} catch (Exception e1) {
					AuthoringUIPlugin
							.getDefault()
							.getMsgDialog()
							.displayWarning(
									EstimationUIResources.invalid_number_title,
									EstimationUIResources.invalid_number_message);

					Estimate estimate = IEstimationManager.INSTANCE
							.getEstimate(task);
					if (estimate != null) {

						ctrl_effort
								.setText(EstimationValidation
										.convertToLocale(estimate.getEffort()));

					} else {
						ctrl_effort.setText("");
					}
					// Deferred with asyncExec so that it runs after the current focus change has
					// finished, instead of inside the focusLost callback.
					ctrl_effort.getDisplay().asyncExec(new Runnable() {

						public void run() {
							ctrl_effort.setFocus();
							ctrl_effort.selectAll();

						}
					});

				}
			}

		});

		addButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				// The dialog lists parameters from the task's method plugin, and any already on
				// the estimate are passed in as already selected.
				EPListDialog dlg = new EPListDialog(PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getShell(),
						EstimationUIResources.add_estimating_params_dialog_title,
						false, true,
						UmaUtil.getMethodPlugin(task));
				Estimate estimate = IEstimationManager.INSTANCE
						.getEstimate(task);
				if (estimate != null) {
					dlg.setAlreadySelectedList(estimate.getParameter());
				}

				dlg.open();
				EstimatingModel estimatingModel = dlg
						.getSelectedEstimatingModel();
				List eps = dlg.getSelected();
				// The selection is read after open returns; a null list means the dialog produced
				// nothing to add.
				if (eps != null) {
					EstimatingMetric metric = null;
					if (metrics == null || metrics != null
							|| metrics.isEmpty()) {
						metrics = IEstimationManager.INSTANCE
								.getAllEstimagingMetrics();
					}
					// The first metric available, or null if there is none, becomes the metric for
					// the new parameters.
					if (metrics != null && !metrics.isEmpty()) {
						metric = (EstimatingMetric) metrics.get(0);
					}
					AddEstimatingParameterCommand cmd = new AddEstimatingParameterCommand(
							task, eps, estimatingModel, metric);

					actionMgr.execute(cmd);
					
					epViewer.getViewer().refresh();
				}

			}

		});

		editButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				ISelection sel = epViewer.getViewer().getSelection();

				if (sel instanceof StructuredSelection) {
					StructuredSelection selection = (StructuredSelection) sel;
					if (!selection.isEmpty()) {
						// Only the first selected parameter is edited, even when the selection
						// holds several.
						Object o = selection.getFirstElement();
						ElementEstimatingParameterDialog dlg = new ElementEstimatingParameterDialog(
								PlatformUI.getWorkbench()
										.getActiveWorkbenchWindow().getShell(),
								task, (EstimatingParameter)o , actionMgr,
								EstimationUIResources.edit_estimating_param_dialog_title,
								false);
						dlg.open();
						
						epViewer.getViewer().refresh();

					}
				}

			}
		});

		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ISelection sel = epViewer.getViewer().getSelection();
				if (sel instanceof StructuredSelection) {
					StructuredSelection selection = (StructuredSelection) sel;
					if (!selection.isEmpty()) {

						// All selected parameters are copied out and removed from the estimate's
						// parameter feature in a single action call.
						List items = new ArrayList();
						for (Iterator itor = selection.iterator(); itor
								.hasNext();) {
							items.add(itor.next());
						}
						Estimate estimate = IEstimationManager.INSTANCE
								.getEstimate(task);
						actionMgr.doAction(6, estimate,
								EstimationPackage.eINSTANCE
										.getEstimatingParameterOwner_Parameter(),
								items, -1);
						
						epViewer.getViewer().refresh();
					}
				}

			}
		});

	}

	private void setFormTextWithVariableInfo() {
		// Sets the form's header text from the content element.
		UIHelper.setFormText(form, contentElement);
	}

	@Override
	public void dispose() {
		// Unregistering from the singleton stops rename events from reaching this page and its
		// viewer once they are disposed.
		super.dispose();
		EstimationModelListener.getInstance().removeListener(modelListener);
		if (epViewer != null) {
			epViewer.dispose();
		}
	}

}
