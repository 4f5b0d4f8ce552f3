/*
 * Toolbar delegate that suppresses the selected breakdown elements through the tailoring editor's
 * action bar contributor. selectionChanged stores the selection and disables the action when any
 * selected activity, or any activity nested under it, is rolled up; otherwise the editor's
 * suppression decides. run does nothing until setActiveEditor has supplied an editor, and it
 * recomputes enablement after suppressing.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.adapterFactories.TailoringAdapterFactory;
import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditor;
import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditorActionBarContributor;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.library.edit.process.IBSItemProvider;
import org.eclipse.epf.uma.Activity;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class SuppressToolBarAction implements IEditorActionDelegate {

	private TailoringProcessEditor editor;

	private List selectElements;

	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		this.editor = (TailoringProcessEditor) targetEditor;
	}

	public void run(IAction action) {
		if (editor == null) {
			return;
		}

		// Only a TailoringProcessEditorActionBarContributor is used; with any other contributor
		// run does nothing. The label passed is empty.
		if (editor.getEditorSite().getActionBarContributor() instanceof TailoringProcessEditorActionBarContributor) {
			((TailoringProcessEditorActionBarContributor) editor.getEditorSite()
					.getActionBarContributor()).suppressElements(selectElements,
					"");
			action.setEnabled(editor.getSuppression().canSuppress(
					selectElements));
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if (editor == null) {
			return;
		}

		if (selection instanceof IStructuredSelection) {
			this.selectElements = ((IStructuredSelection) selection).toList();
			AdapterFactory factory = TailoringAdapterFactory.TAILORING_INSTANCE
					.getProcessComposedAdapterFactory();
			// One rolled-up activity anywhere in the selection disables the action without
			// consulting the suppression.
			for (Iterator iter = this.selectElements.iterator(); iter.hasNext();) {
				Object obj = iter.next();
				if (obj instanceof Activity
						&& hasRolledUp((Activity) obj, factory)) {
					action.setEnabled(false);
					return;
				}
			}
			action.setEnabled(editor.getSuppression().canSuppress(
					selectElements));
		}
	}

	/**
	 * Depth-first over breakdown elements, looking only at nested Activity children and stopping
	 * at the first rolled-up provider; a phase holding an iteration that is rolled up gives true
	 * even when the phase itself is not.
	 */
	private boolean hasRolledUp(Activity activity, AdapterFactory factory) {
		Adapter provider = factory.adapt(activity, ITreeItemContentProvider.class);
		if (provider instanceof IBSItemProvider
				&& ((IBSItemProvider) provider).isRolledUp()) {
			return true;
		}
		for (Iterator iter = activity.getBreakdownElements().iterator(); iter
				.hasNext();) {
			Object child = iter.next();
			if (child instanceof Activity) {
				if (hasRolledUp((Activity) child, factory)) {
					return true;
				}
			}
		}
		return false;
	}
}
