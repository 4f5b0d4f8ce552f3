/*
 * Describes a skin as content css and xsl, app skin, app widget and script folders below one skin
 * directory. The (root, name) constructor derives these paths; the (name, flag) constructor sets
 * none, so clone and copyTo need the first form or setters. clone creates a sibling folder under
 * the same root and fills it with copyTo. copyTo always copies every folder group, taking css from
 * the "ar" subfolder when the platform language is Arabic.
 */
package com.ibm.rmc.publisher.services;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.library.layout.LayoutResources;

public class SkinInfo {
	static final String USER_CONTENT_CSS_FOLDER = "content_css" + File.separatorChar;
	static final String USER_CONTENT_XSL_FOLDER = "content_xsl" + File.separatorChar;
	static final String USER_APP_SKIN_FOLDER = "app_skin" + File.separatorChar;
	static final String USER_APP_WIDGET_FOLDER = "app_widget" + File.separatorChar;

	static final String USER_APP_SCRIPT_FOLDER = "app_script" + File.separatorChar;
	static final String USER_CONTENT_SCRIPT_FOLDER = "content_script" + File.separatorChar;
	private File skinPath = null;

	private String name;
	
	private File contentCssPath;

	private File contentXslPath;

	private File appSkinPath;

	private File appWidgetPath;

	private boolean isOldSkin = false;
	
	private File contentScriptPath;
	private File appScriptPath;

	/**
	 * Records only the name and flag; every path field stays null.
	 */
	public SkinInfo(String name, boolean isOldSkin) {
		this.name = name;
		this.isOldSkin = isOldSkin;
	}

	/**
	 * For root "/skins" and name "blue", appSkinPath becomes "/skins/blue/app_skin".
	 */
	public SkinInfo(File skinRootPath, String name) {
		this.name = name;
		skinPath = new File(skinRootPath, name);
		contentCssPath = new File(skinPath, USER_CONTENT_CSS_FOLDER);
		contentXslPath = new File(skinPath, USER_CONTENT_XSL_FOLDER);
		appSkinPath = new File(skinPath, USER_APP_SKIN_FOLDER);
		appWidgetPath = new File(skinPath, USER_APP_WIDGET_FOLDER);
		
		contentScriptPath = new File(skinPath, USER_CONTENT_SCRIPT_FOLDER);
		appScriptPath = new File(skinPath, USER_APP_SCRIPT_FOLDER);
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
	 * copyTo goes through the getters, so a path set here replaces the derived one as the copy
	 * source.
	 */
	public void setContentCssPath(File path) {
		contentCssPath = path;
	}

	public void setContentXslPath(File path) {
		contentXslPath = path;
	}

	public void setAppSkinPath(File path) {
		appSkinPath = path;
	}

	public void setAppWidgetPath(File path) {
		appWidgetPath = path;
	}

	/**
	 * Uses skinPath's parent as the root, so skinPath must have been set by the (root, name)
	 * constructor.
	 */
	public SkinInfo clone(String name) {
		File skinRootPath = skinPath.getParentFile();
		SkinInfo info = new SkinInfo(skinRootPath, name);
		copyTo(info.skinPath);
		return info;
	}

	public void copyTo(File folder) {

		String include = "*.*,**/*.*"; //$NON-NLS-1$
		String exclude = null;
		boolean override = true;

		// An existing non-empty folder survives delete; the copies below overwrite matching files
		// in it.
		if (folder.exists())
			folder.delete();
		folder.mkdirs();
		
		// language code of the current locale
		String country = Platform.getNL().substring(0,2);
		
		// Arabic (right-to-left) uses the content css from the "ar" subfolder
		File file = null; 
		// The language code comes from the first two characters of the platform locale, so that
		// string must have at least two characters.
		if (country.equals("ar")) //$NON-NLS-1$
		{    
			
		    file = new File(getContentCssPath().getAbsolutePath() + File.separator + "ar"); //$NON-NLS-1$
		    LayoutResources.copyDir(file, new File(folder, USER_CONTENT_CSS_FOLDER), include, exclude,
				  override);
			
		}
		else
		{
			LayoutResources.copyDir(getContentCssPath(), new File(folder, USER_CONTENT_CSS_FOLDER), include, exclude,
					  override);
		}
		
		
		// The xsl, app skin and script folders are copied with the same all-files pattern as the
		// css folder.
		LayoutResources.copyDir(getContentXslPath(), new File(folder, USER_CONTENT_XSL_FOLDER), include, exclude,
				override);
		LayoutResources.copyDir(getAppSkinPath(), new File(folder, USER_APP_SKIN_FOLDER), include, exclude, override);
		LayoutResources.copyDir(getContentScriptPath(), new File(folder, USER_CONTENT_SCRIPT_FOLDER), include, exclude,
				override);
		LayoutResources.copyDir(getAppScriptPath(), new File(folder, USER_APP_SCRIPT_FOLDER), include, exclude,
				override);

		// only the css files of the app widgets are copied
		include = "*.css, **/*.css"; //$NON-NLS-1$
		LayoutResources.copyDir(getAppWidgetPath(), new File(folder, USER_APP_WIDGET_FOLDER), include, exclude, override);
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
}
