/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.forms package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.forms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.authoring.ui.AuthoringUIExtensionManager;
import org.eclipse.epf.authoring.ui.dialogs.ItemsFilterDialog;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.filters.AllFilter;
import org.eclipse.epf.authoring.ui.providers.FormPageProviderExtender;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * A page that shows and edits up to three lists of elements related to the page's element (the
 * categories): each list is the value of a reference of the element ({@link #getReference(int)}) or
 * of an opposite feature ({@link #getOppositeFeature(int)}), computed by the page's provider
 * extender ({@link AuthoringUIExtensionManager#createFormPageProviderExtender}); Add and Remove
 * change the model through the editor's action manager unless the extender handles them.
 */
public class AssociationFormPage extends BaseFormPage {

	protected FormPageProviderExtender providerExtender;

	protected boolean useCategory1 = true;

	protected boolean useCategory2 = false;

	protected boolean useCategory3 = false;

	protected TableViewer[] viewers = new TableViewer[3];

	protected Button[] ctrl_adds = new Button[3];

	protected Button[] ctrl_removes = new Button[3];

	private Font boldFont;

	public AssociationFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
		if (providerExtender == null) {
			providerExtender = AuthoringUIExtensionManager.getInstance().createFormPageProviderExtender(this);
		}
	}

	public FormPageProviderExtender getProviderExtender() {
		return providerExtender;
	}

	public void setUseCategory1(boolean use) {
		useCategory1 = use;
	}

	public void setUseCategory2(boolean use) {
		useCategory2 = use;
	}

	public void setUseCategory3(boolean use) {
		useCategory3 = use;
	}

	protected boolean isCategoryUsed(int ix) {
		return ix == 0 ? useCategory1 : ix == 1 ? useCategory2 : useCategory3;
	}

	/**
	 * The reference whose value list ix shows; null for a list of an opposite feature.
	 */
	public EReference getReference(int ix) {
		return null;
	}

	/**
	 * The opposite feature whose value list ix shows (when it has no reference).
	 */
	public OppositeFeature getOppositeFeature(int ix) {
		return null;
	}

	/**
	 * The elements list ix shows as the model holds them (the reference's or opposite feature's
	 * value).
	 */
	public List getModelValue(int ix) {
		if (contentElement == null) {
			return Collections.EMPTY_LIST;
		}
		EReference ref = getReference(ix);
		if (ref != null) {
			Object value = contentElement.eGet(ref);
			return value instanceof List ? (List) value : value == null ? Collections.EMPTY_LIST : Collections
					.singletonList(value);
		}
		OppositeFeature of = getOppositeFeature(ix);
		if (of != null && contentElement instanceof org.eclipse.epf.uma.ecore.IModelObject) {
			Object value = contentElement.getOppositeFeatureValue(of);
			return value instanceof List ? (List) value : value == null ? Collections.EMPTY_LIST : Collections
					.singletonList(value);
		}
		return Collections.EMPTY_LIST;
	}

	/**
	 * The title of list ix.
	 */
	protected String getSelectedLabel(int ix) {
		EReference ref = getReference(ix);
		if (ref != null) {
			return ref.getName();
		}
		OppositeFeature of = getOppositeFeature(ix);
		return of != null ? of.getName() : ""; //$NON-NLS-1$
	}

	/**
	 * The kinds of elements list ix takes (model class names).
	 */
	protected String[] getFilterTypes(int ix) {
		EReference ref = getReference(ix);
		if (ref != null) {
			return new String[] { ref.getEReferenceType().getName() };
		}
		OppositeFeature of = getOppositeFeature(ix);
		if (of != null) {
			return new String[] { of.getTargetFeature().getEContainingClass().getName() };
		}
		return null;
	}

	/**
	 * The filter of the elements that can be added to list ix.
	 */
	public IFilter getFilter(int ix) {
		return new AllFilter();
	}

	/**
	 * Extra text shown with the element in the list of the reference; none here.
	 */
	public String getDecorator(Object element, EReference ref) {
		return null;
	}

	public ILabelProvider newLabelProvider(AdapterFactory adapterFactory, int ix) {
		return providerExtender.newLabelProvider(adapterFactory, ix);
	}

	public Font getBoldFont() {
		if (boldFont == null) {
			boldFont = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
		}
		return boldFont;
	}

	protected IActionManager getActionManager() {
		return getEditor() instanceof MethodElementEditor ? ((MethodElementEditor) getEditor()).getActionManager() : null;
	}

	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		form.getBody().setLayout(new TableWrapLayout());
		for (int ix = 0; ix < 3; ix++) {
			if (isCategoryUsed(ix) && (getReference(ix) != null || getOppositeFeature(ix) != null || ix == 0)) {
				createCategory(ix);
			}
		}
		addListeners();
	}

	/**
	 * Makes the page's content (that of a subclass too), then fills the lists and enables the
	 * buttons.
	 */
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		refreshViewers();
		enableControls(!TngUtil.isLocked(methodElement));
	}

	private void createCategory(final int ix) {
		Section section = createSection(toolkit, form.getBody(), getSelectedLabel(ix), ""); //$NON-NLS-1$
		Composite composite = createComposite(toolkit, section);
		((GridLayout) composite.getLayout()).numColumns = 2;
		viewers[ix] = new TableViewer(createTable(toolkit, composite, 1));
		viewers[ix].setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object input) {
				return providerExtender.getElements(input, ix);
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});
		viewers[ix].setLabelProvider(newLabelProvider(TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory(),
				ix));
		Composite buttons = createCompositeForButtons(toolkit, composite);
		ctrl_adds[ix] = createButton(toolkit, buttons, ADD_BUTTON);
		ctrl_removes[ix] = createButton(toolkit, buttons, REMOVE_BUTTON);
		viewers[ix].getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		toolkit.paintBordersFor(composite);
	}

	/**
	 * Gives the lists a fixed width hint so that the page does not grow with long names.
	 */
	protected void setWidgetWidths() {
		for (TableViewer v : viewers) {
			if (v != null && !v.getTable().isDisposed() && v.getTable().getLayoutData() instanceof GridData) {
				((GridData) v.getTable().getLayoutData()).widthHint = 300;
			}
		}
		if (form != null && !form.isDisposed()) {
			form.reflow(true);
		}
	}

	protected void addListeners() {
		for (int i = 0; i < 3; i++) {
			final int ix = i;
			if (ctrl_adds[ix] == null) {
				continue;
			}
			ctrl_adds[ix].addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					add(ix);
				}
			});
			ctrl_removes[ix].addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (!providerExtender.handleRemoveItems(viewers[ix].getSelection(), ix)) {
						removeItemsFromModel(((IStructuredSelection) viewers[ix].getSelection()).toList(), ix);
					}
					refreshViewers();
				}
			});
		}
	}

	private void add(int ix) {
		ItemsFilterDialog dialog = new ItemsFilterDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				getFilter(ix), contentElement, getSelectedLabel(ix));
		dialog.setTitle(getSelectedLabel(ix));
		dialog.setTypes(getFilterTypes(ix));
		List<Object> existing = new ArrayList<Object>();
		Collections.addAll(existing, providerExtender.getElements(contentElement, ix));
		dialog.setExistingElements(existing);
		if (dialog.open() != ItemsFilterDialog.OK || dialog.getSelectedItems().isEmpty()) {
			return;
		}
		if (!providerExtender.handleAddItems(new org.eclipse.jface.viewers.StructuredSelection(dialog.getSelectedItems()),
				ix)) {
			addItemsToModel(dialog.getSelectedItems(), ix);
		}
		refreshViewers();
	}

	/**
	 * Adds the items to list ix: to the reference's value, or the element to each item's target
	 * feature of the opposite feature.
	 */
	public void addItemsToModel(List items, int ix) {
		changeModel(items, ix, true);
	}

	/**
	 * Removes the items from list ix (the reverse of {@link #addItemsToModel}).
	 */
	public void removeItemsFromModel(List items, int ix) {
		changeModel(items, ix, false);
	}

	private void changeModel(List items, int ix, boolean add) {
		IActionManager actionMgr = getActionManager();
		if (actionMgr == null || items == null || items.isEmpty() || contentElement == null) {
			return;
		}
		EReference ref = getReference(ix);
		if (ref != null) {
			if (ref.isChangeable()) {
				actionMgr.doAction(add ? IActionManager.ADD_MANY : IActionManager.REMOVE_MANY, contentElement, ref,
						new ArrayList<Object>(items), -1);
			}
			return;
		}
		OppositeFeature of = getOppositeFeature(ix);
		if (of != null) {
			for (Object item : items) {
				if (item instanceof MethodElement) {
					actionMgr.doAction(add ? IActionManager.ADD : IActionManager.REMOVE, (MethodElement) item,
							of.getTargetFeature(), contentElement, -1);
				}
			}
		}
	}

	protected void refreshViewers() {
		for (TableViewer v : viewers) {
			if (v != null && !v.getControl().isDisposed()) {
				v.setInput(contentElement);
				v.refresh();
			}
		}
	}

	protected void enableControls(boolean editable) {
		for (int ix = 0; ix < 3; ix++) {
			if (ctrl_adds[ix] != null) {
				ctrl_adds[ix].setEnabled(editable);
				ctrl_removes[ix].setEnabled(editable);
			}
		}
	}
}
