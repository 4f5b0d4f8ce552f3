/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

import org.eclipse.emf.common.notify.AdapterFactory;

/** Gives the adapter factories of the breakdown structures an editor shows. */
public interface IAdapterFactoryProvider {

	AdapterFactory getWBSAdapterFactory();

	AdapterFactory getTBSAdapterFactory();

	AdapterFactory getWPBSAdapterFactory();

	AdapterFactory getCBSAdapterFactory();
}
