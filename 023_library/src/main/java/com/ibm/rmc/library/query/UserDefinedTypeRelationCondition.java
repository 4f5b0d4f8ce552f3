/*
 * EMF Query condition that accepts only Practice objects which PracticePropUtil reports as the
 * user-defined type given by the id passed to the constructor.
 */
package com.ibm.rmc.library.query;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.query.conditions.eobjects.EObjectTypeRelationCondition;
import org.eclipse.emf.query.conditions.eobjects.TypeRelation;
import org.eclipse.epf.library.edit.util.PracticePropUtil;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.UmaPackage;

public class UserDefinedTypeRelationCondition extends EObjectTypeRelationCondition {

	/**
	 * Fixed at construction and passed unchanged to every isUdtType check.
	 */
	private String typeId;	
	
	public UserDefinedTypeRelationCondition(String typeId) {
		super(UmaPackage.eINSTANCE.getPractice(),
				TypeRelation.SAMETYPE_OR_SUBTYPE_LITERAL);
		this.typeId = typeId;
	}

	/**
	 * @see EObjectTypeRelationCondition#isSatisfied(EObject)
	 */
	public boolean isSatisfied(EObject eObject) {
		// The base Practice type check must pass before the type id is compared; otherwise the
		// result is false.
		if (super.isSatisfied(eObject) && eObject instanceof Practice) {
			return PracticePropUtil.getPracticePropUtil().isUdtType((Practice) eObject, typeId);
		}
		return false;
	}	
}
