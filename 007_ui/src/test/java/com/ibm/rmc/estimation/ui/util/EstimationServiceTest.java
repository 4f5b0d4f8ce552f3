/*
 * Checks how EstimationService computes a factor's effort from the name of its selected metric,
 * and how it renders the same sum as text. It covers the default multiplier and adjustment, an
 * overriding effort, and a metric name the service does not know.
 */
package com.ibm.rmc.estimation.ui.util;

import static org.junit.Assert.assertEquals;

import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimationFactory;
import com.ibm.rmc.estimation.ui.EstimationPlugin;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/** The effort of an estimating factor and its formula text, by metric. */
public class EstimationServiceTest {

	@BeforeClass
	public static void setUp() {
		// A US locale makes numbers print with '.' as the decimal mark, which the expected formula
		// strings rely on.
		Locale.setDefault(Locale.US);
		// Creates the plug-in object once, before any test calls the service.
		new EstimationPlugin();
	}

	/**
	 * The metric is a fresh object holding only a name, since the service chooses the formula by
	 * that name alone.
	 */
	private static EstimatingParameter param(String metric, float count, float min, float likely, float max) {
		EstimatingMetric m = EstimationFactory.eINSTANCE.createEstimatingMetric();
		m.setName(metric);
		EstimatingParameter p = EstimationFactory.eINSTANCE.createEstimatingParameter();
		p.setSelectedMetric(m);
		p.setCount(count);
		p.setMinEffort(min);
		p.setMostLikelyEffort(likely);
		p.setMaxEffort(max);
		return p;
	}

	@Test
	public void effortAndFormulaFollowTheMetric() {
		EstimatingParameter p = param("LIKELY WEIGHTED", 2, 2, 6, 10); //$NON-NLS-1$
		p.setMultiplier(1.5f);
		p.setAdjustment(1f);
		// Count*(Max+4*Likely+Min)/6*Multiplier+Adjustment gives 2*(10+24+2)/6 = 12, times 1.5 =
		// 18, plus 1 = 19.
		assertEquals(19f, EstimationService.getEstimatedEffort(p), 0.0001f);
		assertEquals("2 * (10 + 4 * 6 + 2 ) / 6 * 1.5 + 1", EstimationService.getEstimatingMetricString(p)); //$NON-NLS-1$

		// no multiplier and adjustment: 1 and 0
		EstimatingParameter high = param("HIGH", 3, 1, 5, 8); //$NON-NLS-1$
		// 3 * 8 = 24, with the unset multiplier 1 and adjustment 0 still shown in the text.
		assertEquals(24f, EstimationService.getEstimatedEffort(high), 0f);
		assertEquals("3 * 8 * 1 + 0", EstimationService.getEstimatingMetricString(high)); //$NON-NLS-1$
		// AVERAGE: 1*(High 8 + Low 4)/2 = 6.
		assertEquals(6f, EstimationService.getEstimatedEffort(param("AVERAGE", 1, 4, 5, 8)), 0f); //$NON-NLS-1$

		// an overriding effort always wins; an unknown metric gives 0 and no text
		high.setOverridingEffort(7f);
		// The overriding effort 7 replaces the computed 24.
		assertEquals(7f, EstimationService.getEstimatedEffort(high), 0f);
		EstimatingParameter unknown = param("NONE", 3, 1, 5, 8); //$NON-NLS-1$
		assertEquals(0f, EstimationService.getEstimatedEffort(unknown), 0f);
		assertEquals("", EstimationService.getEstimatingMetricString(unknown)); //$NON-NLS-1$
	}
}
