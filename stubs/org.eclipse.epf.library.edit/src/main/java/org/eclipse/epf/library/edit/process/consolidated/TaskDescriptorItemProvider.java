/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process.consolidated;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;

/** The item provider of a task descriptor in the consolidated view: it shows its linked descriptors. */
public class TaskDescriptorItemProvider extends org.eclipse.epf.library.edit.process.TaskDescriptorItemProvider {

	public TaskDescriptorItemProvider(AdapterFactory adapterFactory, ItemProviderAdapter delegateItemProvider) {
		super(adapterFactory, delegateItemProvider);
	}

	@Override
	protected boolean isShowingRelationships() {
		return true;
	}
}
