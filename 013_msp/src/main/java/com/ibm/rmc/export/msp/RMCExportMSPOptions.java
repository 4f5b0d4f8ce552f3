/*
 * Export options that add an estimates switch and the estimating model to the base options.
 * ExportMSPXMLService casts its options to this type and reads the model only when the switch is
 * on.
 */
package com.ibm.rmc.export.msp;

import com.ibm.rmc.ecore.estimation.EstimatingModel;

import org.eclipse.epf.export.msp.ExportMSPOptions;

public class RMCExportMSPOptions extends ExportMSPOptions {

	private boolean exportEstimates;

	private EstimatingModel estimatingModel;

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
