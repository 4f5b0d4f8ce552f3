/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.filters package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.filters;

public abstract class VariabilityProcessRoleFilter extends AbstractBaseFilter {
}
