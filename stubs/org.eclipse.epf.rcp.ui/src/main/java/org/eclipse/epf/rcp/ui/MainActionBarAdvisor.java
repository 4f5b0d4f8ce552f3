/*
 * Stand-in for the framework's RCP application plug-in (org.eclipse.epf.rcp.ui), written from this
 * project's callers (com.ibm.rmc.rcp.ui). Plain host: it starts the workbench and hands on to the subclasses.
 */
package org.eclipse.epf.rcp.ui;

import org.eclipse.epf.rcp.ui.actions.UIExportResourcesAction;
import org.eclipse.epf.rcp.ui.actions.UIImportResourcesAction;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * The main window's menus: File (its New submenu offers the perspective's new wizards and Other...), Edit, the
 * contributed menus, Window (Show View: the perspective's views and Other...) and Help. Subclasses may replace
 * the actions in {@link #makeActions(IWorkbenchWindow)} before the menus are filled.
 */
public class MainActionBarAdvisor extends ActionBarAdvisor {

	protected IWorkbenchAction newAction;
	protected IWorkbenchAction importAction;
	protected IWorkbenchAction exportAction;
	protected IWorkbenchAction saveAction;
	protected IWorkbenchAction saveAllAction;
	protected IWorkbenchAction quitAction;
	protected IWorkbenchAction undoAction;
	protected IWorkbenchAction redoAction;
	protected IWorkbenchAction cutAction;
	protected IWorkbenchAction copyAction;
	protected IWorkbenchAction pasteAction;
	protected IWorkbenchAction deleteAction;
	protected IWorkbenchAction selectAllAction;
	protected IWorkbenchAction resetPerspectiveAction;
	protected IWorkbenchAction preferencesAction;
	protected IWorkbenchAction aboutAction;

	public MainActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	protected void makeActions(IWorkbenchWindow window) {
		newAction = keep(ActionFactory.NEW.create(window));
		importAction = keep(new UIImportResourcesAction(window));
		exportAction = keep(new UIExportResourcesAction(window));
		saveAction = keep(ActionFactory.SAVE.create(window));
		saveAllAction = keep(ActionFactory.SAVE_ALL.create(window));
		quitAction = keep(ActionFactory.QUIT.create(window));
		undoAction = keep(ActionFactory.UNDO.create(window));
		redoAction = keep(ActionFactory.REDO.create(window));
		cutAction = keep(ActionFactory.CUT.create(window));
		copyAction = keep(ActionFactory.COPY.create(window));
		pasteAction = keep(ActionFactory.PASTE.create(window));
		deleteAction = keep(ActionFactory.DELETE.create(window));
		selectAllAction = keep(ActionFactory.SELECT_ALL.create(window));
		resetPerspectiveAction = keep(ActionFactory.RESET_PERSPECTIVE.create(window));
		preferencesAction = keep(ActionFactory.PREFERENCES.create(window));
		aboutAction = keep(ActionFactory.ABOUT.create(window));
	}

	private IWorkbenchAction keep(IWorkbenchAction action) {
		super.register(action);
		return action;
	}

	protected void fillMenuBar(IMenuManager menuBar) {
		MenuManager fileMenu = new MenuManager("&File", IWorkbenchActionConstants.M_FILE); //$NON-NLS-1$
		fileMenu.add(new GroupMarker(IWorkbenchActionConstants.FILE_START));
		MenuManager newMenu = new MenuManager("&New", ActionFactory.NEW.getId()); //$NON-NLS-1$
		newMenu.add(ContributionItemFactory.NEW_WIZARD_SHORTLIST.create(window()));
		fileMenu.add(newMenu);
		fileMenu.add(new GroupMarker(IWorkbenchActionConstants.NEW_EXT));
		fileMenu.add(new Separator());
		fileMenu.add(importAction);
		fileMenu.add(exportAction);
		fileMenu.add(new GroupMarker(IWorkbenchActionConstants.IMPORT_EXT));
		fileMenu.add(new Separator());
		fileMenu.add(saveAction);
		fileMenu.add(saveAllAction);
		fileMenu.add(new GroupMarker(IWorkbenchActionConstants.SAVE_EXT));
		fileMenu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		fileMenu.add(new Separator());
		fileMenu.add(quitAction);
		fileMenu.add(new GroupMarker(IWorkbenchActionConstants.FILE_END));
		menuBar.add(fileMenu);

		MenuManager editMenu = new MenuManager("&Edit", IWorkbenchActionConstants.M_EDIT); //$NON-NLS-1$
		editMenu.add(new GroupMarker(IWorkbenchActionConstants.EDIT_START));
		editMenu.add(undoAction);
		editMenu.add(redoAction);
		editMenu.add(new GroupMarker(IWorkbenchActionConstants.UNDO_EXT));
		editMenu.add(new Separator());
		editMenu.add(cutAction);
		editMenu.add(copyAction);
		editMenu.add(pasteAction);
		editMenu.add(new GroupMarker(IWorkbenchActionConstants.CUT_EXT));
		editMenu.add(new Separator());
		editMenu.add(deleteAction);
		editMenu.add(selectAllAction);
		editMenu.add(new GroupMarker(IWorkbenchActionConstants.FIND_EXT));
		editMenu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		editMenu.add(new GroupMarker(IWorkbenchActionConstants.EDIT_END));
		menuBar.add(editMenu);

		menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));

		MenuManager windowMenu = new MenuManager("&Window", IWorkbenchActionConstants.M_WINDOW); //$NON-NLS-1$
		MenuManager showViewMenu = new MenuManager("Show &View"); //$NON-NLS-1$
		showViewMenu.add(ContributionItemFactory.VIEWS_SHORTLIST.create(window()));
		windowMenu.add(showViewMenu);
		windowMenu.add(resetPerspectiveAction);
		windowMenu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		windowMenu.add(preferencesAction);
		menuBar.add(windowMenu);

		MenuManager helpMenu = new MenuManager("&Help", IWorkbenchActionConstants.M_HELP); //$NON-NLS-1$
		helpMenu.add(new GroupMarker(IWorkbenchActionConstants.HELP_START));
		helpMenu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		helpMenu.add(aboutAction);
		helpMenu.add(new GroupMarker(IWorkbenchActionConstants.HELP_END));
		menuBar.add(helpMenu);
	}

	private IWorkbenchWindow window() {
		return getActionBarConfigurer().getWindowConfigurer().getWindow();
	}

	protected void fillCoolBar(ICoolBarManager coolBar) {
		IToolBarManager toolBar = new ToolBarManager(coolBar.getStyle());
		toolBar.add(newAction);
		toolBar.add(saveAction);
		coolBar.add(toolBar);
		coolBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
	}
}
