/*
 * Holds the localized texts for document publishing. The static initializer has the NLS library
 * fill each public static String field from the resource bundle named by BUNDLE_NAME, matching
 * each property key to the field of the same name. Callers read the fields directly, for example
 * as progress-monitor subtask names and log messages.
 */
package com.ibm.rmc.publishing.doc;

import org.eclipse.osgi.util.NLS;

public class PublishingDocResource extends NLS {

	/**
	 * Base name of the properties bundle; each field below needs a key with the same name in it.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rmc.publishing.doc.Resources";//$NON-NLS-1$

	public static String cleaningTempFiles;

	public static String notValidForElementType;

	public static String beginGeneratingDocument;

	public static String failToCreateCoverPage;

	public static String failToCreateTable;

	public static String failToSetBookmark;

	public static String failToCreateGlossary;

	public static String theTemplate;

	public static String missingReportViewerPlugin;

	public static String missingResource;

	public static String renderingReport;

	public static String prepareDesignEngine;

	public static String openReportDesignFail;

	public static String generatingReportDocument;

	public static String newReportDesign;

	public static String creatingReportDesign;

	public static String creatingMasterPage;

	public static String prepareReportLibrary;

	public static String createReportParameters;
	
	public static String creatingCoverPage;
	
	public static String creatingGlossary;
	
	public static String launching;
	
	public static String publishingConfig;
	
	/**
	 * Display labels for method element kinds and publishing sections, loaded from the same bundle
	 * as the messages above.
	 */
	public static String label_disciplinegrouping;
	public static String label_discipline;
	public static String label_roleSetgrouping; 
	public static String label_roleset;
	public static String label_role;
	public static String label_roledescriptor;
	public static String label_taskdescriptor;
	public static String label_workproducttype;
	public static String label_workproduct;
	public static String label_task;
	public static String label_workproductdescriptor;
	public static String label_guidance;
	public static String label_domain;
	public static String label_tool; 	
	public static String label_process ;
	public static String label_customcategory; 
	public static String label_glossary;  
	public static String label_coverpage; 
	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, PublishingDocResource.class);
	}

	/**
	 * Private so that the class is used only through its static fields.
	 */
	private PublishingDocResource() {
	}



}
