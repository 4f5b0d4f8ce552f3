/*
 * Extends the XMI library manager so that a library whose folder is the workspace location, or one
 * opened with the distributed option set, is loaded from workspace projects instead of a single
 * library folder. Both open paths meet in openDistributedMethodLibrary. It refuses to load unless
 * every plugin and configuration file passes the version check and none needs upgrading. It then
 * loads through the editing domain's resource set and registers change listeners. Any other
 * library goes to the inherited behaviour, and backing up branches the same way on whether the
 * loaded resource set is distributed.
 */
package com.ibm.rmc.library.distributed;

import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;
import org.eclipse.epf.common.serviceability.DebugTrace;
import org.eclipse.epf.library.LibraryResources;
import org.eclipse.epf.library.LibraryServiceException;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.layout.LayoutResources;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.library.xmi.XMILibraryManager;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.services.Services;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;

public class DistributedXMILibraryManager extends
		XMILibraryManager {

	public static final String ARG_DISTRIBUTED = "distributed"; //$NON-NLS-1$

	@Override
	public MethodLibrary openMethodLibrary(Map options)
			throws LibraryServiceException {
		// Any value whose text parses as true, such as Boolean.TRUE or the string "TRUE", selects
		// the distributed path; a missing or other value falls through to the inherited open.
		Object distributed = options.get(ARG_DISTRIBUTED);
		if (distributed != null) {
			if (Boolean.parseBoolean(distributed.toString())) {
				String libDir = (String) options
						.get("library.path"); //$NON-NLS-1$
				// A distributed open needs a non-empty library.path option; without it the call
				// fails before anything loads.
				if (libDir == null || libDir.length() == 0) {
					throw new IllegalArgumentException();
				}
				// The result is kept in the inherited library field, which addMethodPlugin and
				// backupMethodLibrary later read.
				library = openDistributedMethodLibrary(libDir);
				return library;
			}
		}
		return super.openMethodLibrary(options);
	}

	@Override
	protected MethodLibrary openMethodLibrary(File libDir)
			throws LibraryServiceException {
		File workspaceLoc = Platform.getLocation().toFile();
		File dir = null;
		// A library.xmi file stands for its folder.
		if (libDir.isFile() && "library.xmi".equals(libDir.getName())) { //$NON-NLS-1$
			libDir = libDir.getParentFile();
		}
		if (libDir.isDirectory()) {
			dir = libDir;
		}

		// If libDir is neither a directory nor library.xmi, dir stays null, the comparison is
		// false and the inherited open handles it. For example, opening library.xmi directly
		// inside the workspace folder resolves to that folder and takes the distributed path.
		if (workspaceLoc.equals(dir)) {
			// distributed library
			return openDistributedMethodLibrary(dir.getAbsolutePath());
		} else {
			return super.openMethodLibrary(libDir);
		}
	}

	private MethodLibrary openDistributedMethodLibrary(String libDir)
			throws LibraryServiceException {
		LibraryInfo info = LibraryInfo.checkVersion();
		if (!info.getStatus().isOK()) {
			throw new LibraryServiceException(TngUtil.getMessage(info
					.getStatus()));
		}
		// Even one file that needs conversion stops the open, so the library must be upgraded
		// before it can be loaded.
		if (!info.getUpgradableFiles().isEmpty()) {
			throw new LibraryServiceException(
					LibraryResources.libUpgradeRequired_err_msg);
		}
		try {
			// Event processing is suppressed while resources load and is restored in the finally
			// block whether loading succeeds or fails.
			skipEventProcessing = true;
			ILibraryResourceSet resourceSet = (ILibraryResourceSet) editingDomain
					.getResourceSet();
			resourceSet.loadMethodLibraries(URI.createFileURI(libDir),
					Collections.EMPTY_MAP);
			library = resourceSet.getFirstMethodLibrary();
			addResourceChangedListeners();
			return library;
		} catch (Exception e) {
			if (debug) {
				DebugTrace.print(e);
			}
			throw new LibraryServiceException(e);
		} finally {
			// The dirty property change fires on both success and failure, before event processing
			// is switched back on.
			firePropertyChange(library, PROP_DIRTY);
			skipEventProcessing = false;
		}
	}

	public void addMethodPlugin(final MethodPlugin plugin)
			throws LibraryServiceException {
		try {
			if (debug) {
				DebugTrace.print(this, "addMethodPlugin", "plugin=" + plugin); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// A one-slot array carries an exception out of the Runnable, whose run method cannot
			// throw checked exceptions.
			final Exception[] exceptions = new Exception[1];
			try {
				SafeUpdateController.syncExec(new Runnable() {
					public void run() {
						library.getMethodPlugins().add(plugin);
						ILibraryPersister.FailSafeMethodLibraryPersister persister = Services
								.getLibraryPersister(getLibraryPersisterType())
								.getFailSafePersister();
						try {
							// The plugin's resource and the library resource must both save before
							// commit; a failure in either rolls back the persister and is rethrown
							// once syncExec returns.
							persister.save(plugin.eResource());
							persister.save(library.eResource());
							persister.commit();
						} catch (Exception e) {
							persister.rollback();
							exceptions[0] = e;
						}
					}
				});
			} catch (Exception e) {
				throw new LibraryServiceException(e);
			}
			if (exceptions[0] != null) {
				throw new LibraryServiceException(exceptions[0]);
			}
		} catch (LibraryServiceException e) {
			try {
				// Every failure, whether wrapped from syncExec or recorded by the Runnable, lands
				// here. The plugin is detached from the library and its resource dropped from the
				// resource set before the original exception is rethrown. Errors during this
				// cleanup are only logged.
				library.getMethodPlugins().remove(plugin);
				library.eResource().getResourceSet().getResources()
						.remove(plugin.eResource());
			} catch (Exception ex) {
				Activator.getDefault().getLogger().logError(ex);
			}
			throw e;
		}
	}

	@Override
	public void backupMethodLibrary(String targetDir) {
		Object resSet = library.eResource().getResourceSet();
		boolean isDistLib = resSet instanceof XMILibraryResourceSet
				&& ((XMILibraryResourceSet) resSet).isDistributed();
		if (isDistLib == false) {
			super.backupMethodLibrary(targetDir);
			return;
		}
		// distributed library backup
		String excludes = ".lock"; //$NON-NLS-1$
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject[] projects = workspace.getRoot().getProjects();
		// Each workspace project folder is copied under targetDir with its project name, taking
		// all files except those matching .lock. A failure ends the loop and is only logged, so
		// later projects are skipped and the caller sees no exception.
		try {
			for (int i = 0; i < projects.length; i++) {
				IProject project = projects[i];
				File srcProjFolder = project.getLocation().toFile();
				File tgtProjFolder = new File(targetDir, project.getName());
				LayoutResources.copyDir(srcProjFolder, tgtProjFolder, "**", //$NON-NLS-1$
						excludes);
			}
		} catch (Exception e) {
			Activator.getDefault().getLogger().logError(e);
		}
	}
}
