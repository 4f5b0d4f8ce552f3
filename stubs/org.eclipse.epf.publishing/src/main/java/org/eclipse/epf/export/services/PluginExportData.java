/*
 * Stand-in for the framework's export plug-in (org.eclipse.epf.export.services), written from this project's callers.
 */
package org.eclipse.epf.export.services;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.epf.export.ExportResources;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * What a plug-in export writes: the plug-ins, the configurations that go with them, and the
 * exported library's name and folder.
 */
public class PluginExportData {

	/** The name and folder of the exported library (its file is &lt;folder&gt;/export.xmi). */
	public LibraryLocationData llData = new LibraryLocationData();

	/** The reason the last validate() or export failed, or null. */
	public String errorMsg;

	protected List<MethodPlugin> selectedPlugins = new ArrayList<MethodPlugin>();

	/** Each selected plug-in with the configurations of the library that use only exported plug-ins. */
	protected Map<MethodPlugin, List<MethodConfiguration>> associatedConfigMap = new LinkedHashMap<MethodPlugin, List<MethodConfiguration>>();

	public List<MethodPlugin> getSelectedPlugins() {
		return selectedPlugins;
	}

	public void setSelectedPlugins(Collection<MethodPlugin> plugins) {
		selectedPlugins = new ArrayList<MethodPlugin>(plugins == null ? new ArrayList<MethodPlugin>() : plugins);
	}

	/**
	 * Finds, for each selected plug-in, the configurations of the current library that select it
	 * and select no plug-in outside the export: those are exported with the plug-ins.
	 */
	public void buildAssociatedConfigMap() {
		associatedConfigMap.clear();
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		for (MethodPlugin plugin : selectedPlugins) {
			List<MethodConfiguration> configs = new ArrayList<MethodConfiguration>();
			if (lib != null) {
				for (MethodConfiguration config : lib.getPredefinedConfigurations()) {
					if (config.getMethodPluginSelection().contains(plugin)
							&& selectedPlugins.containsAll(config.getMethodPluginSelection())) {
						configs.add(config);
					}
				}
			}
			associatedConfigMap.put(plugin, configs);
		}
	}

	/** The configurations exported with the plug-ins, each once. */
	public List<MethodConfiguration> getAssociatedConfigs() {
		List<MethodConfiguration> result = new ArrayList<MethodConfiguration>();
		for (List<MethodConfiguration> configs : associatedConfigMap.values()) {
			for (MethodConfiguration c : configs) {
				if (!result.contains(c)) {
					result.add(c);
				}
			}
		}
		return result;
	}

	/** Whether there is something to export and a folder to export to; errorMsg tells why not. */
	public boolean validate() {
		errorMsg = null;
		if (selectedPlugins.isEmpty()) {
			errorMsg = ExportResources.noPluginSelected_msg;
		} else if (llData.getParentFolder() == null || llData.getParentFolder().trim().length() == 0) {
			errorMsg = ExportResources.noDestination_msg;
		}
		return errorMsg == null;
	}
}
