/*
 * Stand-in for the framework's method model edit plug-in, written from this project's callers.
 */
package org.eclipse.epf.uma.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * The item provider of MethodLibrary objects (see MethodElementItemProvider for what it shows).
 */
public class MethodLibraryItemProvider extends MethodElementItemProvider {

	public MethodLibraryItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
