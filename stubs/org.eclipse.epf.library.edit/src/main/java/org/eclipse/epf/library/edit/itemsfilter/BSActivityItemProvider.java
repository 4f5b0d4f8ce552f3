/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.itemsfilter;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * An activity in an items filter dialog: its breakdown elements that the dialog's filter
 * accepts; rolled up, the descriptors of its whole sub-tree.
 */
public class BSActivityItemProvider extends org.eclipse.epf.library.edit.process.BSActivityItemProvider {

	public BSActivityItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
