/*
 * Holds the publishing settings of the base HTML options plus extra flags for banner, skin, view
 * customization, search index, client-side search and EAR generation. The copy constructor takes
 * the base settings from an existing PublishHTMLOptions, and callers then set the extra flags
 * through the setters. validate() reconciles those flags with the dynamic web app setting and
 * derives the JavaScript tree flag from view customization, so it should run after all setters.
 */
package com.ibm.rmc.publisher.services;

import org.eclipse.epf.publishing.services.PublishHTMLOptions;

@SuppressWarnings("restriction")
public class RMCPublishOptions extends PublishHTMLOptions {
	
	public static final String INCLUDE_SEARCH = "includeSearch";
	public static final String INCLUDE_PROCESS_CUSTOMIZATION = "includeProcessCustomization";
	public static final String WEBAPP_NAME = "webAppName";
	public static final String INCLUDE_CLIENTSIDE_SEARCH = "clientSideSearch";
	public static final String INCLUDE_SERVERSIDE_SEARCH = "serverSideSearch";
	
	protected boolean publishBanner = false;
	
	protected SkinInfo skinInfo = null;
	
	/**
	 * Defaults to true, so validate turns the JavaScript tree off unless the caller clears this
	 * flag or a dynamic web app is published.
	 */
	protected boolean includeViewCustomization = true;
	
	protected boolean generateSearchIndex = true;
	
	/**
	 * Both this flag and generateEar start false by the language default.
	 */
	protected boolean clientSideSearch;	
	
	protected boolean generateEar;
	
	public RMCPublishOptions() {
		
	}
	
	/**
	 * Copies each listed base setting through its public getter, one field at a time; a base
	 * setting not listed here is not carried over, and the extra flags keep their field
	 * initializer values.
	 */
	public RMCPublishOptions(PublishHTMLOptions options){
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

	public boolean isPublishBanner() {
		return publishBanner;
	}

	public void setPublishBanner(boolean publishBanner) {
		this.publishBanner = publishBanner;
	}
	
	public SkinInfo getSkinInfo() {
		return skinInfo;
	}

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
		// A dynamic web app forces view customization and client-side search off and makes the
		// search index follow servlet search; otherwise no EAR is built. For example, a dynamic
		// app with servlet search off gets generateSearchIndex false even after
		// setGenerateSearchIndex(true).
		if(super.isPublishDynamicWebApp()){
			includeViewCustomization = false;
			clientSideSearch = false;
			generateSearchIndex = super.includeServletSearch;
		}
		else {
			generateEar = false;
		}
		
		// Must follow the branch above, since it reads the possibly reset flag: a dynamic web app
		// always ends with the JavaScript tree on.
		super.setPublishJavaScriptTree(!includeViewCustomization);
	}

	public boolean isClientSideSearch() {
		return clientSideSearch;
	}

	public void setClientSideSearch(boolean clientSideSearch) {
		this.clientSideSearch = clientSideSearch;
	}

	public boolean isGenerateEar() {
		return generateEar;
	}

	public void setGenerateEar(boolean generateEar) {
		this.generateEar = generateEar;
	}

}
