/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.utils;

/**
 * Creates objects of framework types that a product replaces (see ExtensionHelper.create); declared
 * under the extension point org.eclipse.epf.common.objectFactory.
 */
public interface IObjectFactory {

	/** An object of the type for the context, or null when the factory makes none. */
	Object create(Class type, Object context);
}
