/*
 * Suppresses, in the process open in a tailoring editor, every descriptor that uses the same task,
 * role or work product as the one selected descriptor. selectionChanged or init records the
 * selection, and getSuppression reads the process from the editor input, so setActiveEditor must
 * have run first. run widens the selection to all usages and maps them to descriptors in the
 * process tree. It then filters them through the suppression options, offers to delete descriptors
 * that would become duplicates, and runs an undoable command through the editor's action manager.
 * That command refreshes the editor after both execute and undo.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.suppression.TailoringSuppression;
import com.ibm.rmc.tailoring.suppression.options.SuppressionOptions;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.commands.SuppressionCommand;
import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditor;
import com.ibm.rmc.tailoring.ui.helper.TailoringUsageHelper;
import com.ibm.rmc.tailoring.utils.SuppressionRuleUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditorInput;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.ui.actions.ProcessDeleteAction;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

public class SuppressInProcessAction implements IEditorActionDelegate {

	/**
	 * Shared instance whose fields persist between calls; init on it yields a usable suppression
	 * only after setActiveEditor has given it an editor, since getSuppression reads the process
	 * from that editor.
	 */
	public static SuppressInProcessAction instance = new SuppressInProcessAction();

	private TailoringProcessEditor editor;

	/**
	 * The single selected element, set by selectionChanged or setSelectElements; run stops while
	 * it is null, and EditorSuppressionCommand reports it as its affected object.
	 */
	private Object obj;

	/**
	 * Together with selectedProcess and suppression, refreshed by each getSuppression call;
	 * selectedProcess scopes both the usage search and the descriptor lookup in run.
	 */
	ProcessComponent selectedProcessComponent;

	private org.eclipse.epf.uma.Process selectedProcess;

	private TailoringSuppression suppression;

	private List selectElements;

	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		this.editor = (TailoringProcessEditor) targetEditor;
	}

	/**
	 * Calling getSuppression here refreshes the process fields that getAllRelatedElements and
	 * getAllToBeSuppressed read during run.
	 */
	public void init(List selectElements) {
		this.setSelectElements(selectElements);
		getSuppression();
	}

	public void run(IAction action) {
		if (editor == null || obj == null || this.selectElements == null) {
			return;
		}

		// Example: one selected task descriptor becomes every usage of its task in the process; a
		// selection of two or more elements passes through unchanged.
		selectElements = getAllRelatedElements(selectElements);

		// Maps the usages back to the objects held in the process tree, wrapped or not, since
		// getAllToBeSuppressed matches on the unwrapped value.
		selectElements = getAllToBeSuppressed(selectElements);

		// duplicate detection
		selectElements = SuppressionOptions.getSuppressElements(selectElements,
				getSuppression(), true);

		Collection duplicates = ProcessUtil
				.getDuplicateDescriptorsAfterSuppress(selectElements);
		if (duplicates.isEmpty() == false) {
			MultiStatus status = new MultiStatus(TailoringUIPlugin.getDefault().getId(), 0, "", null);

			for (Iterator iter = duplicates.iterator(); iter.hasNext();) {
				Descriptor desc = (Descriptor) iter.next();
				String descTxt = TngUtil.getTypeText(desc) + ": "
						+ desc.getPresentationName();
				status.add(new Status(IStatus.INFO, TailoringUIPlugin
						.getDefault().getId(), 0, descTxt, null));
			}

			// Cancel aborts before anything is deleted or suppressed; OK deletes the duplicates
			// first, and a cancel raised during that delete also abandons the suppression.
			if (TailoringUIPlugin.getDefault().getMsgDialog().displayConfirmation("",
					AuthoringUIResources.ProcessEditor_promptToDeleteBeforeSuppress, status) == Window.CANCEL) {
				return;
			}
			try {
				ProcessDeleteAction.delete(duplicates);
			} catch (OperationCanceledException ex) {
				return;
			}
		}

		// Runs under a busy cursor; going through the action manager makes the suppression
		// undoable, and the command's didExecute and didUndo do the finer refresh.
		BusyIndicator.showWhile(editor.getEditorSite().getShell().getDisplay(),
				new Runnable() {
					public void run() {
						EditorSuppressionCommand cmd = new EditorSuppressionCommand(
								getSuppression(), selectElements, true);
						cmd.setLabel(""); //$NON-NLS-1$
						getActionManager().execute(cmd);
						editor.refresh();
					}
				});
	}

	private IActionManager getActionManager() {
		return editor.getActionManager();
	}

	/**
	 * Enabled only for a structured selection of exactly one element that canSuppressInProcess
	 * accepts; any other kind of selection leaves enablement as it was. getSuppression runs first
	 * so the process fields follow the active editor.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if (editor == null) {
			return;
		}
		getSuppression();
		if (selection instanceof IStructuredSelection) {
			this.selectElements = ((IStructuredSelection) selection).toList();
			if (this.selectElements == null
					|| this.selectElements.size() != 1) {
				action.setEnabled(false);
				return;
			}
			this.obj = selectElements.get(0);
			if (canSuppressInProcess(obj)) {
				action.setEnabled(true);
			} else {
				action.setEnabled(false);
			}
		}
	}

	/**
	 * Unwraps tree wrappers and accepts only a task, role or work product descriptor that is
	 * linked to its method element; a role descriptor whose getRole() is null gives false.
	 */
	public boolean canSuppressInProcess(Object selection) {
		boolean canSuppress = false;
		selection = TngUtil.unwrap(selection);
		if (selection instanceof TaskDescriptor) {
			TaskDescriptor d = (TaskDescriptor) selection;
			if (d.getTask() != null) {
				canSuppress = true;
			}
		}

		if (selection instanceof RoleDescriptor) {
			RoleDescriptor d = (RoleDescriptor) selection;
			if (d.getRole() != null) {
				canSuppress = true;
			}
		}

		if (selection instanceof WorkProductDescriptor) {
			WorkProductDescriptor d = (WorkProductDescriptor) selection;
			if (d.getWorkProduct() != null) {
				canSuppress = true;
			}
		}
		return canSuppress;
	}

	/**
	 * Null or multi-element input is returned as the same list, not a copy; a single element of
	 * any other type yields an empty list.
	 */
	public List getAllRelatedElements(List selectElements) {
		List allRelatedElements = new ArrayList();
		if (selectElements == null || selectElements.size() != 1)
			return selectElements;

		Object obj = selectElements.get(0);
		obj = TngUtil.unwrap(obj);

		if (obj instanceof TaskDescriptor) {
			TaskDescriptor d = (TaskDescriptor) obj;
			if (d.getTask() != null) {
				allRelatedElements.addAll(TailoringUsageHelper.getInstance()
						.getAllUsage(d.getTask(), selectedProcess));
			}
		}

		if (obj instanceof RoleDescriptor) {
			RoleDescriptor d = (RoleDescriptor) obj;
			if (d.getRole() != null) {
				allRelatedElements.addAll(TailoringUsageHelper.getInstance()
						.getAllUsage(d.getRole(), selectedProcess));
			}
		}

		if (obj instanceof WorkProductDescriptor) {
			WorkProductDescriptor d = (WorkProductDescriptor) obj;
			if (d.getWorkProduct() != null) {
				allRelatedElements.addAll(TailoringUsageHelper.getInstance()
						.getAllUsage(d.getWorkProduct(), selectedProcess));
			}
		}

		return allRelatedElements;
	}

	/**
	 * obj changes only for a one-element list, so a longer list keeps the previous obj.
	 */
	public void setSelectElements(List seletElements) {
		if (seletElements != null && seletElements.size() == 1)
			this.obj = seletElements.get(0);
		this.selectElements = seletElements;
	}

	/**
	 * Treats the editor input as a MethodElementEditorInput; only a ProcessComponent input updates
	 * the three process fields, and otherwise null is returned with the earlier fields left as
	 * they were.
	 */
	public TailoringSuppression getSuppression() {
		if (editor != null) {
			IEditorInput editorInput = editor.getEditorInput();
			boolean isTailoringEditor = editor instanceof TailoringProcessEditor;
			MethodElementEditorInput methodElementInput = (MethodElementEditorInput) editorInput;
			Object obj = methodElementInput.getMethodElement();
			if (obj instanceof ProcessComponent) {
				this.selectedProcessComponent = (ProcessComponent) obj;
				this.selectedProcess = this.selectedProcessComponent
						.getProcess();
				this.suppression = TailoringSuppression.getSuppression(selectedProcess);
				return this.suppression;
			}
		}
		return null;
	}

	/**
	 * Suppression command tied to this action's editor; it captures the list and obj when built,
	 * so later selection changes don't alter what it refreshes or reports.
	 */
	private class EditorSuppressionCommand extends SuppressionCommand {
		private final List cmdElements;

		private final Object cmdObject;

		EditorSuppressionCommand(TailoringSuppression suppression,
				List selection, boolean suppressed) {
			super(suppression, selection, suppressed);
			this.cmdElements = selection;
			this.cmdObject = obj;
		}

		private void refresh() {
			// An empty result means nothing changed, so neither a refresh nor a dirty event is
			// issued.
			if (!this.getResult().isEmpty()) {
				if (editor == null || editor.isDisposed())
					return;

				// A full refresh happens only when a read-only element is affected: if any
				// suppressed element is inherited, every process editor is refreshed, otherwise
				// only this one.
				if (isReadOnlyElementAffected()) {
					if (hasInherited(cmdElements)) {
						editor.refreshAllProcessEditors();
					} else {
						editor.doRefreshAll(false);
					}
				}
				editor.firePropertyChange(IEditorPart.PROP_DIRTY);
			}
		}

		protected void didExecute() {
			refresh();
		}

		protected void didUndo() {
			refresh();
		}

		/**
		 * Reports the single object selected when the command was built, not the expanded list of
		 * suppressed descriptors.
		 */
		public Collection getAffectedObjects() {
			List list = new ArrayList();
			list.add(cmdObject);
			return list;
		}
	}

	// Returns true if any of the given elements is inherited
	private static boolean hasInherited(Collection selection) {
		for (Iterator iter = selection.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (ProcessUtil.isInherited(element)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the descriptors shown in the process tree whose unwrapped element is in the list.
	 */
	public List getAllToBeSuppressed(List selectElements) {
		// Scans every descriptor in the process, so an element absent from the tree is dropped;
		// the result follows the map's value order, not the selection order.
		List list = new ArrayList(SuppressionRuleUtil.getAllDescriptorsFrom(selectedProcess).values());
		List returnList = new ArrayList();
		Iterator itr = list.iterator();
		while (itr.hasNext()) {
			Object object = itr.next();
			Object obj = TngUtil.unwrap(object);
			if (selectElements.contains(obj))
				returnList.add(object);
		}
		return returnList;
	}
}
