/*
 * Adds to the inherited model constants the element and attribute names the guidance model uses;
 * item guidance reads content-url, method-id and brief-description through them.
 */
package com.ibm.rmc.team.process.common;

import com.ibm.team.process.common.ModelElements;

public class ModelElementsEx extends ModelElements {

	// Process guidance attributes
	public static final String PROCESS_GUIDANCE_ELEMENT = "process-guidance";
	public static final String TASK_ELEMENT = "task";
	public static final String CONTENT_URL_ATTRIBUTE = "content-url";
	public static final String METHOD_ID_ATTRIBUTE = "method-id";
	public static final String BRIEF_DESCRIPTION_ATTRIBUTE = "brief-description";
	
}
