/*
 * Adds a query-definition editor page to the editor of a custom category. getPages runs only for a
 * CustomCategory shown in a MethodElementEditor. It creates a QueryEditor bound to that editor's
 * action manager and registers it under the query tab name. When the host editor's domain uses a
 * ConfigurableComposedAdapterFactory, getPages places an XMLDefItemProviderAdapterFactory first in
 * it, so the query model gets item providers. QueryEditor swaps in an editing domain that reports
 * resources read-only while cc is locked, and it opens the Properties view whenever its selection
 * changes.
 */
package com.ibm.rmc.authoring.ui.forms;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.library.xmldef.presentation.XMLDefEditor;
import com.ibm.rmc.library.xmldef.presentation.XMLDefEditorPlugin;
import com.ibm.rmc.library.xmldef.provider.XMLDefItemProviderAdapterFactory;

import java.util.Map;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.providers.IMethodElementEditorPageProviderExtension;
import org.eclipse.epf.library.edit.command.ActionManager;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * 
 * add xmldef page for the custom category.
 * 
 */
public class CustomCategoryQueryPageProvider implements
		IMethodElementEditorPageProviderExtension {

	static class QueryEditor extends XMLDefEditor {

		public QueryEditor(ActionManager actionMgr) {
			super(actionMgr);
		}

		protected void initializeEditingDomain() {
			super.initializeEditingDomain();

			// The replacement domain reuses the command stack built by the superclass, so commands
			// run before the swap stay undoable.
			editingDomain = new AdapterFactoryEditingDomain(adapterFactory,
					editingDomain.getCommandStack()) {

				public boolean isReadOnly(Resource resource) {
					// Locking takes precedence: when cc is non-null and TngUtil reports it locked,
					// every resource is read-only; otherwise the default rule applies.
					if (cc != null && TngUtil.isLocked(cc)) {
						return true;
					} else {
						return super.isReadOnly(resource);
					}
				}
			};
		}

		public void setSelection(ISelection selection) {
			boolean showPropertiesView = false;

			if (selection != null) {
				// The comparison is made before the super call, so it sees the selection held
				// before this change; a null selection never opens the view.
				showPropertiesView = !selection.equals(editorSelection);
			}
			super.setSelection(selection);

			if (showPropertiesView) {
				// show the properties view
				try {
					getEditorSite().getPage().showView(
							"org.eclipse.ui.views.PropertySheet"); //$NON-NLS-1$
				} catch (PartInitException exception) {
					// If the view fails to open, the error is logged and the selection change
					// still stands.
					XMLDefEditorPlugin.INSTANCE.log(exception);
				}
			}
		}
	}

	public Map<Object, String> getPages(Map<Object, String> pages,
			FormEditor editor, Object element) {
		// For any other element or editor type, the map is returned untouched.
		if (element instanceof CustomCategory) {
			if (editor instanceof MethodElementEditor) {
				MethodElementEditor methodEditor = (MethodElementEditor) editor;
				QueryEditor queryEditor = new QueryEditor(
						(ActionManager) methodEditor.getActionManager());
				pages.put(queryEditor, RMCAuthoringUIResources.QueryEditor_tabName);

				if (editor instanceof IEditingDomainProvider) {
					EditingDomain domain = ((IEditingDomainProvider) editor)
							.getEditingDomain();
					if (domain instanceof AdapterFactoryEditingDomain) {
						AdapterFactory f = ((AdapterFactoryEditingDomain) domain)
								.getAdapterFactory();
						// The factory is added first, so the query model's item providers take
						// precedence over the factories already composed.
						if (f instanceof ConfigurableComposedAdapterFactory) {
							((ConfigurableComposedAdapterFactory) f)
									.addFirstAdapterFactory(new XMLDefItemProviderAdapterFactory());
						}
					}

				}
			}
		}
		// The caller's map is mutated and returned, not copied.
		return pages;
	}

}
