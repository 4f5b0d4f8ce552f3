/*
 * Localized message holder. The static initializer has NLS fill each public static String field
 * from the Resources bundle in this package, matching property keys to field names.
 */
package com.ibm.rmc.export.jazz;

import org.eclipse.osgi.util.NLS;

public class ExportJazzResources extends NLS {
    /**
     * Resolves to this package name plus ".Resources". It is declared before the static block, so
     * it is already set when that block runs.
     */
    private static String BUNDLE_NAME = ExportJazzResources.class
            .getPackage().getName()
            + ".Resources";//$NON-NLS-1$

    public static String creatingProcessContentZipFile_msg;

	public static String ExportJazzProcessTemplateService_generatingProcessGuidance_msg;

	public static String ExportJazzProcessTemplateService_processWithoutPhaseOrIteration_error;

	public static String ExportJazzProcessTemplateService_uploadingProcessGuidance_msg;

	public static String uploadingProcessContentZipFile_msg;

	public static String publishingProcessWebSite_msg;

	public static String generatingProcessSettingsXML_msg;

	public static String generatingProcessStateXML_msg;

	public static String uploadingProcessSettingsXML_msg;

	public static String uploadingProcessStateXML_msg;

	/**
	 * The content service also reports this message when it cannot create the export directory.
	 */
	public static String createWorkDirError_msg;

	public static String createProcessWebSiteDirError_msg;

	public static String createProcessContentFileError_msg;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, ExportJazzResources.class);
    }
}
