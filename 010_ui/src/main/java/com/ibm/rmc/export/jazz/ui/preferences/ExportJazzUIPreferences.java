package com.ibm.rmc.export.jazz.ui.preferences;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.publisher.services.DojoSite;
import com.ibm.rmc.publisher.services.SkinInfo;

import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.common.ui.util.PreferenceUtil;
import org.eclipse.epf.publishing.ui.preferences.PublishingUIPreferences;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Static access to this plugin's preference store. Defaults are registered in the static
 * initializer, so the first touch of any member registers all of them.
 */
public class ExportJazzUIPreferences {

	public static final String EXPORT_PROCESS_WEB_SITE = "exportProcessWebSite"; //$NON-NLS-1$

	public static final String PUBLISHED_PROCESS_PATH = "publishedProcessPath"; //$NON-NLS-1$

	public static final String PUBLISH_PROCESS = "publishProcess"; //$NON-NLS-1$

	public static final String SKIP_PUBLISHING = "skipPublishing"; //$NON-NLS-1$

	public static final String USE_PROCESS_WEB_SITE = "useProcessWebSite"; //$NON-NLS-1$

	public static final String REPOSITORY_URIS = "repositoryURIs"; //$NON-NLS-1$

	public static final String CREATE_INIT_PROJECT_AREA_OPERATIONS = "createInitProjectAreaOperations"; //$NON-NLS-1$

	public static final String CREATE_INITIAL_WORK_ITEMS = "createInitialWorkItems"; //$NON-NLS-1$

	public static final String CREATE_ECLIPSE_WAY_WORK_ITEMS = "createEclipseWayWorkItems"; //$NON-NLS-1$

	/**
	 * Values are stored under this exact string, so changing it loses values already saved under
	 * the old key.
	 */
	public static final String CREATE_UNIFIED_PROCESS_WORK_ITEMS = "createUnfiedProcessWorkItems"; //$NON-NLS-1$

	public static final String SKIN_NAME = "skinName"; //$NON-NLS-1$

	public static final String PUBLISH_BANNER = "publishBanner"; //$NON-NLS-1$

	/**
	 * No default is registered for this key, so it reads as the store's empty default until set.
	 */
	private static final String CONFIGURATION_TEMPLATE_ID = "configurationTemplateId"; //$NON-NLS-1$

	/**
	 * Computed once and then reused. An empty result is cached too, so the skin list is not
	 * scanned again.
	 */
	private static String defaultSkinName = null;

	private static IPreferenceStore prefStore = null;
	static {
		// Runs during class initialization, so the plugin must already be active when this class
		// is first used.
		prefStore = ExportJazzUIPlugin.getDefault().getPreferenceStore();
		prefStore.setDefault(EXPORT_PROCESS_WEB_SITE, true);
		prefStore.setDefault(PUBLISHED_PROCESS_PATH, ""); //$NON-NLS-1$
		prefStore.setDefault(REPOSITORY_URIS, ""); //$NON-NLS-1$
		prefStore.setDefault(PUBLISH_PROCESS, true);
		prefStore.setDefault(SKIP_PUBLISHING, true);

		prefStore.setDefault(CREATE_INIT_PROJECT_AREA_OPERATIONS, true);
		prefStore.setDefault(CREATE_INITIAL_WORK_ITEMS, true);
		prefStore.setDefault(CREATE_ECLIPSE_WAY_WORK_ITEMS, false);
		prefStore.setDefault(CREATE_UNIFIED_PROCESS_WORK_ITEMS, true);
		// This calls into DojoSite while the class is still loading. It needs prefStore to be
		// assigned first, and it fixes the default for the rest of the session.
		prefStore.setDefault(SKIN_NAME, getDefaultSkinName());
		prefStore.setDefault(PUBLISH_BANNER, true);
	}

	/**
	 * Gets the exportProcessWebSite flag.
	 * 
	 * @return The exportProcessWebSite flag.
	 */
	public static boolean getExportProcessWebSite() {
		return prefStore.getBoolean(EXPORT_PROCESS_WEB_SITE);
	}

	/**
	 * Sets the exportProcessWebSite flag.
	 * 
	 * @param value
	 *            A boolean flag
	 */
	public static void setExportProcessWebSite(boolean value) {
		prefStore.setValue(EXPORT_PROCESS_WEB_SITE, value);
	}

	/**
	 * Gets the publishedProcessPath.
	 * 
	 * @return The publishedProcessPath.
	 */
	public static String getPublishedProcessPath() {
		return prefStore.getString(PUBLISHED_PROCESS_PATH);
	}

	/**
	 * Sets the publishedProcessPath.
	 * 
	 * @param path
	 *            A string value for the process published path
	 */
	public static void setPublishedProcessPath(String path) {
		prefStore.setValue(PUBLISHED_PROCESS_PATH, path);
	}

	/**
	 * Gets the repositoryURIs.
	 * 
	 * @return The repositoryURIs.
	 */
	public static List getRepositoryURIs() {
		// Returns a list built from the stored value. Changes to it are kept only after they are
		// passed to setRepositoryURIs.
		return PreferenceUtil.getList(prefStore, REPOSITORY_URIS);
	}

	/**
	 * Gets the publishProcess flag.
	 * 
	 * @return The publishProcess flag.
	 */
	public static boolean getPublishProcess() {
		return prefStore.getBoolean(PUBLISH_PROCESS);
	}

	/**
	 * Sets the publishProcess flag.
	 * 
	 * @param value
	 *            A boolean flag
	 */
	public static void setPublishProcess(boolean value) {
		prefStore.setValue(PUBLISH_PROCESS, value);
	}

	/**
	 * Gets the skipPublishing flag
	 * 
	 * @return The skipPublishing flag
	 */
	public static boolean getSkipPublishing() {
		return prefStore.getBoolean(SKIP_PUBLISHING);
	}

	/**
	 * Sets the skipPublishing flag
	 * 
	 * @param value
	 *            A boolean flag
	 */
	public static void setSkipPublishing(boolean value) {
		prefStore.setValue(SKIP_PUBLISHING, value);
	}

	/**
	 * Gets the useProcessWebSite flag
	 * 
	 * @return The useProcessWebSite flag
	 */
	public static boolean getUseProcessWebSite() {
		// USE_PROCESS_WEB_SITE has no registered default, so this is false until a value is set.
		return prefStore.getBoolean(USE_PROCESS_WEB_SITE);
	}

	/**
	 * Sets the useProcessWebSite flag
	 * 
	 * @param value
	 *            A boolean flag
	 */
	public static void setUseProcessWebSite(boolean value) {
		prefStore.setValue(USE_PROCESS_WEB_SITE, value);
	}

	/**
	 * Sets the repositoryURIs
	 */
	public static void setRepositoryURIs(List repositoryURIs) {
		PreferenceUtil.setList(prefStore, REPOSITORY_URIS, repositoryURIs);
	}

	/**
	 * Adds a repository URI, ignoring null or empty values.
	 * 
	 * @param repositoryURI
	 *            The repository URI to add
	 */
	public static void addRepositoryURI(String repositoryURI) {
		if (repositoryURI == null || repositoryURI.length() == 0) {
			return;
		}
		// No duplicate check is made, so a URI already in the list is appended again.
		List repositoryURIs = getRepositoryURIs();

		repositoryURIs.add(repositoryURI);
		// The whole list is written back, replacing the stored value.
		setRepositoryURIs(repositoryURIs);
	}

	/**
	 * Gets createInitProjectAreaOperations flag.
	 * 
	 * @return The createInitProjectAreaOperations flag.
	 */
	public static boolean getCreateInitProjectAreaOperations() {
		return prefStore.getBoolean(CREATE_INIT_PROJECT_AREA_OPERATIONS);
	}

	/**
	 * Sets the createInitProjectAreaOperations flag.
	 * 
	 * @param value
	 *            A boolean flag
	 */
	public static void setCreateInitProjectAreaOperations(boolean value) {
		prefStore.setValue(CREATE_INIT_PROJECT_AREA_OPERATIONS, value);
	}

	/**
	 * Gets createInitialWorkItems flag.
	 * 
	 * @return The createInitialWorkItems flag.
	 */
	public static boolean getCreateInitialWorkItems() {
		return prefStore.getBoolean(CREATE_INITIAL_WORK_ITEMS);
	}

	/**
	 * Sets the createInitialWorkItems flag.
	 * 
	 * @param value
	 *            A boolean flag
	 */
	public static void setCreateInitialWorkItems(boolean value) {
		prefStore.setValue(CREATE_INITIAL_WORK_ITEMS, value);
	}

	/**
	 * Returns the default skin name for authored html content.
	 * 
	 * @return the default skin name for authored html content.
	 */
	public static String getDefaultSkinName() {
		if (defaultSkinName == null) {
			SkinInfo rmc72Skin = null;
			List<SkinInfo> skins = DojoSite.INSTANCE.getAllSkins();
			// Only the name of a match is kept, and all matches share the same name, so it does
			// not matter which one wins.
			for (Iterator<SkinInfo> it = skins.iterator(); it.hasNext();) {
				SkinInfo skin = it.next();
				String skinName = skin.getName();
				// A skin with a null name would throw here.
				if (skinName.equals(DojoSite.SYSTEM_SKIN_RMC_72)) {
					rmc72Skin = skin;
				}
			}

			// default to RMC 72 skin if available, otherwise empty
			if (rmc72Skin != null) {
				defaultSkinName = rmc72Skin.getName();
			} else {
				defaultSkinName = ""; //$NON-NLS-1$
			}

		}

		return defaultSkinName;
	}

	/**
	 * Reads the key made of the configuration prefix plus skinName. Until the configuration is
	 * reported as initialized, the global skinName value is returned instead.
	 */
	public static String getSkinName(String configId) {

		// use the configuration-specific preference once it has been
		// initialized, otherwise the general one
		if (PublishingUIPreferences.getConfigPrefInitialized(configId)) {
			return prefStore.getString(PublishingUIPreferences
					.getConfigPrefPrefix(configId)
					+ SKIN_NAME);
		}

		return prefStore.getString(SKIN_NAME);
	}

	/**
	 * Always writes the configuration-specific key, never the global one. getSkinName ignores this
	 * value until the configuration is reported as initialized.
	 */
	public static void setSkinName(String configId, String name) {
		prefStore.setValue(PublishingUIPreferences
				.getConfigPrefPrefix(configId)
				+ SKIN_NAME, name);
	}

	/**
	 * Same fallback rule as getSkinName: the global banner flag is used until the configuration is
	 * initialized.
	 */
	public static boolean getPublishBanner(String configId) {
		if (PublishingUIPreferences.getConfigPrefInitialized(configId)) {
			return prefStore.getBoolean(PublishingUIPreferences
					.getConfigPrefPrefix(configId)
					+ PUBLISH_BANNER);
		}
		
		return prefStore.getBoolean(PUBLISH_BANNER);
	}
	
	public static void setPublishBanner(String configId, boolean value) {
		prefStore.setValue(PublishingUIPreferences
				.getConfigPrefPrefix(configId)
				+ PUBLISH_BANNER, value);
	}

	/**
	 * Not configuration-specific, and with no registered default.
	 */
	public static String getConfigurationTemplateId() {
		return prefStore.getString(CONFIGURATION_TEMPLATE_ID);
	}

	public static void setConfigurationTemplateId(String id) {
		prefStore.setValue(CONFIGURATION_TEMPLATE_ID, id);
	}
}
