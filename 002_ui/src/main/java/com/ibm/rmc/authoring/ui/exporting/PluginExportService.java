/*
 * Runs the base plug-in export, then zips the library's tags. The static exportTagsToZipFiles is
 * shared with the other export services. It reads all tag manager ids from the default-context tag
 * service and writes them to ".tags/tags.zip" inside the given folder. Any failure is logged
 * rather than propagated.
 */
package com.ibm.rmc.authoring.ui.exporting;

import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.internal.TagService;
import com.ibm.rmc.library.util.RMCLibraryUtil;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.export.services.PluginExportData;

public class PluginExportService extends
		org.eclipse.epf.export.services.PluginExportService {

	public PluginExportService(PluginExportData data) {
		super(data);
	}

	@Override
	public void run(IProgressMonitor monitor) {
		super.run(monitor);
		exportTagsToZipFiles(exportLibFolder);
	}

	public static void exportTagsToZipFiles(File exportLibFolder) {
		ZipOutputStream zos = null;
		try {
			TagService ts = (TagService)AbstractTagService.getInstance(AbstractTagService.DEFAULT_CONTEXT);
			String[] allTagManagerIds = ts.getAllTagManagerIDs();
			// With no tag manager ids, neither the .tags folder nor the zip is created.
			if (allTagManagerIds == null || allTagManagerIds.length == 0) {
				return;
			}

			File tagFile = new File(exportLibFolder, ".tags"); //$NON-NLS-1$
			// An existing .tags folder is reused, and the zip is written into it.
			tagFile.mkdir();

			File zipFile = new File(tagFile, "tags.zip"); //$NON-NLS-1$
			zos = RMCLibraryUtil.exportTagsToZipFile(allTagManagerIds, zipFile.getAbsolutePath());

		} catch (Exception e) {
			LibraryActivator.getDefault().getLogger().logError(e);
		} finally {
			// This method closes the stream returned by the helper and ignores any error from
			// closing it.
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException exc) {
				}
			}
		}

	}
}
