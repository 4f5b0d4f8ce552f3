/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.dialogs package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.dialogs;

import java.util.Collections;
import java.util.List;

import org.eclipse.epf.authoring.ui.filters.ProcessActivityFilter;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.ui.PlatformUI;

/**
 * Opens the element selection dialogs of the process editor.
 */
public final class DialogHelper {

	private DialogHelper() {
	}

	/**
	 * The elements (of the kind named by tabName) the user picks for the breakdown element; empty
	 * when cancelled.
	 */
	public static List selectElementsFor(BreakdownElement element, IFilter filter, MethodConfiguration config,
			String tabName) {
		ItemsFilterDialog dialog = new ItemsFilterDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getShell(), filter, element, tabName);
		dialog.setTitle(tabName);
		dialog.setTypes(new String[] { tabName });
		dialog.setInput(config);
		dialog.setBlockOnOpen(true);
		return dialog.open() == ItemsFilterDialog.OK ? dialog.getSelectedItems() : Collections.EMPTY_LIST;
	}

	/**
	 * The activities the user picks to apply the command to the activity; empty when cancelled.
	 */
	public static List selectActivitiesFor(Activity activity, MethodConfiguration config, int command) {
		ProcessActivityFilter filter = new ProcessActivityFilter(config, null, "Activities", activity, command); //$NON-NLS-1$
		ItemsFilterDialog dialog = new ItemsFilterDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getShell(), filter, activity, "Activities"); //$NON-NLS-1$
		dialog.setTypes(new String[] { "Activity" }); //$NON-NLS-1$
		dialog.setInput(config);
		dialog.setBlockOnOpen(true);
		return dialog.open() == ItemsFilterDialog.OK ? dialog.getSelectedItems() : Collections.EMPTY_LIST;
	}
}
