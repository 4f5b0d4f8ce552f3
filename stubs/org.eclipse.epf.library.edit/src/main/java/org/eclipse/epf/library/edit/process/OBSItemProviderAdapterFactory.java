/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TeamProfile;

/** The team (organisation) breakdown structure: activities, team profiles and role descriptors. */
public class OBSItemProviderAdapterFactory extends WBSItemProviderAdapterFactory {

	@Override
	protected String getDefaultColumns() {
		return ProcessUtil.DEFAULT_TBS_COLUMNS;
	}

	@Override
	protected String getColumnsPreference() {
		return "org.eclipse.epf.library.edit.tbs_columns"; //$NON-NLS-1$
	}

	@Override
	public boolean isAcceptedChild(Object child) {
		child = TngUtil.unwrap(child);
		return child instanceof Activity || child instanceof RoleDescriptor || child instanceof TeamProfile;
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
}
