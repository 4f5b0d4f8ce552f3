/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.services.Services;
import org.eclipse.epf.uma.Checklist;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.UmaFactory;

/**
 * Helpers over the library service.
 */
public final class LibraryServiceUtil {

	private LibraryServiceUtil() {
	}

	/**
	 * A new plug-in (not added to any library) with the name, brief description, authors and
	 * base plug-ins (MethodPlugin objects among referencedPlugins), holding the packages every
	 * plug-in has.
	 */
	public static MethodPlugin createMethodPlugin(String name, String briefDesc, String authors,
			Object[] referencedPlugins) {
		MethodPlugin plugin = UmaFactory.eINSTANCE.createMethodPlugin();
		plugin.setName(name);
		if (briefDesc != null) {
			plugin.setBriefDescription(briefDesc);
		}
		if (authors != null) {
			plugin.setAuthors(authors);
		}
		if (referencedPlugins != null) {
			for (Object o : referencedPlugins) {
				if (o instanceof MethodPlugin && !plugin.getBases().contains(o)) {
					plugin.getBases().add((MethodPlugin) o);
				}
			}
		}
		LibraryPluginStructure.createSystemPackages(plugin);
		return plugin;
	}

	/** The configuration of the library with the name, or null. */
	public static MethodConfiguration getMethodConfiguration(MethodLibrary library, String name) {
		if (library == null || name == null) {
			return null;
		}
		for (MethodConfiguration c : library.getPredefinedConfigurations()) {
			if (name.equals(c.getName())) {
				return c;
			}
		}
		return null;
	}

	/** The names of the library's configurations. */
	public static String[] getMethodConfigurationNames(MethodLibrary library) {
		MethodConfiguration[] configs = getMethodConfigurations(library);
		String[] names = new String[configs.length];
		for (int i = 0; i < configs.length; i++) {
			names[i] = configs[i].getName();
		}
		return names;
	}

	/** The configurations of the library. */
	public static MethodConfiguration[] getMethodConfigurations(MethodLibrary library) {
		if (library == null) {
			return new MethodConfiguration[0];
		}
		List<MethodConfiguration> list = new ArrayList<MethodConfiguration>(library.getPredefinedConfigurations());
		return list.toArray(new MethodConfiguration[list.size()]);
	}

	/** The names of the process's default and valid configurations (the default first). */
	public static String[] getContexts(Process process) {
		List<String> names = new ArrayList<String>();
		if (process.getDefaultContext() != null) {
			names.add(process.getDefaultContext().getName());
		}
		for (MethodConfiguration c : process.getValidContext()) {
			if (!names.contains(c.getName())) {
				names.add(c.getName());
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/** The checklists of the configuration, by name. */
	public static Map<String, Checklist> getChecklists(MethodConfiguration config) {
		Map<String, Checklist> result = new LinkedHashMap<String, Checklist>();
		for (MethodPlugin plugin : config.getMethodPluginSelection()) {
			for (java.util.Iterator<EObject> it = plugin.eAllContents(); it.hasNext();) {
				EObject o = it.next();
				if (o instanceof Checklist && ConfigurationHelper.inConfig((Checklist) o, config)
						&& !result.containsKey(((Checklist) o).getName())) {
					result.put(((Checklist) o).getName(), (Checklist) o);
				}
			}
		}
		return result;
	}

	/** The folder of the current library, or null. */
	public static String getCurrentMethodLibraryPath() {
		return LibraryService.getInstance().getCurrentMethodLibraryLocation();
	}

	/** The persister of the current library. */
	public static ILibraryPersister getCurrentPersister() {
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		return lib == null ? Services.getDefaultLibraryPersister() : getPersisterFor(lib.eResource());
	}

	/** The persister of the library that holds the resource. */
	public static ILibraryPersister getPersisterFor(Resource resource) {
		if (resource != null && resource.getResourceSet() instanceof ILibraryResourceSet) {
			ILibraryPersister p = ((ILibraryResourceSet) resource.getResourceSet()).getPersister();
			if (p != null) {
				return p;
			}
		}
		return Services.getDefaultLibraryPersister();
	}
}
