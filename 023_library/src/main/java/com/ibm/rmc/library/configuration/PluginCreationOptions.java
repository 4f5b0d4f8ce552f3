package com.ibm.rmc.library.configuration;

import java.util.List;

import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;

/**
 * Data bean to facilitate manipulation of and tracking data changes
 * during an offline plugin creation process.
 * 
 */
public class PluginCreationOptions
{
	/** Make config only */
	public static final int Scope_config = 0;
	/** Make config and add new practices for the plugin */
	public static final int Scope_practices = 1;
	/** Make config and store new MethodLibrary including note elements used for publishing */
	public static final int Scope_publishing = 2;

	// input
	/** config to copy */
	private MethodConfiguration config;
	/** generated new plugin */
	private MethodPlugin newPlugin;
	/** generated new practices */
	private List<Practice> practices;
	
	/** produce scope */
	private int scope = Scope_config;
	
	// output
	private boolean createConfig = true;

	/**
	 * Get original config to copy
	 * 
	 * @return MethodConfiguration
	 */
	public MethodConfiguration getConfig() {
		return config;
	}

	/**
	 * Set the original config to copy
	 * 
	 * @param config 
	 */
	public void setConfig(MethodConfiguration config) {
		this.config = config;
	}

	/**
	 * Get newly generated plugin
	 * 
	 * @return MethodPlugin
	 */
	public MethodPlugin getNewPlugin() {
		return newPlugin;
	}

	/**
	 * Set newly generated plugin
	 * 
	 * @param newPlugin 
	 */
	public void setNewPlugin(MethodPlugin newPlugin) {
		this.newPlugin = newPlugin;
	}

	/**
	 * get list of practices to add
	 * 
	 * @return List<Practice>
	 */
	public List<Practice> getPractices() {
		// Returns the stored list itself, so changes the caller makes to it show up here and in
		// debugDump.
		return practices;
	}

	/**
	 * Set practices to add
	 * 
	 * @param practices 
	 */
	public void setPractices(List<Practice> practices) {
		this.practices = practices;
	}

	/**
	 * @return the scope
	 */
	public int getScope() {
		return scope;
	}

	/**
	 * @param scope the scope to set
	 */
	public void setScope(int scope) {
		// Stored as given with no range check; the class defines only 0, 1 and 2 through the
		// Scope_ constants.
		this.scope = scope;
	}

	/**
	 * Get Scope constant
	 * 
	 * @return int
	 */
	public static int getScopeConfig() {
		return Scope_config;
	}

	/**
	 * Get Scope constant
	 * 
	 * @return int
	 */
	public static int getScopePractices() {
		return Scope_practices;
	}

	/**
	 * Get Scope constant
	 * 
	 * @return int
	 */
	public static int getScopePublishing() {
		return Scope_publishing;
	}

	/**
	 * Runtime debug routine
	 */
	public void debugDump()
	{
		System.out.println("LD> scope: " + scope);
		System.out.println("LD> config: " + config);
		System.out.println("LD> newPlugin: " + newPlugin);
		System.out.println("LD> practices: ");
		// With no practices, only the "practices:" header is printed and nothing follows it.
		if (practices == null || practices.isEmpty()) {
			return;
		}
		for (Practice p : practices)
		{
			System.out.println("LD>        " + p);
		}
	}

	/**
	 * get createCofig flag
	 * 
	 * @return boolean
	 */
	public boolean isCreateConfig() {
		// Starts as true and stays true until setCreateConfig(false) is called.
		return createConfig;
	}

	/**
	 * set createConfig flag
	 * 
	 * @param createConfig 
	 */
	public void setCreateConfig(boolean createConfig) {
		this.createConfig = createConfig;
	}
	
	/**
	 * Options for re-creating a plugin from a source config
	 */
	public static class PluginRecreationOptions extends PluginCreationOptions
	{
		// more inputs
		private MethodConfiguration targetConfig;
		private ContentPackage contentPkg;
		private ContentPackage supportingPkg;
		
		/**
		 * Get targetPlugin
		 * 
		 * @return MethodPlugin
		 */
		public MethodPlugin getTargetPlugin() {
			// The target plugin is the base newPlugin field, so setTargetPlugin and setNewPlugin
			// overwrite each other.
			return getNewPlugin();
		}
		
		/**
		 * Set the targetPlugin
		 * 
		 * @param plugin 
		 */
		public void setTargetPlugin(MethodPlugin plugin) {
			setNewPlugin(plugin);
		}
		
		/**
		 * Get targetConfig
		 * 
		 * @return MethodConfiguration
		 */
		public MethodConfiguration getTargetConfig()
		{
			return targetConfig;
		}
		
		/**
		 * Set targetConfig
		 * 
		 * @param targetConfig 
		 */
		public void setTargetConfig(MethodConfiguration targetConfig)
		{
			this.targetConfig = targetConfig;
		}
		
		/**
		 * Get sourceConfig
		 * 
		 * @return MethodConfiguration
		 */
		public MethodConfiguration getSourceConfig() {
			// The source config is the base config field, so setSourceConfig and setConfig write
			// the same value.
			return getConfig();
		}

		/**
		 * ReSet sourceConfig
		 * 
		 * @param sourceConfig 
		 */
		public void setSourceConfig(MethodConfiguration sourceConfig) {
			setConfig(sourceConfig);
		}

		/**
		 * Get contentPkg
		 * 
		 * @return ContentPackage
		 */
		public ContentPackage getContentPkg()
		{
			return contentPkg;
		}
		
		/**
		 * ReSet contentPkg
		 * 
		 * @param contentPkg 
		 */
		public void setContentPkg(ContentPackage contentPkg)
		{
			this.contentPkg = contentPkg;
		}
		
		/**
		 * Get supportingPkg
		 * 
		 * @return ContentPackage
		 */
		public ContentPackage getSupportingPkg()
		{
			return supportingPkg;
		}
		
		/**
		 * ReSet supportingPkg
		 * 
		 * @param supportingPkg 
		 */
		public void setSupportingPkg(ContentPackage supportingPkg)
		{
			this.supportingPkg = supportingPkg;
		}
		
		@Override
		public void debugDump()
		{
			// Base fields are printed first, and the recreation-only fields follow.
			super.debugDump();
			System.out.println("LD> targetConfig: " + targetConfig);
			System.out.println("LD> contentPkg: " + contentPkg);
			System.out.println("LD> supportingPkg: " + supportingPkg);
		}
		
	}
}
