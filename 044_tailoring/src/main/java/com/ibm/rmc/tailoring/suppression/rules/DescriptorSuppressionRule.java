/*
 * Works out which related elements follow a role or work product descriptor when it is suppressed
 * or unsuppressed. Both directions first queue the descriptor's role or work product in the
 * engine. They then collect the artifacts contained in a work product that is an Artifact,
 * qualifying team profiles for a role descriptor, and the engine's wrappers of the descriptor.
 * When a descriptor has no wrappers, findElements records it as legacy and maps its super activity
 * to it instead.
 */
package com.ibm.rmc.tailoring.suppression.rules;

import com.ibm.rmc.tailoring.suppression.SuppressionEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TeamProfile;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.util.AssociationHelper;

public class DescriptorSuppressionRule extends SuppressionRule {

	public DescriptorSuppressionRule(SuppressionEngine suppressionEngine, Object element) {
		super(suppressionEngine, element);
	}

	/**
	 * Returns the engine's wrappers of the descriptor. With none, it marks the descriptor legacy,
	 * registers it under its super activity in readyBreakdonws and returns null, so callers must
	 * null-check the result.
	 */
	protected Collection findElements(Object element) {
		Collection result = suppressionEngine.getWrapper((Descriptor) element);
		if (result.isEmpty()) {
			suppressionEngine.legacyElements.add(element);
			suppressionEngine.readyBreakdonws.put(((Descriptor) element).getSuperActivities(), element);
			return null;
		}
		return result;
	}

	@Override
	public Collection findElementsForSuppress(Object element) {
		Object workProductOrRole = null;
		if (element instanceof WorkProductDescriptor) {
			workProductOrRole = ((WorkProductDescriptor) element).getWorkProduct();
		} else if (element instanceof RoleDescriptor) {
			workProductOrRole = ((RoleDescriptor) element).getRole();
		}
		// Suppress queues the role or work product in readyContentElements, whereas unsuppress
		// adds it to contentElements.
		if (workProductOrRole != null) {
			((Collection) suppressionEngine.readyContentElements).add(workProductOrRole);
		}
		List list = new ArrayList();
		if (element instanceof WorkProductDescriptor) {
			if (((WorkProductDescriptor) element).getWorkProduct() instanceof Artifact)
				list.addAll(((Artifact) ((WorkProductDescriptor) element).getWorkProduct()).getContainedArtifacts());
		}
		if (element instanceof RoleDescriptor) {
			Collection teamProfiles = (Collection) ((RoleDescriptor) element).getOppositeFeatureValue(AssociationHelper.RoleDescriptor_TeamProfiles);
			// A team profile follows the suppressed role only when every sub team is compromised
			// and every other team role with no super activity is compromised. For example, a
			// profile holding one other uncompromised top-level role is left out.
			for (Object obj : teamProfiles) {
				TeamProfile tpf = (TeamProfile) obj;
				boolean add = true;
				for (Object teamRoleObj : tpf.getTeamRoles()) {
					RoleDescriptor role = (RoleDescriptor) teamRoleObj;
					if (role != element && role.getSuperActivities() == null
							&& !suppressionEngine.isCompromised(role, true)) {
						add = false;
					}
				}
				for (Iterator iterator = tpf.getSubTeam().iterator(); iterator.hasNext();) {
					Object subTeamObj = iterator.next();
					TeamProfile tp = (TeamProfile) subTeamObj;
					if (suppressionEngine.isCompromised(tp, true))
						continue;
					add = false;
				}
				if (add) {
					list.add(tpf);
				}
			}
		}
		// An already suppressed descriptor returns null, but by this point its role or work
		// product has already been queued above.
		if (suppressionEngine.getSuppression().isItselfSuppressed(element)) {
			return null;
		}
		if (findElements(element) != null && findElements(element).size() != 0) {
			list.addAll(findElements(element));
		}
		return list;
	}

	@Override
	public Collection findElementsForUnSuppress(Object element) {
		Object workProductOrRole = null;
		if (element instanceof WorkProductDescriptor) {
			workProductOrRole = ((WorkProductDescriptor) element).getWorkProduct();
		} else if (element instanceof RoleDescriptor) {
			workProductOrRole = ((RoleDescriptor) element).getRole();
		}
		if (workProductOrRole != null) {
			((Collection) suppressionEngine.contentElements).add(workProductOrRole);
		}
		List list = new ArrayList();
		if (element instanceof WorkProductDescriptor) {
			if (((WorkProductDescriptor) element).getWorkProduct() instanceof Artifact)
				list.addAll(((Artifact) ((WorkProductDescriptor) element).getWorkProduct()).getContainedArtifacts());
		}
		if (element instanceof RoleDescriptor) {
			Collection teamProfiles = (Collection) ((RoleDescriptor) element).getOppositeFeatureValue(AssociationHelper.RoleDescriptor_TeamProfiles);
			for (Object obj : teamProfiles) {
				TeamProfile tpf = (TeamProfile) obj;
				// On unsuppress a profile is added whenever isCompromised(tpf, false) is false;
				// unlike suppress, its other roles and sub teams are not examined.
				if (!suppressionEngine.isCompromised(tpf, false)) {
					list.add(tpf);
				}
			}
		}
		if (findElements(element) != null && findElements(element).size() != 0) {
			list.addAll(findElements(element));
		}
		return list;
	}
}
