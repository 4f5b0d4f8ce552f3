/*
 * Shared constants for the estimation UI: property keys for the estimating-parameter table
 * columns, display names for the estimating metrics, integer codes for add, edit and remove
 * commands, and default values for new estimating parameters.
 */
package com.ibm.rmc.estimation.ui;

public class EstimationConstants {

	public final static String COL_MODEL_NAME = "ModelName"; //$NON-NLS-1$

	public final static String COL_PARAMETER_NAME = "ParameterName"; //$NON-NLS-1$

	public final static String COL_COUNT = "Count"; //$NON-NLS-1$

	public final static String COL_MIN_EFFORT = "MinimumEffort"; //$NON-NLS-1$

	public final static String COL_MAX_EFFORT = "MaximumEffort"; //$NON-NLS-1$

	public final static String COL_MOST_LIKELY = "MostLikely"; //$NON-NLS-1$

	public final static String COL_METRIC = "Metric"; //$NON-NLS-1$

	public final static String COL_OVERRIDE = "Override"; //$NON-NLS-1$

	/**
	 * The metric names form a numbered series from 1 to 8; each is a plain display string and
	 * carries no formula.
	 */
	public final static String METRIC_NAME_1 = "HIGH"; //$NON-NLS-1$

	public final static String METRIC_NAME_2 = "% OF HI/LOW RANGE"; //$NON-NLS-1$

	public final static String METRIC_NAME_3 = "AVERAGE"; //$NON-NLS-1$

	public final static String METRIC_NAME_4 = "LOW"; //$NON-NLS-1$

	public final static String METRIC_NAME_5 = "COUNT BASED"; //$NON-NLS-1$

	public final static String METRIC_NAME_6 = "LIKELY WEIGHTED"; //$NON-NLS-1$

	public final static String METRIC_NAME_7 = "COUNT TIMES LIKELY"; //$NON-NLS-1$

	public final static String METRIC_NAME_8 = "LIKELY BASED"; //$NON-NLS-1$

	/**
	 * Command codes are distinct ints, 0 to 2, so callers can switch on them.
	 */
	public final static int COMMAND_ADD = 0;

	public final static int COMMAND_EDIT = 1;

	public final static int COMMAND_REMOVE = 2;

	public final static float DEFAULT_EFFORT = 0.0f;

	public final static Float DEFAULT_COUNT = new Float(1.0f);

	/**
	 * The defaults keep min ≤ most likely ≤ max, since 1.0 ≤ 5.0 ≤ 8.0.
	 */
	public final static Float DEFAULT_MIN_EFFORT = new Float(1.0f);

	public final static Float DEFAULT_MAX_EFFORT = new Float(8.0f);

	public final static Float DEFAULT_MOST_LIKELY = new Float(5.0f);

	/**
	 * Derived from DEFAULT_EFFORT, so it is the string "0.0".
	 */
	public final static String DEFAULT_HR = Float.toString(DEFAULT_EFFORT);

	/**
	 * The separator includes a space on each side, so joining a name and a formula needs no extra
	 * spacing.
	 */
	public final static String metricNameFormulaSeparator = " = "; //$NON-NLS-1$

}
