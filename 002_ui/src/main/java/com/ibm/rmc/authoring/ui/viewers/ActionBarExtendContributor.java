package com.ibm.rmc.authoring.ui.viewers;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ISelection;

/**
 * What another plug-in adds to the library view: the library view extender makes one through the
 * object factory (ExtensionHelper.create(ActionBarExtendContributor.class, null)) and forwards the
 * view menu, the context menu, the selection and the label decoration to it.
 */
public abstract class ActionBarExtendContributor {

	/** Adds to the library view's menu. */
	public abstract void contributeToViewMenu(IMenuManager viewMenu);

	/** Adds to the context menu before it shows. */
	public abstract void menuAboutToShow(IMenuManager menuManager);

	/** Follows the library view's selection. */
	public abstract void updateSelection(ISelection selection);

	/** Decorates the label of a library view node. */
	public abstract void decorate(Object element, IDecoration decoration);
}
