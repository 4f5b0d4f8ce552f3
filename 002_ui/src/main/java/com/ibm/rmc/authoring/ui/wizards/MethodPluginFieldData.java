package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.ui.commands.MethodElementAdvancedAddCommand;
import com.ibm.rmc.authoring.ui.providers.PluginsContentProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.epf.library.edit.navigator.PluginUIPackagesItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.Guideline;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.impl.GuidanceImpl;

/**
 * Data entered by user through the Plugin Wizard
 *
 */
public class MethodPluginFieldData {
	
    
    // Constants for dialogs
    public static final int CREATION_BLANK = 1;
	public static final int CREATION_TEMPLATE = 2;
    public static final int CREATION_EXISTING = 3;
    public static final int CREATION_CONTRIBUTOR = 4;

	/** Plug-in's Authors. String field*/
	private String authors;  
	
	/** Plug-in's Brief Description. String field*/
	private String briefDescription;	
    
	/** Plug-in's Referenced Plug-in's. Array field*/
    private Object[] referencedPlugins;
    
    /** Plug-in's project name. String field*/			
    private String pluginProjectName;
    
    /** Plug-in's project location. String field*/
    private String pluginProjectPath; 
    
    /**
     * Any value from CREATION_BLANK to CREATION_CONTRIBUTOR is expected; setCreationMethod does
     * not check the range.
     */
    private int creationMethod = CREATION_BLANK;

	private List<? extends Object> existingObjectsToCopy = null;

	private MethodPlugin singlePlugin = null;
    
    private PluginUIPackagesItemProvider singlePackage = null;
	
	/** used to store the single plugin name
	 * when the user has specified "create single plugin"
	 */
	private String newPluginName;

    /** used to store the new package name */
	private String newPackageName;

	/** used to store the qualifier */
	private String qualifier;

	/** used to store the single package name */
	private String singlePackageName;
    
    private PluginsContentProvider pluginsContentProvider;
    
    /**
     * used to store a map of plugins to contributor classes
     */
    private Map<MethodPlugin, List<EClass>> contributionMap;
    
    /**
     * Held in a set, so adding an equal command a second time has no effect.
     */
    private HashSet<MethodElementAdvancedAddCommand> commands = new HashSet<MethodElementAdvancedAddCommand>();

	/** the configuration to make the plug-in from, and whether practices of it are selected */
	private MethodConfiguration methodConfiguration;

	private boolean selectPractice;

	private List<Practice> practices;

	public MethodConfiguration getMethodConfiguration() {
		return methodConfiguration;
	}

	public void setMethodConfiguration(MethodConfiguration methodConfiguration) {
		this.methodConfiguration = methodConfiguration;
	}

	public boolean ifSelectPractice() {
		return selectPractice;
	}

	public void setSelectPractice(boolean selectPractice) {
		this.selectPractice = selectPractice;
	}

	public List<Practice> getPractices() {
		return practices;
	}

	public void setPractices(List<Practice> practices) {
		this.practices = practices;
	}
    
    /**
	 * Get the the single package name
	 * 
	 * @return String the single package name
	 */
	public String getSinglePackageName() {
		return singlePackageName;
	}

	/**
	 * Set the single package name
	 * 
	 * @param singlePackageName
	 *            The package name
	 */
	public void setSinglePackageName(String singlePackageName) {
		this.singlePackageName = singlePackageName;
	}
    
	/**
	 * If this returns null then there are no objects to copy, otherwise
	 * this is a list of plugins and packages which are to be copied
	 * to the newly created contributor plugin
	 * @return
	 */
	public List<? extends Object> getExistingObjectsToCopy() {
		// Null means nothing to copy. Otherwise callers get a read-only view.
		if(existingObjectsToCopy == null) {
			return null;
		}
		else {
			return Collections.unmodifiableList(existingObjectsToCopy);
		}
	}


	public void setExistingObjectsToCopy(List<? extends Object> existingObjectsToCopy) {
		
		// The list stored earlier is emptied before being replaced. It is a private copy of the
		// caller's list, so the caller's list is left untouched.
		if(this.existingObjectsToCopy != null) {
			this.existingObjectsToCopy.clear();
			this.existingObjectsToCopy = null;
		}
		this.existingObjectsToCopy = existingObjectsToCopy == null ? null : new ArrayList<Object>(existingObjectsToCopy);
		// Both mode flags are derived from the new list, so they must be recalculated after the
		// assignment.
		this.calculateSinglePackageMode();
		this.calculateSinglePluginMode();
	}


	public boolean isCreateContributorCopy() {
		if(creationMethod == CREATION_CONTRIBUTOR) {
			return true;
		}
		else {
			return false;
		}
	}


	public PluginsContentProvider getPluginsContentProvider() {
		return pluginsContentProvider;
	}


	public void setPluginsContentProvider(
			PluginsContentProvider pluginsContentProvider) {
		this.pluginsContentProvider = pluginsContentProvider;
	}


	/** Get the Plug-in Authors.
	 * @return String the Plug-in Authors*/
	public String getAuthors() {
        return authors;
	}
	
	
	/** Set the Plug-in Authors. 
     * @param author The Plug-in Authors*/
    public void setAuthors(String author) {
        this.authors = author;
    }
    
    
    /** Get the QName qualifier for new plugin.
     * @return */
    public String getQualifier() {
        return qualifier;
    }
    
    
    /** Set the QName qualifier for the new plugin.
     * @param qualifier */
    public void setQualifier(String qualifier) {
        this.qualifier = qualifier;
    }

    
    /** Get the Plugin to contributor mapping
     * @return */
    public Map<MethodPlugin, List<EClass>> getContributionMap() {
    	// Created lazily, so this never returns null.
    	if(contributionMap == null) {
    		contributionMap = new HashMap<MethodPlugin, List<EClass>>();
    	}
        return contributionMap;
    } 
	
	
	public int getCreationMethod() {
		return creationMethod;
	}
	public void setCreationMethod(int method) {
		this.creationMethod = method;
	}
    
    public String getNewPluginName() {
		return newPluginName;
	}


	public void setNewPluginName(String newPluginName) {
		this.newPluginName = newPluginName;
	}


	public String getNewPackageName() {
		return newPackageName;
	}


	public void setNewPackageName(String newPackageName) {
		this.newPackageName = newPackageName;
	}
	
	public MethodPlugin getSinglePluginToCopy() {
		return singlePlugin;
	}
	
	public PluginUIPackagesItemProvider getSinglePackageToCopy() {
		return singlePackage;
	}
		
	/**
	 * Single-plugin mode holds only when the list has exactly one plugin and no package. Any other
	 * mix resets it to null, so it never coexists with single-package mode.
	 */
	private void calculateSinglePluginMode() {
		if(this.getExistingObjectsToCopy() != null) {
			List<MethodPlugin> plugins = TngUtil.extractType(this.getExistingObjectsToCopy(), MethodPlugin.class);
			List<PluginUIPackagesItemProvider> packages = TngUtil.extractType(this.getExistingObjectsToCopy(), PluginUIPackagesItemProvider.class);
			if(plugins.size() == 1 && packages.size() == 0) {
				singlePlugin = plugins.get(0);
				return;
			}
		}
		singlePlugin = null;
	}
	
	private void calculateSinglePackageMode() {
		if(this.getExistingObjectsToCopy() != null) {
			List<MethodPlugin> plugins = TngUtil.extractType(this.getExistingObjectsToCopy(), MethodPlugin.class);
			List<PluginUIPackagesItemProvider> packages = TngUtil.extractType(this.getExistingObjectsToCopy(), PluginUIPackagesItemProvider.class);
			if(plugins.size() == 0 && packages.size() == 1) {
				singlePackage = packages.get(0);
				return;
			}
		}
		singlePackage = null;
	}
	
	public List<String> getPluginNames(){
		
		List<String> pluginNames = new ArrayList<String>();
		
		if(this.getExistingObjectsToCopy() != null) {
			for(Object object : this.getExistingObjectsToCopy()) {
				// In single-package mode, names are taken relative to the package itself rather
				// than its parent. Names from every entry are appended, so a plugin listed twice
				// yields a duplicate name.
				pluginNames.addAll(calculatePluginsToCopyMap(object, this.getPluginsContentProvider(), (this.getSinglePackageToCopy() != null)).values());
			}
			
			return pluginNames;
		}
		else
		return pluginNames;
	}
	
	public List<String> getFullPluginNames() {
		List<String> fullPluginNames = new ArrayList<String>();
		
		// A single plugin with a new name becomes that name alone, and the package prefix is not
		// applied.
		if (this.getSinglePluginToCopy() != null && this.getNewPluginName() != null) {
			fullPluginNames.add(this.getNewPluginName());
		}
		else {
			for (String pluginName : this.getPluginNames()) {
				String packagePrefix = "";
				// A blank or whitespace-only package name adds no prefix; a non-blank one is used
				// untrimmed. Example: package "org.x" and plugin "core" give "org.x.core".
				if (this.getNewPackageName() != null && this.getNewPackageName().trim().length() > 0) {
					packagePrefix = this.getNewPackageName() + ".";
				}
				fullPluginNames.add(packagePrefix + pluginName);
			}
		}
		return fullPluginNames;
	}

	public static Map<MethodPlugin, String> calculatePluginsToCopyMap(Object existingObjectToCopy, 
			PluginsContentProvider pluginsContentProvider, boolean isSinglePackageMode) {
		Map<MethodPlugin, String> pluginsToCopy = new HashMap<MethodPlugin, String>();

		// Returns an empty map when there is no content provider or the object is neither a plugin
		// nor a package node.
		if (pluginsContentProvider != null) {
			if (existingObjectToCopy instanceof MethodPlugin) {
				addPluginToMap(pluginsToCopy, (MethodPlugin) existingObjectToCopy, pluginsContentProvider
						.getParent(existingObjectToCopy));
			}
			else if (existingObjectToCopy instanceof PluginUIPackagesItemProvider) {
				if(isSinglePackageMode)
					addSinglePackageToMap(pluginsToCopy, (PluginUIPackagesItemProvider) existingObjectToCopy, pluginsContentProvider);
				else
					addPackageToMap(pluginsToCopy, (PluginUIPackagesItemProvider) existingObjectToCopy, pluginsContentProvider);
			}
		}
		return pluginsToCopy;
	}

	private static void addPluginToMap(Map<MethodPlugin, String> map,
			MethodPlugin plugin, Object parent) {
		String name = plugin.getName();
		// Under a package node the map value is the name delta from that package, not the plugin's
		// full name.
		if (parent instanceof PluginUIPackagesItemProvider) {
			name = PluginUIPackagesItemProvider.getNameDelta((PluginUIPackagesItemProvider) parent, plugin);
		}
		map.put(plugin, name);
	}

	private static void addPackageToMap(Map<MethodPlugin, String> map,
			PluginUIPackagesItemProvider pkg, PluginsContentProvider pluginsContentProvider) {
		Object parent = pluginsContentProvider.getParent(pkg);
		for (MethodPlugin plugin : pkg.getPlugins()) {
			addPluginToMap(map, plugin, parent);
		}
	}
	
	private static void addSinglePackageToMap(Map<MethodPlugin, String> map,
			PluginUIPackagesItemProvider pkg, PluginsContentProvider pluginsContentProvider) {
		// The package itself is the base for the name delta, whereas addPackageToMap uses the
		// package's parent.
		Object parent = pkg;
		for (MethodPlugin plugin : pkg.getPlugins()) {
			addPluginToMap(map, plugin, parent);
		}
	}
	
	public static List<Class<?>> getContentElementTypesForContributor(List<Object> contTypes) {
		List<Class<?>> contentClassTypes = new ArrayList<Class<?>>();
		
		if(contTypes != null) {
			for(Object o : contTypes) {
				// Guideline is tested before ContentElement, so it maps to GuidanceImpl rather
				// than to its runtime class. Other elements add their runtime class, so repeated
				// types add duplicate entries.
				if(o instanceof Guideline) {
					contentClassTypes.add(GuidanceImpl.class);
				}
				else if(o instanceof ContentElement) {
					contentClassTypes.add(o.getClass());
				}
			}
			return contentClassTypes;
		}
		else
		return contentClassTypes;
	}
	
	public static List<Class<?>> getCategoryTypesForContributor(List<Object> contTypes) {
		List<Class<?>> categoryClassTypes = new ArrayList<Class<?>>();
		
		// A null list gives an empty list rather than null.
		if(contTypes != null) {
			for(Object o : contTypes) {
				if(o instanceof ContentCategory) {
					categoryClassTypes.add(o.getClass());
				}
			}
			return categoryClassTypes;
		}
		else
		return categoryClassTypes;
	}
	
	/* ********************
	 *  Getters & Setters
	 ***********************/
	public String getBriefDescription() {
		return briefDescription;
	}
	public void setBriefDescription(String briefDescription) {
		this.briefDescription = briefDescription;
	}
	public Object[] getReferencedPlugins() {
		return referencedPlugins;
	}
	
	public void setReferencedPlugins(Object[] referencedPlugins) {
		this.referencedPlugins = referencedPlugins;
	}
	public String getPluginProjectName() {
		return pluginProjectName;
	}
	public void setPluginProjectName(String pluginProjectName) {
		this.pluginProjectName = pluginProjectName;
	}
	public String getPluginProjectPath() {
		return pluginProjectPath;
	}
	public void setPluginProjectPath(String pluginProjectPath) {
		this.pluginProjectPath = pluginProjectPath;
	}
	
	/**
	 * @return the commands
	 */
	public HashSet<MethodElementAdvancedAddCommand> getCommands() {
		return commands;
	}
	
	/**
	 * @param command the command to add
	 */
	public void addCommand(MethodElementAdvancedAddCommand command) {
		this.commands.add(command);
	}
	
}
