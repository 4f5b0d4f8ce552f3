/*
 * Extends the general publishing options with settings for document output: the method
 * configuration, report library path, cover page, glossary and descriptor flags, theme, template
 * map and output format. getOutputFilename joins the publish folder, the configuration name and
 * the format extension into the path of the rendered file.
 */
package com.ibm.rmc.publishing.doc.service;

import com.ibm.rmc.publishing.doc.util.PublishDocUtil;

import java.io.File;
import java.util.Map;

import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.uma.MethodConfiguration;

/**
 * A holder class for the options used while preparing to generate method content
 * in Microsoft Word document format.
 * 
 *
 */
public class PublishDocOptions extends PublishOptions {
	
	private MethodConfiguration config;
	
	
	protected String reportLib;
	protected boolean publishCoverPage;
	protected boolean publishGlossary;
	protected boolean publishTD;
	protected String theme;
	protected Map<String, TemplateSpec> templates;
	
	
	/**
	 * -1 means unset. Only OUTPUT_FORMAT_PDF (1) and OUTPUT_FORMAT_MSWORD (2) are recognized; any
	 * other value gives a file name without an extension and no render format.
	 */
	protected int outputFormat = -1;

	/**
	 * Possible output document formats for publish process
	 */
	public static final int OUTPUT_FORMAT_PDF = 1;
	public static final int OUTPUT_FORMAT_MSWORD = 2;

	public int getOutputFormat() {
		return outputFormat;
	}

	public void setOutputFormat(int outputType) {
		this.outputFormat = outputType;
	}

	public MethodConfiguration getConfig() {
		return config;
	}

	public void setConfig(MethodConfiguration config) {
		this.config = config;
	}

	public String getReportLib() {
		return reportLib;
	}
	
	public static String getDefaultReportLib() {
		// Rebuilt on every call from PublishDocUtil's template home and independent of reportLib.
		File libPath = new File(PublishDocUtil.calculateTemplateHome(), "Configuration(simple).rptlibrary");
		return libPath.getAbsolutePath();
	}

	public void setReportLib(String reportLib) {
		this.reportLib = reportLib;
	}

	
	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public boolean isPublishCoverPage() {
		return publishCoverPage;
	}

	public void setPublishCoverPage(boolean publishCoverPage) {
		this.publishCoverPage = publishCoverPage;
	}

	public boolean isPublishGlossary() {
		return publishGlossary;
	}

	public void setPublishGlossary(boolean publishGlossary) {
		this.publishGlossary = publishGlossary;
	}

	public Map<String, TemplateSpec> getTemplates() {
		return templates;
	}

	public void setTemplates(Map<String, TemplateSpec> templates) {
		this.templates = templates;
	}

	public boolean isPublishTD() {
		return publishTD;
	}

	public void setPublishTD(boolean publishTD) {
		this.publishTD = publishTD;
	}

	public String getOutputFilename(){
		// config must be set, because its name is read without a null check.
		String output = (new StringBuilder(String.valueOf(getPublishDir()))).append(File.separator).append(config.getName()).toString();
		// For example, publish folder "/pub" and configuration "Basic" give "/pub/Basic.pdf" for
		// PDF and just "/pub/Basic" for a format of -1.
		if (getOutputFormat()==PublishDocOptions.OUTPUT_FORMAT_PDF){
			output = (new StringBuilder(output)).append(".pdf").toString();
		}else if (getOutputFormat()==PublishDocOptions.OUTPUT_FORMAT_MSWORD){
			output = (new StringBuilder(output)).append(".doc").toString();
		} 
		return output;
	}
}
