/*
 * Stand-in for the framework's import plug-in (org.eclipse.epf.importing.services), written from this project's callers.
 */
package org.eclipse.epf.importing.services;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.export.services.LibraryLocationData;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * What a plug-in import reads and imports: the folder of the exported plug-ins, and the plug-ins
 * and configurations found there, each marked selected or not.
 */
public class PluginImportData {

	/** A plug-in of the library to import. */
	public static class PluginInfo {
		public String name;
		public String guid;
		public String version;
		public String brief;
		public boolean selected = true;
		/** The plug-in of the same GUID in the current library, which the import replaces. */
		public MethodPlugin existingPlugin;
		public MethodPlugin plugin;
	}

	/** A configuration of the library to import. */
	public static class ConfiguarationInfo {
		public String name;
		public String guid;
		public String brief;
		public boolean selected = true;
		public MethodConfiguration existingConfig;
		public MethodConfiguration config;
	}

	/** The folder of the library to import (it holds export.xmi). */
	public LibraryLocationData llData = new LibraryLocationData();

	/** The reason the last step failed, or null. */
	public String errorMsg;

	private final List<PluginInfo> plugins = new ArrayList<PluginInfo>();

	private final List<ConfiguarationInfo> configs = new ArrayList<ConfiguarationInfo>();

	public List<PluginInfo> getPlugins() {
		return plugins;
	}

	public List<ConfiguarationInfo> getConfigs() {
		return configs;
	}

	public void clear() {
		plugins.clear();
		configs.clear();
		errorMsg = null;
	}
}
