/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.itemsfilter;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.epf.library.edit.configuration.MethodConfigurationItemProvider;

/**
 * The item provider factory of the items filter dialogs: a configuration shows its groups (as
 * in the configuration view), an activity its breakdown elements (to pick from a process).
 */
public class ItemsFilterItemProviderAdapterFactory extends
		org.eclipse.epf.library.edit.configuration.ItemProviderAdapterFactory {

	@Override
	public Adapter createMethodConfigurationAdapter() {
		return new MethodConfigurationItemProvider(this);
	}

	public Adapter createActivityAdapter() {
		return new BSActivityItemProvider(this);
	}

	public Adapter createPhaseAdapter() {
		return new BSActivityItemProvider(this);
	}

	public Adapter createIterationAdapter() {
		return new BSActivityItemProvider(this);
	}

	public Adapter createCapabilityPatternAdapter() {
		return new BSActivityItemProvider(this);
	}

	public Adapter createDeliveryProcessAdapter() {
		return new BSActivityItemProvider(this);
	}
}
