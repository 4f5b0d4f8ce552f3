/*
 * Static facade over this plug-in's JFace preference store: the static initializer registers
 * defaults once when the class loads, and each getter or setter then reads or writes one key.
 * List-valued keys (report files, template ids, base URLs) go through PreferenceUtil, which keeps
 * several strings under one key and exposes them as an array or a List. Scalar keys use the store
 * directly. Every member shares the one prefStore captured at class load, so
 * RMCAuthoringUIPlugin.getDefault() must return the plug-in before this class is first touched, or
 * class initialization fails with a NullPointerException.
 */
package com.ibm.rmc.authoring.ui.preferences;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;

import java.io.File;
import java.util.List;

import org.eclipse.epf.common.ui.util.PreferenceUtil;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Static accessors for this plug-in's preferences (tag section, tag import option, report files, work item
 * template export).
 */
public class RMCAuthoringPreferences {
	
	// tag section
	
	public static final String TAGSECTION_EXPANDED_OPTION = "TAGSECTION_EXPANDED_OPTION"; //$NON-NLS-1$
	
	/**
	 * Kept as a constant so getDefaultTagSectionExpandedOption can report the default no matter
	 * what the store holds; the same value is registered through setDefault below.
	 */
	private static final boolean DEFAULT_TAGSECTION_EXPANDED_OPTION = false;

	// tag import option of the import wizards (0 overwrite, 2 merge, 4 do not import)
	public static final String TAG_IMPORT_OPTION = "TAG_IMPORT_OPTION"; //$NON-NLS-1$

	// the report files generated before, last first
	public static final String REPORT_NAMES = "REPORT_NAMES"; //$NON-NLS-1$

	// the work item template export (its ids, folder, base URLs, last first, and options)
	public static final String EXPORTED_RTC_WI_TEMPLATE_IDS = "EXPORTED_RTC_WI_TEMPLATE_IDS"; //$NON-NLS-1$

	/**
	 * A single folder path rather than a list; the static block makes the user's home directory
	 * its default.
	 */
	public static final String EXPORTED_RTC_WI_TEMPLATE_XML_FOLDER = "EXPORTED_RTC_WI_TEMPLATE_XML_FOLDER"; //$NON-NLS-1$

	/**
	 * List-valued key read and extended only through PreferenceUtil, like the other list keys.
	 */
	public static final String EXPORTED_RTC_WI_TEMPLATE_RMC_BASE_URLS = "EXPORTED_RTC_WI_TEMPLATE_RMC_BASE_URLS"; //$NON-NLS-1$

	public static final String EXPORTED_RTC_WI_TEMPLATE_JAZZ_BASE_URLS = "EXPORTED_RTC_WI_TEMPLATE_JAZZ_BASE_URLS"; //$NON-NLS-1$

	/**
	 * Defaults to true in the static block; the JAZZ URL type key has no registered default, so it
	 * reads as the store's boolean default, false.
	 */
	public static final String EXPORTED_RTC_WI_TEMPLATE_RMC_URL_TYPE = "EXPORTED_RTC_WI_TEMPLATE_RMC_URL_TYPE"; //$NON-NLS-1$

	public static final String EXPORTED_RTC_WI_TEMPLATE_JAZZ_URL_TYPE = "EXPORTED_RTC_WI_TEMPLATE_JAZZ_URL_TYPE"; //$NON-NLS-1$

	public static final String EXPORTED_RTC_WI_TEMPLATE_ADD_PREFIX = "EXPORTED_RTC_WI_TEMPLATE_ADD_PREFIX"; //$NON-NLS-1$

	public static final String EXPORTED_RTC_WI_TEMPLATE_NO_ITERPHASE = "EXPORTED_RTC_WI_TEMPLATE_NO_ITERPHASE"; //$NON-NLS-1$

	public static final String EXPORTED_RTC_WI_TEMPLATE_STEP_NAME = "EXPORTED_RTC_WI_TEMPLATE_STEP_NAME"; //$NON-NLS-1$
	
	/**
	 * Shared by every accessor; assigned during class initialization, before the static block
	 * runs.
	 */
	private static IPreferenceStore prefStore = RMCAuthoringUIPlugin.getDefault().getPreferenceStore();	
	
	static {				
		// Static initializers run in textual order, so prefStore is already assigned here; moving
		// this block above the field declaration would leave prefStore null.
		prefStore.setDefault(TAGSECTION_EXPANDED_OPTION, DEFAULT_TAGSECTION_EXPANDED_OPTION);
		// 0 is the overwrite choice in the import wizards, so getTagImportOption returns 0 until a
		// wizard stores another value.
		prefStore.setDefault(TAG_IMPORT_OPTION, 0);
		// the report file offered before any report was generated
		prefStore.setDefault(REPORT_NAMES, System.getProperty("user.home") + File.separator + "report.csv"); //$NON-NLS-1$ //$NON-NLS-2$
		// The default is a folder, unlike the report default, which is a file path inside the same
		// home directory.
		prefStore.setDefault(EXPORTED_RTC_WI_TEMPLATE_XML_FOLDER, System.getProperty("user.home")); //$NON-NLS-1$
		prefStore.setDefault(EXPORTED_RTC_WI_TEMPLATE_RMC_URL_TYPE, true);
	}
	
	/**
	 * Returns the compile-time constant, not whatever the store currently reports as its default.
	 */
	public static boolean getDefaultTagSectionExpandedOption() {
		return DEFAULT_TAGSECTION_EXPANDED_OPTION;
	}
	
	/**
	 * Yields the stored value, or false from the registered default when nothing was saved.
	 */
	public static boolean getTagSectionExpandedOption() {
		return prefStore.getBoolean(TAGSECTION_EXPANDED_OPTION);
	}
	
	public static void setTagSectionExpandedOption(boolean value) {
		prefStore.setValue(TAGSECTION_EXPANDED_OPTION, value);
		
	}

	public static int getTagImportOption() {
		return prefStore.getInt(TAG_IMPORT_OPTION);
	}

	public static void setTagImportOption(int option) {
		prefStore.setValue(TAG_IMPORT_OPTION, option);
	}

	/** The report files generated before, last first (the default one when there is none). */
	public static String[] getReportNames() {
		return PreferenceUtil.getStringValues(prefStore, REPORT_NAMES);
	}

	/** Puts the report file first in the list of report files. */
	public static void addReportName(String reportName) {
		PreferenceUtil.addToList(prefStore, REPORT_NAMES, reportName, null);
	}

	/**
	 * Same key as getExportedRTCWITemplateIDs; this returns a List view and that one an array.
	 */
	public static List<String> getExportedRTCWITemplateIDsList() {
		return PreferenceUtil.getList(prefStore, EXPORTED_RTC_WI_TEMPLATE_IDS);
	}

	public static String[] getExportedRTCWITemplateIDs() {
		return PreferenceUtil.getStringValues(prefStore, EXPORTED_RTC_WI_TEMPLATE_IDS);
	}

	/**
	 * Appends through PreferenceUtil with a null final argument, the same call shape as the report
	 * and URL lists.
	 */
	public static void addExportedRTCWITemplateIDs(String id) {
		PreferenceUtil.addToList(prefStore, EXPORTED_RTC_WI_TEMPLATE_IDS, id, null);
	}

	/**
	 * Returns the home directory when no folder was saved.
	 */
	public static String getExportedRTCWITemplateXmlFolder() {
		return prefStore.getString(EXPORTED_RTC_WI_TEMPLATE_XML_FOLDER);
	}

	public static void setExportedRTCWITemplateXmlFolder(String folder) {
		prefStore.setValue(EXPORTED_RTC_WI_TEMPLATE_XML_FOLDER, folder);
	}

	public static List<String> getExportedRTCWITemplateRmcBaseUrlsList() {
		return PreferenceUtil.getList(prefStore, EXPORTED_RTC_WI_TEMPLATE_RMC_BASE_URLS);
	}

	public static String[] getExportedRTCWITemplateRmcBaseUrls() {
		return PreferenceUtil.getStringValues(prefStore, EXPORTED_RTC_WI_TEMPLATE_RMC_BASE_URLS);
	}

	public static void addExportedRTCWITemplateRmcBaseUrls(String url) {
		PreferenceUtil.addToList(prefStore, EXPORTED_RTC_WI_TEMPLATE_RMC_BASE_URLS, url, null);
	}

	public static List<String> getExportedRTCWITemplateJazzBaseUrlsList() {
		return PreferenceUtil.getList(prefStore, EXPORTED_RTC_WI_TEMPLATE_JAZZ_BASE_URLS);
	}

	public static String[] getExportedRTCWITemplateJazzBaseUrls() {
		return PreferenceUtil.getStringValues(prefStore, EXPORTED_RTC_WI_TEMPLATE_JAZZ_BASE_URLS);
	}

	public static void addExportedRTCWITemplateJazzbaseUrls(String url) {
		PreferenceUtil.addToList(prefStore, EXPORTED_RTC_WI_TEMPLATE_JAZZ_BASE_URLS, url, null);
	}

	/**
	 * True by default; false only after setExportedRTCWITemplateRmcUrlType(false) stores it.
	 */
	public static boolean isExportedRTCWITemplateRmcUrlType() {
		return prefStore.getBoolean(EXPORTED_RTC_WI_TEMPLATE_RMC_URL_TYPE);
	}

	public static void setExportedRTCWITemplateRmcUrlType(boolean value) {
		prefStore.setValue(EXPORTED_RTC_WI_TEMPLATE_RMC_URL_TYPE, value);
	}

	public static void setExportedRTCWITemplateJazzUrlType(boolean value) {
		prefStore.setValue(EXPORTED_RTC_WI_TEMPLATE_JAZZ_URL_TYPE, value);
	}

	/**
	 * No default is registered, so this and the other option flags below read false until set.
	 */
	public static boolean isExportedRTCWITemplateAddPrefix() {
		return prefStore.getBoolean(EXPORTED_RTC_WI_TEMPLATE_ADD_PREFIX);
	}

	public static void setExportedRTCWITemplateAddPrefix(boolean value) {
		prefStore.setValue(EXPORTED_RTC_WI_TEMPLATE_ADD_PREFIX, value);
	}

	public static boolean isExportedRTCWITemplateNoIterphase() {
		return prefStore.getBoolean(EXPORTED_RTC_WI_TEMPLATE_NO_ITERPHASE);
	}

	public static void setExportedRTCWITemplateNoIterphase(boolean value) {
		prefStore.setValue(EXPORTED_RTC_WI_TEMPLATE_NO_ITERPHASE, value);
	}

	public static boolean isExportedRTCWITemplateStepName() {
		return prefStore.getBoolean(EXPORTED_RTC_WI_TEMPLATE_STEP_NAME);
	}

	public static void setExportedRTCWITemplateStepName(boolean value) {
		prefStore.setValue(EXPORTED_RTC_WI_TEMPLATE_STEP_NAME, value);
	}
}
