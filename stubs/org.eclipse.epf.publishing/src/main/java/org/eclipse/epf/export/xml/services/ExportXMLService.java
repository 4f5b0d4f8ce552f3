/*
 * Stand-in for the framework's XML export plug-in (org.eclipse.epf.export.xml.services), written from this project's callers.
 */
package org.eclipse.epf.export.xml.services;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;
import org.eclipse.epf.export.xml.ExportXMLPlugin;
import org.eclipse.epf.export.xml.ExportXMLResources;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;

/**
 * Writes method content to one XML file: a method library element holding copies of the exported
 * plug-ins and configurations with all their content (processes included). Elements keep their
 * GUIDs, which the XML import uses to join references again.
 */
public class ExportXMLService {

	protected ExportXMLData data;

	public ExportXMLService(ExportXMLData data) {
		this.data = data;
	}

	/** Writes the XML file; errors go to data.errorMsg and the log. */
	public void doExport(IProgressMonitor monitor) {
		try {
			MethodLibrary current = LibraryService.getInstance().getCurrentMethodLibrary();
			List<MethodPlugin> plugins = new ArrayList<MethodPlugin>();
			List<MethodConfiguration> configs = new ArrayList<MethodConfiguration>();
			switch (data.getExportType()) {
			case ExportXMLData.EXPORT_METHOD_PLUGINS:
				plugins.addAll(data.getSelectedPlugins());
				break;
			case ExportXMLData.EXPORT_METHOD_CONFIGS:
				configs.addAll(data.getSelectedConfigs());
				for (MethodConfiguration c : configs) {
					for (MethodPlugin p : c.getMethodPluginSelection()) {
						if (!plugins.contains(p)) {
							plugins.add(p);
						}
					}
				}
				break;
			default:
				if (current != null) {
					plugins.addAll(current.getMethodPlugins());
					configs.addAll(current.getPredefinedConfigurations());
				}
			}
			writeXML(new File(data.getXMLFile()), current, plugins, configs);
		} catch (Exception e) {
			data.errorMsg = ExportXMLResources.exportXMLError_msg + ' ' + (e.getMessage() != null ? e.getMessage() : e.toString());
			ExportXMLPlugin.getDefault().getLogger().logError(e);
		}
	}

	/** Writes a library of copies of the plug-ins and configurations to the XML file. */
	public static void writeXML(File file, MethodLibrary source, Collection<MethodPlugin> plugins,
			Collection<MethodConfiguration> configs) throws Exception {
		MethodLibrary lib = UmaFactory.eINSTANCE.createMethodLibrary();
		if (source != null) {
			lib.setGuid(source.getGuid());
			lib.setName(source.getName());
		}
		EcoreUtil.Copier copier = new EcoreUtil.Copier();
		Collection<MethodPlugin> pluginCopies = copier.copyAll(plugins);
		Collection<MethodConfiguration> configCopies = copier.copyAll(configs);
		copier.copyReferences();
		lib.getMethodPlugins().addAll(pluginCopies);
		lib.getPredefinedConfigurations().addAll(configCopies);

		if (file.getAbsoluteFile().getParentFile() != null) {
			file.getAbsoluteFile().getParentFile().mkdirs();
		}
		ResourceSetImpl rs = new ResourceSetImpl();
		Resource resource = new XMLResourceImpl(URI.createFileURI(file.getAbsolutePath()));
		rs.getResources().add(resource);
		resource.getContents().add(lib);
		Map<Object, Object> options = new HashMap<Object, Object>();
		options.put(XMLResource.OPTION_ENCODING, "UTF-8"); //$NON-NLS-1$
		resource.save(options);
	}
}
