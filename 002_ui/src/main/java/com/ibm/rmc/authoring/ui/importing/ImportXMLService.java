/*
 * After an XML library import, imports tags from tags.zip in a .tags folder beside the XML file.
 * The import is limited to the plugin and configuration GUIDs the XML library reports. Any failure
 * in the tag step is logged and does not stop the base post-import step that follows.
 */
package com.ibm.rmc.authoring.ui.importing;

import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.importing.ImportTags;
import com.ibm.rmc.library.util.RMCLibraryUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class ImportXMLService extends
		org.eclipse.epf.importing.xml.services.ImportXMLService {

	@Override
	protected void postImportOperation(IProgressMonitor monitor)
			throws Exception {

		try {

			File xmlFile = new File(xmlLib.getFilePath());

			File tagFolder = new File(xmlFile.getParent(), ".tags");
			File zipFile = new File(tagFolder, "tags.zip");

			if (zipFile.exists()) {

				Set<String> selectedPlugins = new HashSet<String>();

				Set<String> selectedConfigs = new HashSet<String>();

				// The GUIDs are copied into sets because importTagsFromZipFile takes sets of
				// plugin and configuration IDs.
				for (String guid : xmlLib.getPluginIds()) {
					selectedPlugins.add(guid);
				}

				for (String guid : xmlLib.getConfigIds()) {
					selectedConfigs.add(guid);
				}

				ImportTags.importTagsFromZipFile(zipFile.getAbsolutePath(),
						RMCLibraryUtil.getTagImportOption(), selectedPlugins,
						selectedConfigs);
			}

		} catch (Throwable e) {
			LibraryActivator.getDefault().getLogger().logError(e);
		}
		// Runs whether or not tags were found or imported.
		super.postImportOperation(monitor);
	}

}
