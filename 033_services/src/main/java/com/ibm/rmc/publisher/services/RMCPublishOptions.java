package com.ibm.rmc.publisher.services;

import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;

import org.eclipse.epf.publishing.services.PublishHTMLOptions;

/**
 * Publishing options with the RMC-specific flags. View customization and search index generation
 * default to on.
 */
public class RMCPublishOptions extends PublishHTMLOptions {
	public static final String INCLUDE_SEARCH = "includeSearch";
	public static final String INCLUDE_PROCESS_CUSTOMIZATION = "includeProcessCustomization";
	public static final String WEBAPP_NAME = "webAppName";
	public static final String INCLUDE_CLIENTSIDE_SEARCH = "clientSideSearch";
	public static final String INCLUDE_SERVERSIDE_SEARCH = "serverSideSearch";

	
	protected boolean publishBanner = false;
	protected boolean publishBackground = false;
	protected String backgroundImage;
	/**
	 * Kept until setBackgroundImage reads a positive height from the image file.
	 */
	protected int backgroundImageHeight = 300; // default height is 300
	protected SkinInfo skinInfo = null;
	protected boolean includeViewCustomization = true;
	protected boolean generateSearchIndex = true;
	protected boolean clientSideSearch;
	protected boolean generateEar;
	protected boolean phpSearch;
	protected boolean rssForPHP;
	protected boolean rssForServlet;
	


	/**
	 * creates a RMCPublishOption object that is default valued
	 * 
	 */
	public RMCPublishOptions() {
		super();
	}

	/**
	 * copy the given publisher options to this RMCPublisher options
	 * 
	 * @param options
	 */
	public RMCPublishOptions(PublishHTMLOptions options) {
		// Copies the base options only. Banner, background, skin and the RMC search and RSS flags
		// keep their defaults.
		this();
		
		this.publishDir = options.getPublishDir();
		this.processes = options.getProcesses();
		this.publishConfiguration = options.isPublishConfiguration();
		this.publishProcess = options.isPublishProcess();
		this.title = options.getTitle();
		this.aboutHTML = options.getAboutHTML();
		this.feedbackURL = options.getFeedbackURL();
		this.publishGlossary = options.isPublishGlossary();
		this.publishIndex = options.isPublishIndex();
		this.bannerImage = options.getBannerImage();
		this.bannerImageHeight = options.getBannerImageHeight();
		this.checkExternalLinks = options.isCheckExternalLinks();
		this.convertBrokenLinks = options.isConvertBrokenLinks();
		this.publishUnopenADD = options.isPublishUnopenADD();
		this.publishBaseAD = options.isPublishBaseAD();	
		this.publishLightWeightTree = options.isPublishLightWeightTree();
		this.showRelatedLinks = options.isShowRelatedLinks();
		this.showMethodContentInDescriptors = options.isShowMethodContentInDescriptors();
		this.showRelatedDescriptors = options.isShowRelatedDescriptors();
		this.showRelatedDescriptorsOption = options.isShowRelatedDescriptorsOption();
		this.showDescriptorsInNavigationTree = options.isShowDescriptorsInNavigationTree();
		this.publishEmptyCategories = options.isPublishEmptyCategories();
		
		this.publishDynamicWebApp = options.isPublishDynamicWebApp();
		this.includeServletSearch = options.isIncludeServletSearch();
		this.dynamicWebAppName = options.getDynamicWebAppName();
		
		this.defaultActivityTab = options.getDefaultActivityTab();		
	}

	/**
	 * check if the publish banner option is present
	 * 
	 * @return - true if the publish banner option is present, false otherwise.
	 */
	public boolean isPublishBanner() {
		return publishBanner;
	}
	
	/**
	 * check if the publish background option is present
	 * 
	 * @return - true if the publish background option is present, false otherwise.
	 */
	public boolean isPublishBackground() {
		return publishBackground;
	}
	
	/**
	 * returns the background image file path
	 * @return - the path to the background image file.
	 */
	public String getBackgroundImage() {
		return backgroundImage;
	}

	public int getBackgroundImageHeight() {
		return backgroundImageHeight;
	}
	
	/**
	 * set the publish banner option
	 * 
	 * @param publishBanner -
	 *            true if the banner is to be published, false otherwise.
	 */
	public void setPublishBanner(boolean publishBanner) {
		this.publishBanner = publishBanner;
	}
	
	/**
	 * set the publish background option
	 * 
	 * @param publishBackground -
	 *            true if the background is to be published, false otherwise.
	 */
	public void setPublishBackground(boolean publishBackground) {
		this.publishBackground = publishBackground;
	}

	/**
	 * set the background image file path; if the file can be read, the
	 * background image height is taken from the image
	 * 
	 * @param backgroundImage -
	 *            the path to the background image file.
	 */
	public void setBackgroundImage(String backgroundImage) {
		// The path must not be null, since new File throws on a null string.
		this.backgroundImage = backgroundImage;
		Image image = null;
		
		// If the file is missing, unreadable, not an image ImageIO knows, or reports a
		// non-positive height, the previous height is kept.
		File f = new File(this.backgroundImage);
		if(f.exists()) {
			try {
				image = ImageIO.read(f);						
				if(image != null){
					int height = image.getHeight(null);
					if(height > 0) {
						backgroundImageHeight = height;
					}
				}		
			} catch (Exception e){
				
			}						
		}		
		
		
	}

	/**
	 * set the backgroundImageheight value
	 * 
	 * @param backgroundImageheight -
	 *            sets the amount of pixels for the backgroundImageheight value
	 */
	public void setBackgroundImageHeight(int backgroundImageheight) {
		this.backgroundImageHeight = backgroundImageheight;
	}

	/**
	 * returns the skin information object.
	 * 
	 * @return - skinInfo object reference.
	 */
	public SkinInfo getSkinInfo() {
		return skinInfo;
	}

	/**
	 * set the skin
	 * 
	 * @param skinInfo -
	 *            an object reference that will have the Skin info.
	 */
	public void setSkinInfo(SkinInfo skinInfo) {
		this.skinInfo = skinInfo;
	}

	/**
	 * check if the includeViewCustomization procedure
	 * 
	 * @return - true if includeViewCustomization procedure, false otherwise.
	 */
	public boolean isIncludeViewCustomization() {
		return includeViewCustomization;
	}

	/**
	 * set the includeViewCustomization option
	 * 
	 * @param includeViewCustomization -
	 *            a boolean reference for the includeViewCustomization option.
	 */
	public void setIncludeViewCustomization(boolean includeViewCustomization) {
		this.includeViewCustomization = includeViewCustomization;
	}

	/**
	 * check if the generateSearchIndex procedure
	 * 
	 * @return - true if generateSearchIndex procedure, false otherwise.
	 */
	public boolean isGenerateSearchIndex() {
		return generateSearchIndex;
	}

	/**
	 * set the generateSearchIndex option
	 * 
	 * @param generateSearchIndex -
	 *            a boolean reference for the generateSearchIndex option.
	 */
	public void setGenerateSearchIndex(boolean generateSearchIndex) {
		this.generateSearchIndex = generateSearchIndex;
	}

	/**
	 * Overwrites flags set earlier, so call it after all setters. For a dynamic web app, view
	 * customization and client-side search are forced off and the search index follows servlet
	 * search. For example, servlet search off gives no index. A static site never generates an
	 * EAR.
	 */
	public void validate() {
		super.validate();
		
		if (super.isPublishDynamicWebApp()) {
			this.includeViewCustomization = false;
			this.clientSideSearch = false;
			this.generateSearchIndex = super.includeServletSearch;
		} else {
			this.generateEar = false;
		}
		
		// The JavaScript tree is published exactly when view customization is off, so always for a
		// dynamic web app.
		super.setPublishJavaScriptTree(!this.includeViewCustomization);
	}

	/**
	 * check if the clientSideSearch procedure
	 * 
	 * @return - true if clientSideSearch procedure, false otherwise.
	 */
	public boolean isClientSideSearch() {
		return clientSideSearch;
	}

	/**
	 * set the clientSideSearch option
	 * 
	 * @param clientSideSearch -
	 *            a boolean reference for the clientSideSearch option.
	 */
	public void setClientSideSearch(boolean clientSideSearch) {
		this.clientSideSearch = clientSideSearch;
	}
	
	/**
	 * check if the GenerateEar procedure
	 * 
	 * @return - true if generateEar procedure, false otherwise.
	 */
	public boolean isGenerateEar() {
		return this.generateEar;
	}

	/**
	 * set the GenerateEar option
	 * 
	 * @param generateEar -
	 *            a boolean reference for the generateEar option.
	 */
	public void setGenerateEar(boolean generateEar) {
		this.generateEar = generateEar;
	}

	public boolean isPhpSearch() {
		return phpSearch;
	}

	public void setPhpSearch(boolean phpSearch) {
		this.phpSearch = phpSearch;
	}

	public boolean isRssForPHP() {
		return rssForPHP;
	}

	public void setRssForPHP(boolean rssForPHP) {
		this.rssForPHP = rssForPHP;
	}

	public boolean isRssForServlet() {
		return rssForServlet;
	}

	public void setRssForServlet(boolean rssForServlet) {
		this.rssForServlet = rssForServlet;
	}		

}
