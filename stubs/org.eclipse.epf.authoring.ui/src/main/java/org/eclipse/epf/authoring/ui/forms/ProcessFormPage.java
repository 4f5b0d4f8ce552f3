/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.forms package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.forms;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.dialogs.ItemsFilterDialog;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The description page of a process: its description, and its configurations (the default one
 * first; Add, Make Default, Remove).
 */
public class ProcessFormPage extends DescriptionFormPage {

	protected org.eclipse.epf.uma.Process process;

	protected TableViewer configViewer;

	protected Button buttonAdd;

	protected Button buttonMakeDefault;

	protected Button buttonRemove;

	public ProcessFormPage(FormEditor editor) {
		super(editor, "processDescriptionPage", "Description"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
		if (contentElement instanceof org.eclipse.epf.uma.Process) {
			process = (org.eclipse.epf.uma.Process) contentElement;
		}
	}

	protected void createSections(FormToolkit toolkit) {
		super.createSections(toolkit);
		if (process == null) {
			return;
		}
		Section section = createSection(toolkit, sectionComposite, "Configurations", ""); //$NON-NLS-1$ //$NON-NLS-2$
		Composite client = createComposite(toolkit, section);
		((GridLayout) client.getLayout()).numColumns = 2;
		configViewer = new TableViewer(createTable(toolkit, client, 1));
		configViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		configViewer.setContentProvider(new ArrayContentProvider());
		configViewer.setLabelProvider(new AdapterFactoryLabelProvider(TngAdapterFactory.INSTANCE
				.getNavigatorView_ComposedAdapterFactory()));
		Composite buttons = createCompositeForButtons(toolkit, client);
		buttonAdd = createButton(toolkit, buttons, ADD_BUTTON);
		buttonMakeDefault = toolkit.createButton(buttons, "Make Default", org.eclipse.swt.SWT.PUSH); //$NON-NLS-1$
		buttonRemove = createButton(toolkit, buttons, REMOVE_BUTTON);
	}

	protected void loadData() {
		super.loadData();
		if (configViewer != null) {
			java.util.List<Object> configs = new java.util.ArrayList<Object>();
			if (process.getDefaultContext() != null) {
				configs.add(process.getDefaultContext());
			}
			for (Object c : process.getValidContext()) {
				if (!configs.contains(c)) {
					configs.add(c);
				}
			}
			configViewer.setInput(configs);
		}
	}

	protected void addListeners() {
		super.addListeners();
		if (buttonAdd == null) {
			return;
		}
		buttonAdd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ItemsFilterDialog dialog = new ItemsFilterDialog(getSite().getShell());
				dialog.setTypes(new String[] { "MethodConfiguration" }); //$NON-NLS-1$
				dialog.setExistingElements(process.getValidContext());
				if (dialog.open() == ItemsFilterDialog.OK) {
					for (Object c : dialog.getSelectedItems()) {
						actionMgr.doAction(IActionManager.ADD, process, UmaPackage.eINSTANCE.getProcess_ValidContext(), c, -1);
					}
					loadData();
				}
			}
		});
		buttonMakeDefault.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Object c = ((IStructuredSelection) configViewer.getSelection()).getFirstElement();
				if (c instanceof MethodConfiguration) {
					actionMgr.doAction(IActionManager.SET, process, UmaPackage.eINSTANCE.getProcess_DefaultContext(), c, -1);
					loadData();
				}
			}
		});
		buttonRemove.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Object c = ((IStructuredSelection) configViewer.getSelection()).getFirstElement();
				if (c instanceof MethodConfiguration && c != process.getDefaultContext()) {
					actionMgr.doAction(IActionManager.REMOVE, process, UmaPackage.eINSTANCE.getProcess_ValidContext(), c, -1);
					loadData();
				}
			}
		});
	}

	protected void refresh(boolean editable) {
		super.refresh(editable);
		for (Button b : new Button[] { buttonAdd, buttonMakeDefault, buttonRemove }) {
			if (b != null && !b.isDisposed()) {
				b.setEnabled(editable);
			}
		}
	}
}
