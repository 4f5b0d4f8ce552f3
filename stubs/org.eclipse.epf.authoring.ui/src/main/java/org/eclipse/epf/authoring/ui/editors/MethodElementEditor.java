/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.editors package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.editors;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.forms.ContentElementGuidancePage;
import org.eclipse.epf.authoring.ui.forms.CustomCategoryAssignPage;
import org.eclipse.epf.authoring.ui.forms.DescriptionFormPage;
import org.eclipse.epf.authoring.ui.forms.DisciplineTasksPage;
import org.eclipse.epf.authoring.ui.forms.DomainWorkProductsPage;
import org.eclipse.epf.authoring.ui.forms.IExtensionFormPage;
import org.eclipse.epf.authoring.ui.forms.MethodPluginDescriptionPage;
import org.eclipse.epf.authoring.ui.forms.PracticeReferencesPage;
import org.eclipse.epf.authoring.ui.forms.RoleCategoriesPage;
import org.eclipse.epf.authoring.ui.forms.RoleDescriptionPage;
import org.eclipse.epf.authoring.ui.forms.RoleSetRolesPage;
import org.eclipse.epf.authoring.ui.forms.RoleWorkProductsPage;
import org.eclipse.epf.authoring.ui.forms.TaskCategoriesPage;
import org.eclipse.epf.authoring.ui.forms.TaskDescriptionPage;
import org.eclipse.epf.authoring.ui.forms.TaskRolesPage;
import org.eclipse.epf.authoring.ui.forms.ToolDescriptionPage;
import org.eclipse.epf.authoring.ui.forms.ToolToolMentorsPage;
import org.eclipse.epf.authoring.ui.forms.WorkProductCategoriesPage;
import org.eclipse.epf.authoring.ui.forms.WorkProductTypeWorkProductsPage;
import org.eclipse.epf.authoring.ui.providers.IMethodElementEditorPageProviderExtension;
import org.eclipse.epf.authoring.ui.richtext.IMethodRichText;
import org.eclipse.epf.common.preferences.IPreferenceStoreWrapper;
import org.eclipse.epf.common.ui.PreferenceStoreWrapper;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.command.ActionManager;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.PropUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.Domain;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleSet;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.Tool;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.WorkProductType;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.views.properties.IPropertySheetPage;

/**
 * The editor of a method element (and, with a {@link ConfigurationEditorInput}, of a method
 * configuration). Its changes go through its action manager and are saved through the library's
 * persister.
 * <p>
 * Pages: the pages of the element's kind, then the pages that page providers give (extension point
 * org.eclipse.epf.authoring.ui.methodElementEditorPageProviders, element "pageProvider", attribute
 * "class", an {@link IMethodElementEditorPageProviderExtension}: each gets the map of pages (an
 * IFormPage, or a Control with its tab text) and returns the map to use), then the extension pages
 * (extension point org.eclipse.epf.authoring.ui.methodElementEditorPages, element "page",
 * attributes "class", an {@link IExtensionFormPage} that adds its page itself, and "type", the
 * simple name of the model class the element must be an instance of).
 */
public class MethodElementEditor extends AbstractBaseFormEditor implements IEditingDomainProvider {

	public static final String EDITOR_ID = MethodElementEditor.class.getName();

	public static final String PAGE_PROVIDERS_POINT = "org.eclipse.epf.authoring.ui.methodElementEditorPageProviders"; //$NON-NLS-1$

	public static final String EXTENSION_PAGES_POINT = "org.eclipse.epf.authoring.ui.methodElementEditorPages"; //$NON-NLS-1$

	protected MethodElement elementObj;

	protected ActionManager actionMgr = new ActionManager();

	protected boolean textModified;

	private final CommandStackListener dirtyListener = new CommandStackListener() {
		public void commandStackChanged(EventObject event) {
			Display display = getSite() == null ? null : getSite().getShell().getDisplay();
			if (display != null && !display.isDisposed()) {
				display.asyncExec(new Runnable() {
					public void run() {
						firePropertyChange(PROP_DIRTY);
					}
				});
			}
		}
	};

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		if (input instanceof MethodElementEditorInput) {
			elementObj = ((MethodElementEditorInput) input).getMethodElement();
		}
		actionMgr.getCommandStack().addCommandStackListener(dirtyListener);
	}

	public MethodElement getMethodElement() {
		return elementObj;
	}

	public IActionManager getActionManager() {
		return actionMgr;
	}

	public EditingDomain getEditingDomain() {
		return actionMgr.getEditingDomain();
	}

	/**
	 * The store of the editor's preferences (the authoring UI plug-in's).
	 */
	public IPreferenceStoreWrapper getPreferenceStore() {
		return new PreferenceStoreWrapper(AuthoringUIPlugin.getDefault().getPreferenceStore());
	}

	protected void addPages() {
		Map<Object, String> pages = createPages(elementObj);
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(PAGE_PROVIDERS_POINT)) {
			try {
				Object provider = e.createExecutableExtension("class"); //$NON-NLS-1$
				if (provider instanceof IMethodElementEditorPageProviderExtension) {
					pages = ((IMethodElementEditorPageProviderExtension) provider).getPages(pages, this, elementObj);
				}
			} catch (Exception ex) {
				AuthoringUIPlugin.getDefault().getLogger().logError(ex);
			}
		}
		for (Map.Entry<Object, String> entry : pages.entrySet()) {
			try {
				if (entry.getKey() instanceof IFormPage) {
					addPage((IFormPage) entry.getKey());
				} else if (entry.getKey() instanceof IEditorPart) {
					int index = addPage((IEditorPart) entry.getKey(), getEditorInput());
					setPageText(index, entry.getValue() == null ? "" : entry.getValue()); //$NON-NLS-1$
				} else if (entry.getKey() instanceof Control) {
					int index = addPage((Control) entry.getKey());
					setPageText(index, entry.getValue() == null ? "" : entry.getValue()); //$NON-NLS-1$
				}
			} catch (PartInitException ex) {
				AuthoringUIPlugin.getDefault().getLogger().logError(ex);
			}
		}
		addExtensionPages();
	}

	/** The property sheet of an editor page (such as a query editor) when that page is active. */
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IPropertySheetPage.class) {
			IEditorPart active = getActiveEditor();
			if (active != null && active != this) {
				T page = active.getAdapter(adapter);
				if (page != null) {
					return page;
				}
			}
		}
		return super.getAdapter(adapter);
	}

	private void addExtensionPages() {
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_PAGES_POINT)) {
			String type = e.getAttribute("type"); //$NON-NLS-1$
			if (type != null && !isInstance(elementObj, type)) {
				continue;
			}
			try {
				Object page = e.createExecutableExtension("class"); //$NON-NLS-1$
				if (page instanceof IExtensionFormPage) {
					((IExtensionFormPage) page).setEditor(this);
					((IExtensionFormPage) page).setInput(elementObj);
				}
			} catch (Exception ex) {
				AuthoringUIPlugin.getDefault().getLogger().logError(ex);
			}
		}
	}

	static boolean isInstance(EObject element, String typeName) {
		if (element == null) {
			return false;
		}
		if (element.eClass().getName().equals(typeName)) {
			return true;
		}
		for (org.eclipse.emf.ecore.EClass c : element.eClass().getEAllSuperTypes()) {
			if (c.getName().equals(typeName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The pages of the element's kind, in order (a page maps to null).
	 */
	protected Map<Object, String> createPages(MethodElement element) {
		Map<Object, String> pages = new LinkedHashMap<Object, String>();
		if (element instanceof MethodPlugin) {
			pages.put(new MethodPluginDescriptionPage(this), null);
		} else if (element instanceof Task) {
			pages.put(new TaskDescriptionPage(this), null);
			pages.put(new TaskRolesPage(this), null);
			pages.put(new TaskCategoriesPage(this), null);
		} else if (element instanceof Role) {
			pages.put(new RoleDescriptionPage(this), null);
			pages.put(new RoleWorkProductsPage(this), null);
			pages.put(new RoleCategoriesPage(this), null);
		} else if (element instanceof WorkProduct) {
			pages.put(new DescriptionFormPage(this), null);
			pages.put(new WorkProductCategoriesPage(this), null);
		} else if (element instanceof Tool) {
			pages.put(new ToolDescriptionPage(this), null);
			pages.put(new ToolToolMentorsPage(this), null);
		} else if (element instanceof Discipline) {
			pages.put(new DescriptionFormPage(this), null);
			pages.put(new DisciplineTasksPage(this), null);
		} else if (element instanceof Domain) {
			pages.put(new DescriptionFormPage(this), null);
			pages.put(new DomainWorkProductsPage(this), null);
		} else if (element instanceof RoleSet) {
			pages.put(new DescriptionFormPage(this), null);
			pages.put(new RoleSetRolesPage(this), null);
		} else if (element instanceof WorkProductType) {
			pages.put(new DescriptionFormPage(this), null);
			pages.put(new WorkProductTypeWorkProductsPage(this), null);
		} else if (element instanceof CustomCategory) {
			pages.put(new DescriptionFormPage(this), null);
			pages.put(new CustomCategoryAssignPage(this), null);
		} else if (element instanceof Practice) {
			pages.put(new DescriptionFormPage(this), null);
			pages.put(new PracticeReferencesPage(this), null);
		} else {
			pages.put(new DescriptionFormPage(this), null);
		}
		if (element instanceof ContentElement && !(element instanceof CustomCategory) && !(element instanceof Practice)) {
			pages.put(new ContentElementGuidancePage(this), null);
		}
		return pages;
	}

	public boolean isDirty() {
		return actionMgr.isSaveNeeded() || textModified;
	}

	/**
	 * Commits the modified rich texts, then saves the resources the editor's changes touched (and
	 * the element's own), all or none.
	 */
	public void doSave(IProgressMonitor monitor) {
		saveModifiedRichText();
		// a customized copy changed here is marked edited (its Undo Edit restores the base's content)
		if (isDirty() && elementObj != null && PropUtil.getPropUtil().isCustomize(elementObj)) {
			PropUtil.getPropUtil().setEdited(elementObj, true);
		}
		List<Resource> resources = new ArrayList<Resource>();
		for (Object o : actionMgr.getModifiedResources()) {
			if (o instanceof Resource && !resources.contains(o)) {
				resources.add((Resource) o);
			}
		}
		if (elementObj != null && elementObj.eResource() != null && !resources.contains(elementObj.eResource())) {
			resources.add(elementObj.eResource());
		}
		ILibraryPersister persister = LibraryServiceUtil.getCurrentPersister();
		if (persister == null) {
			return;
		}
		ILibraryPersister.FailSafeMethodLibraryPersister failSafe = persister.getFailSafePersister();
		try {
			for (Resource r : resources) {
				failSafe.save(r);
			}
			failSafe.commit();
			actionMgr.saveIsDone();
			textModified = false;
			firePropertyChange(PROP_DIRTY);
		} catch (Exception e) {
			failSafe.rollback();
			AuthoringUIPlugin.getDefault().getLogger().logError(e);
			AuthoringUIPlugin.getDefault().getMsgDialog().displayError(AuthoringUIResources.errorDialog_title,
					AuthoringUIResources.editors_MethodElementEditor_saveErrorReason1, e);
		}
	}

	public void dispose() {
		actionMgr.getCommandStack().removeCommandStackListener(dirtyListener);
		super.dispose();
	}

	/**
	 * A listener of a text field that edits a feature of element: a modification marks the editor
	 * dirty unless the listener is disabled.
	 */
	public ModifyListener createModifyListener(EObject element) {
		return new ModifyListener(element, false);
	}

	public class ModifyListener implements org.eclipse.swt.events.ModifyListener {

		protected EObject element;

		protected boolean disable;

		public ModifyListener(EObject element, boolean disable) {
			this.element = element;
			this.disable = disable;
		}

		public void setElement(EObject element) {
			this.element = element;
		}

		public void setDisable(boolean disable) {
			this.disable = disable;
		}

		public void modifyText(ModifyEvent e) {
			if (disable) {
				return;
			}
			if (!textModified) {
				textModified = true;
				firePropertyChange(PROP_DIRTY);
			}
		}
	}

	/**
	 * True when the element cannot be changed (it is locked); the control then gets oldValue back.
	 */
	public boolean mustRestoreValue(Object control, String oldValue) {
		if (elementObj == null || !TngUtil.isLocked(elementObj)) {
			return false;
		}
		if (control instanceof Text) {
			((Text) control).setText(oldValue == null ? "" : oldValue); //$NON-NLS-1$
		} else if (control instanceof IMethodRichText) {
			((IMethodRichText) control).setText(oldValue);
		}
		return true;
	}

	/**
	 * Commits each modified rich text shown in this editor to its modal object's feature.
	 */
	public void saveModifiedRichText() {
		for (IMethodRichText richText : MethodRichText.getInstances()) {
			if (isInEditor(richText.getControl())) {
				saveModifiedRichText(richText);
			}
		}
	}

	/**
	 * Commits the rich text, when modified, to its modal object's feature.
	 */
	public void saveModifiedRichText(IMethodRichText richText) {
		if (richText == null || richText.isDisposed() || !richText.getModified()) {
			return;
		}
		EObject object = richText.getModalObject();
		EStructuralFeature feature = richText.getModalObjectFeature();
		if (object != null && feature != null) {
			String text = richText.getText();
			Object old = TypeDefUtil.getInstance().eGet(object, feature);
			if (!text.equals(old)) {
				actionMgr.doAction(IActionManager.SET, object, feature, text, -1);
			}
		}
		richText.setModified(false);
	}

	private boolean isInEditor(Control control) {
		Control container = getContainer();
		for (Control c = control; c != null; c = c.getParent()) {
			if (c == container) {
				return true;
			}
		}
		return false;
	}

	/** Tells the editor's listeners that the property (IEditorPart.PROP_DIRTY...) changed. */
	public void firePropertyChange(int propertyId) {
		super.firePropertyChange(propertyId);
	}
}
