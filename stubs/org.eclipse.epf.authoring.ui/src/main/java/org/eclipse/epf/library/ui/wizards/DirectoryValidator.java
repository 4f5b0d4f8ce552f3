/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.wizards;

import java.io.File;

import org.eclipse.epf.library.ui.LibraryUIPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.epf.common.ui.util.MsgBox;

/**
 * Checks a destination folder.
 */
public final class DirectoryValidator {

	private DirectoryValidator() {
	}

	/**
	 * True when the folder exists or could be made. When prompt is set, the user is asked before the
	 * folder is made (false when declined). A folder that cannot be made is reported (title,
	 * errorMsg) and gives false.
	 */
	public static boolean checkAndCreateDir(String dir, String title, String errorMsg, boolean prompt) {
		if (dir == null || dir.trim().length() == 0) {
			LibraryUIPlugin.getDefault().getMsgDialog().displayError(title, errorMsg);
			return false;
		}
		File folder = new File(dir);
		if (folder.isDirectory()) {
			return true;
		}
		if (folder.exists()) {
			LibraryUIPlugin.getDefault().getMsgDialog().displayError(title, errorMsg);
			return false;
		}
		if (prompt && !MessageDialog.openQuestion(MsgBox.getDefaultShell(), title,
				"The folder " + dir + " does not exist. Create it?")) { //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		if (!folder.mkdirs()) {
			LibraryUIPlugin.getDefault().getMsgDialog().displayError(title, errorMsg);
			return false;
		}
		return true;
	}
}
