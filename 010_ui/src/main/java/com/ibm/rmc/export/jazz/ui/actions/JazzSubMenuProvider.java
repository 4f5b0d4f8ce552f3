/*
 * Builds a Jazz submenu from four create actions and passes selection changes on to them. The four
 * action instances are created once per provider. Each getSubMenu call returns a new MenuManager
 * that holds those same shared instances, and updateSelection forwards one selection to all four,
 * so menus built earlier see the update too.
 */
package com.ibm.rmc.export.jazz.ui.actions;

import com.ibm.rmc.common.utils.ISubMenuProvider;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;

public class JazzSubMenuProvider implements ISubMenuProvider
{
	private CreateRTCRoleAction createRTCRoleAction = new CreateRTCRoleAction();
	private CreateRTCWorkItemAction createRTCWorkItemAction = new CreateRTCWorkItemAction();
	private CreateRTCWorkItemTypeAction createRTCWorkItemTypeAction = new CreateRTCWorkItemTypeAction();
	private CreateRTCWorkItemTemplateAction createRTCWorkItemTemplateAction = new CreateRTCWorkItemTemplateAction();

	public JazzSubMenuProvider() 
	{
	}
	
	public MenuManager getSubMenu()
	{
		MenuManager jazzMenu = new MenuManager(ExportJazzUIResources.RMCJazzSubMenu_text);			
		// The order of the adds sets the menu order: role, work item, work item type, work item
		// template.
		jazzMenu.add( createRTCRoleAction );
		jazzMenu.add(createRTCWorkItemAction);
		jazzMenu.add(createRTCWorkItemTypeAction);
		jazzMenu.add(createRTCWorkItemTemplateAction);
		
		return jazzMenu;
	}

	public void updateSelection(IStructuredSelection selection) 
	{
		createRTCRoleAction.updateSelection(selection);
		createRTCWorkItemAction.updateSelection(selection);
		createRTCWorkItemTypeAction.updateSelection(selection);
		createRTCWorkItemTemplateAction.updateSelection(selection);
	}

}
