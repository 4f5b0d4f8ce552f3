/*
 * Finds the configuration wizard definition files (.xmldef) of the current method library and
 * returns them as plain files. A private resource visitor gathers matching workspace files while
 * it walks projects and folders. The public method picks which containers to walk, depending on
 * whether the library's resource set is distributed. It then converts the gathered workspace files
 * to file system paths.
 */
package com.ibm.rmc.authoring.def;

import com.ibm.rmc.authoring.AuthoringActivator;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.services.IFileBasedLibraryPersister;
import org.eclipse.epf.uma.MethodLibrary;

public class ConfigWizardUtil {

	private static class ConfigWizardDefFileVisitor implements IResourceVisitor {
		private static final String FILE_SUFFIX = ".xmldef"; //$NON-NLS-1$

		private List<IFile> files = new ArrayList<IFile>();

		/**
		 * Returning true only for projects and folders lets the walk descend into them. Files are
		 * checked by suffix and never descended into, and any other kind of resource stops the
		 * walk at that node.
		 */
		public boolean visit(IResource resource) throws CoreException {
			if (resource instanceof IFile) {
				IFile file = (IFile) resource;
				if (file.getName().endsWith(FILE_SUFFIX)) {
					files.add(file);
				}
				return false;
			} else if (resource instanceof IProject || resource instanceof IFolder) {
				return true;
			} else {
				return false;
			}
		}

		private void collectFiles(IContainer folder) {
			try {
				// Refreshing first brings in files changed outside the workspace. A CoreException
				// is logged and leaves whatever files were gathered up to that point.
				folder.refreshLocal(IResource.DEPTH_INFINITE, null);
				folder.accept(this);
			} catch (CoreException e) {
				AuthoringActivator.getDefault().getLogger().logError(e);
			}
		}
	}

	/**
	 * Gets the configuration wizard definition files from the current
	 * method library.
	 * 
	 * @return The configuration wizard definition files from the current
	 *   method library.
	 */
	public static File[] getConfigWizardDefFilesOfCurrentLibrary() {
		// Return if there is no current method library
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		// Callers get null, not an empty array, when no library is open.
		if (lib == null) {
			return null;
		}

		XMILibraryResourceSet libResourceSet = (XMILibraryResourceSet) lib.eResource().getResourceSet();
		ConfigWizardDefFileVisitor visitor = new ConfigWizardDefFileVisitor();

		// For a distributed library, every project listed by getMethodConfigurationProjects is
		// walked; otherwise only the default configuration folder, mapped into the workspace, is
		// walked.
		if (libResourceSet.isDistributed()) {
			for (IProject configPrj : libResourceSet.getMethodLibraryProjects()
					.getMethodConfigurationProjects()) {
				visitor.collectFiles(configPrj);
			}
		} else {
			File configFolder = ((IFileBasedLibraryPersister) libResourceSet.getPersister())
					.getDefaultMethodConfigurationFolder(lib, false);
			if (configFolder != null) {
				IContainer folder = ResourcesPlugin.getWorkspace().getRoot().getContainerForLocation(new Path(configFolder.getAbsolutePath()));
				visitor.collectFiles(folder);
			}
		}

		// An empty array means a library is open but no definition files were found.
		int size = visitor.files.size();
		File[] files = new File[size];
		for (int i = 0; i < size; i++) {
			files[i] = visitor.files.get(i).getLocation().toFile();
		}
		return files;
	}

}
