/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.TransientGroupItemProvider;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.DisciplineGrouping;
import org.eclipse.epf.uma.Domain;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.RoleSet;
import org.eclipse.epf.uma.RoleSetGrouping;
import org.eclipse.epf.uma.Tool;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.WorkProductType;

/**
 * The standard categories of the configuration view: a group per kind (disciplines, domains,
 * work product kinds, role sets, tools), itself a categories node, with the top categories of that kind.
 */
public class CategoriesItemProvider extends TransientGroupItemProvider {

	private final MethodConfiguration config;

	/** For a group of one kind: the category types it shows (null for the standard categories node). */
	private final EClass type1, type2;

	private List<Object> children;

	public CategoriesItemProvider(AdapterFactory adapterFactory, MethodConfiguration config, String name) {
		this(adapterFactory, config, name, null, null);
	}

	private CategoriesItemProvider(AdapterFactory adapterFactory, MethodConfiguration config, String name,
			EClass type1, EClass type2) {
		super(adapterFactory, config, name);
		this.config = config;
		this.type1 = type1;
		this.type2 = type2;
		imageKey = type1 == null ? "StandardCategories" : "Folder"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public Collection<?> getChildren(Object object) {
		if (type1 != null) {
			return super.getChildren(object);
		}
		if (children == null) {
			children = new ArrayList<Object>();
			UmaPackage p = UmaPackage.eINSTANCE;
			add(LibraryEditResources.disciplines_text, p.getDisciplineGrouping(), p.getDiscipline());
			add(LibraryEditResources.domains_text, p.getDomain(), null);
			add(LibraryEditResources.workProductTypes_text, p.getWorkProductType(), null);
			add(LibraryEditResources.roleSets_text, p.getRoleSetGrouping(), p.getRoleSet());
			add(LibraryEditResources.tools_text, p.getTool(), null);
		}
		return children;
	}

	private void add(String name, EClass kind1, EClass kind2) {
		CategoriesItemProvider g = new CategoriesItemProvider(adapterFactory, config, name, kind1, kind2);
		g.setParent(this);
		children.add(g);
	}

	/** For a kind group: the top categories of its kinds in the configuration's plug-ins. */
	@Override
	protected Collection<?> collectChildren() {
		List<Object> list = new ArrayList<Object>();
		for (MethodPlugin plugin : config.getMethodPluginSelection()) {
			for (Iterator<EObject> it = plugin.eAllContents(); it.hasNext();) {
				EObject o = it.next();
				if (isTopCategory(o) && (type1.isInstance(o) || type2 != null && type2.isInstance(o))) {
					list.add(o);
				}
			}
		}
		return list;
	}

	@Override
	protected boolean acceptAsChild(Object child) {
		IFilter filter = getViewFilter();
		if (filter != null) {
			return filter.accept(child);
		}
		return childFilter == null || childFilter.accept(child);
	}

	@Override
	public void dispose() {
		disposeGroups(children);
		children = null;
		super.dispose();
	}

	/** Whether the category is not under another of its kind (nor in a grouping). */
	static boolean isTopCategory(Object o) {
		if (o instanceof Discipline) {
			return !(((Discipline) o).eContainer() instanceof Discipline)
					&& org.eclipse.epf.uma.util.AssociationHelper.getDisciplineGroups((Discipline) o).isEmpty();
		}
		if (o instanceof Domain) {
			return !(((Domain) o).eContainer() instanceof Domain);
		}
		if (o instanceof RoleSet) {
			return ((RoleSet) o).getOppositeFeatureValue(
					org.eclipse.epf.uma.util.AssociationHelper.RoleSet_RoleSetGrouppings) == null
					|| ((List<?>) ((RoleSet) o).getOppositeFeatureValue(
							org.eclipse.epf.uma.util.AssociationHelper.RoleSet_RoleSetGrouppings)).isEmpty();
		}
		return o instanceof DisciplineGrouping || o instanceof RoleSetGrouping || o instanceof Tool
				|| o instanceof WorkProductType;
	}
}
