package com.ibm.rmc.library.util;

import com.ibm.rmc.library.configuration.IPluginCreationManager;
import com.ibm.rmc.library.configuration.PluginCreationOptions;
import com.ibm.rmc.library.configuration.internal.PluginCreationAction;
import com.ibm.rmc.library.configuration.internal.PluginCreationManager;
import com.ibm.rmc.library.importing.ImportTags;
import com.ibm.rmc.library.reporting.IReportingManager;
import com.ibm.rmc.library.reporting.ReportOptions;
import com.ibm.rmc.library.reporting.internal.ReportingManager;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.internal.TagService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.persistence.MultiFileResourceSetImpl;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.UmaPackage;

/**
 * Entry points of the library plug-in for the UI plug-ins: plug-in creation, reporting, practice
 * scopes, tag export and the tag import option, and small element helpers.
 */
public class RMCLibraryUtil {

	// the attributes of descriptions that hold plain text, not HTML
	private static final List<String> PLAIN_TEXT_ATTRIBUTES = Arrays.asList(new String[] { "guid", //$NON-NLS-1$
			"name", "presentationName", "briefDescription", "authors", "changeDescription", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"version", "externalId", "longPresentationName", "copyrightStatement", "attachments", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"sectionName", "shapeicon", "nodeicon", "orderingGuide" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private static int tagImportOption = ImportTags.OVERWRITE;

	/**
	 * Whether the attribute holds rich text (HTML): a text attribute of a description or of a
	 * section, other than the plain text ones (names, authors, version...).
	 */
	public static boolean isHtmlFeature(EAttribute att) {
		if (att == null || att.getEAttributeType() != EcorePackage.eINSTANCE.getEString()) {
			return false;
		}
		EClass owner = att.getEContainingClass();
		UmaPackage up = UmaPackage.eINSTANCE;
		if (owner != up.getContentDescription() && !up.getContentDescription().isSuperTypeOf(owner)
				&& owner != up.getSection()) {
			return false;
		}
		return !PLAIN_TEXT_ATTRIBUTES.contains(att.getName());
	}

	/**
	 * The element of the library with the given guid: the library, one of its plug-ins or
	 * configurations, or any element they contain; resolve tells whether elements in files not
	 * loaded yet are loaded to find it.
	 */
	public static MethodElement getMethodElement(MethodLibrary lib, String guid, boolean resolve) {
		if (lib == null || guid == null) {
			return null;
		}
		if (guid.equals(lib.getGuid())) {
			return lib;
		}
		for (MethodPlugin plugin : lib.getMethodPlugins()) {
			if (guid.equals(plugin.getGuid())) {
				return plugin;
			}
		}
		for (MethodConfiguration config : lib.getPredefinedConfigurations()) {
			if (guid.equals(config.getGuid())) {
				return config;
			}
		}
		for (Iterator<EObject> iter = EcoreUtil.getAllContents(lib, resolve); iter.hasNext();) {
			EObject obj = iter.next();
			if (obj instanceof MethodElement && guid.equals(((MethodElement) obj).getGuid())) {
				return (MethodElement) obj;
			}
		}
		return null;
	}

	/**
	 * A manager that creates (or, with PluginRecreationOptions, re-creates) a plug-in from a
	 * configuration or practices.
	 */
	public static IPluginCreationManager newPluginCreationManager(PluginCreationOptions options) {
		return new PluginCreationManager(options);
	}

	/**
	 * A manager that writes the CSV report of the options.
	 */
	public static IReportingManager newReportingManager(ReportOptions options) {
		return new ReportingManager(options);
	}

	/**
	 * The practices and the elements of the configuration they reach by reference.
	 */
	public static Set<MethodElement> newPracticeScopeSet(MethodConfiguration config, Collection<Practice> practices) {
		return PluginCreationAction.newPracticeScopeSet(config, practices);
	}

	/**
	 * A resource set to load a library from which plug-ins are imported (a template library),
	 * apart from the current library.
	 */
	public static MultiFileResourceSetImpl createImportPluginResourceSet() {
		return new MultiFileResourceSetImpl();
	}

	/**
	 * Writes the tag files of the given tag sets of the current library into a new zip file; the
	 * returned stream is still open, for the caller to add to and close.
	 */
	public static ZipOutputStream exportTagsToZipFile(String[] tagSetIDs, String zipFilePath) throws IOException {
		File zipFile = new File(zipFilePath);
		if (zipFile.getParentFile() != null) {
			zipFile.getParentFile().mkdirs();
		}
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
		if (tagSetIDs == null) {
			return zos;
		}
		TagService tagSvc = (TagService) AbstractTagService.getInstance(AbstractTagService.DEFAULT_CONTEXT);
		List<String> ids = Arrays.asList(tagSetIDs);
		List<String> allIDs = Arrays.asList(tagSvc.getAllTagManagerIDs());
		byte[] buffer = new byte[4096];
		for (File file : tagSvc.getAllTagFiles()) {
			String id = TagService.getTagGroupID(file.getName(), allIDs);
			if (id == null || !ids.contains(id)) {
				continue;
			}
			zos.putNextEntry(new ZipEntry(file.getName()));
			InputStream in = new FileInputStream(file);
			try {
				for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
					zos.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			zos.closeEntry();
		}
		return zos;
	}

	/**
	 * What an import does with tags: ImportTags.OVERWRITE, MERGE or NOT_IMPORT.
	 */
	public static int getTagImportOption() {
		return tagImportOption;
	}

	public static void setTagImportOption(int option) {
		tagImportOption = option;
	}
}
