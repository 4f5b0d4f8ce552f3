/*
 * Turns the current editor selection of descriptors into the method elements they link to, and
 * asks the tailoring configuration view to show those elements. selectionChanged stores the
 * selection and enables the action only when every item links to an element, and run later reads
 * that stored selection, so run relies on a selection event having come first.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.ui.views.TailoringConfigurationView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

/**
 * Shows the method elements linked to the selected descriptors in the
 * tailoring configuration view.
 */
public class SelectLinkedAction implements IEditorActionDelegate {

	/**
	 * Holds the list form of the last structured selection, and is null until selectionChanged
	 * runs.
	 */
	private List selection;

	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
	}

	/**
	 * Builds the list of linked tasks, roles and work products in selection order. Items that are
	 * not task, role or work product descriptors are skipped.
	 */
	public void run(IAction action) {
		List list = new ArrayList();

		for (Iterator i = selection.iterator(); i.hasNext();) {
			Object w = TngUtil.unwrap(i.next());
			if (w instanceof Descriptor) {
				if (w instanceof TaskDescriptor) {
					list.add(((TaskDescriptor) w).getTask());
				} else if (w instanceof RoleDescriptor) {
					list.add(((RoleDescriptor) w).getRole());
				} else if (w instanceof WorkProductDescriptor) {
					list.add(((WorkProductDescriptor) w).getWorkProduct());
				}
			}
		}

		// The view is looked up in the active page only, and nothing happens if it is not open
		// there.
		TailoringConfigurationView view = (TailoringConfigurationView) PlatformUI
				.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.findView(TailoringConfigurationView.VIEW_ID);
		if (view != null) {
			view.showElement(list);
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// The cast assumes a structured selection. Items are unwrapped before the type checks, so
		// wrapper objects are judged by the descriptor they carry.
		this.selection = ((IStructuredSelection) selection).toList();

		boolean enabled = true;
		// An empty selection disables the action, since the loop below would not find anything to
		// reject.
		if (selection.isEmpty())
			enabled = false;
		for (Iterator i = this.selection.iterator(); i.hasNext();) {
			Object w = TngUtil.unwrap(i.next());
			if (!(w instanceof Descriptor)) {
				enabled = false;
				break;
			}
			// An item passes when it is a task descriptor with a task, a role descriptor with a
			// role, or a work product descriptor with a work product. Any other item, including a
			// descriptor with a null link, disables the action. For example, a task descriptor and
			// a role descriptor whose role is null give false.
			if (!(w instanceof TaskDescriptor)
					|| ((TaskDescriptor) w).getTask() == null) {
				if (!(w instanceof RoleDescriptor)
						|| ((RoleDescriptor) w).getRole() == null) {
					if (!(w instanceof WorkProductDescriptor)
							|| ((WorkProductDescriptor) w).getWorkProduct() == null) {
						enabled = false;
						break;
					}
				}
			}
		}
		action.setEnabled(enabled);
	}
}
