/*
 * Locates the dojo, practice and mobile layout folders inside the publisher plug-in, builds the
 * default, practice and mobile skins as folders under a per-user skins directory, and resolves
 * skin names for browsing. Static initialisation fills every path field, then constructs INSTANCE,
 * whose constructor builds those skins and records the default skin name. getUserSkins,
 * getAllSkins and getSkin read the user skin root afresh on each call. setBrowsingSkin writes the
 * chosen skin's content paths into BrowsingLayoutSettings.
 */
package com.ibm.rmc.publisher.services;

import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;
import com.ibm.rmc.publisher.RMCPublisherPlugin;
import com.ibm.rmc.publisher.RMCPublisherResources;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.layout.BrowsingLayoutSettings;
import org.eclipse.epf.library.layout.LayoutResources;
import org.eclipse.epf.library.ui.preferences.LibraryUIPreferences;
import org.eclipse.epf.publish.layout.LayoutPlugin;

public class DojoSite {

	public static String SYSTEM_SKIN_RMC_71 = "rmc71"; //$NON-NLS-1$
	/**
	 * These localised names from RMCPublisherResources name the skins, and the practice and mobile
	 * names also name folders under the user skin root.
	 */
	public static String SYSTEM_SKIN_RMC_72 = RMCPublisherResources.default_skin_name;
	public static String SYSTEM_SKIN_RMC_PRACTICE = RMCPublisherResources.practice_skin_name;
	public static String SYSTEM_SKIN_RMC_MOBILE = RMCPublisherResources.mobile_skin_name;

	private static final String SKINS_FOLDER_NAME = "Skins";

	static final String DOJO_LAYOUT_ROOT = "layouts/dojoLayout/"; //$NON-NLS-1$
	static final String PRACTICE_LAYOUT_ROOT = "layouts/practiceLayout/"; //$NON-NLS-1$
	static final String MOBILE_LAYOUT_ROOT = "layouts/mobileLayout/"; //$NON-NLS-1$

	static final String XSL_PATH = "xsl" + File.separatorChar; //$NON-NLS-1$
	static final String THEME_PATH = "theme" + File.separatorChar; //$NON-NLS-1$
	static final String SKIN_PATH = "skin" + File.separatorChar; //$NON-NLS-1$
	static final String WIDGET_PATH = "rmc" + File.separatorChar; //$NON-NLS-1$
	static final String CSS_PATH = "css" + File.separatorChar; //$NON-NLS-1$

	/**
	 * load72Skin renames a folder found under this old name to the current practice name.
	 */
	static final String SYSTEM_SKIN_RMC_PRACTICE_OLDNAME = "RMC Practice"; //$NON-NLS-1$

	private static File dojoRootPath;
	private static File practiceRootPath;
	private static File mobileRootPath;

	private static File dojoSkinPath;
	private static File dojoCssPath;
	private static File dojoThemePath;
	private static File dojoWidgetPath;

	// User defined skin contained in the sub folders of this folder 
	private static File userSkinRootPath;

	public static DojoSite INSTANCE;

	/**
	 * Initialised before the constructor body runs, so skin71 is never null; skin72 and skin7523
	 * stay null until their builders assign them.
	 */
	private SkinInfo skin71 = new SkinInfo(SYSTEM_SKIN_RMC_71, true);

	private SkinInfo skin72 = null;
	
	private SkinInfo skin7523 = null;
	
	static {
		try {
			// Needs a started activator; a null getDefault throws, the exception is printed below,
			// and all paths remain null.
			URL plugin_url = RMCPublisherPlugin.getDefault().getInstallURL();

			// the dojo root folder
			URL url = new URL(plugin_url, DOJO_LAYOUT_ROOT);
			// The path of the resolved local URL becomes the dojo root, and the skin, css, theme
			// and widget paths hang off it.
			dojoRootPath = new File(FileLocator.resolve(url).getPath());

			dojoSkinPath = new File(dojoRootPath, SKIN_PATH);
			dojoCssPath = new File(dojoRootPath, CSS_PATH);
			dojoThemePath = new File(dojoRootPath, THEME_PATH);
			dojoWidgetPath = new File(dojoRootPath, WIDGET_PATH);
			
			URL practiceUrl = new URL(plugin_url, PRACTICE_LAYOUT_ROOT);
			practiceRootPath = new File(FileLocator.resolve(practiceUrl).getPath());
			
			URL mobileUrl = new URL(plugin_url, MOBILE_LAYOUT_ROOT);
			mobileRootPath = new File(FileLocator.resolve(mobileUrl).getPath());
			
			// user skins folder
			String defaultSkinPath = System.getProperty("user.home"); //$NON-NLS-1$
			String appName = LibraryUIPreferences.getApplicationShortName();
			// With home /home/u and short name App the root becomes /home/u/App/Skins; without a
			// short name it is /home/u/Skins.
			if (appName != null && appName.length()>0) {
				defaultSkinPath += FileUtil.FILE_SEP + appName
						+ FileUtil.FILE_SEP + SKINS_FOLDER_NAME;
			} else {
				defaultSkinPath += FileUtil.FILE_SEP + SKINS_FOLDER_NAME;
			}
			userSkinRootPath = new File(defaultSkinPath);
		} catch (Exception ex) {
			// The failure is only printed; any path not yet assigned stays null, and INSTANCE is
			// still built.
			ex.printStackTrace();
		}

		// Must come after the path assignments, since the constructor's builders read them.
		INSTANCE = new DojoSite();
	}

	private DojoSite() {
		try {
			// An exception in load72Skin skips load7523Skin and the default skin name; either
			// failure is only printed.
			loadSystemSkins();

			ConfigurationPublishOptionHelper
					.setDefaultSkinName(DojoSite.SYSTEM_SKIN_RMC_72);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static File getRootPath() {
		return dojoRootPath;
	}

	public static File getSkinPath() {
		return dojoSkinPath;
	}

	public static File getCssPath() {
		return dojoCssPath;
	}

	public static File getThemePath() {
		return dojoThemePath;
	}

	public static File getWidgetPath() {
		return dojoWidgetPath;
	}

	public static File getUserSkinRootPath() {
		return userSkinRootPath;
	}

	@SuppressWarnings("deprecation")
	private void loadSystemSkins() throws Exception {
		load72Skin();
		load7523Skin();
	}

	/**
	 * Builds the default skin folder from the dojo layout plus the layout plug-in's scripts and
	 * xsl, then builds the practice skin folder next to it.
	 */
	@SuppressWarnings("deprecation") //$NON-NLS-1$
	private void load72Skin() throws Exception {

		File contentXsl = new File(LayoutPlugin.getDefault().getLayoutXslPath());

		File root = getUserSkinRootPath();
		File dojoSkin = getSkinPath();
		File dojoWidget = getWidgetPath();
		File contentCss72 = getCssPath();
		File appScript = getThemePath();
		
		URL url = new URL(LayoutPlugin.getDefault().getInstallURL(), "layout/scripts/"); //$NON-NLS-1$
		File contentScript  = new File(FileLocator.resolve(url).getPath());
		
		skin72 = new SkinInfo(userSkinRootPath, SYSTEM_SKIN_RMC_72);
		skin72.setContentCssPath(contentCss72);
		skin72.setContentXslPath(contentXsl);
		skin72.setAppSkinPath(dojoSkin);
		skin72.setAppWidgetPath(dojoWidget);
		skin72.setAppScriptPath(appScript);
		skin72.setContentScriptPath(contentScript);

		// Writes skin72's metadata to its folder before any files are copied into that folder.
		skin72.copyTo(new File(root, skin72.getName()));

		RMCPublisherPlugin
				.getDefault()
				.copyLocalizedFiles(
						DojoSite.DOJO_LAYOUT_ROOT + THEME_PATH,
						new File(skin72.getSkinPath(), SkinInfo.USER_APP_SCRIPT_FOLDER),
						true, false);
		// Layout plug-in scripts and xsl are copied before the dojo xsl and content scripts below,
		// so where file names match the dojo copies remain.
		LayoutPlugin
				.getDefault()
				.copyLocalizedFiles(
						"layout/scripts/", new File(skin72.getSkinPath(), SkinInfo.USER_CONTENT_SCRIPT_FOLDER), true, //$NON-NLS-1$
						false);
		
		LayoutPlugin
				.getDefault()
				.copyLocalizedFiles(
						"layout/xsl/", new File(skin72.getSkinPath(), SkinInfo.USER_CONTENT_XSL_FOLDER), true, //$NON-NLS-1$
						false);

		// App skin and widget folders are filled only from this plug-in's dojo layout.
		RMCPublisherPlugin
				.getDefault()
				.copyLocalizedFiles(
						DojoSite.DOJO_LAYOUT_ROOT + SKIN_PATH,
						new File(skin72.getSkinPath(), SkinInfo.USER_APP_SKIN_FOLDER), true,
						false);
		
		RMCPublisherPlugin
				.getDefault()
				.copyLocalizedFiles(
						DojoSite.DOJO_LAYOUT_ROOT + WIDGET_PATH,
						new File(skin72.getSkinPath(), SkinInfo.USER_APP_WIDGET_FOLDER), true,
						false);
		
		LayoutResources.copyDir(new File(dojoRootPath, XSL_PATH), new File(
				skin72.getSkinPath(), SkinInfo.USER_CONTENT_XSL_FOLDER), "*.*,**/*.*",
				null, true);
		
		LayoutResources.copyDir(new File(dojoRootPath, SkinInfo.USER_CONTENT_SCRIPT_FOLDER), new File(
				skin72.getSkinPath(), SkinInfo.USER_CONTENT_SCRIPT_FOLDER), "*.*,**/*.*",
				null, true);
		
		File oldPracticeSinFolder = new File(root, SYSTEM_SKIN_RMC_PRACTICE_OLDNAME);
		// If the old-name folder exists, it is renamed when the new name is free and nothing is
		// copied, keeping the existing practice files; otherwise the practice folder is rebuilt on
		// each run.
		if (oldPracticeSinFolder.exists()) {
			File PracticeSkinFolder = new File(root, SYSTEM_SKIN_RMC_PRACTICE);
			if (!PracticeSkinFolder.exists()) {
				oldPracticeSinFolder.renameTo(PracticeSkinFolder);
			}
		} else {
			File practiceSkinFolder = new File(root, SYSTEM_SKIN_RMC_PRACTICE);
			skin72.copyTo(practiceSkinFolder);
			RMCPublisherPlugin
			.getDefault()
			.copyLocalizedFiles(
					DojoSite.DOJO_LAYOUT_ROOT + THEME_PATH,
					new File(practiceSkinFolder, SkinInfo.USER_APP_SCRIPT_FOLDER),
					true, false);
			LayoutPlugin
					.getDefault()
					.copyLocalizedFiles(
							"layout/xsl/",  new File(practiceSkinFolder, SkinInfo.USER_CONTENT_XSL_FOLDER), true, //$NON-NLS-1$
							false);
			LayoutPlugin
					.getDefault()
					.copyLocalizedFiles(
							"layout/scripts/",  new File(practiceSkinFolder, SkinInfo.USER_CONTENT_SCRIPT_FOLDER), true, //$NON-NLS-1$
							false);
			// Practice xsl is copied after the base xsl, so practice files replace base files of
			// the same name.
			File practiceXslPath = new File(practiceRootPath, XSL_PATH);
			LayoutResources.copyDir(practiceXslPath, new File(
					practiceSkinFolder, SkinInfo.USER_CONTENT_XSL_FOLDER), "*.*,**/*.*",
					null, true);
			LayoutResources.copyDir(new File(dojoRootPath, SkinInfo.USER_CONTENT_SCRIPT_FOLDER), new File(
					practiceSkinFolder, SkinInfo.USER_CONTENT_SCRIPT_FOLDER), "*.*,**/*.*",
					null, true);
		}
	}

	/**
	 * Builds the mobile skin with the same recorded content paths as the default skin, plus mobile
	 * css and xsl and a script folder of dojo scripts overlaid by mobile scripts.
	 */
	@SuppressWarnings("deprecation")
	private void load7523Skin() throws Exception {

		File contentXsl = new File(LayoutPlugin.getDefault().getLayoutXslPath());

		File root = getUserSkinRootPath();
		File dojoSkin = getSkinPath();
		File dojoWidget = getWidgetPath();
		File contentCss72 = getCssPath();
		File appScript = getThemePath();
		
		URL url = new URL(LayoutPlugin.getDefault().getInstallURL(), "layout/scripts/"); //$NON-NLS-1$
		File contentScript  = new File(FileLocator.resolve(url).getPath());
		
		skin7523 = new SkinInfo(userSkinRootPath, SYSTEM_SKIN_RMC_MOBILE);
		skin7523.setContentCssPath(contentCss72);
		skin7523.setContentXslPath(contentXsl);
		skin7523.setAppSkinPath(dojoSkin);
		skin7523.setAppWidgetPath(dojoWidget);
		skin7523.setAppScriptPath(appScript);
		skin7523.setContentScriptPath(contentScript);

		skin7523.copyTo(new File(root, skin7523.getName()));
		
		File mobileSkinFolder = new File(root, SYSTEM_SKIN_RMC_MOBILE);
		
		File mobileCssPath = new File(mobileRootPath, SkinInfo.USER_CONTENT_CSS_FOLDER);
		LayoutResources.copyDir(mobileCssPath, new File(mobileSkinFolder, SkinInfo.USER_CONTENT_CSS_FOLDER), "*.*,**/*.*",
				null, true);
		
		File mobileContentScriptPath = new File(mobileRootPath, SkinInfo.USER_CONTENT_SCRIPT_FOLDER);
		LayoutResources.copyDir(new File(dojoRootPath, SkinInfo.USER_CONTENT_SCRIPT_FOLDER), new File(
				mobileSkinFolder, SkinInfo.USER_CONTENT_SCRIPT_FOLDER), "*.*,**/*.*",
				null, true);
		// Copied after the dojo scripts, so mobile scripts replace any of the same name.
		LayoutResources.copyDir(mobileContentScriptPath, new File(
				mobileSkinFolder, SkinInfo.USER_CONTENT_SCRIPT_FOLDER), "*.*,**/*.*",
				null, true);
		
		// Only mobile xsl goes into this skin's xsl folder; no layout plug-in xsl is copied here.
		File mobileXslPath = new File(mobileRootPath, SkinInfo.USER_CONTENT_XSL_FOLDER);
		LayoutResources.copyDir(mobileXslPath, new File(
				mobileSkinFolder, SkinInfo.USER_CONTENT_XSL_FOLDER), "*.*,**/*.*",
				null, true);
	}
	
	
	/**
	 * Returns one new SkinInfo per sub-folder of the user root, in listFiles order; files are
	 * ignored, and an absent, non-directory or unlistable root yields an empty list.
	 */
	public List<SkinInfo> getUserSkins() {
		List<SkinInfo> skins = new ArrayList<SkinInfo>();

		File root = getUserSkinRootPath();
		if (root != null && root.exists() && root.isDirectory()) {
			File[] files = root.listFiles();
			if (files == null || files.length == 0) {
				return skins;
			}

			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					String name = files[i].getName();
					SkinInfo skin = new SkinInfo(userSkinRootPath, name);
					skins.add(skin);
				}
			}
		}

		return skins;
	}

	/**
	 * skin71 is appended after the folder skins, since it is not found on disk.
	 */
	public List<SkinInfo> getAllSkins() {
		List<SkinInfo> skins = getUserSkins();

		// add the RMC7.1 skin
		skins.add(skin71);

		return skins;
	}

	/**
	 * The first match by equals wins, and folder skins precede skin71. An unmatched name, null
	 * included, is retried as SYSTEM_SKIN_RMC_72, so "x" becomes the default skin; null comes back
	 * only when the default folder is absent.
	 */
	public SkinInfo getSkin(String name) {
		Iterator<SkinInfo> it = getAllSkins().iterator();
		while (it.hasNext()) {
			SkinInfo info = it.next();
			if (info.getName().equals(name)) {
				return info;
			}
		}

		if (!SYSTEM_SKIN_RMC_72.equals(name)) {
			return getSkin(SYSTEM_SKIN_RMC_72);
		}
		return null;
	}

	public SkinInfo getOldSkin() {
		return skin71;
	}

	public void setBrowsingSkin(String skinName) {
		if (skinName == null) {
			return;
		}

		SkinInfo info = null;
		if (skinName.equals(skin71.getName())) {
			info = skin71;
		} else {
			// Once static initialisation ends, INSTANCE is this object, the only one created.
			info = DojoSite.INSTANCE.getSkin(skinName);
		}
		// info is null here only when even the default folder is missing; skin72 is then used, and
		// it is itself null if load72Skin failed before assigning it.
		if (info == null) {
			info = skin72;
		}
		if (info == null) {
			return;
		}

		// skin71 clears the xsl, css and script paths, while other skins supply their own content
		// paths.
		if (info == skin71) {
			BrowsingLayoutSettings.INSTANCE.setXslPath(null);
			BrowsingLayoutSettings.INSTANCE.setCssPath(null);
			BrowsingLayoutSettings.INSTANCE.setScriptPath(null);

		} else {
			BrowsingLayoutSettings.INSTANCE.setXslPath(info
					.getContentXslPath());
			BrowsingLayoutSettings.INSTANCE
					.setCssPath(info.getContentCssPath());
			BrowsingLayoutSettings.INSTANCE.setScriptPath(info
					.getContentScriptPath());

		}
		// Marks the settings changed after either branch has set the paths.
		BrowsingLayoutSettings.INSTANCE.setChanged();
	}
}
