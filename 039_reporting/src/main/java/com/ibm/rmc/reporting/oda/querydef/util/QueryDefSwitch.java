package com.ibm.rmc.reporting.oda.querydef.util;

import com.ibm.rmc.reporting.oda.querydef.GroupFieldDef;
import com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef;
import com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef;
import com.ibm.rmc.reporting.oda.querydef.QueryDefPackage;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * The <b>Switch</b> for the model's inheritance hierarchy. It calls <code>caseXXX</code> for each
 * class of the model, then <code>defaultCase</code> when the case returns null.
 * @see com.ibm.rmc.reporting.oda.querydef.QueryDefPackage
 * @generated
 */
public class QueryDefSwitch {

	/**
	 * The cached model package.
	 * @generated
	 */
	protected static QueryDefPackage modelPackage;

	/**
	 * @generated
	 */
	public QueryDefSwitch() {
		if (modelPackage == null) {
			modelPackage = QueryDefPackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result;
	 * it yields that result.
	 * @generated
	 */
	public Object doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * @generated
	 */
	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		} else {
			List eSuperTypes = theEClass.getESuperTypes();
			return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch((EClass) eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * @generated
	 */
	protected Object doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
		case QueryDefPackage.GROUP_FIELD_DEF: {
			GroupFieldDef groupFieldDef = (GroupFieldDef) theEObject;
			Object result = caseGroupFieldDef(groupFieldDef);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF: {
			MethodContentQueryDef methodContentQueryDef = (MethodContentQueryDef) theEObject;
			Object result = caseMethodContentQueryDef(methodContentQueryDef);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case QueryDefPackage.PROCESS_QUERY_DEF: {
			ProcessQueryDef processQueryDef = (ProcessQueryDef) theEObject;
			Object result = caseProcessQueryDef(processQueryDef);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		default:
			return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Group Field Def</em>'.
	 * This implementation returns null.
	 * @generated
	 */
	public Object caseGroupFieldDef(GroupFieldDef object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Method Content Query
	 * Def</em>'. This implementation returns null.
	 * @generated
	 */
	public Object caseMethodContentQueryDef(MethodContentQueryDef object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Process Query
	 * Def</em>'. This implementation returns null.
	 * @generated
	 */
	public Object caseProcessQueryDef(ProcessQueryDef object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>', the last
	 * case anyway. This implementation returns null.
	 * @generated
	 */
	public Object defaultCase(EObject object) {
		return null;
	}

} // QueryDefSwitch
