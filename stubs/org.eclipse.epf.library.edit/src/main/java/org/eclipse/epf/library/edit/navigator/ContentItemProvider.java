/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.navigator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.TransientGroupItemProvider;
import org.eclipse.epf.library.edit.category.DomainsItemProvider;
import org.eclipse.epf.library.edit.category.TransientCategoryPackageItemProvider;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.DisciplineGrouping;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.RoleSet;
import org.eclipse.epf.uma.RoleSetGrouping;
import org.eclipse.epf.uma.Tool;
import org.eclipse.epf.uma.WorkProductType;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * The "Method Content" node of a plug-in: its content packages, its standard categories
 * (disciplines, domains, work product kinds, role sets, tools) and its custom categories.
 */
public class ContentItemProvider extends TransientGroupItemProvider {

	protected MethodPlugin plugin;

	protected ModelStructure modelStruct;

	protected Collection children;

	/** Group name -> group node. */
	protected Map groupItemProviderMap;

	public ContentItemProvider(AdapterFactory adapterFactory, MethodPlugin plugin, ModelStructure modelStruct) {
		super(adapterFactory, plugin, LibraryEditResources.content_text);
		this.plugin = plugin;
		this.modelStruct = modelStruct;
		imageKey = "Content"; //$NON-NLS-1$
	}

	@Override
	public Collection getChildren(Object object) {
		if (children == null) {
			children = new ArrayList();
			groupItemProviderMap = new HashMap();
			MethodPackage core = UmaUtil.findMethodPackage(plugin, modelStruct.coreContentPath);
			if (core != null) {
				add(new MethodPackagesItemProvider(adapterFactory, core, LibraryEditResources.coreContent_text));
			}
			TransientGroupItemProvider categories = new StandardCategoriesItemProvider(adapterFactory, plugin,
					modelStruct);
			add(categories);
			CustomCategory root = TngUtil.getRootCustomCategory(plugin);
			if (root != null) {
				children.add(root);
			}
		}
		return children;
	}

	private void add(TransientGroupItemProvider group) {
		group.setParent(this);
		children.add(group);
		groupItemProviderMap.put(group.getName(), group);
	}

	/** The "Standard Categories" node: a group per category package. */
	static class StandardCategoriesItemProvider extends TransientGroupItemProvider {

		private final MethodPlugin plugin;

		private final ModelStructure modelStruct;

		private Collection children;

		StandardCategoriesItemProvider(AdapterFactory adapterFactory, MethodPlugin plugin, ModelStructure modelStruct) {
			super(adapterFactory, plugin, LibraryEditResources.categories_text);
			this.plugin = plugin;
			this.modelStruct = modelStruct;
			imageKey = "StandardCategories"; //$NON-NLS-1$
		}

		@Override
		public Collection getChildren(Object object) {
			if (children == null) {
				children = new ArrayList();
				add(modelStruct.disciplineDefinitionPath, LibraryEditResources.disciplines_text, Discipline.class,
						DisciplineGrouping.class);
				ContentPackage domains = (ContentPackage) UmaUtil.findMethodPackage(plugin, modelStruct.domainPath);
				if (domains != null) {
					DomainsItemProvider d = new DomainsItemProvider(adapterFactory, domains,
							LibraryEditResources.domains_text);
					d.setParent(this);
					children.add(d);
				}
				add(modelStruct.workProductTypePath, LibraryEditResources.workProductTypes_text, WorkProductType.class,
						null);
				add(modelStruct.roleSetPath, LibraryEditResources.roleSets_text, RoleSet.class, RoleSetGrouping.class);
				add(modelStruct.toolPath, LibraryEditResources.tools_text, Tool.class, null);
			}
			return children;
		}

		private void add(String[] path, String name, final Class<?> type1, final Class<?> type2) {
			MethodPackage pkg = UmaUtil.findMethodPackage(plugin, path);
			if (!(pkg instanceof ContentPackage)) {
				return;
			}
			TransientCategoryPackageItemProvider g = new TransientCategoryPackageItemProvider(adapterFactory,
					(ContentPackage) pkg, name) {
				@Override
				protected boolean acceptAsChild(Object obj) {
					return (type1.isInstance(obj) || type2 != null && type2.isInstance(obj)) && super.acceptAsChild(obj);
				}
			};
			g.setParent(this);
			children.add(g);
		}

		@Override
		public void dispose() {
			disposeGroups(children);
			children = null;
			super.dispose();
		}
	}

	@Override
	public void dispose() {
		disposeGroups(children);
		children = null;
		super.dispose();
	}
}
