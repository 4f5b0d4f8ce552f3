/*
 * Adapts a plain EObjectCondition into a context-aware one by forwarding isSatisfied and
 * shouldPrune to it, so it can join the context-preserving combinations; the wrapped condition can
 * be replaced later.
 */
package com.ibm.rmc.library.query.conditions;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.query.conditions.eobjects.EObjectCondition;

public class ContextEObjectConditionDelegate extends ContextEObjectCondition {

	private EObjectCondition eObjectCondition;
	
	public ContextEObjectConditionDelegate(EObjectCondition eObjectCondition) {
		this.eObjectCondition = eObjectCondition;
	}
	
	@Override
	public boolean isSatisfied(Object object) {
		return eObjectCondition.isSatisfied(object);
	}
	
	@Override
	public boolean isSatisfied(EObject eObject) {
		return eObjectCondition.isSatisfied(eObject);
	}
	
	@Override
	public boolean shouldPrune(EObject eObject) {
		return eObjectCondition.shouldPrune(eObject);
	}

	public void setEObjectCondition(EObjectCondition eObjectCondition) {
		this.eObjectCondition = eObjectCondition;
	}
}
