/*
 * Stand-in for the framework's publishing services (org.eclipse.epf.publishing.services), written from this project's callers.
 */
package org.eclipse.epf.publishing.services;

import java.io.File;
import java.util.List;

import org.eclipse.epf.uma.Process;

/**
 * The options of a publication of a method configuration: where it goes, what is published (the
 * whole configuration or some processes) and how the pages look.
 */
public class PublishOptions {

	/** The folder the site is written to. */
	protected String publishDir;

	/** The processes published when the configuration is not published whole. */
	protected List<Process> processes;

	protected boolean publishConfiguration = true;

	protected boolean publishProcess = false;

	protected String title;

	/** A file copied into the site as its "about" page. */
	protected String aboutHTML;

	protected String feedbackURL;

	protected boolean publishGlossary = false;

	protected boolean publishIndex = false;

	protected String bannerImage;

	protected int bannerImageHeight = 67;

	protected boolean checkExternalLinks = false;

	protected boolean convertBrokenLinks = false;

	protected boolean publishUnopenADD = false;

	protected boolean publishBaseAD = false;

	protected boolean publishLightWeightTree = false;

	protected boolean showRelatedLinks = false;

	protected boolean showMethodContentInDescriptors = false;

	protected boolean showLinkedPageForDescriptor = false;

	protected boolean showRelatedDescriptors = false;

	protected boolean showRelatedDescriptorsOption = false;

	protected boolean showDescriptorsInNavigationTree = false;

	protected boolean publishEmptyCategories = false;

	/** The id of the tab an activity page opens on. */
	protected String defaultActivityTab;

	public PublishOptions() {
	}

	public String getPublishDir() {
		return publishDir;
	}

	public void setPublishDir(String publishDir) {
		this.publishDir = publishDir;
	}

	public List<Process> getProcesses() {
		return processes;
	}

	public void setProcesses(List<Process> processes) {
		this.processes = processes;
	}

	public boolean isPublishConfiguration() {
		return publishConfiguration;
	}

	public void setPublishConfiguration(boolean publishConfiguration) {
		this.publishConfiguration = publishConfiguration;
	}

	public boolean isPublishProcess() {
		return publishProcess;
	}

	public void setPublishProcess(boolean publishProcess) {
		this.publishProcess = publishProcess;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAboutHTML() {
		return aboutHTML;
	}

	public void setAboutHTML(String aboutHTML) {
		this.aboutHTML = aboutHTML;
	}

	public String getFeedbackURL() {
		return feedbackURL;
	}

	public void setFeedbackURL(String feedbackURL) {
		this.feedbackURL = feedbackURL;
	}

	public boolean isPublishGlossary() {
		return publishGlossary;
	}

	public void setPublishGlossary(boolean publishGlossary) {
		this.publishGlossary = publishGlossary;
	}

	public boolean isPublishIndex() {
		return publishIndex;
	}

	public void setPublishIndex(boolean publishIndex) {
		this.publishIndex = publishIndex;
	}

	public String getBannerImage() {
		return bannerImage;
	}

	public void setBannerImage(String bannerImage) {
		this.bannerImage = bannerImage;
	}

	public int getBannerImageHeight() {
		return bannerImageHeight;
	}

	public void setBannerImageHeight(int bannerImageHeight) {
		this.bannerImageHeight = bannerImageHeight;
	}

	public boolean isCheckExternalLinks() {
		return checkExternalLinks;
	}

	public void setCheckExternalLinks(boolean checkExternalLinks) {
		this.checkExternalLinks = checkExternalLinks;
	}

	public boolean isConvertBrokenLinks() {
		return convertBrokenLinks;
	}

	public void setConvertBrokenLinks(boolean convertBrokenLinks) {
		this.convertBrokenLinks = convertBrokenLinks;
	}

	public boolean isPublishUnopenADD() {
		return publishUnopenADD;
	}

	public void setPublishUnopenADD(boolean publishUnopenADD) {
		this.publishUnopenADD = publishUnopenADD;
	}

	public boolean isPublishBaseAD() {
		return publishBaseAD;
	}

	public void setPublishBaseAD(boolean publishBaseAD) {
		this.publishBaseAD = publishBaseAD;
	}

	public boolean isPublishLightWeightTree() {
		return publishLightWeightTree;
	}

	public void setPublishLightWeightTree(boolean publishLightWeightTree) {
		this.publishLightWeightTree = publishLightWeightTree;
	}

	public boolean isShowRelatedLinks() {
		return showRelatedLinks;
	}

	public void setShowRelatedLinks(boolean showRelatedLinks) {
		this.showRelatedLinks = showRelatedLinks;
	}

	public boolean isShowMethodContentInDescriptors() {
		return showMethodContentInDescriptors;
	}

	public void setShowMethodContentInDescriptors(boolean showMethodContentInDescriptors) {
		this.showMethodContentInDescriptors = showMethodContentInDescriptors;
	}

	public boolean isShowLinkedPageForDescriptor() {
		return showLinkedPageForDescriptor;
	}

	public void setShowLinkedPageForDescriptor(boolean showLinkedPageForDescriptor) {
		this.showLinkedPageForDescriptor = showLinkedPageForDescriptor;
	}

	public boolean isShowRelatedDescriptors() {
		return showRelatedDescriptors;
	}

	public void setShowRelatedDescriptors(boolean showRelatedDescriptors) {
		this.showRelatedDescriptors = showRelatedDescriptors;
	}

	public boolean isShowRelatedDescriptorsOption() {
		return showRelatedDescriptorsOption;
	}

	public void setShowRelatedDescriptorsOption(boolean showRelatedDescriptorsOption) {
		this.showRelatedDescriptorsOption = showRelatedDescriptorsOption;
	}

	public boolean isShowDescriptorsInNavigationTree() {
		return showDescriptorsInNavigationTree;
	}

	public void setShowDescriptorsInNavigationTree(boolean showDescriptorsInNavigationTree) {
		this.showDescriptorsInNavigationTree = showDescriptorsInNavigationTree;
	}

	public boolean isPublishEmptyCategories() {
		return publishEmptyCategories;
	}

	public void setPublishEmptyCategories(boolean publishEmptyCategories) {
		this.publishEmptyCategories = publishEmptyCategories;
	}

	public String getDefaultActivityTab() {
		return defaultActivityTab;
	}

	public void setDefaultActivityTab(String defaultActivityTab) {
		this.defaultActivityTab = defaultActivityTab;
	}

	/**
	 * Makes the options consistent before a publication: a publish folder ends with a separator,
	 * and publishing processes when none is given publishes the whole configuration.
	 */
	public void validate() {
		if (publishDir != null && publishDir.length() > 0 && !publishDir.endsWith(File.separator)) {
			publishDir = publishDir + File.separator;
		}
		if (publishProcess && (processes == null || processes.isEmpty())) {
			publishProcess = false;
			publishConfiguration = true;
		}
	}
}
