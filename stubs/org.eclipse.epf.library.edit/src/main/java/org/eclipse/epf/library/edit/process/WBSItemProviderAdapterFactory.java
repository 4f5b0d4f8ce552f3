/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Milestone;
import org.eclipse.epf.uma.TaskDescriptor;

/** The work breakdown structure: activities, task descriptors and milestones. */
public class WBSItemProviderAdapterFactory extends BSItemProviderAdapterFactory {

	public boolean isAcceptedChild(Object child) {
		child = TngUtil.unwrap(child);
		return child instanceof Activity || child instanceof TaskDescriptor || child instanceof Milestone;
	}

	public Adapter createActivityAdapter() {
		return new WBSActivityItemProvider(this);
	}

	public Adapter createPhaseAdapter() {
		return createActivityAdapter();
	}

	public Adapter createIterationAdapter() {
		return createActivityAdapter();
	}

	public Adapter createCapabilityPatternAdapter() {
		return new WBSProcessItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory.createCapabilityPatternAdapter());
	}

	public Adapter createDeliveryProcessAdapter() {
		return new WBSProcessItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory.createDeliveryProcessAdapter());
	}

	public Adapter createTaskDescriptorAdapter() {
		return new TaskDescriptorItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory.createTaskDescriptorAdapter());
	}

	public Adapter createMilestoneAdapter() {
		return new BreakdownElementItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory.createMilestoneAdapter());
	}

	public Adapter createRoleDescriptorAdapter() {
		return new RoleDescriptorItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory.createRoleDescriptorAdapter());
	}

	public Adapter createWorkProductDescriptorAdapter() {
		return new WorkProductDescriptorItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory.createWorkProductDescriptorAdapter());
	}

	public Adapter createTeamProfileAdapter() {
		return new TeamProfileItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory.createTeamProfileAdapter());
	}
}
