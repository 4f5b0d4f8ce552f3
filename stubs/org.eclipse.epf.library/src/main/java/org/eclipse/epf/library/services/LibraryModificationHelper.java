/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.services), written from this project's callers.
 */
package org.eclipse.epf.library.services;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.edit.command.ActionManager;
import org.eclipse.epf.services.Services;
import org.eclipse.swt.widgets.Shell;

/**
 * Helpers for changing library elements outside editors.
 */
public class LibraryModificationHelper {

	/**
	 * An action manager that changes an element only when the file that holds it may be modified
	 * (asked with the shell as context).
	 */
	public static class CheckActionManager extends ActionManager {

		private final Shell shell;

		public CheckActionManager(Shell shell) {
			this.shell = shell;
		}

		@Override
		public boolean doAction(int actionType, EObject object, EStructuralFeature feature, Object value, int index) {
			Resource r = object == null ? null : object.eResource();
			if (r != null) {
				IStatus status = Services.getAccessController().checkModify(new Resource[] { r }, shell);
				if (!status.isOK()) {
					return false;
				}
			}
			return super.doAction(actionType, object, feature, value, index);
		}
	}
}
