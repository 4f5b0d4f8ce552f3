/*
 * Deletes a tailoring process through the inherited method element deletion and then updates the
 * UI. After the deletion runs, any open tailoring process editor or process editor showing the
 * same linked process is closed without saving, and the tailoring session view is refreshed.
 * Processes are matched by GUID, comparing the deleted process's linked process with the editor's
 * process. The two-argument constructor leaves the tailoring process null, so with it no editor is
 * closed and no view refreshed.
 */
package com.ibm.rmc.tailoring.ui.commands;

import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditor;
import com.ibm.rmc.tailoring.ui.views.TailoringSessionView;

import java.util.Collection;

import org.eclipse.emf.common.command.Command;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditorInput;
import org.eclipse.epf.authoring.ui.editors.ProcessEditor;
import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.epf.library.edit.command.DeleteMethodElementCommand;
import org.eclipse.epf.uma.impl.DeliveryProcessImpl;
import org.eclipse.epf.uma.impl.ProcessComponentImpl;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;

public class DeleteTailoringProcessCommand extends DeleteMethodElementCommand {

	/**
	 * Process whose editors are closed after deletion; null when built with the two-argument
	 * constructor.
	 */
	TailoringProcess delTailoringProcess;
	public DeleteTailoringProcessCommand(Command command,
			Collection collection) {
		super(command, collection);
	}

	public DeleteTailoringProcessCommand(Command command,
			Collection collection, boolean confirm, TailoringProcess delTP) {
		super(command, collection, confirm);
		delTailoringProcess = delTP;

	}

	protected void superExecute() {
		
		// The model deletion runs first, and editors are closed only after it.
		super.superExecute();
		closeEditors(delTailoringProcess);
		if(delTailoringProcess!=null) {
			delTailoringProcess.getSession();
			IViewPart tView = ViewHelper.findView(
					TailoringSessionView.VIEW_ID, true);
			if (tView instanceof TailoringSessionView && tView!=null) {
				((TailoringSessionView) tView).refesh();
			}
				
		}

	}


	/**
	 * Scans the editors of the active page and closes those whose process matches the deleted one;
	 * a null argument matches nothing.
	 */
	private void closeEditors(TailoringProcess deletedElement) {
		IEditorPart[] editors = TailoringUIPlugin.getDefault().getWorkbench()
				.getActiveWorkbenchWindow().getActivePage().getEditors();
		for (int i = 0; i < editors.length; i++) {
			if (editors[i] instanceof TailoringProcessEditor
					|| editors[i] instanceof ProcessEditor) {
				Object tp = null;
				if (editors[i] instanceof TailoringProcessEditor) {
					tp = ((TailoringProcessEditor) editors[i]).getSelfInput()
							.getProcess();
				}
				if (editors[i] instanceof ProcessEditor) {
					// A process editor's input is expected to wrap a ProcessComponentImpl, whose
					// process is what gets compared.
					tp = ((ProcessComponentImpl) ((MethodElementEditorInput) ((ProcessEditor) editors[i])
							.getEditorInput()).getMethodElement()).getProcess();
				}
				if (equalsProcess(tp, deletedElement)
						&& editors[i] != null) {
					// Passing false closes without saving, discarding any unsaved edits in that
					// editor.
					TailoringUIPlugin.getDefault().getWorkbench()
							.getActiveWorkbenchWindow().getActivePage()
							.closeEditor(editors[i], false);
				}
			}
		}
	}
	
	/**
	 * Returns true when both sides have the same GUID: a TailoringProcess contributes its linked
	 * process's GUID and a DeliveryProcessImpl its own; a null on either side gives false.
	 */
	private boolean equalsProcess(Object one, TailoringProcess two) {
		if (one == null || two == null)
			return false;
		String oneGuid = "";
		if (one instanceof TailoringProcess)
			oneGuid = ((TailoringProcess) one).getLinkedProcess().getGuid();
		if (one instanceof DeliveryProcessImpl)
			oneGuid = ((DeliveryProcessImpl) one).getGuid();
		String twoGuid = two.getLinkedProcess().getGuid();
		return oneGuid.equals(twoGuid);
	}

}
