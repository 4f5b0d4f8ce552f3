package com.ibm.rmc.tailoring.providers;

import com.ibm.rmc.tailoring.services.ITailoringService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.element.ContentPackageItemProvider;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.ContentPackage;

/**
 * A content package in the load-method-elements wizard: its child packages that the wizard's
 * filter accepts, then the groups of its roles, tasks, work products and guidance. The list is
 * kept between calls (rebuilt on a first-time pass of the tailoring service), so that
 * LoadAdapterFactoryContentProvider can prune empty nodes from it.
 */
public class LoadMEsContentPackageItemProvider extends ContentPackageItemProvider {

	private Collection children;

	public LoadMEsContentPackageItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	public Collection getChildren(Object object) {
		if (!(object instanceof ContentPackage)) {
			return Collections.EMPTY_LIST;
		}
		if (children == null || ITailoringService.INSTANCE.isFirstTime(this)) {
			children = new ArrayList(super.getChildren(object));
			IFilter filter = ProcessUtil.getFilter(adapterFactory);
			for (Iterator it = children.iterator(); it.hasNext();) {
				Object child = it.next();
				if (child instanceof ContentPackage && filter != null && !filter.accept(child)) {
					it.remove();
				}
			}
		}
		return children;
	}

	/**
	 * The group under which the element is shown: the roles, tasks, work products or guidance
	 * group of the load provider of its content package, or null.
	 */
	static Object getGroup(Object element, Class groupKind) {
		if (!(element instanceof EObject)) {
			return null;
		}
		EObject container = ((EObject) element).eContainer();
		if (container == null) {
			return null;
		}
		LoadMEsContentPackageItemProvider itemProvider = (LoadMEsContentPackageItemProvider) TngUtil.getAdapter(
				container, LoadMEsContentPackageItemProvider.class);
		if (itemProvider == null) {
			return null;
		}
		Object[] groups = { itemProvider.getRoles(), itemProvider.getTasks(), itemProvider.getWorkProducts(),
				itemProvider.getGuidances() };
		for (int i = 0; i < groups.length; i++) {
			if (groupKind.isInstance(groups[i])) {
				return groups[i];
			}
		}
		return null;
	}
}
