/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence), written from this project's callers.
 */
package org.eclipse.epf.persistence;

import java.io.File;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ecore.impl.MultiResourceEObject;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * Gives the files of the library folder layout (see MultiFileSaveUtil): a plug-in keeps the file
 * it has; a new one gets PLUGIN/plugin.xmi beside the library file, a configuration
 * configurations/NAME.xmi, a process component PLUGIN/TYPE/NAME/model.xmi.
 */
public class FilePathProvider implements IURIProvider {

	public FilePathProvider() {
	}

	public URI getURI(EObject object) {
		if (object instanceof MethodLibrary) {
			Resource r = object.eResource();
			return r == null ? null : r.getURI();
		}
		MethodLibrary lib = UmaUtil.getMethodLibrary(object);
		File libDir = MultiFileSaveUtil.getLibraryDirectory(lib);
		if (object instanceof MethodPlugin) {
			if (UmaUtil.hasDirectResource(object) && object.eResource() != null) {
				return object.eResource().getURI();
			}
			if (libDir == null) {
				return null;
			}
			File dir = new File(libDir, StrUtil.makeValidFileName(((MethodPlugin) object).getName()));
			return URI.createFileURI(new File(dir, MultiFileSaveUtil.DEFAULT_PLUGIN_MODEL_FILENAME).getAbsolutePath());
		}
		if (object instanceof MethodConfiguration) {
			if (UmaUtil.hasDirectResource(object) && object.eResource() != null) {
				return object.eResource().getURI();
			}
			if (libDir == null) {
				return null;
			}
			File dir = lib == null ? null : persisterOf(lib).getDefaultMethodConfigurationFolder(lib, true);
			if (dir == null) {
				dir = new File(libDir, MultiFileSaveUtil.METHOD_CONFIGURATION_FOLDER_NAME);
			}
			String path = MethodLibraryPersister.getNextAvailableFileName(dir.getAbsolutePath() + File.separator,
					StrUtil.makeValidFileName(((MethodConfiguration) object).getName()), (MultiResourceEObject) object);
			return URI.createFileURI(path);
		}
		if (object instanceof ProcessComponent) {
			if (UmaUtil.hasDirectResource(object) && object.eResource() != null) {
				return object.eResource().getURI();
			}
			MethodPlugin plugin = UmaUtil.getMethodPlugin(object);
			if (plugin == null || plugin.eResource() == null || !plugin.eResource().getURI().isFile()) {
				return null;
			}
			File pluginDir = new File(plugin.eResource().getURI().toFileString()).getParentFile();
			File dir = new File(pluginDir, MultiFileSaveUtil.getProcessComponentFolder((ProcessComponent) object));
			return URI.createFileURI(new File(dir, MultiFileSaveUtil.DEFAULT_MODEL_FILENAME).getAbsolutePath());
		}
		return null;
	}

	private static org.eclipse.epf.services.IFileBasedLibraryPersister persisterOf(MethodLibrary lib) {
		Resource r = lib.eResource();
		if (r != null && r.getResourceSet() instanceof org.eclipse.epf.library.persistence.ILibraryResourceSet) {
			Object p = ((org.eclipse.epf.library.persistence.ILibraryResourceSet) r.getResourceSet()).getPersister();
			if (p instanceof org.eclipse.epf.services.IFileBasedLibraryPersister) {
				return (org.eclipse.epf.services.IFileBasedLibraryPersister) p;
			}
		}
		return MethodLibraryPersister.INSTANCE;
	}
}
