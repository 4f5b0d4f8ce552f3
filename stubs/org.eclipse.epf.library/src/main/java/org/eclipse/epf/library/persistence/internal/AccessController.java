/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.library.persistence.internal), written from this project's callers.
 */
package org.eclipse.epf.library.persistence.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.services.IAccessController;

/**
 * Tells whether resources may be modified: their files must be writable (checked by the file
 * manager).
 */
public class AccessController implements IAccessController {

	public IStatus checkModify(Resource[] resources, Object context) {
		List<String> paths = new ArrayList<String>();
		for (Resource r : resources) {
			if (r != null && r.getURI() != null && r.getURI().isFile()) {
				paths.add(r.getURI().toFileString());
			}
		}
		if (paths.isEmpty()) {
			return Status.OK_STATUS;
		}
		return FileManager.getInstance().checkModify(paths.toArray(new String[paths.size()]), context);
	}
}
