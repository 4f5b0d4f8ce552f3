/*
 * Welcome-page action that gives WelcomePageActionBase the tailoring perspective id. In postRun it
 * starts the new-session flow through NewTailoringSessionAction.execute with no selection.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.authoring.ui.actions.WelcomePageActionBase;
import com.ibm.rmc.tailoring.ui.TailoringPerspective;

import org.eclipse.ui.PlatformUI;

public class OpenTailoringAndLibraryAction extends WelcomePageActionBase {

	protected String getPerspectiveId() {
		return TailoringPerspective.PERSPECTIVE_ID;
	}

	protected void postRun() {
		NewTailoringSessionAction.execute(PlatformUI.getWorkbench(), null);
	}

}
