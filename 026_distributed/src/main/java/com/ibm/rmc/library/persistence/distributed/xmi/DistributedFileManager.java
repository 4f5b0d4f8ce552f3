/*
 * Filters a path modification check. A path equal to library.xmi directly under the workspace
 * location is dropped, and the remaining paths go to the inherited FileManager check. If no paths
 * remain, the result is OK.
 */
package com.ibm.rmc.library.persistence.distributed.xmi;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.epf.persistence.FileManager;

/**
 * File manager that skips the workspace library file when checking for
 * modification.
 */
public class DistributedFileManager extends FileManager {

	@Override
	public IStatus checkModify(String[] paths, Object context) {
		
		File wsLibXMI = new File(Platform.getLocation().toFile(), "library.xmi"); //$NON-NLS-1$
		ArrayList<String> pathList = new ArrayList<String>();
		for (int i = 0; i < paths.length; i++) {
			String path = paths[i];
			// File.equals compares the paths as written, without resolving them. For example,
			// /ws/library.xmi is dropped only when given in the same form as the workspace
			// location.
			if (!wsLibXMI.equals(new File(path))) {
				pathList.add(path);
			}
		}

		if (!pathList.isEmpty()) {
			paths = new String[pathList.size()];
			pathList.toArray(paths);
			return super.checkModify(paths, context);
		} else {
			return Status.OK_STATUS;
		}
	}

}
