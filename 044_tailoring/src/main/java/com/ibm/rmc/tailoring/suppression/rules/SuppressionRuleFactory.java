/*
 * Picks the suppression rule for a tree item or method element given by a SuppressionEngine.
 * getSuppressionRule tests the object in a fixed order. Role and work product descriptor
 * relationship wrappers get a relationship rule, and content elements get a content element rule.
 * Anything else is unwrapped with TngUtil and routed by its EMF classifier id in doSwitch. Each
 * match builds a new rule bound to the engine and object, and null is returned when nothing
 * matches.
 */
package com.ibm.rmc.tailoring.suppression.rules;

import com.ibm.rmc.tailoring.suppression.SuppressionEngine;

import java.util.HashMap;

import org.eclipse.epf.library.edit.process.RoleDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.process.WorkProductDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaPackage;

public class SuppressionRuleFactory {

	/**
	 * Created once when the class loads, so getInstance needs no locking and always hands back the
	 * same factory.
	 */
	private static final SuppressionRuleFactory INSTANCE = new SuppressionRuleFactory();

	private final HashMap rulesMap = new HashMap();

	public static SuppressionRuleFactory getInstance() {
		return INSTANCE;
	}

	public ISuppressionRule getSuppressionRule(
			SuppressionEngine suppressionEngine, Object currObj) {
		// The wrapper test must run before the ContentElement test and the unwrap. Otherwise a
		// descriptor shown as a relationship would get the rule of the descriptor it wraps instead
		// of a relationship rule.
		if (currObj instanceof RoleDescriptorWrapperItemProvider
				|| currObj instanceof WorkProductDescriptorWrapperItemProvider) {
			return createRelationshipSuppressionRule(suppressionEngine, currObj);
		} else if (currObj instanceof ContentElement) {
			return createContentMethodElementSuppressionRule(suppressionEngine,
					(ContentElement) currObj);
		} else {
			// Wrapped items reach the same rule as the element they wrap. If unwrapping does not
			// give a MethodElement, the method falls through to null.
			Object unwrap = TngUtil.unwrap(currObj);
			if (unwrap instanceof MethodElement) {
				return doSwitch(suppressionEngine, ((MethodElement) unwrap).eClass().getClassifierID(), (MethodElement) unwrap);
			}
		}
		return null;
	}
	
	// dispatches on the UMA classifier id of the element
	private ISuppressionRule doSwitch(SuppressionEngine suppressionEngine , int classifierID , MethodElement currObj) {
		switch(classifierID) {
		// Activity, phase, iteration, capability pattern and delivery process share one rule. Role
		// and work product descriptors share DescriptorSuppressionRule, and an id matching no case
		// gives null.
		case UmaPackage.ACTIVITY:
		case UmaPackage.PHASE:
		case UmaPackage.ITERATION:
		case UmaPackage.CAPABILITY_PATTERN:
		case UmaPackage.DELIVERY_PROCESS:
			return createActivitySuppressionRule(suppressionEngine, currObj);
		case UmaPackage.MILESTONE:
			return createMilestoneSuppressionRule(suppressionEngine, currObj);
		case UmaPackage.TEAM_PROFILE:
			return createTeamProfileSuppressionRule(suppressionEngine,currObj);
		case UmaPackage.ROLE_DESCRIPTOR:
			return createRoleDescSuppressionRule(suppressionEngine, currObj);
		case UmaPackage.WORK_PRODUCT_DESCRIPTOR:
			return createWorkProductDescSuppressionRule(suppressionEngine, currObj);
		case UmaPackage.TASK_DESCRIPTOR:
			return createTaskDescSuppressionRule(suppressionEngine, currObj);
		// These literal classifier ids are routed to the same content element rule that a
		// ContentElement passed directly to getSuppressionRule receives.
		case 14:
		case 16:
		case 20:
		case 21:
		case 22:
		case 92:
		case 97:
			return createContentMethodElementSuppressionRule(suppressionEngine, currObj);
		}
		return null;
	}

	private ISuppressionRule createContentMethodElementSuppressionRule(
			SuppressionEngine suppressionEngine, MethodElement currObj) {
		return new ContentElementSuppressionRule(suppressionEngine, currObj);
	}

	private ISuppressionRule createWorkProductDescSuppressionRule(SuppressionEngine suppressionEngine, MethodElement currObj) {
		return new DescriptorSuppressionRule(suppressionEngine, currObj);
	}

	private ISuppressionRule createTaskDescSuppressionRule(SuppressionEngine suppressionEngine, MethodElement currObj) {
		return new TaskDescSuppressionRule(suppressionEngine, currObj);
	}

	private ISuppressionRule createRoleDescSuppressionRule(SuppressionEngine suppressionEngine, MethodElement currObj) {
		return new DescriptorSuppressionRule(suppressionEngine, currObj);
	}

	private ISuppressionRule createActivitySuppressionRule(SuppressionEngine suppressionEngine, MethodElement currObj) {
		return new ActivitySuppressionRule(suppressionEngine, currObj);
	}

	private ISuppressionRule createMilestoneSuppressionRule(SuppressionEngine suppressionEngine, MethodElement currObj) {
		return new MilestoneSuppressionRule(suppressionEngine, currObj);
	}

	private ISuppressionRule createTeamProfileSuppressionRule(SuppressionEngine suppressionEngine, MethodElement currObj) {
		return new TeamProfileSuppressionRule(suppressionEngine, currObj);
	}

	/**
	 * Reached only from getSuppressionRule after the same two type tests, so the trailing null is
	 * hit only by other callers.
	 */
	private ISuppressionRule createRelationshipSuppressionRule(
			SuppressionEngine suppressionEngine, Object currObj) {
		if (currObj instanceof RoleDescriptorWrapperItemProvider) {
			return new RoleRelSuppressionRule(suppressionEngine, currObj);
		} else if (currObj instanceof WorkProductDescriptorWrapperItemProvider){
			return new WorkProductRelSuppressionRule(suppressionEngine, currObj);
		}
		return null;
	}

}
