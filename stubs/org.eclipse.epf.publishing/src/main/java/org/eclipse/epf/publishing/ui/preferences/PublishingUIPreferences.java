/*
 * Stand-in for the framework's publishing UI preferences (org.eclipse.epf.publishing.ui.preferences), written from this project's callers.
 */
package org.eclipse.epf.publishing.ui.preferences;

import java.io.File;
import java.io.IOException;

import org.eclipse.epf.publishing.ui.PublishingUIPlugin;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * The publishing preferences. Each option is kept for every configuration (key
 * getConfigPrefPrefix(configId) + name) once the configuration has been published (see
 * setConfigPrefInitialized); before that the general value (key name) is used.
 */
public class PublishingUIPreferences {

	private static final String INITIALIZED = "initialized"; //$NON-NLS-1$

	private static final String DEFAULT_PUBLISH_PATH = "defaultPublishPath"; //$NON-NLS-1$

	private static final IPreferenceStore prefStore = PublishingUIPlugin.getDefault().getPreferenceStore();

	static {
		prefStore.setDefault(DEFAULT_PUBLISH_PATH, System.getProperty("user.home") + File.separator + "Publish"); //$NON-NLS-1$ //$NON-NLS-2$
		prefStore.setDefault("publishGlossary", false); //$NON-NLS-1$
		prefStore.setDefault("publishIndex", false); //$NON-NLS-1$
		prefStore.setDefault("checkExternalLinks", false); //$NON-NLS-1$
		prefStore.setDefault("convertBrokenLinks", false); //$NON-NLS-1$
		prefStore.setDefault("publishUnopenADD", true); //$NON-NLS-1$
		prefStore.setDefault("publishBaseAD", true); //$NON-NLS-1$
		prefStore.setDefault("publishLightWeightTree", true); //$NON-NLS-1$
		prefStore.setDefault("showRelatedLinks", true); //$NON-NLS-1$
		prefStore.setDefault("showMethodContentInDescriptors", false); //$NON-NLS-1$
		prefStore.setDefault("showRelatedDescriptors", false); //$NON-NLS-1$
		prefStore.setDefault("showRelatedDescriptorsOption", false); //$NON-NLS-1$
		prefStore.setDefault("showDescriptorsInNavigationTree", true); //$NON-NLS-1$
		prefStore.setDefault("publishStaticWebSite", true); //$NON-NLS-1$
		prefStore.setDefault("includeServletSearch", true); //$NON-NLS-1$
		prefStore.setDefault("publishEntireConfig", true); //$NON-NLS-1$
		prefStore.setDefault("title", ""); //$NON-NLS-1$
		prefStore.setDefault("aboutHTML", ""); //$NON-NLS-1$
		prefStore.setDefault("feedbackURL", ""); //$NON-NLS-1$
		prefStore.setDefault("bannerImage", ""); //$NON-NLS-1$
		prefStore.setDefault("defaultActivityTab", "WBS"); //$NON-NLS-1$
		prefStore.setDefault("publishPath", ""); //$NON-NLS-1$
		prefStore.setDefault("webAppName", ""); //$NON-NLS-1$
	}

	private PublishingUIPreferences() {
	}

	/** The start of the keys of a configuration's options. */
	public static String getConfigPrefPrefix(String configId) {
		return configId + "."; //$NON-NLS-1$
	}

	/** Whether the configuration's own options have been stored (it has been published). */
	public static boolean getConfigPrefInitialized(String configId) {
		return prefStore.getBoolean(getConfigPrefPrefix(configId) + INITIALIZED);
	}

	public static void setConfigPrefInitialized(String configId, boolean value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + INITIALIZED, value);
	}

	/** Forgets the options stored for the configuration. */
	public static void removeConfigPrefs(String configId) {
		String prefix = getConfigPrefPrefix(configId);
		prefStore.setToDefault(prefix + INITIALIZED);
		prefStore.setToDefault(prefix + "publishGlossary"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "publishIndex"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "checkExternalLinks"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "convertBrokenLinks"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "publishUnopenADD"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "publishBaseAD"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "publishLightWeightTree"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "showRelatedLinks"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "showMethodContentInDescriptors"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "showRelatedDescriptors"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "showRelatedDescriptorsOption"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "showDescriptorsInNavigationTree"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "publishStaticWebSite"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "includeServletSearch"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "publishEntireConfig"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "title"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "aboutHTML"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "feedbackURL"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "bannerImage"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "defaultActivityTab"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "publishPath"); //$NON-NLS-1$
		prefStore.setToDefault(prefix + "webAppName"); //$NON-NLS-1$
	}

	/** The folder publications go to by default. */
	public static String getDefaultPublishPath() {
		return prefStore.getString(DEFAULT_PUBLISH_PATH);
	}

	/** Writes the preferences to disk. */
	public static void saveAllPreferences() {
		if (prefStore instanceof ScopedPreferenceStore && prefStore.needsSaving()) {
			try {
				((IPersistentPreferenceStore) prefStore).save();
			} catch (IOException e) {
				PublishingUIPlugin.getDefault().getLogger().logError(e);
			}
		}
	}

	private static String key(String configId, String name) {
		return configId != null && getConfigPrefInitialized(configId) ? getConfigPrefPrefix(configId) + name : name;
	}

	public static boolean getIncludeGlossary(String configId) {
		return prefStore.getBoolean(key(configId, "publishGlossary")); //$NON-NLS-1$
	}

	public static void setIncludeGlossary(String configId, boolean value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "publishGlossary", value); //$NON-NLS-1$
	}

	public static boolean getIncludeIndex(String configId) {
		return prefStore.getBoolean(key(configId, "publishIndex")); //$NON-NLS-1$
	}

	public static void setIncludeIndex(String configId, boolean value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "publishIndex", value); //$NON-NLS-1$
	}

	public static boolean getCheckExternalLinks(String configId) {
		return prefStore.getBoolean(key(configId, "checkExternalLinks")); //$NON-NLS-1$
	}

	public static void setCheckExternalLinks(String configId, boolean value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "checkExternalLinks", value); //$NON-NLS-1$
	}

	public static boolean getConvertBrokenLinks(String configId) {
		return prefStore.getBoolean(key(configId, "convertBrokenLinks")); //$NON-NLS-1$
	}

	public static void setConvertBrokenLinks(String configId, boolean value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "convertBrokenLinks", value); //$NON-NLS-1$
	}

	public static boolean getPublishUnopenADD(String configId) {
		return prefStore.getBoolean(key(configId, "publishUnopenADD")); //$NON-NLS-1$
	}

	public static void setPublishUnopenADD(String configId, boolean value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "publishUnopenADD", value); //$NON-NLS-1$
	}

	public static boolean getPublishBaseAD(String configId) {
		return prefStore.getBoolean(key(configId, "publishBaseAD")); //$NON-NLS-1$
	}

	public static void setPublishBaseAD(String configId, boolean value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "publishBaseAD", value); //$NON-NLS-1$
	}

	public static boolean getPublishLightWeightTree(String configId) {
		return prefStore.getBoolean(key(configId, "publishLightWeightTree")); //$NON-NLS-1$
	}

	public static void setPublishLightWeightTree(String configId, boolean value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "publishLightWeightTree", value); //$NON-NLS-1$
	}

	public static boolean getShowRelatedLinks(String configId) {
		return prefStore.getBoolean(key(configId, "showRelatedLinks")); //$NON-NLS-1$
	}

	public static void setShowRelatedLinks(String configId, boolean value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "showRelatedLinks", value); //$NON-NLS-1$
	}

	public static boolean getShowMethodContentInDescriptors(String configId) {
		return prefStore.getBoolean(key(configId, "showMethodContentInDescriptors")); //$NON-NLS-1$
	}

	public static void setShowMethodContentInDescriptors(String configId, boolean value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "showMethodContentInDescriptors", value); //$NON-NLS-1$
	}

	public static boolean getShowRelatedDescriptors(String configId) {
		return prefStore.getBoolean(key(configId, "showRelatedDescriptors")); //$NON-NLS-1$
	}

	public static void setShowRelatedDescriptors(String configId, boolean value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "showRelatedDescriptors", value); //$NON-NLS-1$
	}

	public static boolean getShowRelatedDescriptorsOption(String configId) {
		return prefStore.getBoolean(key(configId, "showRelatedDescriptorsOption")); //$NON-NLS-1$
	}

	public static void setShowRelatedDescriptorsOption(String configId, boolean value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "showRelatedDescriptorsOption", value); //$NON-NLS-1$
	}

	public static boolean getShowDescriptorsInNavigationTree(String configId) {
		return prefStore.getBoolean(key(configId, "showDescriptorsInNavigationTree")); //$NON-NLS-1$
	}

	public static void setShowDescriptorsInNavigationTree(String configId, boolean value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "showDescriptorsInNavigationTree", value); //$NON-NLS-1$
	}

	public static boolean getPublishStaticWebSite(String configId) {
		return prefStore.getBoolean(key(configId, "publishStaticWebSite")); //$NON-NLS-1$
	}

	public static void setPublishStaticWebSite(String configId, boolean value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "publishStaticWebSite", value); //$NON-NLS-1$
	}

	public static boolean getIncludeServletSearch(String configId) {
		return prefStore.getBoolean(key(configId, "includeServletSearch")); //$NON-NLS-1$
	}

	public static void setIncludeServletSearch(String configId, boolean value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "includeServletSearch", value); //$NON-NLS-1$
	}

	public static boolean getPublishEntireConfig(String configId) {
		return prefStore.getBoolean(key(configId, "publishEntireConfig")); //$NON-NLS-1$
	}

	public static void setPublishEntireConfig(String configId, boolean value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "publishEntireConfig", value); //$NON-NLS-1$
	}

	public static String getTitle(String configId) {
		return prefStore.getString(key(configId, "title")); //$NON-NLS-1$
	}

	public static void setTitle(String configId, String value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "title", value == null ? "" : value); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String getAboutHTML(String configId) {
		return prefStore.getString(key(configId, "aboutHTML")); //$NON-NLS-1$
	}

	public static void setAboutHTML(String configId, String value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "aboutHTML", value == null ? "" : value); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String getFeedbackURL(String configId) {
		return prefStore.getString(key(configId, "feedbackURL")); //$NON-NLS-1$
	}

	public static void setFeedbackURL(String configId, String value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "feedbackURL", value == null ? "" : value); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String getBannerImage(String configId) {
		return prefStore.getString(key(configId, "bannerImage")); //$NON-NLS-1$
	}

	public static void setBannerImage(String configId, String value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "bannerImage", value == null ? "" : value); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String getDefaultActivityTab(String configId) {
		return prefStore.getString(key(configId, "defaultActivityTab")); //$NON-NLS-1$
	}

	public static void setDefaultActivityTab(String configId, String value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "defaultActivityTab", value == null ? "" : value); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String getPublishPath(String configId) {
		return prefStore.getString(key(configId, "publishPath")); //$NON-NLS-1$
	}

	public static void setPublishPath(String configId, String value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "publishPath", value == null ? "" : value); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String getDynamicWebAppName(String configId) {
		return prefStore.getString(key(configId, "webAppName")); //$NON-NLS-1$
	}

	public static void setDynamicWebAppName(String configId, String value) {
		prefStore.setValue(getConfigPrefPrefix(configId) + "webAppName", value == null ? "" : value); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
