/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.actions package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.actions;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;

/**
 * The actions of a library view: its global action handlers, its context menu and the view they
 * work for.
 */
public interface ILibraryActionBarContributor {

	void init(IActionBars actionBars);

	void init(IActionBars actionBars, IWorkbenchPage page);

	IActionBars getActionBars();

	void setActiveView(IViewPart view);

	IViewPart getActiveView();

	void menuAboutToShow(IMenuManager menuManager);

	void dispose();
}
