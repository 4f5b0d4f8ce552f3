/*
 * Editor-bound action that refreshes the editor by calling doRefreshAll(true). The call is wrapped
 * in a Runnable and handed to UserInteractionHelper.runInUI together with the
 * index-and-predecessor refresh message.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.ui.TailoringUIResources;
import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditor;

import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.jface.action.Action;

public class RefreshTPIndexAndPredecessorsAction extends Action {

	/**
	 * Given in the constructor and never checked; a null editor fails only when run executes.
	 */
	private TailoringProcessEditor editor = null;

	public RefreshTPIndexAndPredecessorsAction(TailoringProcessEditor editor , String text) {
		super(text);
		this.editor = editor;
	}
	public void run() {
		Runnable runnable=new Runnable() {
			public void run() {
				editor.doRefreshAll(true);
			}
		};

		UserInteractionHelper.runInUI(runnable, TailoringUIResources.refresh_index_predecessor);
	}
}
