/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.editors package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.editors;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Opens the editor that fits an element: the process editor for a process component and the
 * elements of a process, the method element editor for a configuration (with a
 * {@link ConfigurationEditorInput}) and for other method elements. Also closes the method element
 * editors.
 */
public class EditorChooser implements IEditorKeeper {

	public static final String METHOD_ELEMENT_EDITOR_ID = MethodElementEditor.EDITOR_ID;

	public static final String PROCESS_EDITOR_ID = ProcessEditor.EDITOR_ID;

	private static EditorChooser instance;

	public static synchronized EditorChooser getInstance() {
		if (instance == null) {
			instance = new EditorChooser();
		}
		return instance;
	}

	private static IWorkbenchPage getPage() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return window == null ? null : window.getActivePage();
	}

	/**
	 * Opens (or brings up) the editor of the element; shows an error when it cannot be opened.
	 */
	public void openEditor(Object object) {
		Object element = TngUtil.unwrap(object);
		IWorkbenchPage page = getPage();
		if (!(element instanceof MethodElement) || page == null) {
			return;
		}
		IEditorInput input;
		String editorId;
		if (element instanceof MethodConfiguration) {
			input = new ConfigurationEditorInput((MethodConfiguration) element);
			editorId = METHOD_ELEMENT_EDITOR_ID;
		} else if (element instanceof ProcessComponent) {
			input = new MethodElementEditorInput((MethodElement) element);
			editorId = PROCESS_EDITOR_ID;
		} else if (element instanceof BreakdownElement) {
			ProcessComponent pc = getProcessComponent((EObject) element);
			if (pc == null) {
				return;
			}
			input = new MethodElementEditorInput(pc);
			editorId = PROCESS_EDITOR_ID;
		} else {
			input = new MethodElementEditorInput((MethodElement) element);
			editorId = METHOD_ELEMENT_EDITOR_ID;
		}
		try {
			page.openEditor(input, editorId);
		} catch (Exception e) {
			AuthoringUIPlugin.getDefault().getLogger().logError(e);
			AuthoringUIPlugin.getDefault().getMsgDialog().displayError(
					AuthoringUIResources.editors_EditorChooser_systemErrorDialog_title,
					AuthoringUIResources.editors_EditorChooser_systemErrorDialog_message,
					AuthoringUIResources.editors_EditorChooser_systemErrorDialog_reason, e);
		}
	}

	private static ProcessComponent getProcessComponent(EObject o) {
		while (o != null && !(o instanceof ProcessComponent)) {
			o = o.eContainer();
		}
		return (ProcessComponent) o;
	}

	/**
	 * The open method element editors (process editors included).
	 */
	public List<IEditorPart> getOpenMethodEditors() {
		List<IEditorPart> editors = new ArrayList<IEditorPart>();
		IWorkbenchPage page = getPage();
		if (page != null) {
			for (IEditorReference ref : page.getEditorReferences()) {
				IEditorPart part = ref.getEditor(false);
				if (part instanceof MethodElementEditor) {
					editors.add(part);
				}
			}
		}
		return editors;
	}

	/**
	 * Closes the method element editors; with save, the user is asked about unsaved changes.
	 */
	public void closeAllMethodEditors(boolean save) {
		IWorkbenchPage page = getPage();
		if (page == null) {
			return;
		}
		List<IEditorReference> refs = new ArrayList<IEditorReference>();
		for (IEditorReference ref : page.getEditorReferences()) {
			if (ref.getEditor(false) instanceof MethodElementEditor) {
				refs.add(ref);
			}
		}
		page.closeEditors(refs.toArray(new IEditorReference[refs.size()]), save);
	}

	/**
	 * Saves the method element editors with unsaved changes, then closes them all.
	 */
	public void closeAllMethodEditorsWithSaving() {
		for (IEditorPart editor : getOpenMethodEditors()) {
			if (editor.isDirty()) {
				editor.doSave(null);
			}
		}
		closeAllMethodEditors(false);
	}
}
