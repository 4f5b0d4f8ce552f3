/*
 * Gives the workbench an RMCMainWorkbenchWindowAdvisor, which supplies the RMC action bar advisor.
 * Every other lifecycle hook here only delegates to the inherited advisor.
 */
package com.ibm.rmc.rcp.ui;

import org.eclipse.epf.rcp.ui.MainWorkbenchAdvisor;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * An application workbench advisor is responsible for creating a window advisor, and specifying the 
 * perspective id for the initial window.
 */
@SuppressWarnings("restriction")
public class RMCMainWorkbenchAdvisor extends MainWorkbenchAdvisor {	
	
	public void initialize(IWorkbenchConfigurer configurer) {
		super.initialize(configurer);
	}
	
	/**
	 * The workbench calls this for each new window. Returning the RMC subclass is what sends that
	 * window's menus and toolbars through RMCMainActionBarAdvisor.
	 */
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
			IWorkbenchWindowConfigurer configurer) {
		return new RMCMainWorkbenchWindowAdvisor(configurer);
	}
	
	public String getInitialWindowPerspectiveId() {
		return super.getInitialWindowPerspectiveId();
	}
	
	public void preStartup() {
		super.preStartup();
	}
	
	public boolean preShutdown() {
		return super.preShutdown();
	}
	
	public void postStartup() {
		super.postStartup();
	}
	
	public void postShutdown() {
		super.postShutdown();
	}
	
}
