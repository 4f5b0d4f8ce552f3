/*
 * Stand-in for the framework's import plug-in (org.eclipse.epf.importing.services), written from this project's callers.
 */
package org.eclipse.epf.importing.services;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.common.utils.ValidateEdit;
import org.eclipse.epf.importing.ImportResources;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

/**
 * Checks that files may be changed before an operation writes them: files of the workspace go
 * through the workspace's validate-edit (a team provider may check them out), other files must be
 * writable.
 */
public class FileModifyChecker {

	private static final String PLUGIN_ID = "org.eclipse.epf.publishing"; //$NON-NLS-1$

	private FileModifyChecker() {
	}

	/** The paths of the files of the resource set's resources that have unsaved changes. */
	public static List<String> getModifiedFiles(ResourceSet resourceSet) {
		List<String> result = new ArrayList<String>();
		if (resourceSet == null) {
			return result;
		}
		for (Resource r : new ArrayList<Resource>(resourceSet.getResources())) {
			URI uri = r.getURI();
			if (r.isModified() && uri != null && uri.isFile()) {
				result.add(uri.toFileString());
			}
		}
		return result;
	}

	/**
	 * OK when every file of the list (of paths) may be changed; otherwise an error naming those that
	 * may not.
	 */
	public static IStatus checkModify(List<?> filePaths) {
		List<IFile> wsFiles = new ArrayList<IFile>();
		List<String> readOnly = new ArrayList<String>();
		IWorkspace workspace = null;
		try {
			workspace = ResourcesPlugin.getWorkspace();
		} catch (IllegalStateException e) {
			// no workspace: the files are checked on disk
		}
		for (Object o : filePaths) {
			String path = String.valueOf(o);
			IFile f = workspace == null ? null : workspace.getRoot().getFileForLocation(new Path(path));
			if (f != null && f.exists()) {
				wsFiles.add(f);
			} else {
				File file = new File(path);
				if (file.exists() && !file.canWrite()) {
					readOnly.add(path);
				}
			}
		}
		MultiStatus result = new MultiStatus(PLUGIN_ID, IStatus.OK, "", null); //$NON-NLS-1$
		if (!wsFiles.isEmpty()) {
			Object o = ExtensionHelper.create(ValidateEdit.class, null);
			ValidateEdit validator = o instanceof ValidateEdit ? (ValidateEdit) o : new ValidateEdit();
			IStatus s = validator.validateEdit(workspace, wsFiles.toArray(new IFile[wsFiles.size()]), getContext());
			if (!s.isOK()) {
				result.add(s);
			}
		}
		if (!readOnly.isEmpty()) {
			result.add(new Status(IStatus.ERROR, PLUGIN_ID, NLS.bind(ImportResources.readOnlyFiles_msg,
					String.join(", ", readOnly)))); //$NON-NLS-1$
		}
		return result;
	}

	/** checkModify run on the UI thread (validate-edit may ask the user). */
	public static IStatus syncExecCheckModify(final List<?> filePaths) {
		final IStatus[] result = new IStatus[1];
		SafeUpdateController.syncExec(new Runnable() {
			public void run() {
				result[0] = checkModify(filePaths);
			}
		});
		return result[0] != null ? result[0] : checkModify(filePaths);
	}

	private static Object getContext() {
		Display d = Display.getCurrent();
		return d == null ? null : d.getActiveShell();
	}
}
