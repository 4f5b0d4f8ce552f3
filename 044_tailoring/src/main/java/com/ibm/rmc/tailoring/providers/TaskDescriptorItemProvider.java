package com.ibm.rmc.tailoring.providers;

import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;

/**
 * A task descriptor in the tailoring process and configuration views: it shows the role and work
 * product descriptors it links (as wrappers naming the link, which relationship suppression works
 * on). No child can be created under it.
 */
public class TaskDescriptorItemProvider extends
		org.eclipse.epf.library.edit.process.consolidated.TaskDescriptorItemProvider {

	public TaskDescriptorItemProvider(AdapterFactory adapterFactory, ItemProviderAdapter delegateItemProvider) {
		super(adapterFactory, delegateItemProvider);
	}

	protected void collectNewChildDescriptors(Collection newChildDescriptors, Object object) {
	}
}
