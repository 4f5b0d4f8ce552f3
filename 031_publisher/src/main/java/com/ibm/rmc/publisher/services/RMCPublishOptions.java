package com.ibm.rmc.publisher.services;

import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;

import org.eclipse.epf.publishing.services.PublishHTMLOptions;

/**
 * Contains various options to publish method configurations.
 * 
 */
public class RMCPublishOptions extends PublishHTMLOptions {
	
	public static final String INCLUDE_SEARCH = "includeSearch"; //$NON-NLS-1$
	
	public static final String INCLUDE_PROCESS_CUSTOMIZATION = "includeProcessCustomization"; //$NON-NLS-1$
	
	public static final String WEBAPP_NAME = "webAppName"; //$NON-NLS-1$
	
	public static final String INCLUDE_CLIENTSIDE_SEARCH = "clientSideSearch"; //$NON-NLS-1$
	
	public static final String INCLUDE_SERVERSIDE_SEARCH = "serverSideSearch"; //$NON-NLS-1$	
	
	/* user configurable attributes */
	protected boolean publishBanner = false;
	protected boolean publishBackground = false;
	protected String backgroundImage;
	/**
	 * Stays 300 unless setBackgroundImage reads a positive height or the setter below changes it.
	 */
	protected int backgroundImageHeight = 300;
	
	protected SkinInfo skinInfo = null;
	/**
	 * Both start on; validate() overrides them for dynamic web apps.
	 */
	protected boolean includeViewCustomization = true;
	protected boolean generateSearchIndex = true;
	protected boolean clientSideSearch;
	protected boolean generateEar;
	protected boolean phpSearch;
	protected boolean rssForPHP;
	protected boolean rssForServlet;
	
	/**
	 * Default public constructor.
	 */
	public RMCPublishOptions() {		
		super();
	}
	
	/**
	 * Creates options copied from the given publishing options.
	 * 
	 * @param options
	 */
	public RMCPublishOptions(PublishHTMLOptions options) {
		// Copies only the base class fields. The flags added here keep their defaults: view
		// customization and search index on, the rest off, skin info null.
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
		this.showLinkedPageForDescriptor = options.isShowLinkedPageForDescriptor();
		this.showRelatedDescriptors = options.isShowRelatedDescriptors();
		this.showRelatedDescriptorsOption = options.isShowRelatedDescriptorsOption();
		this.showDescriptorsInNavigationTree = options.isShowDescriptorsInNavigationTree();
		this.publishEmptyCategories = options.isPublishEmptyCategories();
		this.publishDynamicWebApp = options.isPublishDynamicWebApp();
		this.includeServletSearch = options.isIncludeServletSearch();
		this.dynamicWebAppName = options.getDynamicWebAppName();
		this.defaultActivityTab= options.getDefaultActivityTab(); 
	}
		
	public boolean isPublishBanner() {
		return publishBanner;
	}

	public boolean isPublishBackground() {
		return publishBackground;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}
	
	public int getBackgroundImageHeight() {
		return backgroundImageHeight;
	}

	public void setPublishBanner(boolean publishBanner) {
		this.publishBanner = publishBanner;
	}

	public void setPublishBackground(boolean publishBackground) {
		this.publishBackground = publishBackground;
	}

	/**
	 * Sets the background image and takes its height when it can be read.
	 * 
	 * @param backgroundImage
	 */
	public void setBackgroundImage(String backgroundImage) {
		// A readable 120-pixel-high image sets the height to 120. A missing, unreadable or
		// non-image file keeps the previous height, and read errors are ignored. A null name makes
		// File throw NullPointerException.
		this.backgroundImage = backgroundImage;
		Image image= null;		
		File f = new File(this.backgroundImage);
		if(f.exists()) {
			try {
				image= ImageIO.read(f);
				if (image != null) {
					int height = image.getHeight(null);
					if(height > 0) {
						backgroundImageHeight = height;
					}
					
				}
			}
			catch(Exception e) {
				
			}
		}
	}
	
	public void setBackgroundImageHeight(int backgroundImageheight) {
		this.backgroundImageHeight = backgroundImageheight;
	}

	/**
	 * Returns the skin info.
	 * 
	 * @return the skin info. null if not found.
	 */
	public SkinInfo getSkinInfo() {
		return skinInfo;
	}
	
	/**
	 * Sets the skin info.
	 * 
	 * @param skinInfo the skin info. null if not found.
	 */
	public void setSkinInfo(SkinInfo skinInfo) {
		this.skinInfo = skinInfo;
	}

	public boolean isIncludeViewCustomization() {
		return includeViewCustomization;
	}
	
	public void setIncludeViewCustomization(boolean includeViewCustomization) {
		this.includeViewCustomization = includeViewCustomization;
	}	
	
	public boolean isGenerateSearchIndex() {
		return generateSearchIndex;
	}

	public void setGenerateSearchIndex(boolean generateSearchIndex) {		
		this.generateSearchIndex = generateSearchIndex;
	}
	
	@Override
	public void validate() {
		super.validate();
		
		// Dynamic web app: no applet view, no client search, and the search index follows servlet
		// search, e.g. servlet search on gives index on and client search off. Static site: no
		// EAR.
		if (super.isPublishDynamicWebApp()) {
			includeViewCustomization = false;
			clientSideSearch = false;
			generateSearchIndex = super.includeServletSearch;
		} else {
			generateEar = false;
		}
		
		// publish the JavaScript tree when view customization is off
		super.setPublishJavaScriptTree(!this.includeViewCustomization);
		
	}

	/**
	 * @return the clientSideSearch
	 */
	public boolean isClientSideSearch() {
		return clientSideSearch;
	}

	/**
	 * @param clientSideSearch the clientSideSearch to set
	 */
	public void setClientSideSearch(boolean clientSideSearch) {
		this.clientSideSearch = clientSideSearch;
	}

	/**
	 * @return the generateEar
	 */
	public boolean isGenerateEar() {
		return generateEar;
	}

	/**
	 * @param generateEar the generateEar to set
	 */
	public void setGenerateEar(boolean generateEar) {
		this.generateEar = generateEar;
	}
	
	/**
	 * @return the phpSearch
	 */
	public boolean isPhpSearch() {
		return phpSearch;
	}

	/**
	 * @param phpSearch the phpSearch to set
	 */
	public void setPhpSearch(boolean phpSearch) {
		this.phpSearch = phpSearch;
	}
	/**
	 * @return the rssforPHP attribute
	 */
	public boolean isRssForPHP() {
		return rssForPHP;
	}

	/**
	 * @param newRssForPHP the rssForPHP flag to set
	 */
	public void setRssForPHP(boolean newRssForPHP) {
		this.rssForPHP = newRssForPHP;
	}
	/**
	 * @return the rssforServlet attribute
	 */
	public boolean isRssForServlet() {
		return rssForServlet;
	}

	/**
	 * @param rssForServlet the rssForServlet flag to set
	 */
	public void setRssForServlet(boolean rssForServlet) {
		this.rssForServlet = rssForServlet;
	}


	
}
