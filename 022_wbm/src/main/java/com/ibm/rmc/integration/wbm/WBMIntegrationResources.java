/*
 * Holds the plugin's translatable strings as public static String fields that NLS fills by
 * reflection when the class is first loaded. The static initializer hands the bundle name and this
 * class to NLS.initializeMessages, which matches each public static field to the properties key of
 * the same name, and callers then read the fields directly.
 */
package com.ibm.rmc.integration.wbm;

import org.eclipse.osgi.util.NLS;

/**
 * Resource bundle helper class.
 * <p>
 * This class must directly subclass <code>NLS</code>.
 * It is critical for <code>NLS.initializeMessages</code> to be called from the static
 * initializer of the subclass.
 * 
 */
public class WBMIntegrationResources extends NLS {
	/**
	 * Resolves to com.ibm.rmc.integration.wbm.Resources, so the properties file must sit in this
	 * package under that base name; being private, this field is not one NLS fills.
	 */
	private static String BUNDLE_NAME = WBMIntegrationResources.class.getPackage().getName() + ".Resources"; //$NON-NLS-1$

	/**
	 * A field's name is its properties key, matched exactly; renaming one side only leaves the
	 * field holding the missing-message text NLS substitutes.
	 */
	public static String CatalogModelProcessor_DefaultDescForImportedWBMCatalog;

	public static String ExternalLink_Desc;

	// ImportWBMXMLWizardAction strings
	public static String ImportWBMXMLOptionPage_title;
	/**
	 * Message fields must stay public, static and non-final, since NLS skips any others and such a
	 * field would stay null.
	 */
	public static String ImportWBMXMLWizard_title;

	// ImportWBMXMLWizardPage strings
	public static String ImportWBMXMLOptionPage_desc;
	public static String ImportWBMXMLOptionPage_fileLabel;
	public static String ImportWBMXMLOptionPage_projectNameLabel;
	public static String importingXML_text;
	public static String ImportWBMXMLReviewLogFilesForError;
	public static String ImportWBMXMLImportSuccessMsg;
	public static String ImportWBMXMLImportDefaultPluginDesc;
	public static String ImportWBMXMLImportWBMServiceDesc;
	public static String ImportWBMXMLErrorMsg;

	public static String ImportService_Unable_to_find_plugin;
	public static String ImportService_Unable_to_find_config;

	public static String ImportWBMXMLReadOnlyErrorMsg;
	public static String ImportWBMSynchronizationLog_Title;
	public static String ImportWBMSynchronization_UpdatedRMCElement;

	// ExportWBMXMLWizardAction Strings
	public static String ExportSelectXMLFilePage_title;
	public static String ExportWBMXMLWizard_title;

	// ExportWBMXMLWizardPage Strings
	public static String ExportSelectXMLFilePage_desc;
	public static String ExportWBMXMLExportSuccessMsg;
	public static String invalidXMLFile_error;
	public static String ImportWBMXMLOptionPage_invalidProjectName_error;
	public static String ImportWBMXMLOptionPage_invalidConfigurationName_error;
  
	// xml import
	public static String ImportWBMXMLWizard_import_msg;
  
	// xml export
	public static String ProcessExportService_WBMProcessWFForkLabel;
	public static String ProcessExportService_WBMProcessWFInputBranchLabel;
	public static String ProcessExportService_WBMProcessWFJoinNameLabel;
	public static String ProcessExportService_WBMProcessWFMergeNameLabel;
	public static String ProcessExportService_WBMProcessWFDecisionNameLabel;
	public static String ProcessExportService_WBMProcessWFOutputBranchLabel;
	public static String ProcessExportService_WBMProcessWFStopNodeLabel;
	public static String ProcessExportService_WBMWFStartNodeLabel;

	public static String WBMXMLService_import_failed;
  
	public static String WBMXMLService_unable_to_read_file;
	public static String WBMXMLService_invalid_xml_file;
	public static String WorkProductBITemplateMappingArtifactBusinessItemTemplateDescription;
	public static String WorkProductBITemplateMappingDeliverableBusinessItemTemplateDesc;
	public static String WorkProductBITemplateMappingOutcomeBusinessItemTemplateDesc;

	public static String WBMImportMergeMsg;
	
	//Merge Log Messages
	public static String ImportWBMSynchronization_AddAdditionalPerformer;
	public static String ImportWBMSynchronization_AddPrimPerformer;
	public static String ImportWBMSynchronization_ChangePrimPerformer;
	public static String ImportWBMSynchronization_RemoveAdditionalPerformer;
	public static String ImportWBMSynchronization_AddOptionalWP;
	public static String ImportWBMSynchronization_RemoveOptionalWP;
	public static String ImportWBMSynchronization_AddMandatoryWP;
	public static String ImportWBMSynchronization_RemoveMandatoryWP;
	
	public static String ImportWBMSynchronization_AddOutputWP;
	public static String ImportWBMSynchronization_RemoveOutputWP;
	public static String ImportWBMSynchronization_AddTask;
	public static String ImportWBMSynchronization_AddCP;
	public static String ImportWBMSynchronization_AddRole;
	public static String ImportWBMSynchronization_AddDeliverable;
	public static String ImportWBMSynchronization_AddOutcome;
	public static String ImportWBMSynchronization_AddArtifact;
	
	public static String RMCElementSelectionDialog_RMCElement_label;
	public static String RMCElementSelectionDialog_ok_label;
	public static String importingXML_UpdateExistingPluginLabel;
	/**
	 * Separate from importingXML_text: keys differ by the case of their first letter and are
	 * matched case-sensitively.
	 */
	public static String ImportingXML_ExistingPluginLabel;
	public static String ImportingXML_ExistingConfigLabel;

	public static String ImportWBMXMLWizard_Name_Error;
	
	/**
	 * Values are read once at class load; editing the properties file later does not change these
	 * fields in a running session.
	 */
	public static String SynchronizationLog_Add;
	public static String SynchronizationLog_Delete;
	public static String SynchronizationLog_Modify;
	public static String SynchronizationLog_Unknown;
	public static String SynchronizationLog_RMCElement; 
	public static String SynchronizationLog_WBMElement;
	public static String SynchronizationLog_UnknownRecordType;
	
	//Export File page
	public static String WBMExportFilepage_PublishContentGroup_Label; 
	public static String WBMExportFilepage_PublishContentCheckBox_Label;
	public static String WBMExportFilepage_PublishContent_PublishRoot_Label;
	
	/**
	 * A new string needs both a field here and a matching key in the properties file; field order
	 * does not matter to NLS.
	 */
	public static String ImportingXML_ConfirmWBSDeletion;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, WBMIntegrationResources.class);
	}

	/**
	 * Private so the class is never instantiated; it only holds static fields.
	 */
	private WBMIntegrationResources() {
	}
}
