/*
 * Checks locale-aware number parsing and formatting in EstimationValidation, and its validate
 * method. For a field named by a string, validate returns null for an accepted value, or else the
 * resource message for the rule that was broken.
 */
package com.ibm.rmc.estimation.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.estimation.ui.EstimationPlugin;
import com.ibm.rmc.estimation.ui.EstimationUIResources;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/** Numbers typed in the estimation fields, and the order min <= most likely <= max. */
public class EstimationValidationTest {

	@BeforeClass
	public static void setUp() {
		// US grouping and decimal marks are what let 1,234.5 parse to 1234.5.
		Locale.setDefault(Locale.US);
		new EstimationPlugin();
	}

	@Test
	public void parsesWholeLocaleNumbersOnly() throws Exception {
		// The grouping comma is accepted and the fraction kept.
		assertEquals(1234.5f, EstimationValidation.parseLocaleNumber("1,234.5"), 0f); //$NON-NLS-1$
		assertEquals("0.1", EstimationValidation.convertToLocale(0.1f)); //$NON-NLS-1$
		assertNull(EstimationValidation.convertToLocale(null));
		try {
			// Trailing letters make the whole parse fail rather than yielding 12.
			EstimationValidation.parseLocaleNumber("12abc"); //$NON-NLS-1$
			fail();
		} catch (NumberFormatException e) {
			// expected
		}
	}

	@Test
	public void keepsMinMostLikelyAndMaxInOrder() {
		EstimatingParameter ep = EstimatingUtil.getDefaultEstimatingParameter();
		// min 1, most likely 5, max 8
		assertEquals(EstimationUIResources.estimating_factor_min_less_than_max_err_msg,
				EstimationValidation.validate(ep, 9f, "MinimumEffort")); //$NON-NLS-1$
		// 3 lies between 1 and most likely 5, so this new minimum passes, whereas 9 above max 8
		// was refused.
		assertNull(EstimationValidation.validate(ep, 3f, "MinimumEffort")); //$NON-NLS-1$
		// 4 exceeds min 1 but falls below most likely 5, and that alone is enough to refuse it as
		// a maximum.
		assertEquals(EstimationUIResources.estimating_factor_max_great_than_min_err_msg,
				EstimationValidation.validate(ep, 4f, "MaximumEffort")); //$NON-NLS-1$
		// 0.5 is below min 1, so most likely would fall outside min..max.
		assertEquals(EstimationUIResources.estimating_factor_most_likely_between_min_max_err_msg,
				EstimationValidation.validate(ep, 0.5f, "MostLikely")); //$NON-NLS-1$
		// Count has no ordering rule against the efforts, so a large value passes.
		assertNull(EstimationValidation.validate(ep, 100f, "Count")); //$NON-NLS-1$
		// The cast picks the Float overload; a null value is reported as an invalid number.
		assertEquals(EstimationUIResources.invalid_number_message, EstimationValidation.validate(ep, (Float) null, "Count")); //$NON-NLS-1$
	}
}
