/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence), written from this project's callers.
 */
package org.eclipse.epf.persistence;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.services.IFileManager;
import org.eclipse.swt.widgets.Shell;

/**
 * File operations on the files of a method library: delete, rename, checks that files may be
 * modified (they must not be read-only), and refreshes of the workspace's view of them. The
 * instance is the one contributed to the extension point org.eclipse.epf.library.fileManager, or
 * this class.
 */
public class FileManager implements IFileManager {

	public static final String PLUGIN_ID = "org.eclipse.epf.library"; //$NON-NLS-1$

	private static FileManager instance;

	public FileManager() {
	}

	public static synchronized FileManager getInstance() {
		if (instance == null) {
			instance = createInstance();
		}
		return instance;
	}

	private static FileManager createInstance() {
		try {
			if (Platform.getExtensionRegistry() != null) {
				IConfigurationElement[] elements = Platform.getExtensionRegistry()
						.getConfigurationElementsFor(PLUGIN_ID, "fileManager"); //$NON-NLS-1$
				for (IConfigurationElement ce : elements) {
					Object o = ce.createExecutableExtension("class"); //$NON-NLS-1$
					if (o instanceof FileManager) {
						return (FileManager) o;
					}
				}
			}
		} catch (Exception e) {
			// fall back to the plain file manager
		}
		return new FileManager();
	}

	/** The file path of a URI (the URI's text when it is not a file URI). */
	public static String toFileString(URI uri) {
		if (uri == null) {
			return null;
		}
		if (uri.isFile()) {
			return uri.toFileString();
		}
		return URI.decode(uri.toString());
	}

	/** The workspace file or folder at the location, or null when the workspace has none. */
	public static IResource getResourceForLocation(String location) {
		try {
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			Path path = new Path(location);
			if (new File(location).isDirectory()) {
				return root.getContainerForLocation(path);
			}
			return root.getFileForLocation(path);
		} catch (IllegalStateException e) {
			return null;
		}
	}

	/** A folder for temporary files of the program (created). */
	public static String getTempDir() {
		File dir = new File(System.getProperty("java.io.tmpdir"), "epf"); //$NON-NLS-1$ //$NON-NLS-2$
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** Makes the workspace see the current state of the file. */
	public static void refresh(IResource resource) {
		if (resource == null) {
			return;
		}
		try {
			resource.refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (CoreException e) {
			// the file stays as the workspace saw it
		}
	}

	/** Makes the workspace see the current state of the resource's file. */
	public void refresh(Resource resource) {
		if (resource != null && resource.getURI() != null) {
			refresh(getResourceForLocation(toFileString(resource.getURI())));
		}
	}

	/** Checks that the files may be modified, asking nobody (the shell is the context). */
	public static IStatus checkModifyPathList(List<String> paths, Shell shell) {
		return getInstance().checkModify(paths.toArray(new String[paths.size()]), shell);
	}

	public IStatus checkModify(String path, Object context) {
		return checkModify(new String[] { path }, context);
	}

	/** OK when every file is missing or writable; an error naming the read-only ones otherwise. */
	public IStatus checkModify(String[] paths, Object context) {
		List<String> readOnly = new ArrayList<String>();
		for (String p : paths) {
			if (p == null) {
				continue;
			}
			File f = new File(p);
			if (f.exists() && !f.canWrite()) {
				readOnly.add(p);
			}
		}
		if (readOnly.isEmpty()) {
			return Status.OK_STATUS;
		}
		MultiStatus status = new MultiStatus(PLUGIN_ID, IStatus.ERROR, "Read-only files: " + readOnly, null); //$NON-NLS-1$
		for (String p : readOnly) {
			status.add(new Status(IStatus.ERROR, PLUGIN_ID, p));
		}
		return status;
	}

	/** Deletes the file, or the folder with everything in it; true when it is gone. */
	public boolean delete(String path) {
		File f = new File(path);
		if (!f.exists()) {
			return false;
		}
		boolean done = f.isDirectory() ? FileUtil.deleteTree(f) : f.delete();
		done = done || !f.exists();
		if (done) {
			refresh(getResourceForLocation(f.getParent()));
		}
		return done;
	}

	/** Renames (moves) the file; true on success. */
	public boolean rename(File oldFile, File newFile) {
		if (newFile.getParentFile() != null) {
			newFile.getParentFile().mkdirs();
		}
		boolean done = oldFile.renameTo(newFile);
		if (done) {
			refresh(getResourceForLocation(oldFile.getParent()));
			refresh(getResourceForLocation(newFile.getParent()));
		}
		return done;
	}

	/** Whether the file belongs to a team provider (a file of its own, not of the library). */
	public boolean isTeamPrivate(String path) {
		IResource r = getResourceForLocation(path);
		return r != null && r.isTeamPrivateMember();
	}
}
