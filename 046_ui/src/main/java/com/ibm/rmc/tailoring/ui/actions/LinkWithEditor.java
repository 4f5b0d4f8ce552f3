/*
 * Toggles linking between the tailoring session view and the open editors. While linked, a part
 * listener selects the active editor's input in the view, and each view selection change brings
 * the matching editor forward. The static enabled flag gates both directions. It is cleared
 * briefly while the listener sets the view selection, so that change is not echoed back to the
 * editors. init must run first to bind the view and register the selection listener.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.ui.editors.TailoringEditorOpener;
import com.ibm.rmc.tailoring.ui.views.TailoringSessionView;

import java.util.Arrays;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

public class LinkWithEditor implements IViewActionDelegate , ISelectionChangedListener{
	private TailoringSessionView targetView;
	/**
	 * Static, so every instance of this delegate shares one linked state.
	 */
	private static boolean enabled = false;

	private IPartListener editorPartListener = new IPartListener() {
		public void partActivated(IWorkbenchPart part) {
			if(part instanceof IEditorPart){
				Object[] objects = new Object[1];
				objects[0] = TailoringEditorOpener.getInstance().getSelectedEditorInput();
				if(objects[0]!=null){
					enabled = false;
					targetView.setSelectionToViewer(Arrays.asList(objects));
					enabled = true;
				}
			}
		}
		public void partBroughtToTop(IWorkbenchPart part) { }
		public void partClosed(IWorkbenchPart part) {
			// Unregisters itself and turns linking off once the session view closes.
			if(part == targetView){
				part.getSite().getPage().removePartListener(this);
				enabled = false;
			}
		}
		public void partDeactivated(IWorkbenchPart part) { }
		public void partOpened(IWorkbenchPart part)   { }
	};

	public void init(IViewPart view) {
		enabled = false;
		targetView = (TailoringSessionView)view;
		targetView.getViewer().addSelectionChangedListener(this);
	}

	/**
	 * Turning linking on first syncs the view to the current editor input, when there is one, then
	 * starts listening for editor activation; turning it off only removes the listener.
	 */
	public void run(IAction action) {
		if(enabled){
			targetView.getSite().getPage().removePartListener(editorPartListener);
			enabled = false;
		}else{
			Object[] objects = new Object[1];
			objects[0] = TailoringEditorOpener.getInstance().getSelectedEditorInput();
			if(objects[0]!=null)
				targetView.setSelectionToViewer(Arrays.asList(objects));

			targetView.getSite().getPage().addPartListener(editorPartListener);
			enabled = true;
		}
	}

	public void selectionChanged(IAction action, ISelection selection) { }

	public void selectionChanged(SelectionChangedEvent event) {
		if(enabled){
			ISelection selection = event.getSelection();
			if (selection instanceof IStructuredSelection) {
				IStructuredSelection strSel = (IStructuredSelection) selection;
				TailoringEditorOpener.getInstance().selectEditor(strSel.getFirstElement());
			}
		}
	}

}
