package com.ibm.rmc.imagemap.ui;

import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;

/**
 * Hooks the image map editor's undo, redo and delete to the workbench's global actions.
 */
public class HtmlImageMapEditorContributor extends ActionBarContributor {

	protected void buildActions() {
		addRetargetAction(new UndoRetargetAction());
		addRetargetAction(new RedoRetargetAction());
		addRetargetAction(new DeleteRetargetAction());
	}

	/**
	 * None more: the workbench's own Save already saves this editor.
	 */
	protected void declareGlobalActionKeys() {
	}
}
