package com.ibm.rmc.authoring.ui.dialogs;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;

import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Picks existing tags (their texts) from a list that a typed pattern filters; the result holds the
 * chosen tag texts.
 */
public class FilteredTagSelectionDialog extends ElementListSelectionDialog {

	public FilteredTagSelectionDialog(Shell parent, boolean multipleSelection, List<String> tags) {
		super(parent, new LabelProvider());
		setTitle(RMCAuthoringUIResources.tag_selection_dialog_title);
		setMessage(RMCAuthoringUIResources.available_tags);
		setMultipleSelection(multipleSelection);
		setElements(tags.toArray());
	}
}
