package com.ibm.rmc.library.persistence.distributed.project;

/**
 * Marker class that identifies the nature of a configuration project
 */
public class MethodConfigurationProjectNature extends ProjectNature {

	/**
	 * The <i>unique</i> identifier of the MethodConfiguration nature that can
	 * be associated to a method configuration project.
	 */
	public static final String NATURE_ID = MethodConfigurationProjectNature.class
			.getName();

}
