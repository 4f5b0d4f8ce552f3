/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.uma.TeamProfile;

/** The item provider of a team profile: its sub-teams, then its role descriptors. */
public class TeamProfileItemProvider extends BreakdownElementItemProvider {

	public TeamProfileItemProvider(AdapterFactory adapterFactory, ItemProviderAdapter delegateItemProvider) {
		super(adapterFactory, delegateItemProvider);
	}

	@Override
	public Collection getChildren(Object object) {
		List children = new ArrayList();
		if (object instanceof TeamProfile) {
			TeamProfile team = (TeamProfile) object;
			children.addAll(team.getSubTeam());
			children.addAll(team.getTeamRoles());
			for (Object child : children) {
				ProcessUtil.setParent(child, object, getRootAdapterFactory());
			}
		}
		return children;
	}
}
