/*
 * Supplies the checkbox images for a process tree, hiding the box in the ongoing, repeatable and
 * event-driven columns for rows whose unwrapped data is not a work breakdown element; all other
 * cases use the inherited image.
 */
package com.ibm.rmc.tailoring.ui.celleditor;

import org.eclipse.epf.authoring.ui.celleditors.ProcessCheckBoxCellEditor;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

public class CheckBoxFakeCellEditor extends ProcessCheckBoxCellEditor {

	public CheckBoxFakeCellEditor(Composite tree) {
		super(tree);
	}

	public Image getImage(TreeItem item, String columnproperty) {
		final Object element = item.getData();
		if (element == null) {
			// A row with no data gets no image at all.
			return null;
		}

		// only WBE object has ongoing, repeat, event-driven
		if ((columnproperty == "is_ongoing" || columnproperty == "is_repeatable" || columnproperty == "is_event_driven")
				&& !(TngUtil.unwrap(element) instanceof WorkBreakdownElement)) {
			return null;
		}
		// Reached by work breakdown elements in any column and by every element in the other
		// columns.
		return super.getImage(item, columnproperty);
	}
}
