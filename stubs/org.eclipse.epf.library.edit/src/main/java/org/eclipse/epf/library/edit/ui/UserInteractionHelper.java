/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.common.utils.ValidateEdit;
import org.eclipse.epf.library.edit.LibraryEditPlugin;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.command.IUserInteractionHandler;
import org.eclipse.epf.library.edit.command.UserInput;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;

/** Interactions of the edit layer's work with the user: progress, checks before changes, choices. */
public final class UserInteractionHelper {

	private static IUIHelper uiHelper;

	private UserInteractionHelper() {
	}

	public static synchronized IUIHelper getUIHelper() {
		if (uiHelper == null) {
			uiHelper = new UIHelper();
		}
		return uiHelper;
	}

	public static synchronized void setUIHelper(IUIHelper helper) {
		uiHelper = helper;
	}

	public static boolean runInUI(Runnable runnable, String taskName) {
		return getUIHelper().runInUI(runnable, taskName);
	}

	public static boolean runWithProgress(final Runnable runnable, String msg) {
		return runWithProgress(new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) {
				runnable.run();
			}
		}, false, msg);
	}

	public static boolean runWithProgress(IRunnableWithProgress operation, String msg) {
		return runWithProgress(operation, false, msg);
	}

	public static boolean runWithProgress(IRunnableWithProgress operation, boolean canCancel, String msg) {
		return getUIHelper().runWithProgress(operation, null, canCancel, msg);
	}

	public static boolean runWithProgress(IRunnableWithProgress operation, ProgressMonitorDialog dialog,
			boolean canCancel, String msg) {
		return getUIHelper().runWithProgress(operation, dialog, canCancel, msg);
	}

	/** The first line of an error message (without its details), or null. */
	public static String getSimpleErrorMessage(String msg) {
		if (msg == null) {
			return null;
		}
		int i = msg.indexOf('\n');
		return (i < 0 ? msg : msg.substring(0, i)).trim();
	}

	/**
	 * Whether the element may be changed: an error status when its plug-in is locked or its file may
	 * not be changed.
	 */
	public static IStatus checkModify(EObject element, Object shell) {
		IStatus status = TngUtil.checkEdit(element, shell);
		return status.isOK() ? checkFile(element, shell) : status;
	}

	/** Whether the plug-in may be changed: it is not locked and its file may be changed. */
	public static IStatus checkModify(MethodPlugin plugin, Object shell) {
		if (plugin != null && Boolean.FALSE.equals(plugin.getUserChangeable())) {
			return new Status(IStatus.ERROR, LibraryEditPlugin.INSTANCE.getSymbolicName(), 0, NLS.bind(
					LibraryEditResources.UserInteractionHelper_lockedPlugin, plugin.getName()), null);
		}
		return checkFile(plugin, shell);
	}

	/**
	 * The answer of the program's ValidateEdit (the object factory's; a repository may lock the file or
	 * refuse it) for the workspace file that holds the element, asked with the shell as context.
	 */
	private static IStatus checkFile(EObject element, Object shell) {
		URI uri = element == null || element.eResource() == null ? null : element.eResource().getURI();
		IFile file = null;
		try {
			file = uri != null && uri.isFile() ? ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(
					new Path(uri.toFileString())) : null;
		} catch (IllegalStateException e) {
			// no workspace: no file to ask about
		}
		if (file == null) {
			return Status.OK_STATUS;
		}
		Object o = ExtensionHelper.create(ValidateEdit.class, null);
		ValidateEdit validator = o instanceof ValidateEdit ? (ValidateEdit) o : new ValidateEdit();
		return validator.validateEdit(file.getWorkspace(), new IFile[] { file }, shell);
	}

	/**
	 * The configuration a deep copy into the process uses: the user picks one of the process's
	 * valid configurations (its default one first); cancelling throws OperationCanceledException.
	 */
	public static MethodConfiguration chooseDeepCopyConfiguration(Process targetProcess, AdapterFactory adapterFactory) {
		List<MethodConfiguration> choices = new ArrayList<MethodConfiguration>();
		if (targetProcess.getDefaultContext() != null) {
			choices.add(targetProcess.getDefaultContext());
		}
		for (MethodConfiguration c : targetProcess.getValidContext()) {
			if (!choices.contains(c)) {
				choices.add(c);
			}
		}
		if (choices.size() <= 1 || UmaUtil.isConfigFree(targetProcess)) {
			return choices.isEmpty() ? null : choices.get(0);
		}
		IUserInteractionHandler handler = ExtensionManager.getDefaultUserInteractionHandler();
		UserInput input = new UserInput(LibraryEditResources.configurations_text, UserInput.SELECTION, false,
				choices, null, null);
		input.setInput(choices.get(0));
		List<UserInput> inputs = new ArrayList<UserInput>();
		inputs.add(input);
		if (!handler.requestInput(LibraryEditResources.configurations_text, "", inputs)) { //$NON-NLS-1$
			throw new OperationCanceledException();
		}
		Object chosen = input.getInput();
		return chosen instanceof MethodConfiguration ? (MethodConfiguration) chosen : choices.get(0);
	}
}
