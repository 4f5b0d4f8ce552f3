/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.element;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.edit.ILibraryItemProvider;
import org.eclipse.epf.library.edit.IStatefulItemProvider;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.provider.MethodElementItemProvider;

/**
 * The item provider of a content package in the library tree: its child packages, then the
 * groups of its roles, tasks, work products and guidance.
 */
public class ContentPackageItemProvider extends MethodElementItemProvider implements ILibraryItemProvider,
		IStatefulItemProvider {

	private Object parent;

	private RolesItemProvider roles;

	private TasksItemProvider tasks;

	private WorkProductsItemProvider workProducts;

	private GuidancesItemProvider guidances;

	public ContentPackageItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	public void setParent(Object parent) {
		this.parent = parent;
	}

	@Override
	public Object getParent(Object object) {
		return parent != null ? parent : super.getParent(object);
	}

	public RolesItemProvider getRoles() {
		return roles;
	}

	public TasksItemProvider getTasks() {
		return tasks;
	}

	public WorkProductsItemProvider getWorkProducts() {
		return workProducts;
	}

	public GuidancesItemProvider getGuidances() {
		return guidances;
	}

	@Override
	public Collection<?> getChildren(Object object) {
		Collection<Object> children = new ArrayList<Object>();
		if (!(object instanceof ContentPackage)) {
			return children;
		}
		ContentPackage pkg = (ContentPackage) object;
		if (roles == null || roles.getTarget() != pkg) {
			roles = new RolesItemProvider(adapterFactory, pkg);
			tasks = new TasksItemProvider(adapterFactory, pkg);
			workProducts = new WorkProductsItemProvider(adapterFactory, pkg);
			guidances = new GuidancesItemProvider(adapterFactory, pkg);
		}
		for (Object child : pkg.getChildPackages()) {
			children.add(child);
			ProcessUtil.setParent(child, object, getRootAdapterFactory());
		}
		ILibraryItemProvider[] groups = { roles, tasks, workProducts, guidances };
		for (ILibraryItemProvider g : groups) {
			g.setParent(object);
			children.add(g);
		}
		return children;
	}

	/** The children of the package (the groups are made on the first call). */
	public Collection<?> getChildren(EObject object) {
		return getChildren((Object) object);
	}

	@Override
	public boolean hasChildren(Object object) {
		return true;
	}

	@Override
	public void dispose() {
		if (roles != null) {
			roles.dispose();
			tasks.dispose();
			workProducts.dispose();
			guidances.dispose();
			roles = null;
		}
		super.dispose();
	}

	/** Adds go through a method element add command (names made unique, files made, the library saved). */
	@Override
	protected org.eclipse.emf.common.command.Command createAddCommand(org.eclipse.emf.edit.domain.EditingDomain domain,
			EObject owner, org.eclipse.emf.ecore.EStructuralFeature feature, Collection<?> collection, int index) {
		return new org.eclipse.epf.library.edit.command.MethodElementAddCommand(
				super.createAddCommand(domain, owner, feature, collection, index));
	}
}
