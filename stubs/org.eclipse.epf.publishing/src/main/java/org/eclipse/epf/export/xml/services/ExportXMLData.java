/*
 * Stand-in for the framework's XML export plug-in (org.eclipse.epf.export.xml.services), written from this project's callers.
 */
package org.eclipse.epf.export.xml.services;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * What an XML export writes: the whole library, some plug-ins, or some configurations (with the
 * plug-ins they select), to one XML file.
 */
public class ExportXMLData {

	public static final int EXPORT_METHOD_LIBRARY = 1;

	public static final int EXPORT_METHOD_PLUGINS = 2;

	public static final int EXPORT_METHOD_CONFIGS = 3;

	private int exportType = EXPORT_METHOD_LIBRARY;

	private String xmlFile;

	private List<MethodPlugin> selectedPlugins = new ArrayList<MethodPlugin>();

	private List<MethodConfiguration> selectedConfigs = new ArrayList<MethodConfiguration>();

	/** The reason the export failed, or null. */
	public String errorMsg;

	public int getExportType() {
		return exportType;
	}

	public void setExportType(int exportType) {
		this.exportType = exportType;
	}

	public String getXMLFile() {
		return xmlFile;
	}

	public void setXMLFile(String xmlFile) {
		this.xmlFile = xmlFile;
	}

	public List<MethodPlugin> getSelectedPlugins() {
		return selectedPlugins;
	}

	public void setSelectedPlugins(List<MethodPlugin> selectedPlugins) {
		this.selectedPlugins = selectedPlugins;
	}

	public List<MethodConfiguration> getSelectedConfigs() {
		return selectedConfigs;
	}

	public void setSelectedConfigs(List<MethodConfiguration> selectedConfigs) {
		this.selectedConfigs = selectedConfigs;
	}
}
