/*
 * Stand-in for the framework's method model edit plug-in, written from this project's callers.
 */
package org.eclipse.epf.uma.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * The item provider of DescribableElement objects (see MethodElementItemProvider for what it shows).
 */
public class DescribableElementItemProvider extends MethodElementItemProvider {

	public DescribableElementItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
