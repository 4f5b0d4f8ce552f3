/*
 * Model interface for a process query. It holds the process GUID and display name, a breakdown
 * structure type, the selected columns and a rolled-up flag.
 */
package com.ibm.rmc.reporting.oda.querydef;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ProcessQueryDef extends EObject {

	String getProcessGUID();

	void setProcessGUID(String value);

	String getProcessDisplayName();

	void setProcessDisplayName(String value);

	String getBreakdownStructureType();

	void setBreakdownStructureType(String value);

	EList getSelectedColumns();

	boolean isRolledUP();

	void setRolledUP(boolean value);

} // end interface ProcessQueryDef
