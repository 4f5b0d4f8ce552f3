/*
 * Configures each workbench window. It supplies an RMCMainActionBarAdvisor, kept in the inherited
 * mainActionBar field as well as returned. Once the inherited postWindowOpen work is done, it
 * removes the browser preference page from the workbench preference tree.
 */
package com.ibm.rmc.rcp.ui;

import org.eclipse.epf.rcp.ui.MainWorkbenchWindowAdvisor;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;

/**
 * Workbench window advisor for RMC.
 */
public class RMCMainWorkbenchWindowAdvisor extends MainWorkbenchWindowAdvisor {
	
	public RMCMainWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer)  {
		super(configurer);
	}
	
	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		mainActionBar = new RMCMainActionBarAdvisor(configurer);
		return mainActionBar;
	}
	
	public void postWindowOpen() {
		super.postWindowOpen();
		
		// remove the Browser preference page
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();	    				       	
		PreferenceManager pm = configurer.getWindow().getWorkbench().getPreferenceManager();
		IPreferenceNode[] nodes = pm.getRootSubNodes();
		// findSubNode only looks below one root node, so every root is tried in turn. The loop
		// stops at the first root holding the page, so at most one copy is removed.
		for (int i = 0; i < nodes.length; i++) {
			IPreferenceNode node = nodes[i];
			IPreferenceNode subNode = node.findSubNode("org.eclipse.ui.browser.preferencePage");
			if (subNode != null) {
				node.remove(subNode);
				break;
			}
		}
	}
	
}
