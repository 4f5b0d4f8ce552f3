/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process.consolidated;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.library.edit.process.BSActivityItemProvider;
import org.eclipse.epf.library.edit.process.WBSItemProviderAdapterFactory;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.BreakdownElement;

/**
 * The consolidated view of a process: every breakdown element under its activity, and under a
 * task descriptor the role and work product descriptors it links (as wrappers naming the link).
 */
public class ItemProviderAdapterFactory extends WBSItemProviderAdapterFactory {

	@Override
	protected String getDefaultColumns() {
		return ProcessUtil.DEFAULT_CONSOLIDATED_COLUMNS;
	}

	@Override
	public boolean isAcceptedChild(Object child) {
		return TngUtil.unwrap(child) instanceof BreakdownElement;
	}

	@Override
	public Adapter createActivityAdapter() {
		return new BSActivityItemProvider(this);
	}

	@Override
	public Adapter createCapabilityPatternAdapter() {
		return new BSActivityItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory.createCapabilityPatternAdapter());
	}

	@Override
	public Adapter createDeliveryProcessAdapter() {
		return new BSActivityItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory.createDeliveryProcessAdapter());
	}

	@Override
	public Adapter createTaskDescriptorAdapter() {
		return new TaskDescriptorItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory.createTaskDescriptorAdapter());
	}

	@Override
	public Adapter createRoleDescriptorAdapter() {
		return new RoleDescriptorItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory.createRoleDescriptorAdapter());
	}

	@Override
	public Adapter createWorkProductDescriptorAdapter() {
		return new WorkProductDescriptorItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory.createWorkProductDescriptorAdapter());
	}
}
