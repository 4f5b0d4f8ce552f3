/*
 * Adapter factory that keeps the inherited navigator item providers but gives method libraries a
 * paste-specific item provider.
 */
package com.ibm.rmc.library.edit.paste;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.epf.library.edit.navigator.ItemProviderAdapterFactory;

public class PasteItemProviderAdapterFactory extends
		ItemProviderAdapterFactory {

	public PasteItemProviderAdapterFactory() {
	}
	
	 /**
	  * Overrides the inherited factory method, so each method library adapter is created as a
	  * PasteMethodLibraryItemProvider.
	  */
	 public Adapter createMethodLibraryAdapter() {
	    return new PasteMethodLibraryItemProvider(this);
	 }

}
