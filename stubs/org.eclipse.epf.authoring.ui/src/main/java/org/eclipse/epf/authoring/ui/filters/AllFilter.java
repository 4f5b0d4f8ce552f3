/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.filters package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.filters;

import org.eclipse.epf.uma.MethodElement;

/**
 * Accepts every method element.
 */
public class AllFilter extends AbstractBaseFilter {

	protected boolean childAccept(Object obj) {
		return obj instanceof MethodElement;
	}
}
