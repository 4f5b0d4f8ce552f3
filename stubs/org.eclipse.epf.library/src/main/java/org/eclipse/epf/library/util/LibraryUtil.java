/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.util), written from this project's callers.
 */
package org.eclipse.epf.library.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.closure.ConfigurationClosure;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.persistence.MultiFileSaveUtil;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.uma.ContentCategory;


import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.epf.uma.util.UserDefinedTypeMeta;

/**
 * Helpers over method libraries: look-ups of plug-ins and packages, loading, saving, names.
 */
public final class LibraryUtil {

	/** Orders types (EClasses, user defined types, or anything) by their names. */
	public static final Comparator<Object> typeComparator = new Comparator<Object>() {
		public int compare(Object o1, Object o2) {
			return nameOf(o1).compareToIgnoreCase(nameOf(o2));
		}

		private String nameOf(Object o) {
			if (o instanceof org.eclipse.emf.ecore.ENamedElement) {
				return ((org.eclipse.emf.ecore.ENamedElement) o).getName();
			}
			if (o instanceof UserDefinedTypeMeta) {
				String id = ((UserDefinedTypeMeta) o).getTypeId();
				return id == null ? "" : id; //$NON-NLS-1$
			}
			return String.valueOf(o);
		}
	};

	private LibraryUtil() {
	}

	// ------------------------------------------------------------------ plug-ins and packages

	public static MethodPlugin getMethodPluginByName(MethodLibrary library, String name) {
		if (library == null || name == null) {
			return null;
		}
		for (MethodPlugin p : library.getMethodPlugins()) {
			if (name.equals(p.getName())) {
				return p;
			}
		}
		return null;
	}

	public static MethodPlugin getMethodPlugin(MethodLibrary library, String guid) {
		if (library == null || guid == null) {
			return null;
		}
		for (MethodPlugin p : library.getMethodPlugins()) {
			if (guid.equals(p.getGuid())) {
				return p;
			}
		}
		return null;
	}

	/** The plug-in that holds the object (an element, package...). */
	public static MethodPlugin getMethodPlugin(EObject element) {
		return UmaUtil.getMethodPlugin(element);
	}

	public static List<MethodPlugin> getMethodPlugins(MethodLibrary library) {
		return library == null ? new ArrayList<MethodPlugin>() : new ArrayList<MethodPlugin>(library.getMethodPlugins());
	}

	/** Every package of the plug-in (child packages too). */
	public static List<MethodPackage> getAllPackages(MethodPlugin plugin) {
		List<MethodPackage> result = new ArrayList<MethodPackage>();
		for (MethodPackage p : plugin.getMethodPackages()) {
			result.add(p);
			getAllChildPackages(p, result);
		}
		return result;
	}

	/** Adds the package's child packages (and theirs) to the list. */
	public static void getAllChildPackages(MethodPackage pkg, List result) {
		for (MethodPackage child : pkg.getChildPackages()) {
			result.add(child);
			getAllChildPackages(child, result);
		}
	}

	/** The configurations of the plug-in's library that select the plug-in. */
	public static List<MethodConfiguration> getAssociatedConfigurations(MethodPlugin plugin) {
		List<MethodConfiguration> result = new ArrayList<MethodConfiguration>();
		MethodLibrary lib = UmaUtil.getMethodLibrary(plugin);
		if (lib != null) {
			for (MethodConfiguration c : lib.getPredefinedConfigurations()) {
				if (c.getMethodPluginSelection().contains(plugin)) {
					result.add(c);
				}
			}
		}
		return result;
	}

	/** The plug-in or package a configuration selects to hold the element. */
	public static EObject getSelectable(MethodElement element) {
		for (EObject o = element; o != null; o = o.eContainer()) {
			if (o instanceof MethodPackage || o instanceof MethodPlugin) {
				return o;
			}
		}
		return null;
	}

	/** Whether the element is in a supporting plug-in. */
	public static boolean isUnderSupporting(MethodElement element) {
		MethodPlugin p = UmaUtil.getMethodPlugin(element);
		return p != null && p.isSupporting();
	}

	/** Whether the reference points at content (not at containers or configuration data). */
	/** Whether the reference leads to an element's content: its description or its sections. */
	public static boolean isContentRef(EReference ref) {
		return UmaPackage.eINSTANCE.getContentDescription().isSuperTypeOf(ref.getEReferenceType())
				|| UmaPackage.eINSTANCE.getSection().isSuperTypeOf(ref.getEReferenceType());
	}

	public static boolean isProcess(MethodElement element) {
		return element instanceof Process && element.eContainer() instanceof ProcessComponent;
	}

	/** The practices of the configuration (those it shows). */
	public static List<Practice> getPractices(MethodConfiguration config) {
		List<Practice> result = new ArrayList<Practice>();
		for (MethodPlugin p : config.getMethodPluginSelection()) {
			for (TreeIterator<EObject> it = p.eAllContents(); it.hasNext();) {
				EObject o = it.next();
				if (o instanceof ProcessPackage) {
					it.prune();
				} else if (o instanceof Practice && ConfigurationHelper.canShow((Practice) o, config)) {
					result.add((Practice) o);
				}
			}
		}
		return result;
	}

	/** The views of the configuration that it shows (the default view first). */
	public static List<ContentCategory> getValidViews(MethodConfiguration config) {
		List<ContentCategory> result = new ArrayList<ContentCategory>();
		if (config.getDefaultView() != null && ConfigurationHelper.inConfig(config.getDefaultView(), config)) {
			result.add(config.getDefaultView());
		}
		for (ContentCategory c : config.getProcessViews()) {
			if (!result.contains(c) && ConfigurationHelper.inConfig(c, config)) {
				result.add(c);
			}
		}
		return result;
	}

	/** The name of the element's type ("Task", "Work Product Descriptor"...). */
	public static String getTypeName(MethodElement element) {
		if (element == null) {
			return ""; //$NON-NLS-1$
		}
		String name = element.eClass().getName();
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (i > 0 && Character.isUpperCase(c) && !Character.isUpperCase(name.charAt(i - 1))) {
				b.append(' ');
			}
			b.append(c);
		}
		return b.toString();
	}

	/** The element of a tree item (wrappers unwrapped). */
	public static Object unwrap(Object obj) {
		Object o = obj;
		for (int guard = 0; guard < 20; guard++) {
			Object u = AdapterFactoryEditingDomain.unwrap(o);
			if (u == o) {
				break;
			}
			o = u;
		}
		return o;
	}

	public static ContentCategory unwrap(ContentCategory category) {
		return category;
	}

	// ------------------------------------------------------------------ names

	/**
	 * An error message when the name cannot name a new plug-in (empty, not a valid file name, or
	 * the name of another plug-in of the current library); null when it can.
	 */
	public static String checkPluginName(MethodPlugin plugin, String name) {
		if (name == null || name.trim().length() == 0) {
			return "A plug-in name must not be empty."; //$NON-NLS-1$
		}
		if (!name.equals(StrUtil.makeValidFileName(name)) || !name.equals(name.trim())) {
			return "'" + name + "' is not a valid plug-in name."; //$NON-NLS-1$ //$NON-NLS-2$
		}
		MethodLibrary lib = plugin != null ? UmaUtil.getMethodLibrary(plugin) : LibraryService.getInstance()
				.getCurrentMethodLibrary();
		if (lib != null) {
			for (MethodPlugin p : lib.getMethodPlugins()) {
				if (p != plugin && name.equalsIgnoreCase(p.getName())) {
					return "A plug-in named '" + name + "' already exists."; //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ loading and saving

	/** The folder of the library. */
	public static File getLibraryRootPath(MethodLibrary library) {
		return MultiFileSaveUtil.getLibraryDirectory(library);
	}

	/** Loads every resource of the library; returns the resources this call loaded. */
	public static Collection<Resource> loadAll(MethodLibrary library) {
		if (library == null) {
			return new ArrayList<Resource>();
		}
		Collection<Resource> loaded = getLoadedResources(library, null);
		EcoreUtil.resolveAll(library);
		return getLoadedResources(library, loaded);
	}

	/** Loads the plug-ins the configuration selects. */
	public static void loadAllPlugins(MethodConfiguration config) {
		loadPlugins(config.getMethodPluginSelection());
	}

	public static void loadPlugins(Collection<MethodPlugin> plugins) {
		for (MethodPlugin p : new ArrayList<MethodPlugin>(plugins)) {
			EcoreUtil.resolveAll(p);
		}
	}

	/** The loaded resources of the library's resource set that are not in exclude. */
	public static Collection<Resource> getLoadedResources(MethodLibrary library, Collection<Resource> exclude) {
		Set<Resource> result = new LinkedHashSet<Resource>();
		if (library == null || library.eResource() == null || library.eResource().getResourceSet() == null) {
			return result;
		}
		for (Resource r : new ArrayList<Resource>(library.eResource().getResourceSet().getResources())) {
			if (r.isLoaded() && (exclude == null || !exclude.contains(r))) {
				result.add(r);
			}
		}
		return result;
	}

	/**
	 * Saves the library's changed resources (all of its loaded resources when saveAll).
	 * refresh: whether the workspace is refreshed afterwards.
	 */
	public static void saveLibrary(MethodLibrary library, boolean saveAll, boolean refresh) throws Exception {
		if (library == null || library.eResource() == null) {
			return;
		}
		ILibraryPersister.FailSafeMethodLibraryPersister persister = LibraryServiceUtil.getPersisterFor(
				library.eResource()).getFailSafePersister();
		try {
			persister.save(library.eResource());
			for (Resource r : new ArrayList<Resource>(library.eResource().getResourceSet().getResources())) {
				if (r != library.eResource() && r.isLoaded() && (saveAll || r.isModified())) {
					persister.save(r);
				}
			}
			persister.commit();
		} catch (Exception e) {
			persister.rollback();
			throw e;
		}
		if (refresh) {
			ResourceUtil.refreshResources(library, null);
		}
	}

	/**
	 * Adds to the configuration the plug-ins and packages its selection needs (the bases of its
	 * plug-ins, the holders of the elements its elements refer to), through the action manager
	 * when one is given.
	 */
	public static void validateMethodConfiguration(IActionManager actionMgr, MethodConfiguration config) {
		ConfigurationClosure closure = new ConfigurationClosure(actionMgr, config);
		closure.fixProblems();
		List<MethodPlugin> plugins = new ArrayList<MethodPlugin>();
		List<MethodPackage> packages = new ArrayList<MethodPackage>();
		for (Object o : closure.getSelection()) {
			if (o instanceof MethodPlugin && !config.getMethodPluginSelection().contains(o)) {
				plugins.add((MethodPlugin) o);
			} else if (o instanceof MethodPackage && !config.getMethodPackageSelection().contains(o)) {
				packages.add((MethodPackage) o);
			}
		}
		closure.dispose();
		if (actionMgr != null) {
			if (!plugins.isEmpty()) {
				actionMgr.doAction(IActionManager.ADD_MANY, config, UmaPackage.eINSTANCE
						.getMethodConfiguration_MethodPluginSelection(), plugins, -1);
			}
			if (!packages.isEmpty()) {
				actionMgr.doAction(IActionManager.ADD_MANY, config, UmaPackage.eINSTANCE
						.getMethodConfiguration_MethodPackageSelection(), packages, -1);
			}
		} else {
			config.getMethodPluginSelection().addAll(plugins);
			config.getMethodPackageSelection().addAll(packages);
		}
	}

	// ------------------------------------------------------------------ user defined types

	/** The user defined types of the current library. */
	public static List<UserDefinedTypeMeta> getAllUDTMetas() {
		ILibraryManager mgr = LibraryService.getInstance().getCurrentLibraryManager();
		return mgr == null ? new ArrayList<UserDefinedTypeMeta>() : new ArrayList<UserDefinedTypeMeta>(mgr
				.getUserDefinedTypes());
	}

	/** The user defined type of the current library with the id, or null. */
	public static UserDefinedTypeMeta getUDTMetaFromId(String id) {
		for (UserDefinedTypeMeta m : getAllUDTMetas()) {
			if (id != null && id.equals(m.getTypeId())) {
				return m;
			}
		}
		return null;
	}

}
