/*
 * Lets the user turn the configuration set through setMethodConfiguration into a new plug-in; run
 * does nothing until one is set. run asks for the name in a dialog that starts with the
 * configuration's name and checks each typed value against the library's plug-in name rule, then
 * passes the trimmed name to createStarterKit and shows any status that is not OK as an error.
 * createStarterKit creates and adds the plug-in, then runs the creation manager under a progress
 * dialog and carries its status back through a one-element array.
 */
package com.ibm.rmc.authoring.ui.viewers;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.library.configuration.PluginCreationOptions;
import com.ibm.rmc.library.util.RMCLibraryUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * Creates a starter kit from a configuration: a new method plug-in, named by the user, that holds
 * copies of the configuration's content (the library's plug-in creation from a configuration).
 */
public class CreateStarterKitAction extends Action {

	/**
	 * Null until setMethodConfiguration is called; run returns at once while it is null.
	 */
	private MethodConfiguration config;

	public CreateStarterKitAction(String text) {
		super(text);
	}

	public void setMethodConfiguration(MethodConfiguration config) {
		this.config = config;
	}

	public void run() {
		if (config == null) {
			return;
		}
		// Display.getCurrent is null off a UI thread, so run must be called on the UI thread.
		InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(),
				RMCAuthoringUIResources.Create_starterKit_action_title, RMCAuthoringUIResources.Speacify_name_text,
				config.getName(), new IInputValidator() {
					public String isValid(String name) {
						// A non-null message from the validator keeps the dialog's OK button
						// disabled, so only names that pass the check reach createStarterKit.
						return LibraryUtil.checkPluginName(null, name);
					}
				});
		if (dialog.open() == Window.OK) {
			// The name is trimmed only here; the validator saw the text as typed.
			IStatus status = createStarterKit(config, dialog.getValue().trim());
			if (!status.isOK()) {
				RMCAuthoringUIPlugin.getDefault().getMsgDialog().displayError(
						RMCAuthoringUIResources.Create_starterKit_action_title, status.getMessage());
			}
		}
	}

	/**
	 * Adds a new plug-in of that name to the current library and fills it from the configuration.
	 */
	public static IStatus createStarterKit(MethodConfiguration config, String pluginName) {
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin(pluginName, null, null, new Object[0]);
		// A final one-element array lets the anonymous runnable pass the creation status back out
		// to this method.
		final IStatus[] status = new IStatus[1];
		try {
			// The plug-in joins the current library before its content is created from the
			// configuration.
			LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
			final PluginCreationOptions options = new PluginCreationOptions();
			options.setConfig(config);
			options.setNewPlugin(plugin);
			UserInteractionHelper.runWithProgress(new org.eclipse.epf.library.edit.util.IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) {
					status[0] = RMCLibraryUtil.newPluginCreationManager(options).executeCreation();
				}
			}, false, RMCAuthoringUIResources.Create_starterKit_action_title);
		} catch (Exception e) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
			// Any exception, from adding the plug-in or from the creation, is logged and returned
			// as an ERROR status; String.valueOf turns a null message into the text "null".
			return new org.eclipse.core.runtime.Status(IStatus.ERROR, RMCAuthoringUIPlugin.PLUGIN_ID,
					String.valueOf(e.getMessage()), e);
		}
		// If the runnable left no status behind, the caller still gets an ERROR status, whose
		// message is the action title.
		return status[0] != null ? status[0] : new org.eclipse.core.runtime.Status(IStatus.ERROR,
				RMCAuthoringUIPlugin.PLUGIN_ID, RMCAuthoringUIResources.Create_starterKit_action_title);
	}
}
