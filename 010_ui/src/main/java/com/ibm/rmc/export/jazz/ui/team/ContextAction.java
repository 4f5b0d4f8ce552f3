/*
 * Base action that gathers the workspace files of either the current method library or the
 * selected plugins, and runs subclass work under a busy cursor. run wraps runImpl in a progress
 * runnable, and subclasses override runImpl and call getIFilesUnderSelectedContext. Files are
 * found by walking each relevant disk folder and mapping every entry to a workspace resource
 * through FileManager. Entries that map to files are kept, folders are entered, and everything
 * else is skipped.
 */
package com.ibm.rmc.export.jazz.ui.team;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;

public class ContextAction extends Action {

	/**
	 * Fixed when the action is constructed. True means the whole current library, false means the
	 * selectedPlugins list.
	 */
	private boolean libraryScope = false;

	private List<MethodPlugin> selectedPlugins;

	public ContextAction(String name, boolean libraryScope) {
		super(name);
		this.libraryScope = libraryScope;
	}

	public List<MethodPlugin> getSelectedPlugins() {
		return selectedPlugins;
	}

	public void setSelectedPlugins(List<MethodPlugin> selectedPlugins) {
		this.selectedPlugins = selectedPlugins;
	}

	/**
	 * Always returns a new list, which is empty when there is nothing to collect. The elapsed time
	 * is printed only when RepoCacheManager.debugTime is set.
	 */
	protected List<IFile> getIFilesUnderSelectedContext() {
		long t = System.currentTimeMillis();

		List<IFile> iFileList = new ArrayList<IFile>();
		if (libraryScope) {
			collectIFilesUnderLibrary(iFileList);
		}

		else {
			collectFilesUnderSelectedPlugins(iFileList);
		}

		if (RepoCacheManager.debugTime) {
			t = System.currentTimeMillis() - t;
			System.out
					.println("LD> getIFilesUnderSelectedContext() time: " + (t / 1000.0)); //$NON-NLS-1$
		}
		return iFileList;
	}

	private void collectFilesUnderSelectedPlugins(List<IFile> iFileList) {
		// A null or empty selection leaves the list unchanged.
		if (getSelectedPlugins() == null || getSelectedPlugins().isEmpty()) {
			return;
		}
		for (MethodPlugin plugin : getSelectedPlugins()) {
			Resource resource = plugin.eResource();
			collectFilesUnderResource(iFileList, resource);
		}
	}

	private void collectIFilesUnderLibrary(List<IFile> iFileList) {
		MethodLibrary library = LibraryService.getInstance()
				.getCurrentMethodLibrary();
		if (library == null) {
			return;
		}
		// For a distributed library every project location is walked. Otherwise only the folder
		// holding the library's resource file is walked.
		if (RepoCacheManager.isDistributed(library)) {
			Set<IProject> projects = RepoCacheManager.getAllProjects(library);
			for (IProject propject : projects) {
				File folder = propject.getLocation().toFile();
				collectFilesInFolder(folder, iFileList);

			}
		}

		else {
			Resource resource = library == null ? null : library.eResource();
			collectFilesUnderResource(iFileList, resource);
		}
	}

	private void collectFilesUnderResource(List<IFile> iFileList,
			Resource resource) {
		if (resource != null) {
			// The parent folder is walked only if the resource file maps to a workspace IFile. A
			// resource outside the workspace adds nothing.
			IResource iResource = FileManager
					.getResourceForLocation(resource.getURI().toFileString());
			if (iResource instanceof IFile) {
				File file = new File(resource.getURI().toFileString());
				File folder = file.getParentFile();
				collectFilesInFolder(folder, iFileList);
			}

		}
	}

	private void collectFilesInFolder(File folder, List<IFile> iFileList) {

		if (!folder.isDirectory()) {
			return;
		}
		IResource resource = FileManager
				.getResourceForLocation(folder.getAbsolutePath());

		// A directory path that the workspace sees as a file is not descended into.
		if (resource instanceof IFile) {
			return;
		}

		// listFiles returns null on an I/O error, and that folder is then skipped.
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}

		for (int i = 0; i < files.length; i++) {
			File file = files[i];

			IResource ifile = FileManager
					.getResourceForLocation(file.getAbsolutePath());

			// Entries that map to neither IFile nor IFolder are ignored, including files outside
			// the workspace. Recursion depth follows the folder nesting.
			if (ifile instanceof IFile) {
				iFileList.add((IFile) ifile);
			} else if (ifile instanceof IFolder) {
				collectFilesInFolder(file, iFileList);
			}

		}

	}

	public void run() {
		try {
			PlatformUI.getWorkbench().getProgressService().busyCursorWhile(
					new IRunnableWithProgress() {
						public void run(IProgressMonitor monitor)
								throws java.lang.reflect.InvocationTargetException,
								InterruptedException {
							try {

								// The total amount of work is unknown, so an indeterminate
								// progress bar is shown.
								monitor.beginTask(getText(),
										IProgressMonitor.UNKNOWN);
								runImpl();

							} catch (Exception e) {
								ExportJazzUIPlugin.getDefault().getLogger()
										.logError(e);

							} finally {
								monitor.done();
							}
						}
					});
		} catch (Exception e) {
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);

		}
	}

	/**
	 * Empty by default. Subclasses override it to do the actual work.
	 */
	protected void runImpl() {

	}

}
