/*
 * Holds the built-in estimating metrics as a flat table of name, presentation name and formula
 * triples, and turns that table into EstimatingMetric objects. The formulas are assembled at class
 * load from localized operand names joined with the four operator symbols below, so their text
 * follows the current resource strings.
 */
package com.ibm.rmc.estimation.ui.util;

import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimationFactory;
import com.ibm.rmc.estimation.ui.EstimationUIResources;

import java.util.List;

public class EstimatingMetricUtil {

	private static final String into = "*";
	private static final String plus = "+";
	private static final String division = "/";
	private static final String minus = "-";
	/**
	 * Read three entries at a time: 24 entries give 8 metrics. The AVERAGE formula reads
	 * count*(high+low)/2*multiplier+adjustment, with localized names in place of the operand
	 * words. The LIKELY WEIGHTED formula reads count*(high+4*likely+low)/6*multiplier+adjustment;
	 * with high 8, likely 5, low 1, count 1, multiplier 1 and adjustment 0 it gives 29/6, about
	 * 4.83. A new metric must be added as a whole triple, or the reader below falls out of step.
	 */
	public static String[] metrics = { "HIGH",
			EstimationUIResources.metric_name_1,
			new StringBuffer(EstimationUIResources.formula_count).append(into)
					.append(EstimationUIResources.formula_high).append(into)
					.append(EstimationUIResources.formula_multiplier)
					.append(plus)
					.append(EstimationUIResources.formula_adjustment)
					.toString(), "% OF HI/LOW RANGE",
			EstimationUIResources.metric_name_2,
			new StringBuffer(EstimationUIResources.formula_count).append(into)
					.append("((")
					.append(EstimationUIResources.formula_high).append(minus)
					.append(EstimationUIResources.formula_low).append(")")
					.append(into)
					.append(EstimationUIResources.formula_multiplier)
					.append(plus)
					.append(EstimationUIResources.formula_low).append(")")
					.append(plus)
					.append(EstimationUIResources.formula_adjustment)
					.toString(), "AVERAGE",
			EstimationUIResources.metric_name_3,
			new StringBuffer(EstimationUIResources.formula_count).append(into)
					.append("(")
					.append(EstimationUIResources.formula_high).append(plus)
					.append(EstimationUIResources.formula_low).append(")")
					.append(division).append("2")
					.append(into)
					.append(EstimationUIResources.formula_multiplier)
					.append(plus)
					.append(EstimationUIResources.formula_adjustment)
					.toString(), "LOW",
			EstimationUIResources.metric_name_4,
			new StringBuffer(EstimationUIResources.formula_count).append(into)
					.append(EstimationUIResources.formula_low).append(into)
					.append(EstimationUIResources.formula_multiplier)
					.append(plus)
					.append(EstimationUIResources.formula_adjustment)
					.toString(), "COUNT BASED",
			EstimationUIResources.metric_name_5,
			new StringBuffer(EstimationUIResources.formula_count).append(into)
					.append(EstimationUIResources.formula_multiplier)
					.append(plus)
					.append(EstimationUIResources.formula_adjustment)
					.toString(),

			"LIKELY WEIGHTED", EstimationUIResources.metric_name_6,
			new StringBuffer(EstimationUIResources.formula_count).append(into)
					.append("(")
					.append(EstimationUIResources.formula_high).append(plus)
					.append("4").append(into).append( EstimationUIResources.formula_likely).append(plus)
					.append( EstimationUIResources.formula_low)
					.append(")")
					.append(division).append("6")
					.append(into)
					.append( EstimationUIResources.formula_multiplier)
					.append(plus)
					.append( EstimationUIResources.formula_adjustment)
					.toString(), "COUNT TIMES LIKELY",
			EstimationUIResources.metric_name_7,
			new StringBuffer( EstimationUIResources.formula_count).append(into)
					.append( EstimationUIResources.formula_likely)
					.append(into)
					.append( EstimationUIResources.formula_multiplier)
					.append(plus)
					.append( EstimationUIResources.formula_adjustment)
					.toString(), "LIKELY BASED",
			EstimationUIResources.metric_name_8,
			new StringBuffer( EstimationUIResources.formula_likely)
					.append(into)
					.append( EstimationUIResources.formula_multiplier)
					.append(plus)
					.append( EstimationUIResources.formula_adjustment)
					.toString() };

	public EstimatingMetricUtil() {

	}

	/**
	 * i advances three times per pass, twice in the body and once in the loop header, so a table
	 * whose length is not a multiple of three throws ArrayIndexOutOfBoundsException on the last
	 * pass. Metrics are appended to list; existing entries are neither checked nor removed.
	 */
	public static void createEstimatingMetric(List list) {
		for (int i = 0; i < metrics.length; i++) {
			EstimatingMetric metric = EstimationFactory.eINSTANCE
					.createEstimatingMetric();
			metric.setName(metrics[i]);
			metric.setPresentationName(metrics[++i]);
			metric.setFormula(metrics[++i]);
			list.add(metric);
		}
	}
}
