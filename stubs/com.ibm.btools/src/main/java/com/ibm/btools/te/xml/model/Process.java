/*
 * Stand-in for the business modeler's XML model (com.ibm.btools.te.xml.model), which no registry
 * serves. Written from this project's callers (the business-modeler XML import of
 * com.ibm.rmc.integration.wbm); it has only the members they call.
 */
package com.ibm.btools.te.xml.model;

import org.eclipse.emf.ecore.EObject;

public interface Process extends EObject {

	String getDescription();

	FlowContentType getFlowContent();

	String getName();
}
