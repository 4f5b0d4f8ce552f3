/*
 * Builds a temporary configuration from the items selected in the configuration wizard tree and
 * makes it current. run collects the MethodPlugins of each selected item and of its direct
 * children. It names the configuration after a selected SelectionDef or plugin. It then clears the
 * previous temporary configuration in ImplicitConfigMgr, creates a new one, copies in the view's
 * include and exclude lists, and sets it as current. Any failure in these steps is logged.
 */
package com.ibm.rmc.authoring.ui.actions;

import com.ibm.rmc.authoring.def.SelectionDef;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.views.ConfigurationWizardView;
import com.ibm.rmc.authoring.ui.views.TreeObject;
import com.ibm.rmc.library.configuration.ImplicitConfigMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIManager;
import org.eclipse.epf.library.ui.actions.ConfigurationContributionItem;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;

public class PreviewSelectedConfiguration implements IViewActionDelegate {
	private ConfigurationWizardView targetView;

	/**
	 * Constructor
	 */
	public PreviewSelectedConfiguration() {
		super();
	}

	/**
	 * @see IViewActionDelegate#init(IViewPart)
	 */
	public void init(IViewPart view) {
		targetView = (ConfigurationWizardView) view;
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		ContainerCheckedTreeViewer viewer = targetView.getViewer();
		// plugins of the selected tree items and their children
		List<MethodPlugin> plugins = new ArrayList<MethodPlugin>();

		TreeItem[] items = viewer.getTree().getSelection();
		// Each SelectionDef or plugin item overwrites name, so the last such item in the selection
		// array wins. For example, a SelectionDef named A followed by a plugin named P gives P.
		// With no such item, name stays null.
		String name = null;
		for (int i = 0; i < items.length; i++) {
			TreeItem item = items[i];
			// Every tree item's data is expected to be a TreeObject; anything else makes this cast
			// throw.
			TreeObject parent = (TreeObject) item.getData();

			if (parent.getObject() instanceof SelectionDef) {
				name = ((SelectionDef) parent.getObject()).getName();
			}

			// list of plugins for a selection
			if (parent.getObject() instanceof MethodPlugin) {
				plugins.add((MethodPlugin) parent.getObject());
				name = ((MethodPlugin) parent.getObject()).getName();
			}

			// Only direct children are collected, not deeper descendants. A plugin that is
			// selected and is also a child of another selected item is added twice.
			if (parent.hasChildren()) {
				List<Object> children = parent.getChildren();
				Iterator<?> itor = children.iterator();
				while (itor.hasNext()) {
					TreeObject child = (TreeObject) itor.next();
					if (child.getObject() instanceof MethodPlugin) {
						plugins.add((MethodPlugin) child.getObject());
					}
				}
			}
		}
		try {
			// The previous temporary configuration is cleared before the new one is created from
			// the collected name and plugins.
			ImplicitConfigMgr.getInstance().clearTemporaryConfiguration();
			MethodConfiguration tempConfig = ImplicitConfigMgr.getInstance().createTemporaryConfiguration(name, plugins);
			// The include and exclude sets come from the view, not from the tree selection.
			ImplicitConfigMgr.getInstance().setIncluded(tempConfig, targetView.getIncluded());
			ImplicitConfigMgr.getInstance().setExcluded(tempConfig, targetView.getExcluded());
			// The returned combo is unused; the refresh happens before the temporary configuration
			// becomes current.
			LibraryUIManager.getInstance().getConfigCombo();
			ConfigurationContributionItem.refresh();
			LibraryService.getInstance().setCurrentMethodConfiguration(tempConfig);
		} catch (Exception e) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
		}
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// The action is enabled on every selection change, even when nothing is selected.
		action.setEnabled(true);
	}
}
