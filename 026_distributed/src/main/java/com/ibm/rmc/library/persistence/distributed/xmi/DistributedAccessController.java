/*
 * Filters a modification check so that, in a distributed library, the resource holding the
 * MethodLibrary element is dropped before the check. Every other resource is passed to the
 * inherited checkModify in its original order. When none remain, the check succeeds without
 * calling it.
 */
package com.ibm.rmc.library.persistence.distributed.xmi;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.epf.library.persistence.internal.AccessController;
import org.eclipse.epf.persistence.util.PersistenceUtil;
import org.eclipse.epf.uma.MethodLibrary;

/**
 * Access controller that skips the method library resource of a distributed
 * library when checking for modification.
 */
public class DistributedAccessController extends AccessController {

	@Override
	public IStatus checkModify(Resource[] resources, Object context) {

		List<Resource> selected = new ArrayList<Resource>();
		for (int i = 0; i < resources.length; i++) {
			Resource resource = resources[i];
			ResourceSet resourceSet = resource.getResourceSet();
			// A resource is kept unless all three hold: its set is an XMILibraryResourceSet, that
			// set is distributed, and its element is a MethodLibrary. A resource with no set fails
			// the instanceof test and is kept.
			if (!(resourceSet instanceof XMILibraryResourceSet
					&& ((XMILibraryResourceSet) resourceSet).isDistributed() && PersistenceUtil
					.getMethodElement(resource) instanceof MethodLibrary)) {
				selected.add(resource);
			}
		}

		if (!selected.isEmpty()) {
			resources = new Resource[selected.size()];
			selected.toArray(resources);
			return super.checkModify(resources, context);
		} else {
			// An empty array, or one holding only skipped resources, ends here.
			return Status.OK_STATUS;
		}
	}

}
