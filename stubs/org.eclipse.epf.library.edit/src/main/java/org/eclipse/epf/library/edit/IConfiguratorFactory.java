/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

import org.eclipse.epf.uma.MethodConfiguration;

/** Creates configurators; the library layer registers one with {@link Providers}. */
public interface IConfiguratorFactory {

	IConfigurator createConfigurator(MethodConfiguration config);
}
