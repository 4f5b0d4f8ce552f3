package com.ibm.rmc.library.persistence.distributed.project;

/**
 * Marker class that identifies the nature of an estimation project
 */
public class EstimationProjectNature {

	/**
	 * The <i>unique</i> identifier of the Estimation nature that can be
	 * associated to an estimation project.
	 */
	public static final String NATURE_ID = EstimationProjectNature.class
			.getName();
	
}
