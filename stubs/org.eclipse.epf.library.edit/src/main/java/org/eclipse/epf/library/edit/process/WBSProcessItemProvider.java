/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;

/** The item provider of a process (capability pattern, delivery process) at the top of a WBS. */
public class WBSProcessItemProvider extends WBSActivityItemProvider {

	public WBSProcessItemProvider(AdapterFactory adapterFactory, ItemProviderAdapter delegateItemProvider) {
		super(adapterFactory, delegateItemProvider);
	}

	@Override
	public Object getTopItem() {
		return topItem != null ? topItem : target;
	}
}
