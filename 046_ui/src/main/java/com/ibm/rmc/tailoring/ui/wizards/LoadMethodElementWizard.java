/*
 * Single-page wizard that loads the method elements chosen on ChooseMethodElementWizardPage into
 * the current tailoring configuration. Finish is enabled only while that page is showing and its
 * completion flag is set. performFinish rejects an empty check set, then collects the page's
 * selection and passes it to the tailoring service inside SafeUpdateController.syncExec.
 */
package com.ibm.rmc.tailoring.ui.wizards;

import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

public class LoadMethodElementWizard extends Wizard implements IWorkbenchWizard {

	private ChooseMethodElementWizardPage chooseMethodElementWizardPage;
	private List selectedMethodElements;

	public LoadMethodElementWizard() {
		setWindowTitle(TailoringUIResources.loadmethodcontent);
		
	}

	public boolean performFinish() {
		// With nothing checked, the page is marked incomplete, which shows its error message, and
		// the wizard stays open.
		if (chooseMethodElementWizardPage.getMtdElemtViewer()
				.getCheckedElements().length == 0) {
			chooseMethodElementWizardPage.setOkToComplete(false);
			return false;
		}

		// The selection is read here while the choose page is still current, because
		// getSelectedMethodElements reads from the page only in that case.
		final List selElements = getSelectedMethodElements();
		SafeUpdateController.syncExec(new Runnable() {
			public void run() {
				// The library-changed flag is set and the load adapter list is cleared before the
				// elements are loaded.
				ITailoringService.INSTANCE.setLibraryChanged(true);
				ITailoringService.INSTANCE.clearAdapterListForLoad();
				ITailoringService.INSTANCE
						.loadMethodElementsToConfiguration(selElements);
			}
		});
		return true;
	}

	public void addPages() {
		chooseMethodElementWizardPage = new ChooseMethodElementWizardPage(
				ChooseMethodElementWizardPage.class.getName());
		addPage(chooseMethodElementWizardPage);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	/**
	 * Collects elements across calls: new ones from the page are appended, duplicates are skipped
	 * by equals, and earlier entries are never removed.
	 */
	public List getSelectedMethodElements() {
		if (selectedMethodElements == null) {
			selectedMethodElements = new ArrayList();
		}

		// only when choose element page statges
		if ((getContainer().getCurrentPage() == chooseMethodElementWizardPage)) {
			List lst = chooseMethodElementWizardPage.getSelectedMtdElmts();
			Iterator iter = lst.iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (!selectedMethodElements.contains(obj)) {
					selectedMethodElements.add(obj);
				}
			}
		}
		return selectedMethodElements;
	}

	/**
	 * Finish is possible only on the choose page, and only once its completion flag is set.
	 */
	public boolean canFinish() {
		if (getContainer().getCurrentPage() != chooseMethodElementWizardPage) {
			return false;
		} else {
			return chooseMethodElementWizardPage.isOkToComplete();
		}
	}
	
	@Override
	public boolean performCancel(){
		return super.performCancel();
	}
	
	
}
