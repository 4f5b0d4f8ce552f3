/*
 * Stand-in for the framework's org.eclipse.epf.library.ui package, written from this project's callers.
 */
package org.eclipse.epf.library.ui;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.swt.widgets.Shell;

/**
 * Helpers of the library UI.
 */
public final class LibraryUIUtil {

	private LibraryUIUtil() {
	}

	/**
	 * The URL (relative to the element's folder, with '/') by which the element's description refers
	 * to the attached file. A file outside the element's plug-in folder is first copied into the
	 * plug-in's "resources" folder when copy is set (an existing copy is kept). shell is not used to
	 * ask anything.
	 */
	public static String getURLForAttachment(Shell shell, File file, MethodElement element, boolean copy)
			throws IOException {
		MethodPlugin plugin = UmaUtil.getMethodPlugin(element);
		if (plugin == null) {
			throw new IOException("The element is in no method plug-in."); //$NON-NLS-1$
		}
		File pluginFolder = new File(ResourceHelper.getFolderAbsolutePath(plugin));
		File elementFolder = new File(ResourceHelper.getFolderAbsolutePath(element));
		File target = file.getCanonicalFile();
		IPath pluginPath = new Path(pluginFolder.getCanonicalPath());
		if (!pluginPath.isPrefixOf(new Path(target.getPath())) && copy) {
			File resources = new File(pluginFolder, "resources"); //$NON-NLS-1$
			resources.mkdirs();
			File copied = new File(resources, file.getName());
			if (!copied.exists() && !FileUtil.copyFile(file, copied)) {
				throw new IOException("The file could not be copied: " + file); //$NON-NLS-1$
			}
			target = copied.getCanonicalFile();
		}
		IPath relative = new Path(target.getPath()).makeRelativeTo(new Path(elementFolder.getCanonicalPath()));
		return relative.toString();
	}
}
