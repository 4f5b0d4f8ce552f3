/*
 * Supplies a submenu whose content is refreshed from the current structured selection.
 */
package com.ibm.rmc.common.utils;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;

public interface ISubMenuProvider {

	MenuManager getSubMenu();
	
	void updateSelection(IStructuredSelection selection);
}
