/*
 * Presents the estimating models in a read-only combo and the selected model's estimating
 * parameters in a table, in one of two modes. In editable mode, the add, edit, remove, rename and
 * brief-description changes run at once as commands and are appended to commandStack. On OK, the
 * resources those commands changed are saved through a fail-safe persister and committed; on
 * Cancel, the commands are undone in reverse order. In pick mode, OK copies the table selection
 * into itemsSelected and records the combo's model, which callers read through getSelected and
 * getSelectedEstimatingModel. createDialogArea builds the widgets, then loadData selects the first
 * model, then addListeners wires events; the listeners rely on the widgets created before them.
 */
package com.ibm.rmc.estimation.ui.dialogs;

import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.estimation.ui.EstimationConstants;
import com.ibm.rmc.estimation.ui.EstimationPlugin;
import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.estimation.ui.commands.BriefDescriptionCommand;
import com.ibm.rmc.estimation.ui.commands.EstimatingParameterCommand;
import com.ibm.rmc.estimation.ui.providers.EstimatingParameterContentProvider;
import com.ibm.rmc.estimation.ui.providers.EstimatingParameterLabelProvider;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class EPListDialog extends Dialog {

	/**
	 * Created by createTable; the viewer wraps it, and close uses it to reach the dialog shell.
	 */
	private Table table;
	private TableViewer tableViewer;

	/**
	 * These four buttons are only created in editable mode and stay null otherwise, which is why
	 * enableControls checks each for null.
	 */
	private Button addButton;
	private Button editButton;
	private Button deleteButton;
	private Button renameButton;

	/**
	 * Only exists in editable mode; losing focus turns an edited description into a recorded
	 * command.
	 */
	private Text briefDescText;

	private ComboViewer modelComboViewer;

	/**
	 * Chooses between edit mode (commands saved on OK, undone on Cancel) and pick mode (the
	 * selection is returned to the caller).
	 */
	private boolean editable;

	/**
	 * Decides whether the table is built with SWT.MULTI or SWT.SINGLE.
	 */
	private boolean multiSelect;

	private String dialogName;

	/**
	 * Filled in pick mode when OK is pressed; cancelPressed sets it to null.
	 */
	private List itemsSelected = new ArrayList();

	/**
	 * Model currently shown in the combo; it is the table input and the target of every new
	 * command.
	 */
	private EstimatingModel modelSelected;

	/**
	 * Only takes effect if set before the dialog area is created, because createTable reads it
	 * once.
	 */
	private List alreadySelectedList;

	IContentProvider modelsContentProvider;

	ILabelProvider labelProvider;

	/**
	 * Commands in the order they were executed, whether directly or through child dialogs; OK
	 * saves their resources and Cancel undoes them back to front.
	 */
	private List commandStack = new ArrayList();
	
	/**
	 * Leaves editable and multiSelect false, so this form opens in single-selection pick mode with
	 * no dialog name.
	 */
	protected EPListDialog(Shell parentShell) {
		super(parentShell);
	}

	public EPListDialog(Shell parentShell, String dialogName, boolean editable,
			boolean multiSelect) {
		super(parentShell);
		this.editable = editable;
		this.multiSelect = multiSelect;
		this.dialogName = dialogName;
	}

	public EPListDialog(Shell parentShell, String dialogName, boolean editable,
			boolean multiSelect, MethodPlugin methodPlugin) {
		super(parentShell);
		this.editable = editable;
		this.multiSelect = multiSelect;
		this.dialogName = dialogName;
	}

	/**
	 * Builds a three-column top row (label, combo, and a rename button in editable mode), an
	 * optional brief-description row, the parameter table and, in editable mode, the button bar.
	 */
	protected Control createDialogArea(Composite parent) {

		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 10;
		composite.setLayout(layout);
		GridData data = new GridData(GridData.GRAB_HORIZONTAL
				| GridData.FILL_BOTH);
		composite.setLayoutData(data);

		// estimating model combo
		Composite topComposite = new Composite(composite, SWT.NONE);
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.numColumns = 3;
		topComposite.setLayout(layout);
		topComposite.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
				| GridData.FILL_BOTH));

		Label label = new Label(topComposite, SWT.NONE);
		label.setText(EstimationUIResources.estimating_model);
		label.setLayoutData(new GridData(GridData.BEGINNING));

		modelComboViewer = new ComboViewer(topComposite, SWT.BORDER
				| SWT.READ_ONLY);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
		// Without a rename button the combo spans two columns so the three-column row stays
		// filled.
		if (!editable) {
			gd.horizontalSpan = 2;
		}
		modelComboViewer.getCombo().setLayoutData(gd);

		if (editable) {
			renameButton = new Button(topComposite, SWT.PUSH);
			renameButton.setText(EstimationUIResources.button_rename);
			renameButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
			// briefDescription
			label = new Label(topComposite, SWT.NONE);
			label.setText(AuthoringUIText.BRIEF_DESCRIPTION_TEXT);
			label.setLayoutData(new GridData(GridData.BEGINNING));

			briefDescText = new Text(topComposite, SWT.V_SCROLL | SWT.MULTI
					| SWT.WRAP | SWT.BORDER);
			GridData briefDescGridData = new GridData(GridData.FILL_HORIZONTAL);
			briefDescGridData.heightHint = 70;
			briefDescGridData.horizontalSpan = 2;
			briefDescText.setLayoutData(briefDescGridData);
			// disable all controls first
			renameButton.setEnabled(false);
			briefDescText.setEnabled(false);
		}

		// Fetches the models from the manager on every call and ignores the viewer input; a null
		// list yields an empty array.
		modelsContentProvider = new IStructuredContentProvider() {

			public Object[] getElements(Object inputElement) {

				List list = IEstimationManager.INSTANCE
						.getAllEstimatingModels();
				if (list != null) {
					return list.toArray();
				}

				return Collections.EMPTY_LIST.toArray();
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}

		};

		modelComboViewer.setContentProvider(modelsContentProvider);

		// Shows a model's name plus a plugin suffix formatted from a resource pattern when the
		// model belongs to a method plugin; any other element falls back to toString.
		labelProvider = new LabelProvider() {
			public String getText(Object element) {
				if (element instanceof EstimatingModel) {
					EstimatingModel model = (EstimatingModel) element;
					MethodPlugin mthPlugin = UmaUtil.getMethodPlugin(model);
					String value = null;
					if (mthPlugin != null) {
						value = model.getName() + EstimationUIResources.bind(EstimationUIResources.method_plugin_text, mthPlugin.getName());
					} else {
						value = model.getName();
					}
					return value;
				}
				return element.toString();
			}
		};

		modelComboViewer.setLabelProvider(labelProvider);
		// The content provider ignores this input, so it only triggers the first fetch.
		modelComboViewer.setInput(IEstimationManager.INSTANCE
				.getAllEstimatingModels());

		// end estimating model
		// table
		Composite tableComposite = new Composite(composite, SWT.NONE);
		layout = new GridLayout();
		layout.marginWidth = 0;
		tableComposite.setLayout(layout);
		gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		tableComposite.setLayoutData(gd);

		label = new Label(tableComposite, SWT.NONE);
		label.setText(EstimationUIResources.estimating_factors);
		gd = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
		gd.horizontalSpan = 3;
		label.setLayoutData(gd);

		// The table must exist before loadData, which sets the viewer input and the combo
		// selection.
		createTable(tableComposite);

		if (editable) {
			Composite editComposite = new Composite(composite, SWT.NONE);
			layout = new GridLayout();
			layout.marginWidth = 0;
			editComposite.setLayout(layout);
			editComposite.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
					| GridData.FILL_BOTH));

			addButtons(editComposite);
		}

		// loadData runs before the combo listener is attached, so it sets modelSelected, the table
		// input and the description itself instead of relying on the listener.
		loadData();
		addListeners();

		return composite;
	}

	/**
	 * Selects the first model returned by the manager; with no models nothing is selected and the
	 * edit controls stay disabled.
	 */
	private void loadData() {
		List models = IEstimationManager.INSTANCE.getAllEstimatingModels();
		if (!models.isEmpty()) {
			StructuredSelection selection = new StructuredSelection(models
					.get(0));
			modelSelected = (EstimatingModel) models.get(0);
			modelComboViewer.setSelection(selection, true);
			tableViewer.setInput(modelSelected);

			if (briefDescText != null) {
				briefDescText.setText(modelSelected.getBriefDescription());
			}
			enableControls();
		}
	}

	/**
	 * Enables only the model-level controls; edit and delete wait for a table selection.
	 */
	private void enableControls() {
		if (renameButton != null) {
			renameButton.setEnabled(true);
		}

		if (briefDescText != null) {
			briefDescText.setEnabled(true);
		}

		if (addButton != null) {
			addButton.setEnabled(true);
		}
	}

	/**
	 * A two-column composite where an empty filler takes the spare width, pushing the three
	 * equal-width buttons to the right.
	 */
	private void addButtons(Composite parent) {
		Composite buttonComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		buttonComposite.setLayout(layout);
		buttonComposite.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
				| GridData.FILL_BOTH));

		Composite blankComposite = new Composite(buttonComposite, SWT.NONE);
		blankComposite.setLayout(new GridLayout());
		blankComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Composite actualButtonComposite = new Composite(buttonComposite,
				SWT.NONE);
		layout = new GridLayout(3, true);
		layout.marginWidth = 0;
		actualButtonComposite.setLayout(layout);
		actualButtonComposite.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL));

		addButton = new Button(actualButtonComposite, SWT.PUSH);
		addButton.setText(EstimationUIResources.estimating_button_add);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		addButton.setLayoutData(gd);

		editButton = new Button(actualButtonComposite, SWT.PUSH);
		editButton.setText(EstimationUIResources.estimating_button_edit);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		editButton.setLayoutData(gd);

		deleteButton = new Button(actualButtonComposite, SWT.PUSH);
		deleteButton.setText(EstimationUIResources.estimating_button_remove);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		deleteButton.setLayoutData(gd);

		// Add is enabled by enableControls once a model exists; edit and delete are enabled by a
		// table selection.
		addButton.setEnabled(false);
		deleteButton.setEnabled(false);
		editButton.setEnabled(false);
	}

	private void addListeners() {

		// Button, description and table listeners are wired only in editable mode, while the combo
		// listener below is wired in both modes.
		if (editable) {
			// Only enables edit and delete when the selection has an element; disabling after a
			// model switch is left to buttonRefresh.
			tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					IStructuredSelection selection = ((IStructuredSelection) event
							.getSelection());
					if (editable) {
						if (selection instanceof StructuredSelection) {
							if (((StructuredSelection) selection)
									.getFirstElement() != null) {
								editButton.setEnabled(true);
								deleteButton.setEnabled(true);
							}
						}
					}
				}
			});

			briefDescText.addFocusListener(new FocusAdapter() {

				// Records a command only when both the stored and the typed descriptions are
				// non-null and differ, so refocusing without edits adds nothing to commandStack;
				// any exception is swallowed inside the focus event.
				public void focusLost(FocusEvent event) {
					try {
						if(modelSelected == null){
							return;
						}
						String briefDesc = modelSelected.getBriefDescription();
						String newText = briefDescText.getText();
						if (briefDesc != null && newText != null
								&& (!(briefDesc.equals(newText)))) {
							BriefDescriptionCommand bdc = new BriefDescriptionCommand(
									modelSelected, newText);
							// Runs at once so the model reflects the text, and is recorded so
							// Cancel can undo it.
							bdc.execute();
							commandStack.add(bdc);
						}
					} catch (Exception e) {
						// ignore
					}
				}

			});

			editButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// command type 1: edit an existing parameter
					editParameterDialog(EstimationConstants.COMMAND_EDIT,
							EstimationUIResources.edit_estimating_param_dialog_title);
				}
			});

			addButton.addSelectionListener(new SelectionAdapter() {
				// Passes a null parameter to the child dialog for the current model; a command is
				// recorded only when the dialog produced one.
				public void widgetSelected(SelectionEvent e) {
					// command type 0: add a new parameter
					EstimatingParameterDialog epdialog = new EstimatingParameterDialog(getShell(), null, modelSelected, true,
							EstimationUIResources.add_estimating_params_dialog_title,
							EstimationConstants.COMMAND_ADD);
					epdialog.open();
					if (epdialog.getCommand() != null) {
						commandStack.add(epdialog.getCommand());
					}

					tableViewer.refresh();
				}

			});

			deleteButton.addSelectionListener(new SelectionAdapter() {
				// Removes only the first selected parameter, even when the table allows several;
				// the removal runs immediately and is recorded for undo.
				public void widgetSelected(SelectionEvent e) {

					ISelection sel = tableViewer.getSelection();
					if (sel instanceof StructuredSelection) {

						EstimatingParameter param = (EstimatingParameter) ((StructuredSelection) sel)
								.getFirstElement();
						if (param == null) {
							return;
						}
						// command type 2: remove the parameter
						Command cmd = new EstimatingParameterCommand(
								modelSelected, param,
								EstimationConstants.COMMAND_REMOVE);

						cmd.execute();
						commandStack.add(cmd);
					}
					tableViewer.refresh();
				}
			});

			renameButton.addSelectionListener(new SelectionAdapter() {

				// Opens the rename dialog on the workbench window's shell for the combo's model,
				// then refreshes the combo so its label shows the new name.
				public void widgetSelected(SelectionEvent e) {
					IStructuredSelection selection = (IStructuredSelection) modelComboViewer
							.getSelection();
					if (selection.size() > 0) {
						Object obj = selection.getFirstElement();
						EstimatingModel model = (EstimatingModel) obj;

						if (model != null) {

							RenameDialog dlg = new RenameDialog(
									PlatformUI.getWorkbench()
											.getActiveWorkbenchWindow()
											.getShell(), model);
							dlg.open();
							if (dlg.getCommand() != null) {
								commandStack.add(dlg.getCommand());
							}
						}
						modelComboViewer.refresh();
					}
				}
			});
		}

		modelComboViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {

					// Switching models retargets the table, re-checks edit and delete, and reloads
					// the description text from the new model.
					public void selectionChanged(SelectionChangedEvent event) {
						IStructuredSelection selection = (IStructuredSelection) modelComboViewer
								.getSelection();
						if (selection.size() > 0) {
							Object obj = selection.getFirstElement();
							EstimatingModel model = (EstimatingModel) obj;
							modelSelected = model;
							tableViewer.setInput(model);
							tableViewer.refresh();
							buttonRefresh();

							if (briefDescText != null) {
								briefDescText.setText(modelSelected
										.getBriefDescription());
							}
						}
					}
				});

	}

	/**
	 * After the table input changes, the old selection may no longer apply, so edit and delete are
	 * set from the current selection; in pick mode the buttons are null and nothing changes.
	 */
	protected void buttonRefresh() {
		StructuredSelection selection = (StructuredSelection) tableViewer
				.getSelection();
		if (editable && selection instanceof StructuredSelection
				&& selection.getFirstElement() != null) {
			editButton.setEnabled(true);
			deleteButton.setEnabled(true);
		} else if (editable) {
			editButton.setEnabled(false);
			deleteButton.setEnabled(false);
		}
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(dialogName);
	}

	/**
	 * Builds five columns (name, count, minimum effort, maximum effort, most likely) at widths 150
	 * + 4 × 100 = 550 pixels.
	 */
	private void createTable(Composite parent) {
		int style = SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL;
		if (multiSelect) {
			style = style | SWT.MULTI;
		} else {
			style = style | SWT.SINGLE;
		}
		table = new Table(parent, style);
		GridData gridData = new GridData(GridData.GRAB_HORIZONTAL
				| GridData.FILL_BOTH);
		table.setLayoutData(gridData);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		TableColumn column = new TableColumn(table, SWT.LEFT, 0);
		column.setText(EstimationUIResources.column_estimating_name);
		column.setWidth(150);

		column = new TableColumn(table, SWT.LEFT, 1);
		column.setText(EstimationUIResources.column_estimating_param_count);
		column.setWidth(100);

		column = new TableColumn(table, SWT.LEFT, 2);
		column.setText(EstimationUIResources.column_estimating_param_min_effort);
		column.setWidth(100);

		column = new TableColumn(table, SWT.LEFT, 3);
		column.setText(EstimationUIResources.column_estimating_param_max_effort);
		column.setWidth(100);

		column = new TableColumn(table, SWT.LEFT, 4);
		column.setText(EstimationUIResources.column_estimating_param_most_likely);
		column.setWidth(100);

		createTableViewer();
		// The list is handed to the content provider only if setAlreadySelectedList was called
		// before the table was built.
		if (alreadySelectedList != null) {
			tableViewer
					.setContentProvider(new EstimatingParameterContentProvider(
							alreadySelectedList));
		} else {
			tableViewer
					.setContentProvider(new EstimatingParameterContentProvider());
		}
		tableViewer.setLabelProvider(new EstimatingParameterLabelProvider());
		// modelSelected is normally still null here on first build; loadData supplies the real
		// input.
		tableViewer.setInput(modelSelected);
	}

	/**
	 * Hash lookup speeds up mapping elements to table items; the layout hints ask for about 525 ×
	 * 100 pixels.
	 */
	private void createTableViewer() {

		tableViewer = new TableViewer(table);
		tableViewer.setUseHashlookup(true);
		GridData spec = new GridData(GridData.GRAB_HORIZONTAL
				| GridData.FILL_BOTH);
		spec.widthHint = 525;
		spec.heightHint = 100;
		spec.horizontalSpan = 3;
		tableViewer.getControl().setLayoutData(spec);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#close()
	 */
	public boolean close() {
		// The shell is disposed first, then both providers, before the base class finishes
		// closing.
		Shell shell = table.getShell();
		if (shell != null && !shell.isDisposed()) {
			shell.dispose();
		}
		if (modelsContentProvider != null) {
			modelsContentProvider.dispose();
		}

		if (labelProvider != null) {
			labelProvider.dispose();
		}

		return super.close();
	}

	/**
	 * In editable mode, collects every resource changed by the recorded commands into a set so
	 * each is saved once, for example commands touching A, A and B give two saves and one commit.
	 * Each recorded Command is cast to IResourceAwareCommand and AbstractCommand. In pick mode it
	 * copies the table selection and the combo model for the caller.
	 */
	private void saveSelected() {
		if (editable) {
			Set modifyResources = new HashSet();
			Iterator iterator = commandStack.iterator();
			while (iterator.hasNext()) {
				Object obj = iterator.next();
				if(obj instanceof Command) {
					modifyResources.addAll(((IResourceAwareCommand)obj)
							.getModifiedResources());
					((AbstractCommand)obj).dispose();
				}
			}
			// The persister is chosen from whichever resource the set yields first and then used
			// for all of them; any failure is logged and rolls the whole save back.
			if (!modifyResources.isEmpty()) {
				// save resources using a fail-safe persister
				ILibraryPersister.FailSafeMethodLibraryPersister failSafePersister = LibraryServiceUtil
						.getPersisterFor((Resource) modifyResources.iterator()
								.next()).getFailSafePersister();
				try {
					Iterator it = modifyResources.iterator();
					while (it.hasNext()) {
						Resource res = (Resource) it.next();
						failSafePersister.save(res);
					}
					failSafePersister.commit();
				} catch (Exception e) {
					EstimationPlugin.getDefault().getLogger().logError(e);
					failSafePersister.rollback();
				}
			}
		} else {
			// Every selected row is copied, so a multi-select table can return several parameters.
			IStructuredSelection selection = (IStructuredSelection) tableViewer
					.getSelection();
			if (selection.size() > 0) {
				Object[] objectArr = selection.toArray();
				if (!editable) {
					for (int i = 0; i < objectArr.length; i++) {
						Object obj = objectArr[i];
						itemsSelected.add(obj);
					}
				}
			}

			// Reads the combo again so the returned model matches what is shown when OK is
			// pressed.
			IStructuredSelection sel = (IStructuredSelection) modelComboViewer
					.getSelection();

			if (sel.size() > 0) {
				Object obj = sel.getFirstElement();
				modelSelected = (EstimatingModel) obj;
			}
		}
	}

	/**
	 * saveSelected runs before the base class closes the dialog, and only for OK, so results are
	 * ready when open returns.
	 */
	protected void buttonPressed(int buttonId) {
		if (buttonId == Dialog.OK) {
			saveSelected();
		}
		super.buttonPressed(buttonId);
	}

	/**
	 * Null after Cancel, because cancelPressed clears it.
	 */
	public List getSelected() {
		return itemsSelected;
	}

	public EstimatingModel getSelectedEstimatingModel() {
		return modelSelected;
	}

	/**
	 * Must be called before the dialog is opened to affect the table's content provider.
	 */
	public void setAlreadySelectedList(List alreadySelectedList) {
		this.alreadySelectedList = alreadySelectedList;
	}

	/**
	 * Undoes from the last command back to the first, so with [add P, edit P] the edit is reverted
	 * before P is removed, and each undo sees the state its own execute left behind.
	 */
	protected void cancelPressed() {
		itemsSelected = null;
		int count = commandStack.size();

		for (int i = count - 1; i > -1; i--) {
			Object obj = commandStack.get(i);
			if(obj instanceof Command) {
				((AbstractCommand)obj).undo();
				((AbstractCommand)obj).dispose();
			}
		}

		super.cancelPressed();
	}

	/**
	 * Closing the window undoes the recorded commands like Cancel, but restores itemsSelected
	 * afterwards so getSelected does not return null.
	 */
	protected void handleShellCloseEvent() {
		List selected = itemsSelected;
		cancelPressed();
		itemsSelected = selected;
	}

	/**
	 * Opens the parameter dialog for the first selected parameter, which is null when nothing is
	 * selected, with the given command type, and records any command it returns before refreshing
	 * the table.
	 */
	private void editParameterDialog(int commandType, String title) {
		ISelection sel = tableViewer.getSelection();
		if (sel instanceof StructuredSelection) {
			EstimatingParameter param = (EstimatingParameter) ((StructuredSelection) sel)
					.getFirstElement();
			EstimatingParameterDialog epdialog = new EstimatingParameterDialog(
					getShell(), param, modelSelected, true, title, commandType);
			epdialog.open();
			if (epdialog.getCommand() != null) {
				commandStack.add(epdialog.getCommand());
			}
		}
		tableViewer.refresh();
	}
}
