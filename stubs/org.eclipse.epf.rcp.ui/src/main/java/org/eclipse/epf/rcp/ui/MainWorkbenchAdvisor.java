/*
 * Stand-in for the framework's RCP application plug-in (org.eclipse.epf.rcp.ui), written from this
 * project's callers (com.ibm.rmc.rcp.ui). Plain host: it starts the workbench and hands on to the subclasses.
 */
package org.eclipse.epf.rcp.ui;

import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.common.service.utils.CommandLineRunUtil;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Creates the window advisor and names the initial perspective. When a command-line run was asked
 * for, it runs once the workbench is up, and the workbench closes after it.
 */
public class MainWorkbenchAdvisor extends WorkbenchAdvisor {

	/** The authoring perspective, the first one the window shows. */
	public static final String INITIAL_PERSPECTIVE_ID = "org.eclipse.epf.authoring.ui.AuthoringPerspective"; //$NON-NLS-1$

	public void initialize(IWorkbenchConfigurer configurer) {
		super.initialize(configurer);
		configurer.setSaveAndRestore(false);
	}

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new MainWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return INITIAL_PERSPECTIVE_ID;
	}

	public void postStartup() {
		super.postStartup();
		CommandLineRunUtil runUtil = CommandLineRunUtil.getInstance();
		if (runUtil.isNeedToRun()) {
			runUtil.execute(Platform.getApplicationArgs());
			PlatformUI.getWorkbench().close();
		}
	}
}
