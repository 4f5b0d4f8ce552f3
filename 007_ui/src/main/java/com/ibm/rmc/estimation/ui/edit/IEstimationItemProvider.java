/*
 * Names the estimation table columns. Item providers compare the result of getColumnName with
 * these constants to decide what text each cell shows.
 */
package com.ibm.rmc.estimation.ui.edit;

import org.eclipse.epf.library.edit.process.IBSItemProvider;

public interface IEstimationItemProvider extends IBSItemProvider {

	public static final String COL_ESTIMATED_EFFORT = "Estimate_effort";//$NON-NLS-1$

	public static final String COL_ESTIMATING_METRIC = "Estimating_Metric";//$NON-NLS-1$

	public static final String COL_OVERRIDE_EFFORT = "Override_effort";//$NON-NLS-1$

	public static final String COL_COUNT = "Count";//$NON-NLS-1$

}
