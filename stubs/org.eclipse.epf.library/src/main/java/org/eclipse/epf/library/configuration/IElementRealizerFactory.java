/*
 * Stand-in for the framework's configuration resolution (org.eclipse.epf.library.configuration), written from this project's callers.
 */
package org.eclipse.epf.library.configuration;

import org.eclipse.epf.uma.MethodConfiguration;

/**
 * Creates element realizers by type name ("DefaultElementRealizer", ...). Contributed to the
 * extension point org.eclipse.epf.library.elementRealizerFactory (attribute "class").
 */
public interface IElementRealizerFactory {
	ElementRealizer createRealizer(MethodConfiguration config, String type);
}
