/*
 * Works out which elements suppressing or unsuppressing a team profile spreads to. Each method
 * returns an empty list when the engine reports the team as compromised for that direction; the
 * flag is true for suppress and false for unsuppress. Otherwise the team is marked in
 * legacyElements and its roles, sub-teams and possibly its super team are gathered. The team is
 * also recorded against its parent activity in readyBreakdonws.
 */
package com.ibm.rmc.tailoring.suppression.rules;

import com.ibm.rmc.tailoring.suppression.SuppressionEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TeamProfile;

public class TeamProfileSuppressionRule extends SuppressionRule {
	
	TeamProfileSuppressionRule (SuppressionEngine suppressionEngine, Object currObj) {
		super(suppressionEngine , currObj);
	}

	@Override
	public Collection findElementsForSuppress(Object currObj) {
		List list = new ArrayList();
		// An empty list, not null, is returned here, so callers get nothing further to visit.
		if (suppressionEngine.isCompromised(currObj , true)) return list;
		suppressionEngine.legacyElements.add(currObj);
		list.addAll(((TeamProfile) currObj).getTeamRoles());
		list.addAll(((TeamProfile) currObj).getSubTeam());
		TeamProfile tpf = ((TeamProfile) currObj).getSuperTeam();
		if (tpf != null) {
			// The super team is added only if every role it holds with no super activity, and
			// every sub-team, is already compromised. Example: one sub-team not compromised sets
			// the flag false and keeps the super team out.
			boolean addSuperTeam = true;
			for (Object o : tpf.getTeamRoles()) {
				RoleDescriptor role = (RoleDescriptor) o;
				if (role != currObj && role.getSuperActivities() == null && !suppressionEngine.isCompromised(role, true))
					addSuperTeam = false;				
			}
			for (Object o : tpf.getSubTeam()) {
				TeamProfile tp = (TeamProfile) o;
				if (!suppressionEngine.isCompromised(tp, true))
					addSuperTeam = false;
			}
			if (addSuperTeam)
				list.add(tpf);
		}
		// The parent activity is recorded only when the team sits directly in one.
		Activity activity = ((TeamProfile) currObj).getSuperActivities();
		if (activity != null){
			suppressionEngine.readyBreakdonws.put(activity, currObj);
		}
		return list;
	}

	@Override
	public Collection findElementsForUnSuppress(Object currObj) {
		List list = new ArrayList();
		if (suppressionEngine.isCompromised(currObj , false)) return list;
		suppressionEngine.legacyElements.add(currObj);
		Object source = suppressionEngine.getSource();
		
		// For Team, if source is contained in it, don't add children to result collection.
		if (!(((TeamProfile) currObj).getTeamRoles().contains(source)) && !((TeamProfile) currObj).getSubTeam().contains(source)) {
			list.addAll(((TeamProfile) currObj).getTeamRoles());
			list.addAll(((TeamProfile) currObj).getSubTeam());
		}
		// Unlike suppression, unsuppressing adds the super team without checking its other roles
		// or sub-teams.
		TeamProfile tpf = ((TeamProfile) currObj).getSuperTeam();
		if (tpf != null)
			list.add(tpf);
		Activity activity = ((TeamProfile) currObj).getSuperActivities();
		if (activity != null){
			suppressionEngine.readyBreakdonws.put(activity, currObj);
		}
		return list;
	}

}
