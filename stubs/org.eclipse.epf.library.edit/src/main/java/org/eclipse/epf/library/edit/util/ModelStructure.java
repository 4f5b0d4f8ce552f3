/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * The packages every method plug-in has (its "system" packages), by their name paths from the
 * plug-in: the content packages, the category packages, the process packages. The hidden package
 * under the custom categories holds the root custom category, whose sub-categories are the
 * plug-in's top custom categories.
 */
public class ModelStructure {

	public static final ModelStructure DEFAULT = new ModelStructure();

	public static final String ROOT_CUSTOM_CATEGORY_NAME = "Custom Categories"; //$NON-NLS-1$

	public String[] contentPath = { "Content" }; //$NON-NLS-1$

	public String[] coreContentPath = { "Content", "CoreContent" }; //$NON-NLS-1$ //$NON-NLS-2$

	public String[] categoryPath = { "Content", "Categories" }; //$NON-NLS-1$ //$NON-NLS-2$

	public String[] disciplineDefinitionPath = { "Content", "Categories", "Disciplines" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	public String[] domainPath = { "Content", "Categories", "Domains" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	public String[] workProductTypePath = { "Content", "Categories", "WP Types" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	public String[] roleSetPath = { "Content", "Categories", "RoleSets" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	public String[] toolPath = { "Content", "Categories", "Tools" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	public String[] customCategoryPath = { "Content", "Categories", "CustomCategories" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	public String[] hiddenCustomCategoryPath = { "Content", "Categories", "CustomCategories", "Hidden" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	public String[] deliveryProcessPath = { "DeliveryProcesses" }; //$NON-NLS-1$

	public String[] capabilityPatternPath = { "CapabilityPatterns" }; //$NON-NLS-1$

	public String[] processContributionPath = { "ProcessContributions" }; //$NON-NLS-1$

	/** The name path as a relative file path ("Content/Categories/Disciplines"). */
	public static String toFilePath(String[] path) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < path.length; i++) {
			if (i > 0) {
				buf.append('/');
			}
			buf.append(path[i]);
		}
		return buf.toString();
	}

	/** The paths of the content (category and core content) packages. */
	public String[][] getContentPaths() {
		return new String[][] { contentPath, coreContentPath, categoryPath, disciplineDefinitionPath, domainPath,
				workProductTypePath, roleSetPath, toolPath, customCategoryPath, hiddenCustomCategoryPath };
	}

	/** The paths of the process packages. */
	public String[][] getProcessPaths() {
		return new String[][] { deliveryProcessPath, capabilityPatternPath, processContributionPath };
	}

	/** The system packages the plug-in has. */
	public List<MethodPackage> getSystemPackages(MethodPlugin plugin) {
		List<MethodPackage> list = new ArrayList<MethodPackage>();
		// the order callers index into: the packages that hold elements (core content, disciplines,
		// domains, work product types, role sets, tools, custom categories, delivery processes,
		// capability patterns) at 0, 2, 4-9 and 11, their parent and helper packages between them
		String[][] order = { coreContentPath, contentPath, disciplineDefinitionPath, categoryPath, domainPath,
				workProductTypePath, roleSetPath, toolPath, customCategoryPath, deliveryProcessPath,
				hiddenCustomCategoryPath, capabilityPatternPath, processContributionPath };
		for (String[] path : order) {
			MethodPackage pkg = UmaUtil.findMethodPackage(plugin, path);
			if (pkg != null && !list.contains(pkg)) {
				list.add(pkg);
			}
		}
		return list;
	}

	/**
	 * Makes the system packages the plug-in lacks, and the root custom category (the library
	 * layer calls it for a new plug-in).
	 */
	public void createSystemPackages(MethodPlugin plugin) {
		for (String[] path : getContentPaths()) {
			createPackage(plugin, path, true);
		}
		for (String[] path : getProcessPaths()) {
			createPackage(plugin, path, false);
		}
		if (getRootCustomCategory(plugin) == null) {
			CustomCategory root = UmaFactory.eINSTANCE.createCustomCategory();
			root.setGuid(UmaUtil.generateGUID());
			root.setName(ROOT_CUSTOM_CATEGORY_NAME);
			root.setPresentationName(ROOT_CUSTOM_CATEGORY_NAME);
			((ContentPackage) UmaUtil.findMethodPackage(plugin, hiddenCustomCategoryPath)).getContentElements().add(root);
		}
	}

	private static MethodPackage createPackage(MethodPlugin plugin, String[] path, boolean content) {
		List<MethodPackage> packages = plugin.getMethodPackages();
		MethodPackage pkg = null;
		for (String name : path) {
			pkg = UmaUtil.findMethodPackage(packages, name);
			if (pkg == null) {
				pkg = content ? UmaFactory.eINSTANCE.createContentPackage() : UmaFactory.eINSTANCE.createProcessPackage();
				pkg.setGuid(UmaUtil.generateGUID());
				pkg.setName(name);
				packages.add(pkg);
			}
			packages = pkg.getChildPackages();
		}
		return pkg;
	}

	/** The root custom category of the plug-in (see the class comment), or null. */
	public static CustomCategory getRootCustomCategory(MethodPlugin plugin) {
		MethodPackage pkg = UmaUtil.findMethodPackage(plugin, DEFAULT.hiddenCustomCategoryPath);
		if (pkg instanceof ContentPackage) {
			for (ContentElement e : ((ContentPackage) pkg).getContentElements()) {
				if (e instanceof CustomCategory) {
					return (CustomCategory) e;
				}
			}
		}
		return null;
	}
}
