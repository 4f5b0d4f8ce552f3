package com.ibm.rmc.library.persistence.distributed.project;

/**
 * Marker class that identifies the nature of a method plug-in project
 */
public class MethodPluginProjectNature extends ProjectNature {

	/**
	 * The <i>unique</i> identifier of the MethodPlugin nature that can be
	 * associated to a method plug-in project.
	 */
	public static final String NATURE_ID = MethodPluginProjectNature.class
			.getName();
	
}
