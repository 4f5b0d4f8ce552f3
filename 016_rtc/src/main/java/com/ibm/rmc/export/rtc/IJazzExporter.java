/*
 * Declares how a collection of method elements, read under a method configuration, becomes a work
 * item template string, with the output shaped by an options map keyed by the constants below.
 */
package com.ibm.rmc.export.rtc;

import com.ibm.rmc.export.rtc.internal.JazzExporter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.epf.uma.MethodConfiguration;

public interface IJazzExporter {

	/**
	 * Each constant is a key into the options map given to generateWorkItemTemplates; the value's
	 * type (Boolean, String or other Object) depends on the key.
	 */
	String OPTION_LOG_BUFFER = "LOG_BUFFER"; //$NON-NLS-1$

	String OPTION_BASE_URL_RMC = "BASE_URL_RMC"; //$NON-NLS-1$

	String OPTION_BASE_URL = "BASE_URL"; //$NON-NLS-1$

	String OPTION_TEMPLATE_ID = "TEMPLATE_ID"; //$NON-NLS-1$

	String OPTION_TEMPLATE_DISPLAY_NAME = "TEMPLATE_DISPLAY_NAME"; //$NON-NLS-1$

	String OPTION_TEMPLATE_DESCRIPTION = "TEMPLATE_DESCRIPTION"; //$NON-NLS-1$

	String OPTION_PLANNED_WBS_ONLY = "PLANNED_WBS_ONLY"; //$NON-NLS-1$

	String OPTION_ADD_TYPE_PREFIX = "ADD_TYPE_PREFIX"; //$NON-NLS-1$
	
	String OPTION_STEPS_IN_TASK_DESCRIPTION = "STEPS_IN_TASK_DESCRIPTION"; //$NON-NLS-1$

	String OPTION_EXCLUDE_PHASE_AND_ITERATION = "EXCLUDE_PHASE_AND_ITERATION"; //$NON-NLS-1$

	/**
	 * One shared exporter, built when the interface is first initialized; every use of INSTANCE
	 * reaches the same object.
	 */
	IJazzExporter INSTANCE = new JazzExporter();

	public void setWorkItemTypeId(List<String> workItemTypes);

	/**
	 * @param options - Boolean, Object, or String value according to the appropriate option
	 */
	public String generateWorkItemTemplates(Collection<?> collection, MethodConfiguration configuration, Map<String, Object> options)
			throws JazzExportException;

}
