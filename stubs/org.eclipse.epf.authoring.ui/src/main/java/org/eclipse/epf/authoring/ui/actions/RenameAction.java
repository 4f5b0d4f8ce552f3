/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.actions package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.actions;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.common.utils.ValidateEdit;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.uma.NamedElement;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

/**
 * Renames the selected element (asks for the new name) and saves it.
 */
public class RenameAction extends BaseSelectionListenerAction {

	private NamedElement element;

	public RenameAction(String text) {
		super(text);
	}

	protected boolean updateSelection(IStructuredSelection selection) {
		Object o = selection.size() == 1 ? TngUtil.unwrap(selection.getFirstElement()) : null;
		element = o instanceof NamedElement ? (NamedElement) o : null;
		return element != null;
	}

	public void run() {
		if (element == null) {
			return;
		}
		InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(), AuthoringUIResources.renameDialog_title,
				AuthoringUIResources.newname_text, element.getName(), new IInputValidator() {
					public String isValid(String newText) {
						return newText == null || newText.trim().length() == 0 ? AuthoringUIResources.renameDialog_renameError
								: null;
					}
				});
		if (dialog.open() == Window.OK) {
			doRename(element, dialog.getValue().trim());
		}
	}

	/**
	 * Gives the element the new name and saves its resource; false when the program's ValidateEdit
	 * refuses the rename or it cannot be saved (the old name is put back).
	 */
	public static boolean doRename(NamedElement element, String newName) {
		Object validator = ExtensionHelper.create(ValidateEdit.class, null);
		if (validator instanceof ValidateEdit && !((ValidateEdit) validator).renamePrecheck(element, Display.getCurrent() == null ? null : Display.getCurrent().getActiveShell())) {
			return false;
		}
		String oldName = element.getName();
		element.setName(newName);
		Resource resource = element.eResource();
		ILibraryPersister persister = LibraryServiceUtil.getCurrentPersister();
		if (resource == null || persister == null) {
			return true;
		}
		ILibraryPersister.FailSafeMethodLibraryPersister failSafe = persister.getFailSafePersister();
		try {
			failSafe.save(resource);
			failSafe.commit();
			return true;
		} catch (Exception e) {
			failSafe.rollback();
			element.setName(oldName);
			AuthoringUIPlugin.getDefault().getLogger().logError(e);
			AuthoringUIPlugin.getDefault().getMsgDialog().displayError(AuthoringUIResources.renameDialog_title,
					AuthoringUIResources.renameDialog_renameError, e);
			return false;
		}
	}
}
