/*
 * Extends configuration import so tag data comes in with the method content. performImport first
 * decides whether the current library is empty, then runs the base import. postImportOperation
 * imports tags from tags.zip in a .tags folder beside the imported library file. The import is
 * limited to the plugins and configurations in the import list. If no zip was imported and the
 * library was empty, it instead copies loose .tags files and configuration .xmldef files into the
 * current library. The base post-import step runs after either path.
 */
package com.ibm.rmc.authoring.ui.importing;

import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.importing.ImportTags;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.internal.TagService;
import com.ibm.rmc.library.util.RMCLibraryUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.importing.services.ConfigurationImportData;
import org.eclipse.epf.importing.services.ElementDiffTree;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;

public class ConfigurationImportService extends
		org.eclipse.epf.importing.services.ConfigurationImportService {

	/**
	 * Set only in performImport and read in postImportOperation. If performImport was not run on
	 * this instance, it stays false and the loose-file copy never happens.
	 */
	boolean doTagImport = false;

	public ConfigurationImportService(ConfigurationImportData data) {
		super(data);
	}

	@Override
	public void performImport(IProgressMonitor monitor) {

		boolean isConfigSpecs = getImportingLibDoc().isConfigSpecsOnly();

		if (!isConfigSpecs) {
			MethodLibrary baseLibrary = LibraryService.getInstance()
					.getCurrentMethodLibrary();

			// Example: a library with no plugins and no predefined configurations sets the flag. A
			// library holding one plugin leaves it false. The test is made before
			// super.performImport runs.
			if (baseLibrary != null && baseLibrary.getMethodPlugins().isEmpty()
					&& baseLibrary.getPredefinedConfigurations().isEmpty()) {

				doTagImport = true;
			}
		}

		super.performImport(monitor);
	}

	@Override
	protected void postImportOperation(IProgressMonitor monitor)
			throws Exception {

		// Stays false when the zip is missing or when its import throws. In either case the
		// loose-file copy can still run below.
		boolean tagZipFileImported = false;

		try {

			File tagFolder = new File(importingLibDoc.getFile().getParent(),
					".tags");
			File zipFile = new File(tagFolder, "tags.zip");

			if (zipFile.exists()) {

				Set<String> selectedPlugins = new HashSet<String>();

				Set<String> selectedConfigs = new HashSet<String>();

				// Only ElementDiffTree entries count. Their import elements add a GUID to the
				// plugin set or the configuration set; other element kinds are ignored.
				for (Object obj : data.importList) {
					if (obj instanceof ElementDiffTree) {
						MethodElement element = ((ElementDiffTree) obj)
								.getImportElement();

						if (element instanceof MethodPlugin) {
							selectedPlugins.add(element.getGuid());
						} else if (element instanceof MethodConfiguration) {
							selectedConfigs.add(element.getGuid());
						}
					}
				}

				ImportTags.importTagsFromZipFile(zipFile.getAbsolutePath(),
						RMCLibraryUtil.getTagImportOption(), selectedPlugins,
						selectedConfigs);

				tagZipFileImported = true;
			}

		} catch (Throwable e) {
			// Any Throwable from the zip import is logged rather than thrown, so the fallback and
			// the base post-import step still run.
			LibraryActivator.getDefault().getLogger().logError(e);
		}

		if (doTagImport && !tagZipFileImported) {
			importTagFiles();
		}
		
		// Always runs after the tag work, whichever path was taken.
		super.postImportOperation(monitor);
	}

	private void importTagFiles() {
		try {

			TagService tagSvc = (TagService) TagService
					.getInstance(AbstractTagService.DEFAULT_CONTEXT);
			File parent = getImportingLibDoc().getFile().getParentFile();
			// This is the same .tags folder that holds tags.zip, now read for individual tag
			// files.
			File srcFolder = new File(parent, "." + "tags");
			File tgtFolder = tagSvc.getDefaultTagFolder();
			copyFiles(tgtFolder, srcFolder, ".tags");

			MethodLibrary baseLibrary = LibraryService.getInstance()
					.getCurrentMethodLibrary();

			if (baseLibrary != null
					&& !baseLibrary.getPredefinedConfigurations().isEmpty()) {

				// Configuration definition files come from a configurations folder beside the
				// imported library.
				srcFolder = new File(parent, "configurations");
				// The target folder is the directory of the first predefined configuration's
				// resource file.
				Resource res = baseLibrary.getPredefinedConfigurations().get(0)
						.eResource();

				if (res != null && res.getURI() != null) {
					File file = new File(res.getURI().toFileString());
					tgtFolder = file.getParentFile();
					copyFiles(tgtFolder, srcFolder, ".xmldef");
				}
			}
		} catch (Exception e) {
			LibraryActivator.getDefault().getLogger().logError(e);
		}

	}

	private void copyFiles(File tgtFolder, File srcFolder, String suffix)
			throws CoreException {
		// Nothing is copied unless both folders exist. A null listing counts as zero files.
		if (srcFolder.exists() && tgtFolder.exists()) {
			String[] fileNames = srcFolder.list();
			int sz = (fileNames == null ? 0 : fileNames.length);

			for (int i = 0; i < sz; i++) {
				String fileName = fileNames[i];
				// Matching is by name ending only. For example, "a.tags" matches ".tags" but
				// "a.tags.bak" does not.
				if (fileName.endsWith(suffix)) {
					File srcFile = new File(srcFolder, fileName);
					File tgtFile = new File(tgtFolder, fileName);
					FileUtil.copyFile(srcFile, tgtFile);

					// Copied files are refreshed so the workspace sees them. A file with no
					// workspace resource is skipped.
					IResource resource = FileManager
							.getResourceForLocation(tgtFile.getAbsolutePath());
					if (resource != null) {
						FileManager.refresh(resource);
					}
				}
			}
		}
	}

}
