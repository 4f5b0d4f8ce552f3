package com.ibm.rmc.tailoring.providers;

import com.ibm.rmc.tailoring.services.ITailoringService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.provider.MethodElementItemProvider;

/**
 * A process package in the load-method-elements wizard: its child packages that the wizard's
 * filter accepts. The list is kept between calls (rebuilt on a first-time pass of the tailoring
 * service) so that empty packages can be pruned from it.
 */
public class LoadProcessPackageItemProvider extends MethodElementItemProvider {

	private Collection children;

	public LoadProcessPackageItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	public Collection getChildren(Object object) {
		if (!(object instanceof ProcessPackage)) {
			return Collections.EMPTY_LIST;
		}
		if (children == null || ITailoringService.INSTANCE.isFirstTime(this)) {
			children = new ArrayList();
			IFilter filter = ProcessUtil.getFilter(adapterFactory);
			for (Iterator it = ((ProcessPackage) object).getChildPackages().iterator(); it.hasNext();) {
				Object child = it.next();
				if (filter == null || filter.accept(child)) {
					children.add(child);
				}
			}
		}
		return children;
	}

	public boolean hasChildren(Object object) {
		return !getChildren(object).isEmpty();
	}

	public Object getParent(Object object) {
		return LoadProcessComponentItemProvider.getPackageParent(object);
	}
}
