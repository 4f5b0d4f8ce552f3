/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

import org.eclipse.epf.uma.MethodConfiguration;

/** Something that works against a method configuration. */
public interface IMethodConfigurationProvider {

	MethodConfiguration getMethodConfiguration();
}
