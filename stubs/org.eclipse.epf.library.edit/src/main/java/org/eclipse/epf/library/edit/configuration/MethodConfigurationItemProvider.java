/*
 * Stand-in for the framework's library edit layer, written from this project's callers.
 */
package org.eclipse.epf.library.edit.configuration;

public class MethodConfigurationItemProvider {
}
