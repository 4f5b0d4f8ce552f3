/*
 * Checks that createEstimatingMetric fills a given list with the eight default metrics, and checks
 * the name, presentation name and formula at two fixed positions.
 */
package com.ibm.rmc.estimation.ui.util;

import static org.junit.Assert.assertEquals;

import com.ibm.rmc.ecore.estimation.EstimatingMetric;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The default metrics that a new estimating model brings. */
public class EstimatingMetricUtilTest {

	@Test
	public void makesTheEightDefaultMetrics() {
		List<EstimatingMetric> metrics = new ArrayList<EstimatingMetric>();
		// Fills the caller's list in place; the list starts empty, so the size counts only the
		// defaults.
		EstimatingMetricUtil.createEstimatingMetric(metrics);
		assertEquals(8, metrics.size());
		// Index 2 must be AVERAGE and index 7 LIKELY BASED, so the test also fixes the order in
		// which the defaults are added.
		EstimatingMetric average = metrics.get(2);
		assertEquals("AVERAGE", average.getName()); //$NON-NLS-1$
		assertEquals("Average", average.getPresentationName()); //$NON-NLS-1$
		assertEquals("Count*(High+Low)/2*Multiplier+Adjustment", average.getFormula()); //$NON-NLS-1$
		assertEquals("LIKELY BASED", metrics.get(7).getName()); //$NON-NLS-1$
		assertEquals("Likely*Multiplier+Adjustment", metrics.get(7).getFormula()); //$NON-NLS-1$
	}
}
