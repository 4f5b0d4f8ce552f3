/*
 * Stand-in for the framework's method model edit plug-in, written from this project's callers.
 */
package org.eclipse.epf.uma.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * The item provider of ContentElement objects (see MethodElementItemProvider for what it shows).
 */
public class ContentElementItemProvider extends DescribableElementItemProvider {

	public ContentElementItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
