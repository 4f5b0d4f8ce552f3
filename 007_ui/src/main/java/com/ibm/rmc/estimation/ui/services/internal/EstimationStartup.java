/*
 * At workbench early startup, registers the two estimate opposite features, from a task and from a
 * work breakdown element to its estimate, and gives the reporting query utility a description for
 * each.
 */
package com.ibm.rmc.estimation.ui.services.internal;

import com.ibm.rmc.ecore.estimation.EstimationPackage;
import com.ibm.rmc.reporting.oda.util.FeatureDescription;
import com.ibm.rmc.reporting.oda.util.QueryUtil;

import org.eclipse.epf.uma.ecore.util.OppositeFeature;
import org.eclipse.ui.IStartup;

public class EstimationStartup implements IStartup {

	@Override
	public void earlyStartup() {
		OppositeFeature
				.registerOppositeFeature(EstimationPackage.OppositeFeatures.Task_Estimate);
		OppositeFeature
				.registerOppositeFeature(EstimationPackage.OppositeFeatures.WorkBreakdownElement_Estimate);

		// Both entries share the name estimate and label Estimate, told apart only by their key
		// feature and description text.
		QueryUtil
				.getFeatureToDescriptionMap()
				.put(EstimationPackage.OppositeFeatures.Task_Estimate,
						new FeatureDescription("estimate", "Estimate",
								"The task estimate."));
		QueryUtil
				.getFeatureToDescriptionMap()
				.put(EstimationPackage.OppositeFeatures.WorkBreakdownElement_Estimate,
						new FeatureDescription("estimate", "Estimate",
								"The estimate of the work breakdown element."));
	}

}
