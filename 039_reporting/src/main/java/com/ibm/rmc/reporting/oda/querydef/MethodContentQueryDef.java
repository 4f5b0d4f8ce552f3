/*
 * Model interface for a method-content query. It holds element GUIDs, a context type, a flag for
 * including subtype features, the selected features, an OCL expression and a group field
 * definition.
 */
package com.ibm.rmc.reporting.oda.querydef;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface MethodContentQueryDef extends EObject {

	String getElementGUIDs();

	void setElementGUIDs(String value);

	String getContextType();

	void setContextType(String value);

	boolean isSubtypeFeaturesIncluded();

	void setSubtypeFeaturesIncluded(boolean value);

	EList getSelectedFeatures();

	GroupFieldDef getGroupFieldDef();

	void setGroupFieldDef(GroupFieldDef value);

	String getOCLExpression();

	void setOCLExpression(String value);

} // end interface MethodContentQueryDef
