/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.actions package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.actions;

import org.eclipse.ui.IViewPart;

/**
 * An action of a view's tool bar that is given the view.
 */
public interface IMenuAction {

	void init(IViewPart view);
}
