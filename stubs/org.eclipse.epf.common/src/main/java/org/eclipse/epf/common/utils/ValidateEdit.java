/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.utils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.IStatus;

/**
 * Asks whether files may be changed before they are written (a product may replace it through the
 * object factory, see ExtensionHelper.create).
 */
public class ValidateEdit {

	/** The workspace's answer (its team provider may check the files out). */
	public IStatus validateEdit(IWorkspace workspace, IFile[] files, Object context) {
		return workspace.validateEdit(files, context);
	}

	/** Whether the element may be renamed; a product's ValidateEdit checks its files first. */
	public boolean renamePrecheck(Object element, Object shell) {
		return true;
	}
}
