/*
 * After a plugin import, imports tags from tags.zip in a .tags folder beside the imported library
 * file. The import is limited to the plugins and configurations the user selected. Any Throwable
 * in the tag step is logged, so the base post-import step always runs afterwards.
 */
package com.ibm.rmc.authoring.ui.importing;

import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.importing.ImportTags;
import com.ibm.rmc.library.util.RMCLibraryUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.importing.services.PluginImportData;

public class PluginImportingService extends
		org.eclipse.epf.importing.services.PluginImportingService {

	public PluginImportingService(PluginImportData data) {
		super(data);
	}

	@Override
	protected void postImportOperation(IProgressMonitor monitor)
			throws Exception {

		try {

			File tagFolder = new File(importingLibDoc.getFile().getParent(),
					".tags");
			File zipFile = new File(tagFolder, "tags.zip");

			if (zipFile.exists()) {

				Set<String> selectedPlugins = new HashSet<String>();

				Set<String> selectedConfigs = new HashSet<String>();

				// Only entries flagged as selected are kept. For example, with three plugins of
				// which one is selected, the set holds one GUID.
				for (PluginImportData.PluginInfo info : data.getPlugins()) {
					if (info.selected) {
						selectedPlugins.add(info.guid);
					}
				}

				for (PluginImportData.ConfiguarationInfo info : data.getConfigs()) {
					if (info.selected) {
						selectedConfigs.add(info.guid);
					}
				}

				ImportTags.importTagsFromZipFile(zipFile.getAbsolutePath(),
						RMCLibraryUtil.getTagImportOption(), selectedPlugins,
						selectedConfigs);

			}

		} catch (Throwable e) {
			// Logged instead of rethrown, so a damaged or unreadable zip does not fail the whole
			// import.
			LibraryActivator.getDefault().getLogger().logError(e);
		}
		super.postImportOperation(monitor);
	}

}
