/*
 * Welcome page action whose perspective is the authoring perspective. Its postRun opens the new
 * library wizard when the library parameter equals "new" in any letter case. Otherwise it runs the
 * open library action, but only when no method library is loaded.
 */
package com.ibm.rmc.authoring.ui.actions;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;

import org.eclipse.epf.authoring.ui.AuthoringPerspective;
import org.eclipse.epf.authoring.ui.wizards.NewLibraryWizard;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.actions.OpenLibraryAction;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class OpenAuthoringAndLibraryAction extends WelcomePageActionBase {
	@Override
	protected String getPerspectiveId() {		
		return AuthoringPerspective.PERSPECTIVE_ID;
	}

	@Override
	protected void postRun() {
		if ("new".equalsIgnoreCase(this.getLibPara())){
			try {
				NewLibraryWizard wizard = new NewLibraryWizard();
				wizard.init(PlatformUI.getWorkbench(), null);
				WizardDialog dialog = new WizardDialog(Display.getCurrent().getActiveShell(), wizard);
				dialog.create();
				dialog.open();
			} catch (Exception e) {
				RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
			}
		} else if(LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			OpenLibraryAction openLibAction = new OpenLibraryAction();
			openLibAction.init(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
			// The action is run with a null IAction argument.
			openLibAction.run(null);
		}
	}
}
