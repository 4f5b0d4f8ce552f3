/*
 * Model interface for a named grouping field that carries a list of references.
 */
package com.ibm.rmc.reporting.oda.querydef;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface GroupFieldDef extends EObject {

	String getName();

	void setName(String value);

	EList getReferences();

} // end interface GroupFieldDef
