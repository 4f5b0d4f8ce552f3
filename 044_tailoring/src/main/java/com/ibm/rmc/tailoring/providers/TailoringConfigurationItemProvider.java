/*
 * Gives the tailoring session's configuration its four top group nodes. The groups are created on
 * the first getChildren call and kept until dispose. The standard-categories group in turn lazily
 * builds one TailoringCategoriesItemProvider per category kind, each filtering the configuration's
 * categories to the top ones of its kinds.
 */
package com.ibm.rmc.tailoring.providers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.TransientGroupItemProvider;
import org.eclipse.epf.library.edit.configuration.MethodConfigurationItemProvider;
import org.eclipse.epf.library.edit.configuration.ProcessesItemProvider;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.UmaPackage;

/**
 * The session configuration at the root of the tailoring configuration view. Its four nodes are,
 * in this order (RelationshipSuppression.validate and the view rely on it): the standard
 * categories, the processes, the guidance and the custom categories.
 */
public class TailoringConfigurationItemProvider extends MethodConfigurationItemProvider {

	/**
	 * Built once on the first call. Unlike the load providers it is not rebuilt per pass, so later
	 * calls return the groups made for the first configuration.
	 */
	private List children;

	public TailoringConfigurationItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	public Collection getChildren(Object object) {
		if (!(object instanceof MethodConfiguration)) {
			// Returns a fresh empty list, so a caller that modifies the result cannot change this
			// provider's state.
			return new ArrayList();
		}
		if (children == null) {
			MethodConfiguration config = (MethodConfiguration) object;
			children = new ArrayList();
			add(new StandardCategoriesItemProvider(adapterFactory, config), object);
			add(new ProcessesItemProvider(adapterFactory, config), object);
			add(new TailoringGuidanceGroupingItemProvider(adapterFactory, config), object);
			add(new TailoringCategoriesItemProvider(adapterFactory, config, LibraryEditResources.customCategories_text,
					UmaPackage.Literals.CUSTOM_CATEGORY), object);
		}
		return children;
	}

	private void add(TransientGroupItemProvider group, Object parent) {
		// Each group's parent is set to the configuration so that tree navigation upward from a
		// group reaches the root.
		group.setParent(parent);
		children.add(group);
	}

	public void dispose() {
		TransientGroupItemProvider.disposeGroups(children);
		// Clearing the list after disposing the groups lets a later getChildren build new groups
		// in place of the disposed ones.
		children = null;
		super.dispose();
	}

	/** The standard categories: a node per kind (disciplines, domains, work product kinds, role sets, tools). */
	private static class StandardCategoriesItemProvider extends TransientGroupItemProvider {

		private final MethodConfiguration config;

		private List children;

		StandardCategoriesItemProvider(AdapterFactory adapterFactory, MethodConfiguration config) {
			super(adapterFactory, config, LibraryEditResources.categories_text);
			this.config = config;
			imageKey = "StandardCategories"; //$NON-NLS-1$
		}

		public Collection getChildren(Object object) {
			if (children == null) {
				UmaPackage p = UmaPackage.eINSTANCE;
				children = new ArrayList();
				// The disciplines node lists both discipline groupings and disciplines. A grouping
				// matches no case in isTopCategory and always passes, while a discipline passes
				// only when no discipline contains it and no grouping holds it.
				add(LibraryEditResources.disciplines_text, p.getDisciplineGrouping(), p.getDiscipline());
				add(LibraryEditResources.domains_text, p.getDomain());
				add(LibraryEditResources.workProductTypes_text, p.getWorkProductType());
				// Role sets are listed alongside their groupings; a role set passes only when no
				// grouping holds it.
				add(LibraryEditResources.roleSets_text, p.getRoleSetGrouping(), p.getRoleSet());
				add(LibraryEditResources.tools_text, p.getTool());
			}
			return children;
		}

		private void add(String label, org.eclipse.emf.ecore.EClass... kinds) {
			TailoringCategoriesItemProvider g = new TailoringCategoriesItemProvider(adapterFactory, config, label, kinds);
			// The kind nodes hang under this group rather than under the configuration.
			g.setParent(this);
			children.add(g);
		}

		public void dispose() {
			// Disposes the kind nodes and clears the list, so a later call rebuilds them.
			disposeGroups(children);
			children = null;
			super.dispose();
		}
	}
}
