/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.wizards;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.epf.common.ui.util.MsgBox;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Backs up the current method library before a change.
 */
public final class LibraryBackupUtil {

	private static final String TITLE = "Back Up Method Library"; //$NON-NLS-1$

	private LibraryBackupUtil() {
	}

	/**
	 * Asks whether to back up the open library; if so, asks for a folder and has the library manager back
	 * the library up into it (as a folder named after the library folder and the time). Nothing is asked
	 * when no library is open or there is no window to ask in.
	 */
	public static void promptBackupCurrentLibrary(Shell shell, LibraryService service) {
		String location = service.getCurrentMethodLibraryLocation();
		if (location == null) {
			return;
		}
		if (shell == null && !PlatformUI.isWorkbenchRunning()) {
			return;
		}
		Shell parent = shell != null ? shell : MsgBox.getDefaultShell();
		if (parent == null) {
			return;
		}
		if (!MessageDialog.openQuestion(parent, TITLE, "Back up the method library before changing it?")) { //$NON-NLS-1$
			return;
		}
		DirectoryDialog dialog = new DirectoryDialog(parent);
		dialog.setText(TITLE);
		dialog.setMessage("Choose the folder for the backup."); //$NON-NLS-1$
		String folder = dialog.open();
		if (folder == null) {
			return;
		}
		File source = new File(location);
		File target = new File(folder, source.getName() + "_" //$NON-NLS-1$
				+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())); //$NON-NLS-1$
		try {
			service.getCurrentLibraryManager().backupMethodLibrary(target.getAbsolutePath());
		} catch (RuntimeException e) {
			LibraryUIPlugin.getDefault().getLogger().logError(e);
		}
		if (!target.isDirectory()) {
			LibraryUIPlugin.getDefault().getMsgDialog().displayError(TITLE,
					"The method library could not be copied to " + target.getAbsolutePath()); //$NON-NLS-1$
		}
	}
}
