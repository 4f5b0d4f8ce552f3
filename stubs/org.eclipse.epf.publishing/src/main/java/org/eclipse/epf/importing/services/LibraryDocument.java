/*
 * Stand-in for the framework's import plug-in (org.eclipse.epf.importing.services), written from this project's callers.
 */
package org.eclipse.epf.importing.services;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.persistence.LibraryResourceException;
import org.eclipse.epf.persistence.MultiFileResourceSetImpl;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * A library being imported: its file, loaded in a resource set of its own.
 */
public class LibraryDocument {

	private final File file;

	private MultiFileResourceSetImpl resourceSet;

	private MethodLibrary library;

	public LibraryDocument(File file) {
		this.file = file;
	}

	/** Loads the library of the file. */
	public MethodLibrary load() throws LibraryResourceException {
		if (library == null) {
			resourceSet = new MultiFileResourceSetImpl();
			library = resourceSet.loadLibrary(file.getAbsolutePath());
		}
		return library;
	}

	public File getFile() {
		return file;
	}

	public MethodLibrary getLibrary() {
		return library;
	}

	/** The plug-ins of the library that could be loaded. */
	public List<MethodPlugin> getPlugins() {
		List<MethodPlugin> result = new ArrayList<MethodPlugin>();
		if (library != null) {
			for (MethodPlugin p : library.getMethodPlugins()) {
				if (!p.eIsProxy()) {
					result.add(p);
				}
			}
		}
		return result;
	}

	/** The configurations of the library that could be loaded. */
	public List<MethodConfiguration> getConfigurations() {
		List<MethodConfiguration> result = new ArrayList<MethodConfiguration>();
		if (library != null) {
			for (MethodConfiguration c : library.getPredefinedConfigurations()) {
				if (!c.eIsProxy()) {
					result.add(c);
				}
			}
		}
		return result;
	}

	/** Whether the library holds configurations but no plug-in (a configuration specification export). */
	public boolean isConfigSpecsOnly() {
		return library != null && getPlugins().isEmpty() && !getConfigurations().isEmpty();
	}

	/** Unloads the library's resources. */
	public void unload() {
		if (resourceSet != null) {
			for (Resource r : new ArrayList<Resource>(resourceSet.getResources())) {
				r.unload();
			}
			resourceSet.getResources().clear();
		}
		resourceSet = null;
		library = null;
	}
}
