/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.views;

public abstract class ConfigurationViewFilter extends org.eclipse.jface.viewers.ViewerFilter {
}
