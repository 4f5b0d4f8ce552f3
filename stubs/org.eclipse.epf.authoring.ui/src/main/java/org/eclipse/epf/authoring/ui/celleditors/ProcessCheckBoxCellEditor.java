/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.celleditors package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.celleditors;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The editor of a true/false column of a breakdown structure; {@link #getImage} draws the cell as
 * a checked or unchecked box.
 */
public class ProcessCheckBoxCellEditor extends CheckboxCellEditor {

	public ProcessCheckBoxCellEditor(Composite parent) {
		super(parent);
	}

	/**
	 * The box of the item's value of the column (a flag column such as is_planned), or null when
	 * the cell has no value.
	 */
	public Image getImage(TreeItem item, String columnProperty) {
		Object element = item.getData();
		if (element == null) {
			return null;
		}
		String value = ProcessUtil.getAttribute(element, columnProperty, null);
		if (value == null || value.length() == 0) {
			return null;
		}
		return AuthoringUIPlugin.getDefault().getSharedImage(
				Boolean.parseBoolean(value) ? "full/etool16/checked.gif" : "full/etool16/unchecked.gif"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
