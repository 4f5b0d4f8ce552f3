/*
 * Resolves the skin layout folders inside the publisher plug-in, builds the built-in skin folders
 * under a per-user skins directory, and handles skin lookup and browsing-skin selection. The
 * static block computes every path field first, then creates INSTANCE. Its constructor builds the
 * default, practice, mobile and simple skin folders and records the default skin name. Lookups
 * rescan the user skin root on each call, so a skin is found only while its folder exists.
 * setBrowsingSkin pushes the chosen skin's content paths into the shared BrowsingLayoutSettings.
 */
package com.ibm.rmc.publisher.services;

import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;
import com.ibm.rmc.publisher.RMCPublisherPlugin;
import com.ibm.rmc.publisher.RMCPublisherResources;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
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
	 * These localised names from RMCPublisherResources serve as skin names, and the practice and
	 * mobile names are also folder names under the user skin root.
	 */
	public static String SYSTEM_SKIN_RMC_72 = RMCPublisherResources.default_skin_name;
	public static String SYSTEM_SKIN_RMC_PRACTICE = RMCPublisherResources.practice_skin_name;
	public static String SYSTEM_SKIN_RMC_MOBILE = RMCPublisherResources.mobile_skin_name;
	public static String SYSTEM_SKIN_RMC_SIMPLE = RMCPublisherResources.simple_new_skin_name;
	private static final String SKINS_FOLDER_NAME = "Skins"; //$NON-NLS-1$


	/**
	 * default layouts paths
	 */
	final static String DOJO_LAYOUT_ROOT 	= "layouts/dojoLayout/"; //$NON-NLS-1$
	final static String PRACTICE_LAYOUT_ROOT = "layouts/practiceLayout/"; //$NON-NLS-1$
	final static String MOBILE_LAYOUT_ROOT 		= "layouts/mobileLayout/"; //$NON-NLS-1$
	final static String SIMPLE_LAYOUT_ROOT 		= "layouts/rmcSimpleSkin/"; //$NON-NLS-1$
	final static String XSL_PATH 		   	= "xsl" + File.separatorChar; //$NON-NLS-1$
	final static String THEME_PATH		   	= "theme" + File.separatorChar; //$NON-NLS-1$
	final static String SKIN_PATH		   	= "skin" + File.separatorChar; //$NON-NLS-1$
	final static String WIDGET_PATH		   	= "rmc" + File.separatorChar; //$NON-NLS-1$
	final static String CSS_PATH		   	= "css" + File.separatorChar; //$NON-NLS-1$
	/**
	 * load72Skin renames a practice folder still under this name to the current practice name.
	 */
	final static String SYSTEM_SKIN_RMC_PRACTICE_OLDNAME = "RMC Practice"; //$NON-NLS-1$
	final static String SEARCH_WEB_PATH		= "scripts/jws/"; //$NON-NLS-1$
	final static String SEARCH_STATIC_PATH		= "scripts/jws/"; //$NON-NLS-1$
	final static String SEARCH_PATH		   	= "search" + File.separatorChar;	 //$NON-NLS-1$


	// layout root paths inside the plugin
	private static File dojoRootPath;
	private static File practiceRootPath;
	private static File mobileRootPath;
	private static File dojoSkinPath;
	private static File dojoCssPath;
	private static File dojoThemePath;
	private static File dojoWidgetPath;
	private static File userSkinRootPath;
	private static File simpleRootPath;
	static {
		try {
			// getDefault must return the running activator; if it is null, the exception is caught
			// below and every path stays null.
			URL plugin_url = RMCPublisherPlugin.getDefault().getInstallURL();
			URL url = new URL(plugin_url, DOJO_LAYOUT_ROOT);
			dojoRootPath = new File(FileLocator.resolve(url).getPath());
			dojoSkinPath = new File(dojoRootPath, SKIN_PATH);
			dojoCssPath = new File(dojoRootPath, CSS_PATH);
			dojoThemePath = new File(dojoRootPath, THEME_PATH);
			dojoWidgetPath = new File(dojoRootPath, WIDGET_PATH);
			
			URL practiceUrl = new URL(plugin_url, PRACTICE_LAYOUT_ROOT);
			practiceRootPath = new File(FileLocator.resolve(practiceUrl).getPath());

			URL mobileUrl = new URL(plugin_url, MOBILE_LAYOUT_ROOT);
			mobileRootPath = new File(FileLocator.resolve(mobileUrl).getPath());
			
			URL simpleUrl = new URL(plugin_url, SIMPLE_LAYOUT_ROOT);
			simpleRootPath = new File(FileLocator.resolve(simpleUrl).getPath());

			

			// For home /home/u and short name App the root is /home/u/App/Skins; a null or empty
			// short name gives /home/u/Skins.
			String defaultSkinPath = System.getProperty("user.home"); //$NON-NLS-1$
			String appName = LibraryUIPreferences.getApplicationShortName();
			
			if (appName!= null && appName.length()>0) {
				defaultSkinPath = defaultSkinPath + FileUtil.FILE_SEP + appName + FileUtil.FILE_SEP + SKINS_FOLDER_NAME;
				
			} else {
				defaultSkinPath = defaultSkinPath + FileUtil.FILE_SEP + SKINS_FOLDER_NAME;
			}
			userSkinRootPath = new File(defaultSkinPath);
		} catch (Exception ex) {
			// A failure is only printed: paths set before it keep their values, later ones stay
			// null, and INSTANCE is still created.
			ex.printStackTrace();
		}
		
		// INSTANCE is created only after the paths are set, because the constructor's builders
		// read them; the INSTANCE declaration below has no initialiser, so this assignment stands.
		INSTANCE = new DojoSite();
	}	
	
	// instance
	public static DojoSite INSTANCE;
	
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

	private DojoSite() {
		try {
			// The default name is set only if every system skin builds; an exception skips the
			// later builders and the default name.
			loadSystemSkins();
			
			//set default skin
			ConfigurationPublishOptionHelper.setDefaultSkinName(DojoSite.SYSTEM_SKIN_RMC_72);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Field initialisers run before the constructor body, so skin71 exists while the system skins
	 * load; the others stay null if their builder fails before assigning them.
	 */
	private SkinInfo skin71 = new SkinInfo(SYSTEM_SKIN_RMC_71, true);
	private SkinInfo skin72 = null;
	private SkinInfo skin7523 = null;
	private SkinInfo skin753 = null;
	
	private void loadSystemSkins() throws Exception {
		
		load72Skin();
		load7523Skin();
		
		load753Skin();
	}

	/**
	 * Records on skin72 the plug-in folders its content comes from and writes its metadata under
	 * the user root. It then fills the skin's own folder with theme, script, xsl, skin and widget
	 * files, and finally creates or migrates the practice skin.
	 */
	private void load72Skin() throws Exception {
		
		//content part
		File contentXsl = new File(LayoutPlugin.getDefault().getLayoutXslPath());
		
		File root = DojoSite.getUserSkinRootPath();
		
		// app part
		File dojoSkin = DojoSite.getSkinPath();
		File dojoWidget = DojoSite.getWidgetPath();
		
		// other path
		File contentCss72 = DojoSite.getCssPath();
		File appScript = DojoSite.getThemePath();
		
		URL url = new URL(LayoutPlugin.getDefault().getInstallURL(), "layout/scripts/"); //$NON-NLS-1$
		File contentScript = new File(FileLocator.resolve(url).getPath());
		
		skin72 = new SkinInfo(userSkinRootPath, SYSTEM_SKIN_RMC_72);
		
		//css
		skin72.setContentCssPath(contentCss72);
		//content
		skin72.setContentXslPath(contentXsl); //content xsl
		skin72.setAppSkinPath(dojoSkin); // app
		skin72.setAppWidgetPath(dojoWidget); //app widget
		skin72.setAppScriptPath(appScript);
		
		skin72.setContentScriptPath(contentScript);
		
		
		//copy meta data from model to skin
		skin72.copyTo(new File(root, skin72.getName()));
		
		//copy resources from plugin to skin folder
		
		RMCPublisherPlugin.getDefault().copyLocalizedFiles(
				DOJO_LAYOUT_ROOT + THEME_PATH,
				new File(skin72.getSkinPath(), SkinInfo.USER_APP_SCRIPT_FOLDER),
				true, false);
		
		
		// Layout plug-in scripts and xsl go in first; the dojo xsl and content scripts are copied
		// into the same folders afterwards, so for shared file names the dojo copy is the one
		// left.
		LayoutPlugin.getDefault().copyLocalizedFiles(
				"layout/scripts/", //$NON-NLS-1$
				new File(skin72.getSkinPath(), SkinInfo.USER_CONTENT_SCRIPT_FOLDER),
				true, false);

		
		LayoutPlugin.getDefault().copyLocalizedFiles(
				"layout/xsl/", //$NON-NLS-1$
				new File(skin72.getSkinPath(), SkinInfo.USER_CONTENT_XSL_FOLDER),
				true, false); 
		
		
		RMCPublisherPlugin.getDefault().copyLocalizedFiles(
				DOJO_LAYOUT_ROOT + SKIN_PATH,
				new File(skin72.getSkinPath(), SkinInfo.USER_APP_SKIN_FOLDER),
				true, false);
		
		RMCPublisherPlugin.getDefault().copyLocalizedFiles(
				DOJO_LAYOUT_ROOT + WIDGET_PATH,
				new File(skin72.getSkinPath(), SkinInfo.USER_APP_WIDGET_FOLDER),
				true, false);
		
		
		LayoutResources.copyDir(new File(dojoRootPath, XSL_PATH), 
								new File(skin72.getSkinPath(), SkinInfo.USER_CONTENT_XSL_FOLDER), 
								"*.*,**/*.*", null, true);
		
		LayoutResources.copyDir(new File(dojoRootPath, SkinInfo.USER_CONTENT_SCRIPT_FOLDER), 
								new File(skin72.getSkinPath(), SkinInfo.USER_CONTENT_SCRIPT_FOLDER), 
								"*.*,**/*.*", null, true);
		

		// The practice skin is built from the dojo layout plus the practice layout xsl files.
		
		// If old folder exists!
		File oldPracticeSinFolder = new File(root, SYSTEM_SKIN_RMC_PRACTICE_OLDNAME);
		// The old folder is renamed only if no folder already has the new name; this branch copies
		// nothing, so the files of an existing practice skin are kept.
		if (oldPracticeSinFolder.exists()) {
			// rename old name to new name
			File PracticeSkinFolder = new File(root, SYSTEM_SKIN_RMC_PRACTICE);
			if (!PracticeSkinFolder.exists()) {
				oldPracticeSinFolder.renameTo(PracticeSkinFolder);
					
			}
			
		} else {
	
			// Create the practice skin folder
			File practiceSkinFolder = new File(root, SYSTEM_SKIN_RMC_PRACTICE);
			
			//create the skin
			skin72.copyTo(practiceSkinFolder);
			// Without an old folder the practice skin is rebuilt on every construction from
			// skin72's metadata and the same copies, with the practice layout xsl laid over the
			// base xsl.
			RMCPublisherPlugin.getDefault().copyLocalizedFiles(
					DOJO_LAYOUT_ROOT + THEME_PATH,
					new File(practiceSkinFolder, SkinInfo.USER_APP_SCRIPT_FOLDER),
					true, false);
			
			LayoutPlugin.getDefault().copyLocalizedFiles(
					"layout/xsl/", //$NON-NLS-1$
					new File(practiceSkinFolder, SkinInfo.USER_CONTENT_XSL_FOLDER),
					true, false);
			
			LayoutPlugin.getDefault().copyLocalizedFiles(
					"layout/scripts/", //$NON-NLS-1$
					new File(practiceSkinFolder, SkinInfo.USER_CONTENT_SCRIPT_FOLDER),
					true, false);
			
			//copy additional xsl files
			File practiceXslPath = new File(practiceRootPath, XSL_PATH);
			
			
			LayoutResources.copyDir(practiceXslPath, 
									new File(practiceSkinFolder, SkinInfo.USER_CONTENT_XSL_FOLDER), 
									"*.*,**/*.*", null, true);
	
			LayoutResources.copyDir(new File(dojoRootPath, SkinInfo.USER_CONTENT_SCRIPT_FOLDER), 
										new File(practiceSkinFolder, SkinInfo.USER_CONTENT_SCRIPT_FOLDER), 
										"*.*,**/*.*", null, true);
		}

		
	}

	/**
	 * The mobile skin records the same plug-in content paths as the default skin, but its folder
	 * gets the mobile css and xsl, plus dojo scripts overlaid by mobile scripts.
	 */
	private void load7523Skin() throws Exception {

		//content part
		File contentXsl = new File(LayoutPlugin.getDefault().getLayoutXslPath());

		File root = DojoSite.getUserSkinRootPath();
		
		// app part
		File dojoSkin = DojoSite.getSkinPath();
		File dojoWidget = DojoSite.getWidgetPath();
		
		File contentCss72 = DojoSite.getCssPath();
		File appScript = DojoSite.getThemePath();
		
		URL url = new URL(LayoutPlugin.getDefault().getInstallURL(), "layout/scripts/"); //$NON-NLS-1$
		File contentScript = new File(FileLocator.resolve(url).getPath());
		
		skin7523 = new SkinInfo(userSkinRootPath, SYSTEM_SKIN_RMC_MOBILE);
		
		//css
		skin7523.setContentCssPath(contentCss72);
		//content
		skin7523.setContentXslPath(contentXsl); //content xsl
		skin7523.setAppSkinPath(dojoSkin); // app
		skin7523.setAppWidgetPath(dojoWidget); //app widget
		skin7523.setAppScriptPath(appScript);
		
		skin7523.setContentScriptPath(contentScript);
		
		//copy meta data from model to skin
		skin7523.copyTo(new File(root, skin7523.getName()));
		
		//copy resources from plugin to skin folder
		File mobileSkinFolder = new File(root, SYSTEM_SKIN_RMC_MOBILE);
		// Mobile layout source folders share the names of a skin's content folders, so each copy
		// maps a folder onto its namesake.
		File mobileCssPath = new File(mobileRootPath, SkinInfo.USER_CONTENT_CSS_FOLDER);
		LayoutResources.copyDir(mobileCssPath, 
				new File(mobileSkinFolder, SkinInfo.USER_CONTENT_CSS_FOLDER), 
				"*.*,**/*.*", null, true);

		File mobileContentScriptPath = new File(mobileRootPath, SkinInfo.USER_CONTENT_SCRIPT_FOLDER);
		
		LayoutResources.copyDir(new File(dojoRootPath, SkinInfo.USER_CONTENT_SCRIPT_FOLDER), 
				new File(mobileSkinFolder, SkinInfo.USER_CONTENT_SCRIPT_FOLDER), 
				"*.*,**/*.*", null, true);
		
		//IMPORTANT: dojoLayout scripts are copied first, mobileLayout scripts then override them
		LayoutResources.copyDir(mobileContentScriptPath, 
				new File(mobileSkinFolder, SkinInfo.USER_CONTENT_SCRIPT_FOLDER), 
				"*.*,**/*.*", null, true);
		
		// copy xsl files
		File mobileXslPath = new File(mobileRootPath, SkinInfo.USER_CONTENT_XSL_FOLDER);
		
		LayoutResources.copyDir(mobileXslPath, 
								new File(mobileSkinFolder, SkinInfo.USER_CONTENT_XSL_FOLDER), 
								"*.*,**/*.*", null, true);

	}
	
	/**
	 * Creates the simple skin from the rmcSimpleSkin layout.
	 * 
	 * @throws Exception
	 */
	private void load753Skin() throws Exception {

		// Only the simple layout root is recorded and the metadata written; this method copies no
		// layout files.
		File root = DojoSite.getUserSkinRootPath();
		
		skin753 = new SkinInfo(userSkinRootPath, SYSTEM_SKIN_RMC_SIMPLE);
		
		skin753.setRmcSimpleSkinPath(simpleRootPath);
		
		//copy meta data from model to skin
		skin753.copyTo(new File(root, skin753.getName()));
	}

	/**
	 * Makes a new SkinInfo for each sub-folder on every call, in unspecified listFiles order;
	 * plain files are skipped, and a missing, non-directory or unreadable root gives an empty
	 * list.
	 */
	public List<SkinInfo> getUserSkins() {
		List<SkinInfo> skins = new ArrayList<SkinInfo>();
		File root = getUserSkinRootPath();
		if (root == null || !root.exists() || !root.isDirectory())
			return skins;
		File[] files = root.listFiles();
		if (files == null || files.length == 0)
			return skins;

		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				String name = files[i].getName();
				SkinInfo skin = new SkinInfo(userSkinRootPath,name);
				skins.add(skin);
			}
		}
		return skins;
	}

	/**
	 * skin71 is not read from disk, so it is appended here after all folder skins.
	 */
	public List<SkinInfo> getAllSkins() {
		List<SkinInfo> skins = getUserSkins();
		skins.add(skin71);
		return skins;
	}

	/**
	 * Returns the first skin whose name is equal; folder skins come first, so a folder named like
	 * skin71 hides it. An unknown name, even null, falls back to the default: getSkin("x") with no
	 * folder x returns getSkin(SYSTEM_SKIN_RMC_72), which is null only if that folder is missing
	 * too.
	 */
	public SkinInfo getSkin(String name) {
		for (SkinInfo skin : getAllSkins()) {
			if (skin.getName().equals(name))
				return skin;
		}
		if (!SYSTEM_SKIN_RMC_72.equals(name))
			return getSkin(SYSTEM_SKIN_RMC_72);
		return null;
	}

	public SkinInfo getOldSkin() {
		return skin71;
	}

	public void setBrowsingSkin(String skinName) {
		if (skinName == null)
			return;
		SkinInfo info = null;
		if (skinName.equals(skin71.getName())){
			info = skin71;
		}
		else{
			info = DojoSite.INSTANCE.getSkin(skinName);
		}

		// Reached only when even the default folder is missing; skin72 is itself null if
		// load72Skin failed before assigning it.
		if (info == null){
			info = skin72;
		}
		if (info == null)
			return;
		// skin71 clears all three content paths, any other skin supplies its own xsl, css and
		// script paths, and both branches end in setChanged.
		if (info == skin71){
			// old skin
			BrowsingLayoutSettings.INSTANCE.setXslPath(null);
			BrowsingLayoutSettings.INSTANCE.setCssPath(null);
			BrowsingLayoutSettings.INSTANCE.setScriptPath(null);
		} else {

			//from user skin
			BrowsingLayoutSettings.INSTANCE.setXslPath(info.getContentXslPath());
			BrowsingLayoutSettings.INSTANCE.setCssPath(info.getContentCssPath());
			BrowsingLayoutSettings.INSTANCE.setScriptPath(info.getContentScriptPath());
			
		}
		BrowsingLayoutSettings.INSTANCE.setChanged();
	}
}
