/*
 * Stores and reads publishing options in the plugin's preference store. It keeps a global value
 * per option and, for most options, a per-configuration copy under
 * PublishingUIPreferences.getConfigPrefPrefix(configName) plus the option name. Per-configuration
 * getters first check that configuration's initialized flag and fall back to the unprefixed global
 * key while it is false, so a configuration inherits global values until it is marked.
 * Per-configuration setters and remove methods never touch the global key, and the static block
 * registers defaults for only a few unprefixed keys. Tag-set selections use their own key and a
 * semicolon-joined string, and saveAllPreferences writes changes out.
 */
package com.ibm.rmc.publishing.ui.preferences;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rmc.publisher.services.DojoSite;
import com.ibm.rmc.publisher.services.SkinInfo;
import com.ibm.rmc.publishing.doc.service.PublishDocOptions;
import com.ibm.rmc.publishing.ui.RMCPublishingUIPlugin;

import java.util.List;

import org.eclipse.epf.common.ui.util.PreferenceUtil;
import org.eclipse.epf.publishing.ui.preferences.PublishingUIPreferences;
import org.eclipse.jface.preference.IPreferenceStore;

public class RMCPublishingUIPreferences {

	/**
	 * Option names are used as-is for the global value and appended to the configuration prefix
	 * for the per-configuration value, so renaming one leaves values already saved under the old
	 * name unread.
	 */
	private static final String FEEDBACK_URL = "feedbackURL";//$NON-NLS-1$
	private static final String PUBLISH_BANNER = "publishBanner";//$NON-NLS-1$
	private static final String NEW_LOOK_AND_FEEL = "newLookAndFeel";//$NON-NLS-1$
	private static final String SKIN_NAME = "skinName";//$NON-NLS-1$
	private static final String INCLUDE_VIEW_CUSTOMIZATION = "includeViewCustomization";//$NON-NLS-1$
	private static final String INCLUDE_APPLET_SEARCH = "includeAppletSearch";//$NON-NLS-1$
	private static final String GENERATE_EAR = "generateEar"; //$NON-NLS-1$
	private static final String INITIALIZED = "initialized"; //$NON-NLS-1$
	private static final String REPORT_LIBRARY = "reportLibrary"; //$NON-NLS-1$
	private static final String PUBLISH_COVERPAGE = "publishCoverPage";//$NON-NLS-1$
	private static final String SPECIFY_TEMPLATE = "specifyTemplate";//$NON-NLS-1$
	private static final String THEME_NAME = "theme";  //$NON-NLS-1$
	private static final String ELEMENT_TEMPLATE = "elementTemplate"; //$NON-NLS-1$
	private static final String PUBLISH_TD = "publishTaskDescirptors";//$NON-NLS-1$
	private static final String DOC_EXCLUDE_OPTIONS = "docExcludeOptions"; //$NON-NLS-1$
	private static final String TAG_SET_SELECTION = "tagSetSelection"; //$NON-NLS-1$

	/**
	 * Separates tag-set names in the stored string; a name that itself contains this character
	 * would come back split in two.
	 */
	private static final String PREFERENCE_DELIMITER = ";"; //$NON-NLS-1$

	private static final boolean DEFAULT_NEW_LOOK_AND_FEEL = true;

	/**
	 * These cached defaults must be declared before the static block because static initializers
	 * run in textual order; a later null assignment would wipe the values the block has just
	 * computed through the getters.
	 */
	private static String defaultFeedbackURL = null;
	private static String defaultSkinName = null;

	/**
	 * Fetched once when the class loads and shared by every method, so
	 * RMCPublishingUIPlugin.getDefault() must already return an instance by then.
	 */
	private static IPreferenceStore prefStore = RMCPublishingUIPlugin
			.getDefault().getPreferenceStore();

	static {
		// Defaults go only under the global keys; options with none here, such as generate EAR,
		// cover page, theme, element template and initialized, read as false or the empty string
		// until a value is stored.
		prefStore.setDefault(FEEDBACK_URL, getDefaultFeedbackURL());
		prefStore.setDefault(PUBLISH_BANNER, true);
		prefStore.setDefault(NEW_LOOK_AND_FEEL, DEFAULT_NEW_LOOK_AND_FEEL);
		prefStore.setDefault(SKIN_NAME, getDefaultSkinName());
		prefStore.setDefault(INCLUDE_VIEW_CUSTOMIZATION, false);
		prefStore.setDefault(INCLUDE_APPLET_SEARCH, true);
		prefStore.setDefault(REPORT_LIBRARY, PublishDocOptions.getDefaultReportLib());
	}

	/**
	 * Gets the default value for feedback email address.
	 */
	public static String getDefaultFeedbackURL() {
		// The first call comes from the static block during class loading, and later calls reuse
		// the cached string.
		if (defaultFeedbackURL == null) {
			defaultFeedbackURL = "mailto:feedback@mail.example"; //$NON-NLS-1$
		}
		return defaultFeedbackURL;
	}

	/**
	 * Gets the feedback email address.
	 */
	public static String getFeedbackURL() {
		return prefStore.getString(FEEDBACK_URL);
	}

	/**
	 * Sets the feedback email address.
	 */
	public static void setFeedbackURL(String value) {
		prefStore.setValue(FEEDBACK_URL, value);
	}

	/**
	 * Gets the feedback email address for a publishing configuration.
	 */
	public static String getFeedbackURL(String configName) {
		// Unlike the other per-configuration getters, this checks the initialized flag through
		// this class's own getConfigPrefInitialized, which reads it from prefStore, not through
		// PublishingUIPreferences.
		if (getConfigPrefInitialized(configName)) {
			return prefStore
					.getString(PublishingUIPreferences
							.getConfigPrefPrefix(configName)
							+ FEEDBACK_URL);
		} else {
			return prefStore.getString(FEEDBACK_URL);
		}
	}

	/**
	 * Sets the feedback email address for a publishing configuration.
	 */
	public static void setFeedbackURL(String configName, String value) {
		// Only the prefixed key is written, and getFeedbackURL(String) reads it back only once
		// setConfigPrefInitialized has marked the configuration true.
		prefStore.setValue(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ FEEDBACK_URL, value);
	}

	/**
	 * Gets the publish banner flag for a publishing configuration.
	 */
	public static boolean getPublishBanner(String configName) {
		// Until the configuration counts as initialized, the global flag, default true, is
		// returned even if a per-configuration value has already been stored.
		if (PublishingUIPreferences.getConfigPrefInitialized(configName)) {
			return prefStore.getBoolean(PublishingUIPreferences
					.getConfigPrefPrefix(configName)
					+ PUBLISH_BANNER);
		} else {
			return prefStore.getBoolean(PUBLISH_BANNER);
		}
	}

	/**
	 * Sets the publish banner flag for a publishing configuration.
	 */
	public static void setPublishBanner(String configName, boolean value) {
		prefStore.setValue(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ PUBLISH_BANNER, value);
	}

	/**
	 * Removes the publish banner flag for a publishing configuration.
	 */
	public static void removePublishBanner(String configName) {
		// Resets the prefixed key to whatever default the store holds for that exact name; the
		// static block registers defaults only for the unprefixed names.
		prefStore.setToDefault(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ PUBLISH_BANNER);
	}

	/**
	 * Gets the default value for new look and feel flag.
	 */
	public static boolean getDefaultNewLookAndFeel() {
		// Same constant the static block registers as the store default, so this equals
		// getNewLookAndFeel until a value is set.
		return DEFAULT_NEW_LOOK_AND_FEEL;
	}

	/**
	 * Gets the new look and feel flag.
	 */
	public static boolean getNewLookAndFeel() {
		return prefStore.getBoolean(NEW_LOOK_AND_FEEL);
	}

	/**
	 * Sets the new look and feel flag.
	 */
	public static void setNewLookAndFeel(boolean value) {
		prefStore.setValue(NEW_LOOK_AND_FEEL, value);
	}

	/**
	 * Gets the default skin name.
	 */
	public static String getDefaultSkinName() {
		// The result is cached after the first call, the empty-string result included, so skins
		// that appear later are never considered.
		if (defaultSkinName == null) {
			SkinInfo systemRMC72Skin = null;
			List<SkinInfo> skins = DojoSite.INSTANCE.getAllSkins();
			// The whole list is scanned and the last matching skin wins; each skin must have a
			// non-null name, since equals is called on it.
			for (SkinInfo skin : skins) {
				String skinName = skin.getName();
				if (skinName.equals(DojoSite.SYSTEM_SKIN_RMC_72)) {
					systemRMC72Skin = skin;
				}
			}
			if (systemRMC72Skin != null) {
				defaultSkinName = systemRMC72Skin.getName();
			} else {
				// With no matching system skin, the empty string also becomes the registered
				// default for the global skin name.
				defaultSkinName = ""; //$NON-NLS-1$
			}
		}
		return defaultSkinName;
	}

	/**
	 * Gets the name of the selected skin.
	 */
	public static String getSkinName() {
		return prefStore.getString(SKIN_NAME);
	}

	/**
	 * Sets the name of the selected skin.
	 */
	public static void setSkinName(String value) {
		prefStore.setValue(SKIN_NAME, value);
	}

	/**
	 * Gets the name of the selected skin for a publishing configuration.
	 */
	public static String getSkinName(String configName) {
		if (PublishingUIPreferences.getConfigPrefInitialized(configName)) {
			return prefStore.getString(PublishingUIPreferences
					.getConfigPrefPrefix(configName)
					+ SKIN_NAME);
		} else {
			return prefStore.getString(SKIN_NAME);
		}
	}

	/**
	 * Sets the name of the selected skin for a publishing configuration.
	 */
	public static void setSkinName(String configName, String value) {
		prefStore.setValue(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ SKIN_NAME, value);
	}

	/**
	 * Removes the name of the selected skin for a publishing configuration.
	 */
	public static void removeSkinName(String configName) {
		prefStore.setToDefault(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ SKIN_NAME);
	}

	/**
	 * Gets the flag to determine if the default view customization template
	 * should be included.
	 */
	public static boolean getIncludeViewCustomization(String configName) {
		// The global flag is registered with default false, so uninitialized configurations get
		// false unless a global value has been stored.
		if (PublishingUIPreferences.getConfigPrefInitialized(configName)) {
			return prefStore.getBoolean(PublishingUIPreferences
					.getConfigPrefPrefix(configName)
					+ INCLUDE_VIEW_CUSTOMIZATION);

		} else {
			return prefStore.getBoolean(INCLUDE_VIEW_CUSTOMIZATION);
		}
	}

	/**
	 * Sets the flag to determine if the default view customization template
	 * should be included.
	 */
	public static void setIncludeViewCustomization(String configName,
			boolean value) {
		prefStore.setValue(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ INCLUDE_VIEW_CUSTOMIZATION, value);
	}

	/**
	 * Removes the flag to determine if the default view customization template
	 * should be included for a publishing configuration.
	 */
	public static void removeIncludeViewCustomization(String configName) {
		prefStore.setToDefault(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ INCLUDE_VIEW_CUSTOMIZATION);
	}

	/**
	 * Gets the flag to determine if search applet should be included for a
	 * publishing configuration.
	 */
	public static boolean getIncludeAppletSearch(String configName) {
		// While the configuration is not initialized, the global flag is used, and its registered
		// default is true.
		if (PublishingUIPreferences.getConfigPrefInitialized(configName)) {
			return prefStore.getBoolean(PublishingUIPreferences
					.getConfigPrefPrefix(configName)
					+ INCLUDE_APPLET_SEARCH);

		} else {
			return prefStore.getBoolean(INCLUDE_APPLET_SEARCH);
		}
	}
	
	/**
	 * Gets the flag to determine if an EAR file should be generated for a
	 * publishing configuration.
	 */
	public static boolean getGenerateEar(String configName) {
		// No default is registered for the EAR key, so both branches read false until a value has
		// been stored.
		if (PublishingUIPreferences.getConfigPrefInitialized(configName)) {
			return prefStore.getBoolean(PublishingUIPreferences
					.getConfigPrefPrefix(configName)
					+ GENERATE_EAR);

		} else {
			return prefStore.getBoolean(GENERATE_EAR);
		}
	}

	/**
	 * Sets the flag to determine if search applet should be included for a
	 * publishing configuration.
	 */
	public static void setIncludeAppletSearch(String configName, boolean value) {
		prefStore.setValue(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ INCLUDE_APPLET_SEARCH, value);
	}
	
	/**
	 * Writes only the prefixed key, which getGenerateEar reads once PublishingUIPreferences
	 * reports the configuration initialized.
	 */
	public static void setGenerateEar(String configName, boolean value) {
		prefStore.setValue(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ GENERATE_EAR, value);
	}

	/**
	 * Removes the flag to determine if search applet should be included for a
	 * publishing configuration.
	 */
	public static void removeIncludeAppletSearch(String configName) {
		prefStore.setToDefault(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ INCLUDE_APPLET_SEARCH);
	}

	/**
	 * In this class only getFeedbackURL(String) consults this flag. It has no registered default,
	 * so a configuration never marked reads false.
	 */
	public static boolean getConfigPrefInitialized(String configName) {
		return prefStore.getBoolean(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ INITIALIZED);
	}

	/**
	 * Storing per-configuration values does not set this flag; it must be set to true separately
	 * for getFeedbackURL(String) to use them.
	 */
	public static void setConfigPrefInitialized(String configName, boolean value) {
		prefStore.setValue(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ INITIALIZED, value);
	}

	public static void removeConfigPrefInitialized(String configName) {
		prefStore.setToDefault(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ INITIALIZED);
	}
	
	/**
	 * The primitive result from the store is autoboxed, so this never returns null.
	 */
	public static Boolean getPublishCoverPage(String configName){
		if (PublishingUIPreferences.getConfigPrefInitialized(configName)) {
			return prefStore.getBoolean(PublishingUIPreferences
					.getConfigPrefPrefix(configName)
					+ PUBLISH_COVERPAGE);

		} else {
			return prefStore.getBoolean(PUBLISH_COVERPAGE);
		}		
	}
	
	/**
	 * The Boolean is unboxed to match setValue(String, boolean), so passing null throws
	 * NullPointerException; setPublishTD, setSpecifyTemplate and setDocExcludeOptions work the
	 * same way.
	 */
	public static void setPublishCoverPage(String configName, Boolean value) {
		prefStore.setValue(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ PUBLISH_COVERPAGE, value);
	}

	public static void removePublishCoverPage(String configName) {
		prefStore.setToDefault(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ PUBLISH_COVERPAGE);
	}
	
	public static Boolean getPublishTD(String configName){
		if (PublishingUIPreferences.getConfigPrefInitialized(configName)) {
			return prefStore.getBoolean(PublishingUIPreferences
					.getConfigPrefPrefix(configName)
					+ PUBLISH_TD);

		} else {
			return prefStore.getBoolean(PUBLISH_TD);
		}		
	}
	
	public static void setPublishTD(String configName, Boolean value) {
		prefStore.setValue(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ PUBLISH_TD, value);
	}

	public static void removePublishTD(String configName) {
		prefStore.setToDefault(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ PUBLISH_TD);
	}
	
	public static Boolean getSpecifyTemplate(String configName){
		if (PublishingUIPreferences.getConfigPrefInitialized(configName)) {
			return prefStore.getBoolean(PublishingUIPreferences
					.getConfigPrefPrefix(configName)
					+ SPECIFY_TEMPLATE);

		} else {
			return prefStore.getBoolean(SPECIFY_TEMPLATE);
		}		
	}
	
	public static void setSpecifyTemplate(String configName,Boolean value) {
		prefStore.setValue(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ SPECIFY_TEMPLATE, value);
	}

	public static void removeSpecifyTemplate(String configName) {
		prefStore.setToDefault(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ SPECIFY_TEMPLATE);
	}

	/**
	 * No theme default is registered, so an uninitialized configuration gets the stored global
	 * theme or the empty string.
	 */
	public static String getThemeName(String configName){
		if (PublishingUIPreferences.getConfigPrefInitialized(configName)){
			return prefStore.getString(PublishingUIPreferences.getConfigPrefPrefix(configName) + THEME_NAME);
		} else {
			return prefStore.getString(THEME_NAME);
		}
	}
	
	public static void setThemeName(String configName, String value) {
		prefStore.setValue(PublishingUIPreferences.getConfigPrefPrefix(configName) + THEME_NAME, value);
	}

	public static void removeThemeName(String configName) {
		prefStore.setToDefault(PublishingUIPreferences.getConfigPrefPrefix(configName) + THEME_NAME);
	}

	/**
	 * PreferenceUtil decodes the list from a single stored preference; uninitialized
	 * configurations get the global list, whose default comes from PublishDocOptions in the static
	 * block.
	 */
	public static String[] getReportLibrary(String configName){
		if (PublishingUIPreferences.getConfigPrefInitialized(configName)){
			return PreferenceUtil.getStringValues(prefStore, PublishingUIPreferences.getConfigPrefPrefix(configName) + REPORT_LIBRARY);
		} else {
			return PreferenceUtil.getStringValues(prefStore, REPORT_LIBRARY);
		}
	}
	
	/**
	 * Always targets the prefixed key whatever the initialized flag says, so getReportLibrary sees
	 * the addition only once the configuration is marked initialized.
	 */
	public static void addReportLibrary(String configName, String value, String defaultValue) {
		PreferenceUtil.addToList(prefStore, PublishingUIPreferences.getConfigPrefPrefix(configName) + REPORT_LIBRARY, value, defaultValue);
	}
	
	public static void removeReportLibrary(String configName) {
		prefStore.setToDefault(PublishingUIPreferences.getConfigPrefPrefix(configName) + REPORT_LIBRARY);
	}

	/**
	 * The per-configuration key also carries the element type: configuration cfg and type Task
	 * give getConfigPrefPrefix("cfg") + "elementTemplate.Task". The fallback reads the plain
	 * elementTemplate key, so every type shares one global value.
	 */
	public static String getElementTemplate(String configName, String elementTypeName) {
		if (PublishingUIPreferences.getConfigPrefInitialized(configName)) {
			return prefStore.getString(PublishingUIPreferences
					.getConfigPrefPrefix(configName)
					+ ELEMENT_TEMPLATE
					+ "." + elementTypeName ); //$NON-NLS-1$
		} else {
			return prefStore.getString(ELEMENT_TEMPLATE);
		}
	}
	
	public static void setElementTemplate(String configName, String elementTypeName, String value) {
		prefStore.setValue(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ ELEMENT_TEMPLATE
				+ "." + elementTypeName, value ); //$NON-NLS-1$
	}
	
	public static void removeElementTemplate(String configName, String elementTypeName) {
		prefStore.setToDefault(PublishingUIPreferences
				.getConfigPrefPrefix(configName)
				+ ELEMENT_TEMPLATE
				+ "." + elementTypeName); //$NON-NLS-1$
	}

	/**
	 * Both branches read false until a value has been stored, because the exclude-options key has
	 * no registered default.
	 */
	public static Boolean getDocExcludeOptions(String configName){
		if (PublishingUIPreferences.getConfigPrefInitialized(configName)){
			return prefStore.getBoolean(PublishingUIPreferences.getConfigPrefPrefix(configName) + DOC_EXCLUDE_OPTIONS);			
		} else {
			return prefStore.getBoolean(DOC_EXCLUDE_OPTIONS);
		}		
	}
	public static void setDocExcludeOptions(String configName, Boolean value) {
		prefStore.setValue(PublishingUIPreferences.getConfigPrefPrefix(configName) + DOC_EXCLUDE_OPTIONS, value);
	}

	/**
	 * Asks the plugin to write its preferences out, so that values set through the setters above
	 * outlast the session.
	 */
	public static void saveAllPreferences() {
		RMCPublishingUIPlugin.getDefault().savePluginPreferences();
	}
	
	public static String[] getTagSetSelection(String configName) {
		// The key is the option name followed directly by the configuration name, with no
		// getConfigPrefPrefix and no initialized check; an unset key gives the empty string and
		// therefore an empty array.
		String strTagSets = prefStore.getString(TAG_SET_SELECTION + configName);
		// Empty tokens are skipped, so the trailing delimiter written by setTagSetSelection adds
		// no empty entry: a stored "a;b;" reads back as [a, b].
		StringTokenizer tk = new StringTokenizer(strTagSets, PREFERENCE_DELIMITER);
		int tokenCount = tk.countTokens();
		// The array is sized from countTokens before any token is read, so the loop takes exactly
		// that many tokens.
		String[] list = new String[tokenCount];
		for (int i = 0; i < tokenCount; i++){
			list[i] = tk.nextToken(); 
		}
		return list;
	}
	
	public static void setTagSetSelection(String configName, String[] list) {
		StringBuffer buffer = new StringBuffer();
		// Each name is followed by the delimiter, so [a, b] becomes "a;b;" and an empty array
		// stores the empty string.
		for (int i = 0; i< list.length; i++){
			buffer.append(list[i]);
			buffer.append(PREFERENCE_DELIMITER);
		}
		prefStore.setValue(TAG_SET_SELECTION + configName, buffer.toString());		
	}
}
