/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.dialogs.ItemsFilterDialog;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Lists of elements a breakdown element refers to ({@link #getReferences()}), each with Add and
 * Remove; the candidates to add are the breakdown elements of the same process of the list's type.
 */
public abstract class RelationSection extends AbstractSection {

	protected ILabelProvider labelProvider;

	protected List<TableViewer> viewers = new ArrayList<TableViewer>();

	protected List<Button> buttons = new ArrayList<Button>();

	/**
	 * The references whose values the lists show.
	 */
	protected abstract EReference[] getReferences();

	protected void init() {
		labelProvider = new AdapterFactoryLabelProvider(TngAdapterFactory.INSTANCE.getProcessComposedAdapterFactory());
	}

	/**
	 * The process of the element.
	 */
	protected org.eclipse.epf.uma.Process getProcess() {
		return element == null ? null : TngUtil.getOwningProcess(element);
	}

	public void createControls(Composite parent, TabbedPropertySheetPage page) {
		super.createControls(parent, page);
		init();
		Composite composite = getWidgetFactory().createFlatFormComposite(parent);
		composite.setLayout(new GridLayout());
		for (final EReference ref : getReferences()) {
			Section section = FormUI.createSection(getWidgetFactory(), composite, ref.getName(), ""); //$NON-NLS-1$
			Composite client = FormUI.createComposite(getWidgetFactory(), section, 2, false);
			final TableViewer viewer = new TableViewer(getWidgetFactory().createTable(client, SWT.MULTI | SWT.BORDER));
			GridData gd = new GridData(GridData.FILL_BOTH);
			gd.heightHint = 100;
			viewer.getTable().setLayoutData(gd);
			viewer.setContentProvider(new ArrayContentProvider());
			viewer.setLabelProvider(labelProvider);
			viewers.add(viewer);
			Composite buttonComposite = getWidgetFactory().createComposite(client);
			buttonComposite.setLayout(new GridLayout());
			Button add = getWidgetFactory().createButton(buttonComposite, "Add...", SWT.PUSH); //$NON-NLS-1$
			Button remove = getWidgetFactory().createButton(buttonComposite, "Remove", SWT.PUSH); //$NON-NLS-1$
			buttons.add(add);
			buttons.add(remove);
			add.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					add(ref);
				}
			});
			remove.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					IActionManager actionMgr = getActionManager();
					List<?> selected = ((IStructuredSelection) viewer.getSelection()).toList();
					if (actionMgr != null && !selected.isEmpty() && ref.isChangeable()) {
						actionMgr.doAction(IActionManager.REMOVE_MANY, element, ref, new ArrayList<Object>(selected), -1);
						refresh();
					}
				}
			});
		}
	}

	private void add(EReference ref) {
		IActionManager actionMgr = getActionManager();
		if (element == null || actionMgr == null || !ref.isChangeable()) {
			return;
		}
		List<Object> candidates = new ArrayList<Object>();
		org.eclipse.epf.uma.Process process = getProcess();
		if (process != null) {
			for (java.util.Iterator<EObject> it = process.eAllContents(); it.hasNext();) {
				EObject o = it.next();
				if (ref.getEReferenceType().isInstance(o) && o != element) {
					candidates.add(o);
				}
			}
		}
		ItemsFilterDialog dialog = new ItemsFilterDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		dialog.setTypes(new String[] { ref.getEReferenceType().getName() });
		dialog.setExistingElements(valueOf(ref));
		if (dialog.open() == ItemsFilterDialog.OK && !dialog.getSelectedItems().isEmpty()) {
			List<Object> items = new ArrayList<Object>(dialog.getSelectedItems());
			items.retainAll(candidates);
			if (!items.isEmpty()) {
				actionMgr.doAction(IActionManager.ADD_MANY, element, ref, items, -1);
				refresh();
			}
		}
	}

	private List<?> valueOf(EReference ref) {
		if (element == null || !ref.getEContainingClass().isInstance(element)) {
			return new ArrayList<Object>();
		}
		Object value = element.eGet(ref);
		return value instanceof List ? (List<?>) value : new ArrayList<Object>();
	}

	public void refresh() {
		EReference[] refs = getReferences();
		for (int i = 0; i < refs.length && i < viewers.size(); i++) {
			viewers.get(i).setLabelProvider(labelProvider);
			viewers.get(i).setInput(valueOf(refs[i]));
		}
		for (Button b : buttons) {
			b.setEnabled(editable);
		}
	}
}
