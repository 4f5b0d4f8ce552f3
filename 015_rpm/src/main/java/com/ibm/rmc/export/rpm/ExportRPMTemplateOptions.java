/*
 * Settings for a project-template export, adding a template name, an export-estimates flag and the
 * estimating model to the inherited process export options.
 */
package com.ibm.rmc.export.rpm;

import com.ibm.rmc.ecore.estimation.EstimatingModel;

import org.eclipse.epf.export.ExportProcessOptions;

public class ExportRPMTemplateOptions extends ExportProcessOptions {
	private String templateName;

	/**
	 * Defaults to false, so estimates stay out unless the setter is called.
	 */
	private boolean exportEstimates;

	private EstimatingModel estimatingModel;

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public boolean getExportEstimates() {
		return exportEstimates;
	}

	public void setExportEstimates(boolean exportEstimates) {
		this.exportEstimates = exportEstimates;
	}

	public EstimatingModel getEstimatingModel() {
		return estimatingModel;
	}

	public void setEstimatingModel(EstimatingModel estimatingModel) {
		this.estimatingModel = estimatingModel;
	}
}
