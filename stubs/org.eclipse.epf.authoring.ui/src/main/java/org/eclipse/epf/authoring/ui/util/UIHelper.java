/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.util package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.util;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.library.edit.IModifyChecker;
import org.eclipse.epf.library.ui.LibraryUIText;
import org.eclipse.epf.services.Services;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Helpers of the authoring forms.
 */
public final class UIHelper {

	private UIHelper() {
	}

	/**
	 * Titles the form with the element's kind and name ("Task: Design").
	 */
	public static void setFormText(ScrolledForm form, MethodElement element) {
		if (form == null || form.isDisposed() || element == null) {
			return;
		}
		form.setText(LibraryUIText.getUIText(element) + ": " + (element.getName() == null ? "" : element.getName())); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Asks the library's access controller whether resources may be changed; a refusal is shown to
	 * the user.
	 */
	public static class ModifyChecker implements IModifyChecker {

		private final Shell shell;

		public ModifyChecker(Shell shell) {
			this.shell = shell;
		}

		public boolean checkModify(Resource resource) {
			return checkModify(Collections.singletonList(resource));
		}

		public boolean checkModify(Collection<Resource> resources) {
			if (resources == null || resources.isEmpty()) {
				return true;
			}
			IStatus status = Services.getAccessController().checkModify(resources.toArray(new Resource[resources.size()]),
					shell);
			if (status == null || status.isOK()) {
				return true;
			}
			AuthoringUIPlugin.getDefault().getMsgDialog().displayError(AuthoringUIResources.editDialog_title,
					AuthoringUIResources.editDialog_msgCannotEdit, status);
			return false;
		}
	}
}
