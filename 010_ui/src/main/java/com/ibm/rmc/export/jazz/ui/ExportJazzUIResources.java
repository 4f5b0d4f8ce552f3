/*
 * Holds the plug-in's user-visible strings as public static String fields that Eclipse's NLS
 * loader fills in once, when the class is first initialized, from a properties bundle named after
 * this package. Each field's name is its key, so reading a field such as browseButton_text returns
 * the localized value with no lookup call. The two bind helpers then put arguments into the
 * {0}-style placeholders of a loaded message. Adding a string takes both a field here and a key
 * with the same name in the bundle.
 */
package com.ibm.rmc.export.jazz.ui;

import org.eclipse.osgi.util.NLS;

/**
 * The ExportJazzUIResources class handles loading the resources from the
 * Resources.properties file. It should prefix all resource key calls made from
 * this plug-in.
 */
public class ExportJazzUIResources extends NLS {
	/**
	 * Built from the package name, so it evaluates to com.ibm.rmc.export.jazz.ui.Resources. NLS
	 * resolves that to Resources.properties in this package, plus locale variants such as
	 * Resources_de.properties when present. Moving the class to another package changes where the
	 * bundle is looked up.
	 */
	private static String BUNDLE_NAME = ExportJazzUIResources.class.getPackage().getName()+".Resources"; //$NON-NLS-1$

	// ExportProcessContentWizard
	public static String ExportProcessContentWizard_success_msg;

	/**
	 * NLS matches field names to bundle keys case-sensitively. This field starts in lower case
	 * while the one above starts in upper case, so each key in the properties file has to keep
	 * exactly the casing of its field.
	 */
	public static String exportProcessContentWizard_title;
	
	// ExportProcessTemplateWizard
	public static String ExportProcessTemplateWizard_success_msg;

	public static String ExportProcessTemplateWizard_title;
	
	// SelectProcessContentSourceWizardPage
	public static String selectProcessContentSourceWizardPage_title;
	
	/**
	 * The fields are public, static and non-final because NLS assigns them by reflection during
	 * class initialization. Code that reassigns one changes the text for every later reader in the
	 * same session.
	 */
	public static String selectProcessContentSourceWizardPage_text;
	
	public static String processWebSiteButton_text;
	
	public static String processButton_text;

	// SelectProcessWebSiteWizardPage

	public static String selectProcessWebSiteWizardPage_title;
	
	public static String selectProcessWebSiteWizardPage_text;

	public static String processWebSiteDirLabel_text;

	public static String browseButton_text;
	
	// SelectProcessWizardPage
	
	public static String selectProcessWizardPage_title;
	
	public static String selectProcessWizardPage_text1;

	public static String selectProcessWizardPage_text2;

	/**
	 * Values are read when the widgets that show them are built, so a bundle edit shows up only
	 * after the class is loaded again, not in an open wizard.
	 */
	public static String processLabel_text;
	
	// SelectConfigWizardPage
	
	public static String selectConfigWizardPage_title;
	
	public static String selectConfigWizardPage_text;

	// Customize Template Page

	public static String customizeTemplatePage_title; 
	
	public static String customizeTemplatePage_text;
	
	public static String projectAreaInitGroup_text;
	
	public static String createInitProjectAreaOperationsCheckbox_text;
	
	public static String createInitialWorkItemsCheckbox_text;
	
	public static String workItemsCreationGroup_text;
	
	public static String createEclipseWayWorkItemsRadioButton_text;
	
	public static String createUnifiedProcessWorkItemsRadioButton_text;
	
	public static String iterationTypeGrp_title;
	/**
	 * Each iteration choice is its own key and none is built from another. Adding a choice takes a
	 * new field plus a new bundle entry.
	 */
	public static String iterationType_agile;
	public static String iterationType_iterative;
	public static String iterationType_custom;
	public static String iterationType_none;
	

	
//	publishing
	public static String selectedProcessLabel_text;
	
	public static String briefDescriptionLabel_text;
	
	public static String configurationLabel_text;

	public static String publishingOptionsGroup_text;

	public static String publishConfigButton_text;

	public static String publishTeamButton_text;

	public static String publishProcessButton_text;

	public static String skipPublishingButton_text;

	public static String reviewPublishOptionsCheckbox_text;

	public static String useProcessWebSiteButton_text;

	// SelectPublishingOptionsWizardPage
	
	public static String selectPublishingOptionsWizardPage_title;
	
	public static String selectPublishingOptionsWizardPage_text;
	
	public static String skinLabel_text;
	
	public static String publishBannerCheckbox_text;

	
	// SelectProcessTemplateWizardPage
	
	public static String selectProcessTemplateWizardPage_title;
	
	public static String selectProcessTemplateWizardPage_text;

	public static String addRepositoryConnectionButton_text;

	public static String locationGroup_text;

	public static String authenticationGroup_text;
	
	
	// DefineProcessTemplateWizardPage
	
	public static String defineProcessTemplateWizardPage_title;
	
	public static String defineProcessTemplateWizardPage_text;

	/**
	 * The _RTC title and text are separate keys, not derived from the plain title and text above.
	 * Each pair has to be translated and kept current on its own.
	 */
	public static String defineProcessTemplateWizardPage_title_RTC;

	public static String defineProcessTemplateWizardPage_text_RTC;
	
	public static String processTemplateGroup_text;
	
	public static String processTemplateNameLabel_text;

	public static String processTemplateIdLabel_text;

	public static String processTemplateSummaryLabel_text;
	
	public static String processTemplate_DupProcessId;

	public static String processTemplateNew_text;

	public static String processTemplateUpdate_text;

	public static String exportTemplateWizard_title;

	// CreateJazzProcessTemplateWizard
	
	public static String createJazzProcessTemplateWizard_title;
	
	public static String createJazzProcessTemplateWizard_msg;
	
	public static String createJazzProcessTemplateWizard_success_create_msg;
	
	public static String createJazzProcessTemplateWizard_success_update_msg;

	// Repository actions
	public static String loginMenuItem_text;
		
	/**
	 * Dialog titles, labels and messages are all plain strings. No field holds a mnemonic or
	 * format on its own apart from what the bundle text itself contains.
	 */
	public static String addRepositoryConnectionDialog_title;

	public static String repositoryURILabel_text;

	public static String repositoryNameLabel_text;

	public static String userIdLabel_text;

	public static String passwordLabel_text;

	// RepositoryLoginDialog

	public static String repositoryLoginDialog_title;

	// messages
	public static String creatingProcessContentZipFile_msg;

	public static String uploadingProcessContentZipFile_msg;

	public static String creatingProcessTemplate_msg;

	public static String connecting_msg;

	public static String creatingConnection_msg;

	public static String loggingIn_msg;
	
	/**
	 * The message fields from here on are loaded like all the others. Any placeholders they hold
	 * are filled only when passed through bind.
	 */
	public static String noOpenLibraryWarning_msg;
	
	public static String emptyPublishedProcessWebSiteError_msg;
	
	public static String missingPublishedProcessWebSiteError_msg;
	
	public static String invalidPublishedProcessWebSiteError_msg;
	
	public static String repositoryLoginError_msg;

	public static String exportOperationError_msg;

	public static String exportOperationError_reason;

	public static String exportOperationError_action;
	
	public static String selectJazzElementsPage_add_button;
	
	public static String selectJazzElementsPage_addAll_button;
	
	public static String selectJazzElementsPage_remove_button;
	
	public static String selectJazzElementsPage_removeAll_button;
	
	public static String initialPage_title;
	
	public static String initialPage_desc;
	
	public static String reviewCheckBox_text;
		
	public static String selectJazzRolePage_title;
	
	public static String selectJazzRolePageDesc_text;
	
	public static String selectJazzRolePageLeft_text;
	
	public static String selectJazzRolePageRight_text;
	
	public static String selectJazzWIPage_title;
	
	public static String selectJazzWIPageDesc_text;
	
	public static String selectJazzWIPageLeft_text;
	
	public static String selectJazzWIPageRight_text;
	
	public static String selectJazzWITemplatePage_title;
	
	public static String selectJazzWITemplatePageDesc_text;
	
	public static String selectJazzWITemplatePageLeft_text;
	
	public static String selectJazzWITemplatePageRight_text;
	
	public static String selectJazzTimelinePage_title;
	
	public static String selectJazzTimelinePageDesc_text;
	
	public static String selectJazzTimelinePageLeft_text;
	
	public static String selectJazzTimelinePageRight_text;
	
	// JazzSubMenuProvider
	
	public static String RMCJazzSubMenu_text;
	
	public static String RMCJazzSubMenu_CreateRole_text;
	
	public static String RMCJazzSubMenu_CreateWorkItem_text;
	
	public static String RMCJazzSubMenu_CreateWorkItemType_text;
	
	public static String RMCJazzSubMenu_CreateWorkItemTemplate_text;
	
	//Shared messages
	
	public static String CreateRoleWizard_title;
	
	public static String CreateRoleWizard_elementType;
	
	public static String CreateWorkItemWizard_title;
	
	public static String CreateWorkItemWizard_elementType;
	
	/**
	 * NLS does no pluralization, so the singular and plural forms of an element type are separate
	 * entries in the bundle.
	 */
	public static String CreateWorkItemWizard_elementType_plural;
	
	public static String CreateWITemplateWizard_title;
	
	public static String CreateWITemplateWizard_elementType;
	
	public static String CreateWITypeWizard_title;
	
	public static String CreateWITypeWizard_elementType;
	
	
	//JazzSelectProjectAreaPage
	
	public static String JazzSelectProjectAreaPage_title;
	
	public static String JazzSelectProjectAreaPage_desc;
	
	public static String JazzSelectProjectAreaPage_JazzRepoBtn_title;
	
	public static String JazzSelectProjectAreaPage_ProcessSiteGrp_title;
	
	public static String JazzSelectProjectAreaPage_ProcessSiteGrp_Context_label;
	
	/**
	 * Keys may mix upper and lower case and several underscores. Only an exact match to the field
	 * name counts, so renaming either side alone breaks the link.
	 */
	public static String JazzSelectProjectAreaForWorkItemPage_WorkItemType_Label;
	
	public static String JazzSelectProjectAreaForWITypePage_Workflow_Label; 
	
	//JazzSelectTeamAreaPage
	public static String JazzSelectTeamAreaPage_title;
	
	public static String JazzSelectTeamAreaPage_desc;
	
	//JazzWITemplatePage
	
	public static String JazzWITemplatePage_title;
	
	public static String JazzWITemplatePage_desc;
	
	public static String JazzWITemplatePage_TemplateId_label;
	
	public static String JazzWITemplatePage_TemplateName_label;
	
	public static String JazzWITemplatePage_TemplateDesc_label;
	
	public static String JazzWITemplatePage_Config_label;
	
	public static String JazzWITemplatePage_MiscGrp_label;
	
	public static String JazzWITemplatePage_Planned_label;
	
	public static String JazzWITemplatePage_Prefix_label;
	
	public static String JazzWITemplatePage_IterationAndPhase_label;
	
	public static String JazzWITemplatePage_Steps_label;
	
	//CreateRole
	public static String CreateJazzElement_Msg;
	
	//Create work item and work item types
	public static String CreateJazzElements_Msg;
		
	
	//Copy process guidance to work item
	
	public static String CreateJazzElement_Copy_ProcessGuidance;

	
	//CreateWorkItem
	
	public static String CreateJazzElement_ProcessGuidanceLink;
	
	public static String CreateJazzElement_ProcessGuidanceAnchor;
	
	/**
	 * The plain anchor and the _New anchor are independent keys. Nothing here derives one from the
	 * other.
	 */
	public static String CreateJazzElement_ProcessGuidanceAnchor_New;
	
	
	//CreateWorkItemType
	public static String CreateWorkItemType_Custom_Attr_Name;

	//JazzSite
	public static String RMC_RTC_Integration_Error_Msg;
	
	//new lock options
	public static String jazzIntegrationCheckBox_text;
	public static String pessimisticLockCheckBox_text;
	public static String noPromptAutoLockcheckBox_text;
	public static String Method_text;
	public static String Team_text;
	public static String configOptionsPage_title;
	public static String configOptionsPage_desc;
	public static String configOptionsPage_ProcessSiteGrp_title;
	public static String configOptionsPage_ProcessSiteGrp_Context_label;
	
	
	//File Locking actions
	public static String showLockAction_text;
	public static String lockModelAction_text;
	public static String releaseLockAction_text;
	/**
	 * The bundle key has to carry this exact spelling. Correcting the field name without
	 * correcting the key breaks the match.
	 */
	public static String updateLibartyReposConnection_text;
	
	public static String autoLockDialog_title;
	public static String autoLockDialog_text;
	
	public static String fileLockingCanceled_text;
	public static String failedToApplyLock_text;
	public static String validateEdit_text;
	public static String needToAcceptIncomingChanges;
	public static String fileLockedByOtherUser;
	public static String resynRepository_text;
	public static String failedToFindRepo;
	
	public static String selectPracticesPage_title;
	
	/**
	 * Every field declared up to here is filled by the static block that follows. That block runs
	 * during class initialization, before any other class can read these fields.
	 */
	public static String selectPracticesPage_desc;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ExportJazzUIResources.class);
	}

	/**
	 * Wraps the single argument in a one-element array and delegates to NLS.bind, which replaces
	 * {0} in value with the argument's string form. For example, bind("Exported {0}", "Sample")
	 * returns "Exported Sample". Use this overload for messages with one placeholder.
	 */
	public static String bind(String value, Object arg) {
		return NLS.bind(value, new Object[] { arg });
	}
	
	/**
	 * Passes the array straight to NLS.bind, where element i fills placeholder {i}. So bind("{0}
	 * of {1}", new Object[] {"a", "b"}) returns "a of b". Elements follow the placeholder numbers
	 * in the bundle text, not their position in the sentence, so translations may reorder them
	 * freely.
	 */
	public static String bind(String value, Object[] arg) {
		return NLS.bind(value, arg);
	}
}
