/*
 * Starts the RCP application with an RMCMainWorkbenchAdvisor, but first scans the launch
 * arguments. If -rmcBatch or -rmcSilent appears, in any letter case, it installs an
 * RmcCommandLineRunUtil as the shared CommandLineRunUtil and marks it to run before handing off to
 * the inherited start.
 */
package com.ibm.rmc.rcp.ui;

import com.ibm.rmc.rcp.ui.utils.RmcCommandLineRunUtil;

import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.common.service.utils.CommandLineRunUtil;
import org.eclipse.epf.rcp.ui.MainApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * main application class for RMC
 */
public class RMCMainApplication extends MainApplication {

	public RMCMainApplication() {
		super();
	}

	protected int createWorkbenchAdvisor(Display display) {
		return PlatformUI.createAndRunWorkbench(display, new RMCMainWorkbenchAdvisor());
	}

	public Object start(IApplicationContext context) {
		String[] appArgs = Platform.getApplicationArgs();
		// try to match for our command line args
		for (int i = 0; i < appArgs.length; i++) {
			// Each matching argument installs a fresh instance, and this happens before
			// super.start so the replacement is in place when the inherited startup runs.
			if (appArgs[i].equalsIgnoreCase("-rmcBatch") || appArgs[i].equalsIgnoreCase("-rmcSilent")) { //$NON-NLS-1$ //$NON-NLS-2$			
				CommandLineRunUtil.setInstance( new RmcCommandLineRunUtil() );
				CommandLineRunUtil.getInstance().setNeedToRun( true );
			}
		}
		return super.start(context);
	}
}
