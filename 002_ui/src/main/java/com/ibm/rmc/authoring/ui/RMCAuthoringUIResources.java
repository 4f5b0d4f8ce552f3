/*
 * Holds the localized text for the authoring UI as public static String fields that are filled
 * once, when the class is first initialized. The static initializer passes BUNDLE_NAME and this
 * class to NLS.initializeMessages, which reads the matching properties file and its locale
 * variants and assigns each value to the field whose name equals its key. Callers read the fields
 * directly, with no instance and no method call, and nothing is reloaded afterwards. Because
 * fields and keys are matched by name through reflection, each field and its key must stay spelled
 * the same.
 */
package com.ibm.rmc.authoring.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Localized message strings for the RMC authoring UI plug-in.
 * 
 */
@SuppressWarnings("nls")
public class RMCAuthoringUIResources extends NLS {
	/**
	 * Resolves to the package name plus ".Resources", so NLS looks for a Resources.properties
	 * bundle beside this class; moving the class to another package moves the expected bundle path
	 * with it. The value comes from a method call, so it is set in textual order, and it must stay
	 * declared above the static block or it would still be null when the block runs.
	 */
	private static final String BUNDLE_NAME = RMCAuthoringUIResources.class
			.getPackage().getName() + ".Resources";

	/**
	 * Every message field is public, static and not final, because NLS assigns it reflectively
	 * after the class is loaded; a final field would not be filled from the bundle.
	 */
	public static String CheckSpellingAction_label;
	/**
	 * A key missing from the bundle does not leave its field null: NLS fills it with a placeholder
	 * message naming the missing key, so the UI shows that text instead of failing.
	 */
	public static String CheckSpellingAction_selectTextField_msg;
	
	/**
	 * Text for the library view's filter dialog: its title, the pattern field label and the hint
	 * shown with it.
	 */
	public static String LibraryViewFiltersDialog_patternInfo;
	public static String LibraryViewFiltersDialog_patternLabel;
	public static String LibraryViewFiltersDialog_title;

	/**
	 * The newPluginWizard_ prefix groups every page of the new plug-in wizard, and each page's
	 * keys share a second segment such as CreationMethod or selectTemplate.
	 */
	public static String newPluginWizard_Title;


	// creation method page keys.
	public static String newPluginWizard_CreationMethod_Text;
	/**
	 * One radio button per creation method, with a group caption above them.
	 */
	public static String newPluginWizard_CreationMethod_RadioGroup;
	public static String newPluginWizard_CreationMethod_BlankRadioButton;
	public static String newPluginWizard_CreationMethod_TemplateRadioButton;
	public static String newPluginWizard_CreationMethod_ExistingRadioButton;
	public static String newPluginWizard_CreationMethod_ContributorRadioButton;
	// end creation method page keys.
	
	public static String newPluginWizard_CreationMethod_descLabel;
	/**
	 * Each creation method has both a radio-button key above and a description key here, so adding
	 * a method means adding a key to each list and a value for each in the bundle.
	 */
	public static String newPluginWizard_CreationMethod_descBlank;
	public static String newPluginWizard_CreationMethod_descTemplate;
	public static String newPluginWizard_CreationMethod_descExisting;
	public static String newPluginWizard_CreationMethod_descContributor;
	
	/**
	 * Labels for the page that starts a plug-in from an existing one: the intro text, the tree
	 * caption and the caption for referenced models.
	 */
	public static String newPluginWizard_selectExisting_text;
	public static String newPluginWizard_selectExisting_treeLabel;
	public static String newPluginWizard_selectExisting_ReferencedModelsLabel;

	/**
	 * Shown when that page is left with nothing selected; the duplicate-selection message beside
	 * it uses the shorter selectPlugins_ prefix, which must also match its key exactly.
	 */
	public static String newPluginWizard_selectExisting_errorNoSelection;
	public static String selectPlugins_errorDuplicateSelection;
	
	/**
	 * Title, description, two viewer captions and the message shown when no contributee is chosen.
	 */
	public static String newPluginWizard_selectContributee_title;
	public static String newPluginWizard_selectContributee_desc;
	public static String newPluginWizard_selectContributee_treeLabel;
	public static String newPluginWizard_selectContributee_listLabel;
	public static String newPluginWizard_selectContributee_mustSelect;

	/**
	 * Labels for the template page: intro text, the template list, the description of the chosen
	 * template and the plug-in viewer.
	 */
	public static String newPluginWizard_selectTemplate_text;
	public static String newPluginWizard_selectTemplate_templatesLabel;
	public static String newPluginWizard_selectTemplate_templateDescLabel;
	public static String newPluginWizard_selectTemplate_pluginsViewerLabel;
	
	/**
	 * A single missing-name message that is not tied to one page.
	 */
	public static String newPluginWizard_namePages_missingNameError;
	
	/**
	 * The package name page has a general description and a separate one for the single-package
	 * case.
	 */
	public static String newPluginWizard_packageNamePage_title;
	public static String newPluginWizard_packageNamePage_desc;
	public static String newPluginWizard_packageNamePage_descSinglePackage;
	public static String newPluginWizard_packageNamePage_packageNameLabel;
	public static String newPluginWizard_packageNamePage_pluginsViewerLabel;

	/**
	 * Contributor naming page: a qualifier field plus a group that chooses between keeping the
	 * original packages and using a single package.
	 */
	public static String newPluginWizard_contributorNamePage_title;
	public static String newPluginWizard_contributorNamePage_desc;
	public static String newPluginWizard_contributorNamePage_qualifierLabel;
	public static String newPluginWizard_contributorNamePage_singlePackageNameMissing;
	public static String newPluginWizard_contributorNamePage_packagesGroup;
	public static String newPluginWizard_contributorNamePage_packagesOriginal;
	public static String newPluginWizard_contributorNamePage_packagesSingle;

	/**
	 * Texts for choosing the plug-in project, including the default-path checkbox and the messages
	 * for a name conflict and a failed project creation.
	 */
	public static String newPluginWizard_SelectProjectPage_title;
	public static String newPluginWizard_SelectProjectPage_text;
	public static String newPluginWizard_SelectProjectPage_useDefaultPluginProjectPathCheckbox_text;
	public static String newPluginWizard_SelectProjectPage_pluginProjectNameConflictError_msg;
	public static String newPluginWizard_SelectProjectPage_createPluginProjectError_reason;
	
	/**
	 * Radio button that starts a new configuration wizard; its counterpart for an existing
	 * configuration is declared further down.
	 */
	public static String createNewConfigWizardRadioButton_text;
	
	/**
	 * Keys of the problems-view explanation action; most end in a bare number instead of a
	 * meaning.
	 */
	public static String ShowExplanationInProblemsViewAction_0;
	
	/**
	 * The numeric suffixes are part of the key names, so renumbering a field without renaming its
	 * bundle entry breaks the lookup; the list is in string order, which puts 10 after 1 and 2
	 * after 18.
	 */
	public static String ShowExplanationInProblemsViewAction_1;
	public static String ShowExplanationInProblemsViewAction_10;
	public static String ShowExplanationInProblemsViewAction_11;	
	public static String ShowExplanationInProblemsViewAction_12;
	public static String ShowExplanationInProblemsViewAction_type;
	public static String ShowExplanationInProblemsViewAction_name_location;
	public static String ShowExplanationInProblemsViewAction_15;
	public static String ShowExplanationInProblemsViewAction_16;	
	public static String ShowExplanationInProblemsViewAction_17;
	public static String ShowExplanationInProblemsViewAction_18;
	public static String ShowExplanationInProblemsViewAction_QuickFix;
	public static String ShowExplanationInProblemsViewAction_2;
	public static String ShowExplanationInProblemsViewAction_20;
	public static String ShowExplanationInProblemsViewAction_21;
	public static String ShowExplanationInProblemsViewAction_22;
	public static String ShowExplanationInProblemsViewAction_23;
	public static String ShowExplanationInProblemsViewAction_24;
	public static String ShowExplanationInProblemsViewAction_guid;
	public static String ShowExplanationInProblemsViewAction_name;	
	public static String ShowExplanationInProblemsViewAction_28;	
	public static String ShowExplanationInProblemsViewAction_3;
	public static String ShowExplanationInProblemsViewAction_32;
	public static String ShowExplanationInProblemsViewAction_33;
	public static String ShowExplanationInProblemsViewAction_34;
	public static String ShowExplanationInProblemsViewAction_35;
	public static String ShowExplanationInProblemsViewAction_36;
	public static String ShowExplanationInProblemsViewAction_37;
	public static String ShowExplanationInProblemsViewAction_38;;
	public static String ShowExplanationInProblemsViewAction_39;
	public static String ShowExplanationInProblemsViewAction_4;
	public static String ShowExplanationInProblemsViewAction_40;
	public static String ShowExplanationInProblemsViewAction_41;
	public static String ShowExplanationInProblemsViewAction_42;
	public static String ShowExplanationInProblemsViewAction_43;
	public static String ShowExplanationInProblemsViewAction_44;
	public static String ShowExplanationInProblemsViewAction_45;
	public static String ShowExplanationInProblemsViewAction_46;
	public static String ShowExplanationInProblemsViewAction_47;
	public static String ShowExplanationInProblemsViewAction_48;
	public static String ShowExplanationInProblemsViewAction_5;
	public static String ShowExplanationInProblemsViewAction_50;
	public static String ShowExplanationInProblemsViewAction_FindSPs;
	public static String ShowExplanationInProblemsViewAction_52;
	public static String ShowExplanationInProblemsViewAction_53;
	public static String ShowExplanationInProblemsViewAction_6;
	public static String ShowExplanationInProblemsViewAction_7;
	public static String ShowExplanationInProblemsViewAction_8;
	public static String ShowExplanationInProblemsViewAction_9;
	
	/**
	 * Pairs with createNewConfigWizardRadioButton_text to offer using an existing configuration
	 * instead of creating one.
	 */
	public static String useExistingConfigWizardRadioButton_text;
	

	/**
	 * The combo label and the Back, Next, Finish and Cancel labels of the configuration wizard's
	 * own buttons.
	 */
	public static String configWizardCombo_text;
	public static String configWizard_backButton_text;
	public static String configWizard_nextButton_text;
	public static String configWizard_finishButton_text;
	public static String configWizard_cancelButton_text;
	
	// ShowExplanation
	public static String ShowExp_1;
	/**
	 * ShowExp_1 to ShowExp_10 form an unbroken numbered series under the ShowExplanation heading.
	 */
	public static String ShowExp_2;
	public static String ShowExp_3;
	public static String ShowExp_4;
	public static String ShowExp_5;
	public static String ShowExp_6;
	public static String ShowExp_7;
	public static String ShowExp_8;
	public static String ShowExp_9;
	public static String ShowExp_10;

	
	//export template wizard
	public static String exportTemplate_window_title;
	
	//mainPage
	public static String exportTemplate_mainPage_title;
	/**
	 * Main page of the template export wizard: description, tree label and the message shown when
	 * nothing is selected.
	 */
	public static String exportTemplate_mainPage_desc;
	public static String exportTemplate_mainPage_treeLabel;
	public static String exportTemplate_mainPage_errorNoSelection;
	
	//destinationPage
	public static String exportTemplate_destPage_title;
	/**
	 * Destination page: fields for template name, description and directory, a default-path
	 * checkbox and the message for a missing name.
	 */
	public static String exportTemplate_destPage_desc;
	public static String exportTemplate_destPage_nameLabel;
	public static String exportTemplate_destPage_descLabel;
	public static String exportTemplate_destPage_dirLabel;
	public static String exportTemplate_destPage_useDefaultPathCheckbox_text;
	public static String exportTemplate_destPage_errorNoName;
	
	/**
	 * General labels: plug-in name, brief description, expand and collapse, and two variants of
	 * the configuration preview text.
	 */
	public static String pluginLabel_text;
	public static String briefDescLabel_text;
	public static String expand_text;
	public static String collapse_text;
	public static String preview_configuration_text;
	public static String preview_highlighted_configuration_text;
	
	/**
	 * Text used by the process builder: an explanation, a create-configuration action and singular
	 * and plural configuration labels.
	 */
	public static String ProcessBuilder_explanatory_text;
	public static String ProcessBuilder_createConfiguration_text;
	public static String ProcessBuilder_configurations_text;
	public static String ProcessBuilder_configuration_text;
	
	/**
	 * Tag section texts, including the add button, the fulfillment filter, tag group management
	 * and error dialogs for adding a tag and for setting the active tag.
	 */
	public static String tagSection_text;
	public static String tagFulFillmentFilterButton_text;
	public static String tagSectionDescription_text;
	public static String tag_text;
	public static String tagSection_addButton_txt;
	public static String manage_tagGroup_text;
	public static String add_tag_error_dialog_title;
	public static String add_tag_error_dialog_message;
	public static String available_tags;
	public static String set_active_tag_error_dialog_title;
	public static String set_active_tag_error_dialog_message;
	public static String tag_selection_dialog_title;
	public static String sort_tag_text;
	
	// Preference Page
	public static String preference_tagLayer_newButton_text;
	/**
	 * Buttons, column names and options for the tag layer preference page.
	 */
	public static String preference_tagLayer_deleteButton_text;
	public static String preference_tagLayer_name;
	public static String preference_tagGroup_column_name;
	public static String preference_active_column_name;
	public static String preference_tagLayer_option_group;
	public static String preference_show_tagLayer_name_option;
	public static String preference_newTagLayer_desc;
	/**
	 * One error dialog title shared by the messages for creating a tag set, removing or
	 * deselecting the active tag set and making a tag set active.
	 */
	public static String preference_error_dlg_title;
	public static String preference_error_dlg_create_message;
	public static String preference_error_dlg_remove_activetagset_msg;
	public static String preference_error_dlg_set_tagset_active;
	public static String preference_error_unselect_active_tagset;
	public static String preference_configWizard_name;
	public static String preference_methodPluginNameSpaceButton_text;
	public static String preference_delete_tagset_title;
	public static String preference_delete_tagset_msg;
	
	/**
	 * Active-tag texts and the generic add, remove, add-existing and make-active button labels.
	 */
	public static String preference_active_tag_desc;
	public static String preference_tagGroup_error_msg;
	public static String add_button_text;
	public static String remove_button_text;
	public static String add_existing_button_text;
	public static String current_active_tag_text;
	public static String makeActive_button_text;
	public static String active_string_text;
	public static String refresh_configuration_view_text;
	
	
	/**
	 * Title and message of the warning shown when no library is open.
	 */
	public static String noOpenLibraryWarning_msg;
	public static String noOpenLibraryWarning_title;
	
	// CustomCategoryQueryMainPage
	public static String customCategoryQuery_pageTitle;
	/**
	 * Label for the query text on the custom category query page.
	 */
	public static String customCategoryQuery_queryTextLabel;
	
	// ConfigWizardDialog
	public static String configWizardDialog_specifyName_text;
	/**
	 * Name and wizard choice in the configuration wizard dialog, with errors for a missing name,
	 * no selected wizard and a wizard file that cannot be read or parsed.
	 */
	public static String configWizardDialog_name_text;
	public static String configWizardDialog_selectWizard_text;
	public static String configWizardDialog_title_text;
	public static String configWizardDialog_noName_error_message;
	public static String configWizardDialog_noWizard_error_message;
	public static String configWizardDialog_fileRead_error_mesage;
	public static String configWizardDialog_fileParse_error_mesage;
	/**
	 * Messages for a missing wizard file and for a wizard that has no matching definition.
	 */
	public static String noConfigWizardFile_msg;
	public static String noCorrespondingConfigWizardDef_msg;
	
	// ConfigurationWizard
	public static String configurationWizard_title;
	
	// ConfigurationWizardMainPageAndDefPage
	public static String configurationWizardMainPage_pageTitle;
	/**
	 * Main and definition pages of the configuration wizard; the definition page has a button for
	 * choosing a tag group.
	 */
	public static String configurationWizardMainPage_pageDescription;
	public static String configurationWizardDefPage_pageTitle;
	public static String configurationWizardDefPage_pageDescription;
	public static String configurationwizardDefPage_selectTagGroupButton;
	
	// ConfigurationWizardSelectTagGroup
	public static String configurationWizardSelectTagGroup_pageTitle;
	/**
	 * Title and description of the wizard page for selecting a tag group.
	 */
	public static String configurationWizardSelectTagGroup_pageDescription;
	
	/**
	 * Labels for switching between the standard view and the end-user view.
	 */
	public static String standardView_text;
	public static String endUserView_text;
	
	// Configuration Altered Dialog
	public static String configuration_altered_dlg_title;
	/**
	 * Title and message of the dialog shown when a configuration has been altered.
	 */
	public static String configuration_altered_dlg_msg;
	
	// Query Editor
	public static String QueryEditor_tabName;
	
	// Plugin Desc Page
	public static String pluginDescPage_addDialogMsg;
	/**
	 * Message and title of the add dialog opened from the plug-in description page.
	 */
	public static String pluginDescPage_addDialogTitle;
	 
	// Publish options	
	public static String configPublishGeneralOptionsPage_title;
	/**
	 * Titles of the general, HTML and document publish option pages, plus the index and
	 * more-options group captions and the select-all and deselect-all buttons.
	 */
	public static String configPublishHTMLOptionsPage_title;
	public static String configPublishDocOptionsPage_title;
	public static String publishOptions_indexGroup_text;
	public static String publishOptions_moreOptionsGroup_text;
	public static String selectAllButton_text;
	public static String deselectAllButton_text;
	
	/**
	 * Name given to the background job that refreshes the plug-in viewer.
	 */
	public static String pluginsViewer_refreshJobName;
	
    /**
     * Text for the task that creates a new plug-in.
     */
    public static String newPluginTask_text;
	
    /**
     * Description of the tool icon section; the section title and the node and shape icon labels
     * are declared at the end of the list.
     */
    public static String tool_iconSection_desc;
	// used by the actions, wizards, pages and views that had no field here
	public static String BatchCheckSpellAction_closeAllEditor_msg;
	/**
	 * From here on the fields are in plain string order, upper-case names first; the order has no
	 * effect on loading, since NLS matches by name, but it makes it easier to check whether a key
	 * already exists, and a second field with the same name would not compile.
	 */
	public static String BatchCheckSpellAction_closeAllEditor_title;
	public static String BatchCheckSpellAction_loadData_msg;
	public static String Browse_Action_title;
	/**
	 * Each name, with its exact spelling and case, is the key looked up in the bundle, so renaming
	 * a field here means renaming its key in every properties file too.
	 */
	public static String CleanResouces_0;
	public static String CleanResouces_1;
	public static String CleanResouces_11;
	public static String CleanResouces_2;
	public static String CleanResouces_4;
	public static String CleanResouces_8;
	public static String CleanResources_title;
	public static String Create_starterKit_action_title;
	public static String Customize_action_text;
	public static String ElementType_text;
	public static String ExtendedRTEs_text;
	public static String ExtendedReferences_text;
	public static String Lock_plugin_action_title;
	public static String NewMethodElement_text;
	public static String New_customization_text;
	public static String New_team_te;
	public static String NodeElement_text;
	public static String Parent_team_text;
	public static String ProcessBuilder_answer_action_text;
	public static String Process_root_text;
	public static String Regenerate_plugin_action_msg;
	public static String Regenerate_plugin_action_title;
	/**
	 * The suffixed names ending in 1 are separate keys from their unsuffixed twins, and each needs
	 * its own entry in the bundle.
	 */
	public static String Run_storedQuery_action_title;
	public static String Run_storedQuery_action_title1;
	public static String Run_storedQuery_msg;
	public static String Run_storedQuery_msg1;
	public static String Run_storedQuery_warn_msg;
	public static String Run_storedQuery_warn_msg1;
	public static String Run_storedQuery_warn_title;
	public static String Run_storedQuery_warn_title1;
	public static String Speacify_name_text;
	public static String SpecifyTypeOfElement_text;
	public static String TopNodeElement_test;
	public static String UndoEdit_action_text;
	public static String Unlock_plugin_action_title;
	/**
	 * Messages for updating user-defined types: separate error, success and warning titles, and an
	 * error for when no library is open.
	 */
	public static String Update_UDT_Error_Msg;
	public static String Update_UDT_Error_NoLib_Msg;
	public static String Update_UDT_Error_Title;
	public static String Update_UDT_Msg;
	public static String Update_UDT_Succeed_Msg;
	public static String Update_UDT_Succeed_Title;
	public static String Update_UDT_Warn_Msg;
	public static String Update_UDT_Warn_Title;
	public static String createUdtDefWizard_mainPage_des;
	public static String createUdtDefWizard_mainPage_selectConfigFolder_msg;
	public static String createUdtDefWizard_mainPage_title;
	public static String createUdtDefWizard_mainPage_wrongName_msg;
	public static String createUdtDefWizard_title;
	public static String generateReportJob_msg;
	public static String generateReportStatus_msg;
	public static String generateReportStatus_title;
	/**
	 * Errors of the report wizard for a missing configuration, file or plug-in, and the labels of
	 * its scope page, where a report covers a configuration, the library or selected plug-ins.
	 */
	public static String generateReportWizard_ErrorMsg_NoConfiguration;
	public static String generateReportWizard_ErrorMsg_NoFile;
	public static String generateReportWizard_ErrorMsg_NoPlugin;
	public static String generateReportWizard_SelectScopePage_BrowseBtn_title;
	public static String generateReportWizard_SelectScopePage_DirLabel;
	public static String generateReportWizard_SelectScopePage_ScopeGrp_title;
	public static String generateReportWizard_SelectScopePage_Scope_configuration;
	public static String generateReportWizard_SelectScopePage_Scope_library;
	public static String generateReportWizard_SelectScopePage_Scope_plugin;
	public static String generateReportWizard_SelectScopePage_Scope_plugin_deselectAll;
	public static String generateReportWizard_SelectScopePage_Scope_plugin_selectAll;
	/**
	 * Report type choices: references, rich text links and variability.
	 */
	public static String generateReportWizard_SelectScopePage_TypeGrp_title;
	public static String generateReportWizard_SelectScopePage_Type_references;
	public static String generateReportWizard_SelectScopePage_Type_rteLinks;
	public static String generateReportWizard_SelectScopePage_Type_variability;
	public static String generateReportWizard_SelectScopePage_des;
	public static String generateReportWizard_SelectScopePage_title;
	public static String generateReportWizard_title;
	public static String generateReport_FileExist_msg;
	public static String generateReport_FileExist_title;
	public static String jazz_enactment_text;
	/**
	 * Labels for the pages of the new plug-in wizard that select a configuration and select
	 * practices.
	 */
	public static String newPluginWizard_SelectConfigPage_brief_label;
	public static String newPluginWizard_SelectConfigPage_config_label;
	public static String newPluginWizard_SelectConfigPage_desc;
	public static String newPluginWizard_SelectConfigPage_practice_select;
	public static String newPluginWizard_SelectConfigPage_title;
	public static String newPluginWizard_SelectPracticePage_brief_label;
	public static String newPluginWizard_SelectPracticePage_btn_deselectAll;
	public static String newPluginWizard_SelectPracticePage_btn_selectAll;
	public static String newPluginWizard_SelectPracticePage_desc;
	public static String newPluginWizard_SelectPracticePage_practice_label;
	public static String newPluginWizard_SelectPracticePage_title;
	public static String tool_iconSection_text;
	public static String tool_nodeIcon_text;
	/**
	 * Label for the shape icon, the last value NLS assigns from the bundle.
	 */
	public static String tool_shapeIcon_text;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, RMCAuthoringUIResources.class);
	}

	/**
	 * Private and empty so the class is never instantiated; NLS needs only the Class object, and
	 * every value is reached through the static fields.
	 */
	private RMCAuthoringUIResources() {
	}

}
