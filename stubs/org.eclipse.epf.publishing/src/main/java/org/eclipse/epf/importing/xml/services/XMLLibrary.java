/*
 * Stand-in for the framework's XML import plug-in (org.eclipse.epf.importing.xml.services), written from this project's callers.
 */
package org.eclipse.epf.importing.xml.services;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * A method library read from an XML file written by the XML export.
 */
public class XMLLibrary {

	private final String filePath;

	private Resource resource;

	private MethodLibrary library;

	public XMLLibrary(String filePath) {
		this.filePath = filePath;
	}

	/** Reads the file; false when it holds no method library. */
	public boolean load() throws Exception {
		ResourceSetImpl rs = new ResourceSetImpl();
		resource = new XMLResourceImpl(URI.createFileURI(new File(filePath).getAbsolutePath()));
		rs.getResources().add(resource);
		resource.load(null);
		for (EObject o : resource.getContents()) {
			if (o instanceof MethodLibrary) {
				library = (MethodLibrary) o;
				return true;
			}
		}
		return false;
	}

	public String getFilePath() {
		return filePath;
	}

	public MethodLibrary getLibrary() {
		return library;
	}

	public List<MethodPlugin> getPlugins() {
		return library == null ? new ArrayList<MethodPlugin>() : new ArrayList<MethodPlugin>(library.getMethodPlugins());
	}

	public List<MethodConfiguration> getConfigurations() {
		return library == null ? new ArrayList<MethodConfiguration>()
				: new ArrayList<MethodConfiguration>(library.getPredefinedConfigurations());
	}

	/** The GUIDs of the plug-ins of the file. */
	public List<String> getPluginIds() {
		List<String> ids = new ArrayList<String>();
		for (MethodPlugin p : getPlugins()) {
			ids.add(p.getGuid());
		}
		return ids;
	}

	/** The GUIDs of the configurations of the file. */
	public List<String> getConfigIds() {
		List<String> ids = new ArrayList<String>();
		for (MethodConfiguration c : getConfigurations()) {
			ids.add(c.getGuid());
		}
		return ids;
	}

	public void unload() {
		if (resource != null) {
			resource.unload();
		}
		resource = null;
		library = null;
	}
}
