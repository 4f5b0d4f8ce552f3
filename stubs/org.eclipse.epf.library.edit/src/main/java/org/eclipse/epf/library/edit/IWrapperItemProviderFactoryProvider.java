/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

/** An adapter factory that names the factory of the wrappers made in its trees. */
public interface IWrapperItemProviderFactoryProvider {

	IWrapperItemProviderFactory getWrapperItemProviderFactory();
}
