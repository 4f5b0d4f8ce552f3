package com.ibm.rmc.tailoring.providers;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.edit.navigator.MethodPackagesItemProvider;
import org.eclipse.epf.library.edit.navigator.ProcessComponentItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;

/**
 * A process component in the load-method-elements wizard (one provider serves every component):
 * its parent is the group that shows its package, else the package.
 */
public class LoadProcessComponentItemProvider extends ProcessComponentItemProvider {

	public LoadProcessComponentItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	public Object getParent(Object object) {
		return getPackageParent(object);
	}

	/** The group node showing the element's container package, else that package. */
	static Object getPackageParent(Object object) {
		if (!(object instanceof EObject)) {
			return null;
		}
		EObject container = ((EObject) object).eContainer();
		if (container == null) {
			return null;
		}
		Object group = TngUtil.getAdapter(container, MethodPackagesItemProvider.class);
		return group != null ? group : container;
	}
}
