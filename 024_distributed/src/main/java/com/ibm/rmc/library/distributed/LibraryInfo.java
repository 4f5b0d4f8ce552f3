package com.ibm.rmc.library.distributed;

import com.ibm.rmc.library.persistence.distributed.project.MethodLibraryProjects;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.epf.common.serviceability.VersionUtil;
import org.eclipse.epf.library.xmi.XMILibraryUtil;
import org.eclipse.epf.persistence.MultiFileSaveUtil;
import org.eclipse.epf.persistence.migration.MappingUtil;

/**
 * Checks if all existing library files are upgradable.
 */
public class LibraryInfo {
	private boolean upgradable;
	private List<File> upgradableFiles;

	/**
	 * Starts at OK severity, and merging raises it to the worst merged status. getStatus is OK
	 * only if every checked file passed.
	 */
	private MultiStatus multiStatus = new MultiStatus("com.ibm.rmc.library.distributed", //$NON-NLS-1$
			IStatus.OK, Resources.incompatibleVersion_msg, null);

	/**
	 * Returns the list of upgradable files
	 * 
	 * @return The list of upgradable files
	 */
	public List<File> getUpgradableFiles() {
		if (upgradableFiles == null) {
			upgradableFiles = new ArrayList<File>();
		}
		return upgradableFiles;
	}

	/**
	 * Returns if the library is upgradable
	 * 
	 * @return If the library is upgradable
	 */
	public boolean isUpgradable() {
		return upgradable;
	}

	/**
	 * Checks the version of the given library file
	 * 
	 * @param file
	 *            The library file
	 */
	private void checkVersion(File file) {
		VersionUtil.VersionCheckInfo versionCheckInfo = VersionUtil
				.checkLibraryVersion(file);
		IStatus status = XMILibraryUtil.checkVersion(file, versionCheckInfo);

		// A file that fails the version check is never also listed as upgradable.
		if (!status.isOK()) {
			multiStatus.merge(status);
		} else if (MappingUtil.conversionRequired(file.getAbsolutePath(),
				versionCheckInfo)) {
			getUpgradableFiles().add(file);
		}
	}

	/**
	 * Returns the status of upgrade. If status is not OK then the library
	 * cannot be upgraded.
	 * 
	 * @return The status of upgrade
	 */
	public IStatus getStatus() {
		return multiStatus;
	}

	/**
	 * Checks plugin.xmi in every plugin project and each configuration file in every configuration
	 * project. Files that don't exist are skipped.
	 */
	public static LibraryInfo checkVersion() {
		LibraryInfo info = new LibraryInfo();

		MethodLibraryProjects projects = null;
		// projects is disposed in finally even if scanning throws.
		try {
			projects = new MethodLibraryProjects(false);
			for (IProject prj : projects.getMethodPluginProjects()) {
				File file = new File(prj.getLocation().toFile(),
						"plugin.xmi"); //$NON-NLS-1$
				if (file.exists()) {
					info.checkVersion(file);
				}
			}
			for (IProject prj : projects.getMethodConfigurationProjects()) {
				Iterator<?> configIter = MultiFileSaveUtil
						.listConfigFiles(prj.getLocation().toFile());
				while (configIter.hasNext()) {
					File file = (File) configIter.next();
					if (file.exists()) {
						info.checkVersion(file);
					}
				}
			}
		} finally {
			if (projects != null) {
				projects.dispose();
			}
		}
		return info;
	}
}
