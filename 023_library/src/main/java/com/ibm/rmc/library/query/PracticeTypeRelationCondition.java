/*
 * EMF Query condition that accepts Practice objects, including subtypes, only when
 * PracticePropUtil does not mark them as user-defined types.
 */
package com.ibm.rmc.library.query;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.query.conditions.eobjects.EObjectTypeRelationCondition;
import org.eclipse.emf.query.conditions.eobjects.TypeRelation;
import org.eclipse.epf.library.edit.util.PracticePropUtil;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.UmaPackage;

public class PracticeTypeRelationCondition extends EObjectTypeRelationCondition {

	public PracticeTypeRelationCondition() {
		super(UmaPackage.eINSTANCE.getPractice(),
				TypeRelation.SAMETYPE_OR_SUBTYPE_LITERAL);
	}

	/**
	 * @see EObjectTypeRelationCondition#isSatisfied(EObject)
	 */
	public boolean isSatisfied(EObject eObject) {
		// The base type check runs first; anything that is not a Practice, or is a Practice
		// flagged as a user-defined type, fails the condition.
		if (super.isSatisfied(eObject) && eObject instanceof Practice) {
			return (!PracticePropUtil.getPracticePropUtil().isUdtType(
					(Practice) eObject));
		}
		return false;
	}

	
}
