/*
 * Stand-in for the framework's export plug-in (org.eclipse.epf.export.services), written from this project's callers.
 */
package org.eclipse.epf.export.services;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.export.ExportResources;
import org.eclipse.epf.uma.MethodConfiguration;

/**
 * What a configuration export writes: the configurations (with the plug-ins they select) and the
 * exported library's name and folder.
 */
public class ConfigurationExportData {

	/** The configurations chosen on the selection page. */
	public List<MethodConfiguration> selectedConfigs = new ArrayList<MethodConfiguration>();

	/** The name and folder of the exported library (its file is &lt;folder&gt;/library.xmi). */
	public LibraryLocationData llData = new LibraryLocationData();

	/** The reason the last validate() or export failed, or null. */
	public String errorMsg;

	/** Export the configurations only, without the plug-ins they select. */
	public boolean exportConfigSpecs;

	/** The first selected configuration, or null. */
	public MethodConfiguration getFirstConfguration() {
		return selectedConfigs == null || selectedConfigs.isEmpty() ? null : selectedConfigs.get(0);
	}

	/** Whether a configuration is selected; errorMsg tells why not. */
	public boolean validate() {
		errorMsg = null;
		if (selectedConfigs == null || selectedConfigs.isEmpty()) {
			errorMsg = ExportResources.noConfigSelected_msg;
		}
		return errorMsg == null;
	}
}
