/*
 * Performs the deep-copy path of an activity drop with a user prompt and a progress dialog. The
 * user picks a configuration for the copy. The activity handler then receives that configuration,
 * the target process and the copy configurator. preExecute runs under a progress monitor, and redo
 * applies the change only if preExecute succeeded. Nested commands created by the copy are left
 * unexecuted.
 */
package com.ibm.rmc.tailoring.ui.commands;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.IConfigurator;
import org.eclipse.epf.library.edit.command.NestedCommandExcecutor;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.library.edit.util.IRunnableWithProgress;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.viewers.Viewer;

public class ActivityDropCommand extends
		org.eclipse.epf.library.edit.process.command.ActivityDropCommand {

	public ActivityDropCommand(Activity target, List activities, Object viewer,
			AdapterFactory adapterFactory) {
		super(target, activities, viewer, adapterFactory);
	}

	public ActivityDropCommand(Activity target, List activities,
			Viewer viewer, AdapterFactory adapterFactory,
			IConfigurator deepCopyConfigurator) {
		super(target, activities, viewer, adapterFactory, deepCopyConfigurator);
	}

	protected void doDeepCopy() {

		MethodConfiguration deepCopyConfig = null;
		try {
			// Cancelling the configuration choice throws OperationCanceledException, which ends
			// the copy before any handler state is set.
			deepCopyConfig = UserInteractionHelper.chooseDeepCopyConfiguration(
					targetProcess, adapterFactory);
		} catch (OperationCanceledException e) {
			return;
		}
		activityHandler.setDeepCopyConfig(deepCopyConfig);
		activityHandler.setTargetProcess(targetProcess);
		activityHandler.setActivityDeepCopyConfigurator(activityDeepCopyConfigurator);

		IRunnableWithProgress runnable = new IRunnableWithProgress() {

			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				activityHandler.setMonitor(monitor);
				// Storing into the inherited preExecuted field lets the outer method read the
				// outcome once runWithProgress returns.
				preExecuted = preExecute();
			}

		};
		UserInteractionHelper.runWithProgress(runnable, getLabel());

		// A failed or empty preparation leaves the model untouched.
		if (preExecuted) {
			redo();
		}

	}

	protected NestedCommandExcecutor createNestedCommandExcecutor() {
		return new NestedCommandExcecutor(this) {
        	
 	    	public void executeNestedCommands() {
 	    		// nested commands are intentionally not executed
 	    	}

		};
	}
}
