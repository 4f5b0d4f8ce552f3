/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.epf.library.edit.internal.TngAdapterFactoryImpl;

/**
 * The adapter factories of the views: the library navigator, the configuration view, the items
 * filter dialogs and the breakdown structures of a process (work: WBS, team: OBS/TBS, work
 * product: PBS/WPBS, and the consolidated process view). The get methods return factories shared
 * by the views; the create methods return new ones that the caller disposes.
 */
public interface TngAdapterFactory {

	TngAdapterFactory INSTANCE = new TngAdapterFactoryImpl();

	ComposedAdapterFactory getNavigatorView_ComposedAdapterFactory();

	ComposedAdapterFactory getConfigurationView_ComposedAdapterFactory();

	/** A new configuration view factory (the caller disposes it) whose item providers show what the filter accepts. */
	AdapterFactory getConfigurationView_AdapterFactory(IFilter filter);

	ComposedAdapterFactory getWBS_ComposedAdapterFactory();

	ComposedAdapterFactory getOBS_ComposedAdapterFactory();

	ComposedAdapterFactory getPBS_ComposedAdapterFactory();

	ComposedAdapterFactory getProcessComposedAdapterFactory();

	ComposedAdapterFactory getItemsFilter_ComposedAdapterFactory();

	AdapterFactory getItemsFilter_AdapterFactory(IFilter filter);

	ComposedAdapterFactory createLibraryComposedAdapterFactory();

	ComposedAdapterFactory createWBSComposedAdapterFactory();

	ComposedAdapterFactory createTBSComposedAdapterFactory();

	ComposedAdapterFactory createWPBSComposedAdapterFactory();

	ComposedAdapterFactory createProcessComposedAdapterFactory();

	/** Disposes the shared factories; the next get makes new ones. */
	void reset();
}
