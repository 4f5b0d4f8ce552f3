/*
 * Runs the early-startup hook and checks that both estimate opposite features are registered in
 * two places. One is the opposite-feature map under each feature's owner class. The other is the
 * query description map, with a name and a display name.
 */
package com.ibm.rmc.estimation.ui.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.ecore.estimation.EstimationPackage;
import com.ibm.rmc.estimation.ui.services.internal.EstimationStartup;
import com.ibm.rmc.reporting.oda.util.QueryUtil;

import org.eclipse.epf.uma.ecore.util.OppositeFeature;
import org.junit.Test;

/** Early startup registers the two estimate opposite features, for queries and reports. */
public class EstimationStartupTest {

	@Test
	public void registersTheEstimateOppositeFeatures() {
		// The hook is called directly, not by the workbench, and the assertions below hold only
		// after it has run.
		new EstimationStartup().earlyStartup();
		OppositeFeature task = EstimationPackage.OppositeFeatures.Task_Estimate;
		OppositeFeature wbe = EstimationPackage.OppositeFeatures.WorkBreakdownElement_Estimate;
		assertTrue(OppositeFeature.classOppositeFeaturesMap.get(task.getOwnerClass()).contains(task));
		assertTrue(OppositeFeature.classOppositeFeaturesMap.get(wbe.getOwnerClass()).contains(wbe));
		// The task feature is checked by its name and the breakdown-element feature by its display
		// name, so both description fields are covered.
		assertEquals("estimate", QueryUtil.getFeatureToDescriptionMap().get(task).getName()); //$NON-NLS-1$
		assertEquals("Estimate", QueryUtil.getFeatureToDescriptionMap().get(wbe).getDisplayName()); //$NON-NLS-1$
	}
}
