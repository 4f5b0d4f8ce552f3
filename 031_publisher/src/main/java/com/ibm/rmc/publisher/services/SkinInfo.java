/*
 * Describes a publishing skin as a group of folders under one skin directory and copies those
 * folders somewhere else. The (root, name) constructor derives every folder from root/name, while
 * the (name, flag) constructor sets only the name and flag and leaves every path null, so clone
 * and copyTo need the first form or setters called beforehand. clone makes a sibling skin under
 * the same root and fills it through copyTo. For the skin whose name equals
 * DojoSite.SYSTEM_SKIN_RMC_SIMPLE, copyTo copies only the simple-skin path; for other skins it
 * copies the content and application folders, taking css from an "ar" subfolder when the platform
 * language is Arabic.
 */
package com.ibm.rmc.publisher.services;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.library.layout.LayoutResources;

public class SkinInfo {
	
	static final String USER_CONTENT_CSS_FOLDER	 = "content_css" + File.separatorChar;
	static final String USER_CONTENT_XSL_FOLDER	 = "content_xsl" + File.separatorChar;
	static final String USER_APP_SKIN_FOLDER	 = "app_skin" + File.separatorChar;
	static final String USER_APP_WIDGET_FOLDER	 = "app_widget" + File.separatorChar;
	static final String USER_APP_SCRIPT_FOLDER	 = "app_script" + File.separatorChar;
	static final String USER_CONTENT_SCRIPT_FOLDER	 = "content_script" + File.separatorChar;
	/**
	 * Joined with a forward slash rather than the separator constant, giving compileddojo nested
	 * inside content_script.
	 */
	static final String USER_NEW_DOJO_FOLDER	 = "content_script" + "/compileddojo";
	static final String USER_SEARCH_STATIC_FOLDER = "search_static" + File.separatorChar;
	static final String USER_SEARCH_WEB_FOLDER = "search_web" + File.separatorChar;
	static final String USER_NEW_SKIN_RMC_SIMPLE	 = File.separatorChar + "";
	static final String USER_SEARCH_RESULT_XSL_FOLDER	 = "search_result_xsl" + File.separatorChar;

	/**
	 * Stays null when the (name, flag) constructor is used.
	 */
	private File skinPath = null;	
	private String name;
	private File contentCssPath;
	private File contentXslPath;
	private File appSkinPath;
	private File appWidgetPath;
	private boolean isOldSkin = false;
	private File contentScriptPath;
	private File appScriptPath;
	private File searchResultXslPath;
	private File newDojoPath;
	private File searchWebPath ;
	private File searchStaticPath ;
	private File rmcSimpleSkinPath;
	
	/**
	 * Sets only the name and flag; every folder path stays null.
	 */
	public SkinInfo(String skinName, boolean isOldSkin) {
		this.name = skinName;
		this.isOldSkin = isOldSkin;
	}
	
	/**
	 * For root "/skins" and name "blue", skinPath is "/skins/blue" and contentCssPath is
	 * "/skins/blue/content_css".
	 */
	public SkinInfo(File skinRootPath, String name) {
		this.name = name;
		this.skinPath = new File(skinRootPath, name);
		
		this.contentCssPath = new File(skinPath, USER_CONTENT_CSS_FOLDER);
		this.contentXslPath = new File(skinPath, USER_CONTENT_XSL_FOLDER);
		this.appSkinPath = new File(skinPath, USER_APP_SKIN_FOLDER);
		this.appWidgetPath = new File(skinPath, USER_APP_WIDGET_FOLDER);
		
		// The search, dojo and search-result paths are derived here, but copyTo does not copy
		// them.
		this.searchStaticPath = new File(skinPath, USER_SEARCH_STATIC_FOLDER);
		this.searchWebPath = new File(skinPath, USER_SEARCH_WEB_FOLDER);

		this.contentScriptPath = new File(skinPath,USER_CONTENT_SCRIPT_FOLDER);
		this.appScriptPath = new File(skinPath,USER_APP_SCRIPT_FOLDER);
		this.newDojoPath = new File(skinPath,USER_NEW_DOJO_FOLDER);
		this.rmcSimpleSkinPath = new File(skinPath,USER_NEW_SKIN_RMC_SIMPLE);
		this.searchResultXslPath = new File(skinPath, USER_SEARCH_RESULT_XSL_FOLDER );

	}
	
	public boolean isOldSkin() {
		return isOldSkin;
	}

	public String getName() {
		return name;
	}

	public File getSkinPath() {
		return skinPath;
	}

	public File getContentCssPath() {
		return contentCssPath;
	}

	public File getContentXslPath() {
		return contentXslPath;
	}

	public File getAppSkinPath() {
		return appSkinPath;
	}

	public File getAppWidgetPath() {
		return appWidgetPath;
	}
	
	/**
	 * copyTo reads folders through these getters, so a path replaced through a setter becomes the
	 * source of the next copy.
	 */
	public void setContentCssPath(File path) {
		this.contentCssPath = path;
	}

	public void setContentXslPath(File path) {
		this.contentXslPath = path;
	}

	public void setAppSkinPath(File path) {
		this.appSkinPath = path;
	}

	public void setAppWidgetPath(File path) {
		this.appWidgetPath = path;
	}
	
	/**
	 * Needs skinPath, so it works only on an instance built from a root and name. The new skin's
	 * folders come from the root and the new name, while the files are copied from this skin's
	 * current paths.
	 */
	public SkinInfo clone(String name) {
		File skinRootPath = skinPath.getParentFile();		
		SkinInfo info = new SkinInfo(skinRootPath, name);
		copyTo(info.skinPath);
		return info;
	}
	
	public void copyTo(File folder) {
		String include = "*.*,**/*.*";
		String exclude = null;
		boolean override = true;
		// File.delete removes only a file or an empty folder, so a non-empty folder keeps its old
		// content, and files with the same name are overwritten because override is true.
		if (folder.exists()) {
			folder.delete();
		}
		folder.mkdirs();
		if(this.getName().equals(DojoSite.SYSTEM_SKIN_RMC_SIMPLE)){
			LayoutResources.copyDir(this.getRmcSimpleSkinPath(), new File(folder, USER_NEW_SKIN_RMC_SIMPLE), include, exclude, override);
		}else{
			File file = null;
			// Takes the language code from the platform locale, e.g. "en_US" gives "en"; a locale
			// string shorter than two characters would throw.
			String country = Platform.getNL().substring(0,2);
			if(country.equals("ar")){
				// Copies from the "ar" subfolder into the target's ordinary content_css folder, so
				// pages find the Arabic styles at the usual place.
				file = new File(this.getContentCssPath().getAbsolutePath() + File.separator + "ar");
				LayoutResources.copyDir(file, new File(folder, SkinInfo.USER_CONTENT_CSS_FOLDER), include, exclude, override);
			}else{
				LayoutResources.copyDir(this.getContentCssPath(), new File(folder, SkinInfo.USER_CONTENT_CSS_FOLDER), include, exclude, override);
			}
			LayoutResources.copyDir(this.getContentXslPath(), new File(folder, SkinInfo.USER_CONTENT_XSL_FOLDER), include, exclude, override);
			LayoutResources.copyDir(this.getAppSkinPath(), new File(folder, SkinInfo.USER_APP_SKIN_FOLDER), include, exclude, override);
			LayoutResources.copyDir(this.getContentScriptPath(), new File(folder, SkinInfo.USER_CONTENT_SCRIPT_FOLDER), include, exclude, override);
			LayoutResources.copyDir(this.getAppScriptPath(), new File(folder, SkinInfo.USER_APP_SCRIPT_FOLDER), include, exclude, override);
			// From this point only css files are copied, so the widget folder keeps its styles and
			// leaves out everything else.
			include = "*.css, **/*.css";
			LayoutResources.copyDir(this.getAppWidgetPath(), new File(folder, SkinInfo.USER_APP_WIDGET_FOLDER), include, exclude, override);
		}
	}

	public File getContentScriptPath() {
		return contentScriptPath;
	}

	public void setContentScriptPath(File contentScriptPath) {
		this.contentScriptPath = contentScriptPath;
	}

	public File getAppScriptPath() {
		return appScriptPath;
	}

	public void setAppScriptPath(File appScriptPath) {
		this.appScriptPath = appScriptPath;
	}

	public File getSearchResultXslPath() {
		return searchResultXslPath;
	}

	public void setSearchResultXslPath(File searchResultXslPath) {
		this.searchResultXslPath = searchResultXslPath;
	}

	public File getNewDojoPath() {
		return newDojoPath;
	}

	public void setNewDojoPath(File newDojoPath) {
		this.newDojoPath = newDojoPath;
	}

	public File getSearchWebPath() {
		return searchWebPath;
	}

	public void setSearchWebPath(File searchWebPath) {
		this.searchWebPath = searchWebPath;
	}

	public File getSearchStaticPath() {
		return searchStaticPath;
	}

	public void setSearchStaticPath(File searchStaticPath) {
		this.searchStaticPath = searchStaticPath;
	}

	public File getRmcSimpleSkinPath() {
		return rmcSimpleSkinPath;
	}

	public void setRmcSimpleSkinPath(File rmcSimpleSkinPath) {
		this.rmcSimpleSkinPath = rmcSimpleSkinPath;
	}
	
}
