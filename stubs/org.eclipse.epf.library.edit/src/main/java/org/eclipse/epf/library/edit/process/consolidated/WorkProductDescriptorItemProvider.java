/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process.consolidated;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;

/** The item provider of a work product descriptor in the consolidated view. */
public class WorkProductDescriptorItemProvider extends
		org.eclipse.epf.library.edit.process.WorkProductDescriptorItemProvider {

	public WorkProductDescriptorItemProvider(AdapterFactory adapterFactory, ItemProviderAdapter delegateItemProvider) {
		super(adapterFactory, delegateItemProvider);
	}
}
