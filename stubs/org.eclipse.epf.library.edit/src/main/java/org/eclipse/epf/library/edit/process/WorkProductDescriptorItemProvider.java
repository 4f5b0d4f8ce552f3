/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.uma.WorkProductDescriptor;

/**
 * The item provider of a work product descriptor in a breakdown structure: a deliverable's
 * descriptor shows its parts.
 */
public class WorkProductDescriptorItemProvider extends DescriptorItemProvider {

	public WorkProductDescriptorItemProvider(AdapterFactory adapterFactory, ItemProviderAdapter delegateItemProvider) {
		super(adapterFactory, delegateItemProvider);
	}

	@Override
	public Collection getChildren(Object object) {
		Collection children = new ArrayList();
		if (object instanceof WorkProductDescriptor) {
			for (Object part : ((WorkProductDescriptor) object).getDeliverableParts()) {
				if (acceptAsChild(part)) {
					children.add(part);
				}
			}
		}
		return children;
	}
}
