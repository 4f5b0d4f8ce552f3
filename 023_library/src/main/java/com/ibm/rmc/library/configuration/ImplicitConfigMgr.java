package com.ibm.rmc.library.configuration;

import com.ibm.rmc.library.LibraryActivator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.util.LibraryEditUtil;
import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.library.edit.validation.UniqueNameHandler;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * Manages "practice" configurations while the process builder or the configuration wizard builds
 * them: new configurations (added to the library at once and removed again on cancel) and working
 * copies of existing ones (their selections restored on cancel). The selection of such a
 * configuration is implied: the plug-ins the user selects, their base plug-ins and all their
 * packages, plus the included and minus the excluded elements, with the given views. Changes are
 * kept until finalSave, which hands the configuration to a save helper.
 */
public class ImplicitConfigMgr {

	/** The property that records the configuration wizard a configuration was made with. */
	public static final String CONFIG_WIZARD_ID_PROPERTY = "CONIG_WIZARD_ID"; //$NON-NLS-1$

	private static ImplicitConfigMgr instance;

	/**
	 * Saves a practice configuration at finalSave.
	 */
	public interface SaveHelper {
		public void save(MethodConfiguration config, ConfigData configData);
	}

	/**
	 * What the manager keeps for a practice configuration.
	 */
	public static class ConfigData {
		/** The existing configuration being edited, or null for a new one. */
		public MethodConfiguration loadedConfig;

		/** The project the configuration goes to (distributed libraries), or null. */
		public IProject configProject;

		/** Name and location of a new project for the configuration, or null. */
		public String projectName;

		public String projectPath;

		public Set<MethodElement> includeSet = new LinkedHashSet<MethodElement>();

		public Set<MethodElement> excludeSet = new LinkedHashSet<MethodElement>();

		public Set<MethodElement> viewSet = new LinkedHashSet<MethodElement>();

		/** Resources to save with the configuration. */
		public Set<Resource> resourcesToSave = new LinkedHashSet<Resource>();

		// the plug-ins the user selected; null when the selection is not managed here
		Set<MethodPlugin> uiSelectedPlugins;

		// the state of an edited configuration before the changes, for cancel
		MethodConfiguration original;

		boolean isNew;
	}

	private final Map<MethodConfiguration, ConfigData> map = new LinkedHashMap<MethodConfiguration, ConfigData>();

	private MethodConfiguration temporaryConfig;

	public ImplicitConfigMgr() {
	}

	public static synchronized ImplicitConfigMgr getInstance() {
		if (instance == null) {
			instance = new ImplicitConfigMgr();
		}
		return instance;
	}

	/**
	 * The first practice configuration of this manager, or null.
	 */
	public MethodConfiguration getFirstConfig() {
		Iterator<MethodConfiguration> iter = map.keySet().iterator();
		return iter.hasNext() ? iter.next() : null;
	}

	/**
	 * What the manager keeps for the configuration, or null when it does not manage it.
	 */
	public ConfigData getMapEntry(MethodConfiguration config) {
		return map.get(config);
	}

	private ConfigData getOrCreateEntry(MethodConfiguration config) {
		ConfigData data = map.get(config);
		if (data == null) {
			data = new ConfigData();
			data.loadedConfig = config;
			map.put(config, data);
		}
		return data;
	}

	// ------------------------------------------------------------ creating and ending

	/**
	 * Creates a new configuration in the current library.
	 */
	public MethodConfiguration createPracticeConfiguration(String name, String briefDescription, String wizardId) {
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		MethodConfiguration config = UmaFactory.eINSTANCE.createMethodConfiguration();
		if (config.getGuid() == null) {
			config.setGuid(UmaUtil.generateGUID());
		}
		config.setName(name);
		config.setPresentationName(name);
		config.setBriefDescription(briefDescription);
		if (wizardId != null) {
			MethodElementPropertyHelper.setProperty(config, CONFIG_WIZARD_ID_PROPERTY, wizardId);
		}
		if (lib != null) {
			lib.getPredefinedConfigurations().add(config);
		}
		ConfigData data = new ConfigData();
		data.isNew = true;
		map.put(config, data);
		return config;
	}

	/**
	 * Creates a new configuration that goes to the given project.
	 */
	public MethodConfiguration createPracticeConfiguration(String name, String briefDescription, String wizardId,
			IProject project) {
		MethodConfiguration config = createPracticeConfiguration(name, briefDescription, wizardId);
		getMapEntry(config).configProject = project;
		return config;
	}

	/**
	 * Creates a new configuration that goes to a new project of the given name and location.
	 */
	public MethodConfiguration createPracticeConfiguration(String name, String briefDescription, String wizardId,
			String projectName, String projectPath) {
		MethodConfiguration config = createPracticeConfiguration(name, briefDescription, wizardId);
		getMapEntry(config).projectName = projectName;
		getMapEntry(config).projectPath = projectPath;
		return config;
	}

	/**
	 * Creates a new configuration as a copy of the given one (with a name of its own).
	 */
	public MethodConfiguration createPracticeConfiguration(MethodConfiguration existingConfig) {
		MethodLibrary lib = UmaUtil.getMethodLibrary(existingConfig);
		if (lib == null) {
			lib = LibraryService.getInstance().getCurrentMethodLibrary();
		}
		MethodConfiguration config = (MethodConfiguration) EcoreUtil.copy(existingConfig);
		config.setGuid(UmaUtil.generateGUID());
		if (lib != null) {
			UniqueNameHandler handler = new UniqueNameHandler();
			handler.registerNames(lib.getPredefinedConfigurations());
			handler.ensureUnique(config);
			lib.getPredefinedConfigurations().add(config);
		}
		ConfigData data = new ConfigData();
		data.isNew = true;
		map.put(config, data);
		return config;
	}

	/**
	 * Edits the given configuration itself; cancel restores its selections and properties.
	 */
	public MethodConfiguration createPracticeConfigurationWorkingCopy(MethodConfiguration existingConfig) {
		ConfigData data = map.get(existingConfig);
		if (data == null) {
			data = new ConfigData();
			data.loadedConfig = existingConfig;
			data.original = (MethodConfiguration) EcoreUtil.copy(existingConfig);
			map.put(existingConfig, data);
		}
		return existingConfig;
	}

	/**
	 * Drops the changes: a new configuration is removed from the library, an edited one gets its
	 * former selections and properties back.
	 */
	public void cancelPracticeConfiguration(MethodConfiguration config) {
		ConfigData data = map.remove(config);
		if (data == null || config == null) {
			return;
		}
		if (data.isNew) {
			removeFromLibrary(config);
		} else if (data.original != null) {
			restore(config, data.original);
		}
	}

	private void restore(MethodConfiguration config, MethodConfiguration original) {
		replace(config.getMethodPluginSelection(), original.getMethodPluginSelection());
		replace(config.getMethodPackageSelection(), original.getMethodPackageSelection());
		replace(config.getProcessViews(), original.getProcessViews());
		replace(config.getAddedCategory(), original.getAddedCategory());
		replace(config.getSubtractedCategory(), original.getSubtractedCategory());
		config.setDefaultView(original.getDefaultView());
		config.getMethodElementProperty().clear();
		config.getMethodElementProperty().addAll(EcoreUtil.copyAll(original.getMethodElementProperty()));
	}

	private static <T> void replace(List<T> list, List<T> values) {
		list.clear();
		list.addAll(values);
	}

	private void removeFromLibrary(MethodConfiguration config) {
		if (LibraryService.getInstance().getCurrentMethodConfiguration() == config) {
			LibraryService.getInstance().setCurrentMethodConfiguration(null);
		}
		LibraryService.getInstance().removeConfigurationManager(config);
		EcoreUtil.remove(config);
	}

	/**
	 * Saves the configuration through the save helper, and the other resources recorded for it;
	 * the manager then forgets the configuration.
	 */
	public void finalSave(MethodConfiguration config, SaveHelper saveHelper) {
		ConfigData data = map.get(config);
		if (data == null) {
			data = new ConfigData();
			data.loadedConfig = config;
		}
		Set<Resource> resources = new LinkedHashSet<Resource>(data.resourcesToSave);
		if (saveHelper != null) {
			saveHelper.save(config, data);
		} else if (config.eResource() != null) {
			resources.add(config.eResource());
		}
		resources.remove(null);
		if (!resources.isEmpty()) {
			try {
				LibraryEditUtil.getInstance().save(resources);
			} catch (Exception e) {
				LibraryActivator.getDefault().getLogger().logError(e);
			}
		}
		map.remove(config);
	}

	// ------------------------------------------------------------ include, exclude and views

	public void setIncluded(MethodConfiguration config, Collection<? extends MethodElement> elements) {
		ConfigData data = getOrCreateEntry(config);
		data.includeSet = toSet(elements);
		applySelection(config, data);
	}

	public void setExcluded(MethodConfiguration config, Collection<? extends MethodElement> elements) {
		ConfigData data = getOrCreateEntry(config);
		data.excludeSet = toSet(elements);
		applySelection(config, data);
	}

	public void setViews(MethodConfiguration config, Collection<? extends MethodElement> elements) {
		ConfigData data = getOrCreateEntry(config);
		data.viewSet = toSet(elements);
		applySelection(config, data);
	}

	private static Set<MethodElement> toSet(Collection<? extends MethodElement> elements) {
		Set<MethodElement> set = new LinkedHashSet<MethodElement>();
		if (elements != null) {
			set.addAll(elements);
		}
		return set;
	}

	/**
	 * Applies the include and exclude sets of the configuration to the given selection lists. The
	 * "added" sets hold what the lists hold (for quick look-ups) and are kept in step: an included
	 * plug-in is added with all its packages, an included package with its sub-packages, an included
	 * category goes to the added categories; an excluded plug-in or package is removed with its
	 * packages, an excluded category goes to the subtracted categories.
	 */
	public void handleIncludeExcludeSet(MethodConfiguration config, List<MethodPlugin> plugins,
			List<MethodPackage> pkgs, List<ContentCategory> addedCCs, List<ContentCategory> subCCs,
			Set<MethodPlugin> addedPlugins, Set<MethodPackage> addedPkgs, Set<ContentCategory> addedAddedCCs,
			Set<ContentCategory> addedSubCCs) {
		ConfigData data = map.get(config);
		if (data == null) {
			return;
		}
		if (data.includeSet != null) {
			for (MethodElement element : data.includeSet) {
				if (element instanceof MethodPlugin) {
					MethodPlugin plugin = (MethodPlugin) element;
					if (addedPlugins.add(plugin)) {
						plugins.add(plugin);
					}
					addPackages(plugin.getMethodPackages(), pkgs, addedPkgs);
				} else if (element instanceof MethodPackage) {
					addPackages(java.util.Collections.singletonList((MethodPackage) element), pkgs, addedPkgs);
				} else if (element instanceof ContentCategory) {
					if (addedAddedCCs.add((ContentCategory) element)) {
						addedCCs.add((ContentCategory) element);
					}
				}
			}
		}
		if (data.excludeSet != null) {
			for (MethodElement element : data.excludeSet) {
				if (element instanceof MethodPlugin) {
					MethodPlugin plugin = (MethodPlugin) element;
					addedPlugins.remove(plugin);
					plugins.remove(plugin);
					removePackages(plugin.getMethodPackages(), pkgs, addedPkgs);
				} else if (element instanceof MethodPackage) {
					removePackages(java.util.Collections.singletonList((MethodPackage) element), pkgs, addedPkgs);
				} else if (element instanceof ContentCategory) {
					if (addedSubCCs.add((ContentCategory) element)) {
						subCCs.add((ContentCategory) element);
					}
				}
			}
		}
	}

	private static void addPackages(List<MethodPackage> packages, List<MethodPackage> pkgs, Set<MethodPackage> addedPkgs) {
		for (MethodPackage pkg : packages) {
			if (addedPkgs.add(pkg)) {
				pkgs.add(pkg);
			}
			if (!(pkg instanceof ProcessComponent)) {
				addPackages(pkg.getChildPackages(), pkgs, addedPkgs);
			}
		}
	}

	private static void removePackages(List<MethodPackage> packages, List<MethodPackage> pkgs, Set<MethodPackage> addedPkgs) {
		for (MethodPackage pkg : packages) {
			addedPkgs.remove(pkg);
			pkgs.remove(pkg);
			removePackages(pkg.getChildPackages(), pkgs, addedPkgs);
		}
	}

	// ------------------------------------------------------------ plug-ins selected by the user

	/**
	 * Adds the plug-ins to those the user selected for the configuration.
	 */
	public void add(MethodConfiguration config, Collection<MethodPlugin> plugins) {
		ConfigData data = getOrCreateEntry(config);
		if (data.uiSelectedPlugins == null) {
			data.uiSelectedPlugins = new LinkedHashSet<MethodPlugin>(config.getMethodPluginSelection());
		}
		if (plugins != null) {
			data.uiSelectedPlugins.addAll(plugins);
		}
		applySelection(config, data);
	}

	/**
	 * Removes the plug-ins from those the user selected for the configuration.
	 */
	public void remove(MethodConfiguration config, Collection<MethodPlugin> plugins) {
		ConfigData data = getOrCreateEntry(config);
		if (data.uiSelectedPlugins == null) {
			data.uiSelectedPlugins = new LinkedHashSet<MethodPlugin>(config.getMethodPluginSelection());
		}
		if (plugins != null) {
			data.uiSelectedPlugins.removeAll(plugins);
		}
		applySelection(config, data);
	}

	/**
	 * Makes the given plug-ins those the user selected for the configuration.
	 */
	public void update(MethodConfiguration config, Collection<MethodPlugin> plugins) {
		ConfigData data = getOrCreateEntry(config);
		data.uiSelectedPlugins = new LinkedHashSet<MethodPlugin>();
		if (plugins != null) {
			data.uiSelectedPlugins.addAll(plugins);
		}
		applySelection(config, data);
	}

	/**
	 * The base plug-ins (all levels) of the plug-ins the user selected for the configuration.
	 */
	public Collection<MethodPlugin> getBasesOfUISelectedPlugins(MethodConfiguration config) {
		ConfigData data = map.get(config);
		Set<MethodPlugin> bases = new LinkedHashSet<MethodPlugin>();
		if (data == null || data.uiSelectedPlugins == null) {
			return bases;
		}
		for (MethodPlugin plugin : data.uiSelectedPlugins) {
			collectBases(plugin, bases);
		}
		return bases;
	}

	private static void collectBases(MethodPlugin plugin, Set<MethodPlugin> bases) {
		for (MethodPlugin base : plugin.getBases()) {
			if (bases.add(base)) {
				collectBases(base, bases);
			}
		}
	}

	/**
	 * Sets the selections of a configuration whose plug-ins the user selects: those plug-ins, their
	 * bases and all their packages, with the include and exclude sets applied, and the views.
	 */
	private void applySelection(MethodConfiguration config, ConfigData data) {
		if (data.uiSelectedPlugins == null) {
			return;
		}
		List<MethodPlugin> plugins = new ArrayList<MethodPlugin>();
		Set<MethodPlugin> addedPlugins = new HashSet<MethodPlugin>();
		List<MethodPackage> pkgs = new ArrayList<MethodPackage>();
		Set<MethodPackage> addedPkgs = new HashSet<MethodPackage>();
		Set<MethodPlugin> selected = new LinkedHashSet<MethodPlugin>(data.uiSelectedPlugins);
		selected.addAll(getBasesOfUISelectedPlugins(config));
		for (MethodPlugin plugin : selected) {
			if (addedPlugins.add(plugin)) {
				plugins.add(plugin);
			}
			addPackages(plugin.getMethodPackages(), pkgs, addedPkgs);
		}
		List<ContentCategory> addedCCs = new ArrayList<ContentCategory>();
		List<ContentCategory> subCCs = new ArrayList<ContentCategory>();
		handleIncludeExcludeSet(config, plugins, pkgs, addedCCs, subCCs, addedPlugins, addedPkgs,
				new HashSet<ContentCategory>(), new HashSet<ContentCategory>());

		boolean deliver = config.eDeliver();
		try {
			config.eSetDeliver(false);
			replace(config.getMethodPluginSelection(), plugins);
			replace(config.getMethodPackageSelection(), pkgs);
			replace(config.getAddedCategory(), addedCCs);
			replace(config.getSubtractedCategory(), subCCs);
			List<ContentCategory> views = new ArrayList<ContentCategory>();
			for (MethodElement element : data.viewSet) {
				if (element instanceof ContentCategory) {
					views.add((ContentCategory) element);
				}
			}
			replace(config.getProcessViews(), views);
		} finally {
			config.eSetDeliver(deliver);
		}
	}

	// ------------------------------------------------------------ temporary configuration

	/**
	 * Creates the temporary configuration that previews the given plug-ins (one at a time: call
	 * clearTemporaryConfiguration first).
	 */
	public MethodConfiguration createTemporaryConfiguration(String name, Collection<MethodPlugin> plugins) {
		clearTemporaryConfiguration();
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		MethodConfiguration config = UmaFactory.eINSTANCE.createMethodConfiguration();
		if (config.getGuid() == null) {
			config.setGuid(UmaUtil.generateGUID());
		}
		config.setName(name == null ? "" : name); //$NON-NLS-1$
		config.setPresentationName(config.getName());
		if (lib != null) {
			lib.getPredefinedConfigurations().add(config);
		}
		ConfigData data = new ConfigData();
		data.isNew = true;
		map.put(config, data);
		temporaryConfig = config;
		update(config, plugins);
		return config;
	}

	/**
	 * Removes the temporary configuration, if any.
	 */
	public void clearTemporaryConfiguration() {
		if (temporaryConfig == null) {
			return;
		}
		MethodConfiguration config = temporaryConfig;
		temporaryConfig = null;
		map.remove(config);
		removeFromLibrary(config);
	}
}
