/*
 * Creates a new tailoring process from a delivery process chosen on the process page, using
 * options from the copy page. performFinish copies the page values into fields and schedules
 * create() to run later, so the wizard closes before the work begins. create opens the tailoring
 * perspective and runs doFinish under a progress dialog. doFinish holds a library lock around
 * _doFinish, which builds the process, saves the library and stores the result in tp. When that
 * succeeds, a later UI step selects tp in the session view and opens its editor.
 */
package com.ibm.rmc.tailoring.ui.wizards;

import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.ui.TailoringPerspective;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;
import com.ibm.rmc.tailoring.ui.actions.NewTailoringProcessUtil;
import com.ibm.rmc.tailoring.ui.editors.TailoringEditorOpener;
import com.ibm.rmc.tailoring.ui.utils.TailoringUIUtil;
import com.ibm.rmc.tailoring.ui.views.TailoringSessionView;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.library.ui.actions.LibraryLockingOperationRunner;
import org.eclipse.epf.uma.DeliveryProcessDescription;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;

/**
 * The option codes, the selection, the texts and tp are shared between performFinish, the deferred
 * _doFinish and the later editor-opening step.
 */
public class NewProcessWizard extends Wizard implements INewWizard {

	protected IWorkbench workbench;
	protected IStructuredSelection selection;

	protected TailoringProcessWizardPage processWizardPage;
	protected TailoringCopyDeliveryProcessWizardPage copyDeliveryProcessPage;


	private int creationOptionCode;

	private int adoptionOptionCode;

	private List selectedProcess;

	private String newProcNametxt;

	private String processDesctxt;

	private TailoringProcess tp;

	public NewProcessWizard() {
		super();
		setWindowTitle(TailoringUIResources.newTailoringProcess_title);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}

	public boolean canFinish() {

		// Finishing needs a loaded method library, and is allowed only on the copy page once that
		// page is complete. In every other case canFinish returns false.
		if (LibraryService.getInstance().getCurrentMethodLibrary() != null) {
			if (this.getContainer().getCurrentPage() != this.copyDeliveryProcessPage) {
				return false;
			}else{ //current page is copyDeliveryProcessPage
				return copyDeliveryProcessPage.isPageComplete();
			}
		}
		processWizardPage.isPageComplete();
		return false;
	}

	public void addPages() {

		// With a current session, the process page is bound to that session's linked plugin.
		// Without one, the page is told it must contain a session.
		if((LibraryService.getInstance().getCurrentMethodLibrary() != null)
				&&(ITailoringService.INSTANCE.getCurrentSession() != null)){
			this.processWizardPage = new TailoringProcessWizardPage(ITailoringService.INSTANCE.getCurrentSession().getLinkedPlugin(), true);
			this.addPage(processWizardPage);
		}else{
			this.processWizardPage = new TailoringProcessWizardPage(false);
			this.processWizardPage.setNeedContainedSession(true);
			this.addPage(processWizardPage);
		}

		this.copyDeliveryProcessPage = new TailoringCopyDeliveryProcessWizardPage();
		this.addPage(copyDeliveryProcessPage);

	}

	@Override
	public boolean performFinish() {

		newProcNametxt = processWizardPage.getProcessName().trim();
		processDesctxt = processWizardPage.getBriefDescription();
		if (newProcNametxt != null && newProcNametxt.length() > 0) {
			try {
				List procs = processWizardPage.getSelectedDeliveryProcess();
				// With no delivery process selected, returning false keeps the wizard open.
				if (procs.size() <= 0){
					return false;
				}
				selectedProcess = procs;
				// Referenced copy gives code 0 and complete copy gives code 2. If neither button
				// is selected, the code keeps its earlier value, which starts at 0.
				if (copyDeliveryProcessPage.getCreateReferencedCopyRadioButton()
						.getSelection()) {
					creationOptionCode = 0;
				}
				if (copyDeliveryProcessPage.getCreateCompleteCopyRadioButton()
						.getSelection()) {
					creationOptionCode = 2;
				}
				// Preserving suppression gives adoption code 0 and anything else gives 1.
				// _doFinish turns 1 into isSupressed = true.
				if (copyDeliveryProcessPage.getPreserveSuppressionRadioButton()
						.getSelection()) {
					adoptionOptionCode = 0;
				} else {
					adoptionOptionCode = 1;
				}
				
				
				// Creation runs after the wizard has closed, so this method returns true before
				// any process exists. A failure is reported only through the error dialog shown
				// here.
				SafeUpdateController.asyncExec(new Runnable() {

					public void run() {
						if (!create()) {
							TailoringUIPlugin
									.getDefault()
									.getMsgDialog()
									.displayError(
											AuthoringUIResources.errorDialog_title,
											AuthoringUIResources.errorDialog_createError);
						}
					}

				});
			} catch (Exception e) {
				TailoringUIPlugin
						.getDefault()
						.getMsgDialog()
						.displayError(
								TailoringUIResources.newTailoringProcess_title,
								TailoringUIResources.newTailoredProcessError_msg,
								TailoringUIResources.newTailoredProcessError_reason,
								e);
				return false;
			}
		}else{
			return false;
		}
		return true;
	}

	protected boolean doFinish() {
		LibraryLockingOperationRunner runner = new LibraryLockingOperationRunner();
		// A one-element array lets the anonymous runnable pass its result out. It stays false
		// unless _doFinish sets it.
		final boolean[] resultHolder = new boolean[1];
		runner.run(new IRunnableWithProgress() {

			public void run(IProgressMonitor progressMonitor)
					throws InvocationTargetException, InterruptedException {
				resultHolder[0] = _doFinish();
			}

		});

		return resultHolder[0];
	}

	protected boolean _doFinish() {
		try {
			//get the content from the txt
			org.eclipse.epf.uma.Process proc = (org.eclipse.epf.uma.Process)selectedProcess.get(0);
			String newProcName = newProcNametxt;
			String processDesc = processDesctxt;
			boolean isSupressed = adoptionOptionCode == 0?false:true;
			MethodConfiguration selectedConfiguration = processWizardPage.getSelectedConfiguration();

			// Code 0 extends the source process. A user description also copies the source
			// presentation, and without one the linked process is left as created.
			if (creationOptionCode == 0) {
				TailoringProcess newProcess = ITailoringService.INSTANCE.createTailoringProcessByExtend(null, proc, newProcName, selectedConfiguration);
				if(newProcess == null){
					return false;
				}
				if(processDesc != null && processDesc.trim().length() != 0){
					//If User provide description, use it
					newProcess.getLinkedProcess().setBriefDescription(processDesc);
					newProcess.getLinkedProcess().setPresentation(ITailoringService.INSTANCE.copyDescription((DeliveryProcessDescription)proc.getPresentation()));
				}
				NewTailoringProcessUtil.suppressActivities(newProcess.getLinkedProcess(), isSupressed);
				
				
			}
			// Code 2 makes a deep copy and makes it the current tailoring process, which the
			// extend branch does not do. A code other than 0 or 2 creates nothing but still saves
			// and returns true.
			if (creationOptionCode == 2) {
				TailoringProcess newProcess = ITailoringService.INSTANCE.createTailoringProcessByDeepCopy(null, proc, newProcName, selectedConfiguration);
				if(newProcess == null){
					return false;
				}
				ITailoringService.INSTANCE.setCurrentTailoringProcess(newProcess);
				if(processDesc != null && processDesc.trim().length() != 0){
					//If User provide description, use it
					newProcess.getLinkedProcess().setBriefDescription(processDesc);
				}		
				NewTailoringProcessUtil.suppressActivities(newProcess.getLinkedProcess(), isSupressed);
			}
			
			TailoringUtil.saveCurrentMethodLibrary();

			// The new process is found by name in the current session. It is stored in tp for the
			// editor-opening step in create.
			tp = TailoringUIUtil.getTailoringProcessByName(ITailoringService.INSTANCE.getCurrentSession(), newProcName);
			
			return true;
		} catch (Exception e) {
			AuthoringUIPlugin.getDefault().getMsgDialog().displayError(
					AuthoringUIResources.errorDialog_title,
					AuthoringUIResources.internalError_msg, e);
			return false;
		}
	}

	/**
	 * A mutable holder lets the anonymous runnables in create write back whether creation
	 * succeeded.
	 */
	private class NewSuccessFlag {
		protected boolean success;
	}
	

	private static void openEditor(final TailoringProcess tailoringProc) {
		TailoringEditorOpener.getInstance().openEditor(tailoringProc);
	}
	

	/**
	 * Returns false without creating anything if the tailoring perspective cannot be opened.
	 */
	private boolean create() {
		//make sure Tailoring perspective be opened before
		if (!TailoringPerspective.open())
			return false;
			
		final NewSuccessFlag newFlg = new NewSuccessFlag(); 
		// syncExec waits for the progress run to finish, so newFlg.success is set before it is
		// checked below.
		SafeUpdateController.syncExec(new Runnable() {
			public void run() {
				
				org.eclipse.epf.library.edit.util.IRunnableWithProgress runnable = new org.eclipse.epf.library.edit.util.IRunnableWithProgress() {
					public void run(IProgressMonitor monitor)
							throws InvocationTargetException, InterruptedException {
						newFlg.success = doFinish();
					}
				};
				UserInteractionHelper.runWithProgress(runnable, TailoringUIResources.creating_process_info);				
			}
		});
		

		if(newFlg.success){
			/**
			 * Open the process editor asynchronously
			 */
			SafeUpdateController.asyncExec(new Runnable(){
				
				
				
				public void run() {
					// The session view and editor open only if no non-tailoring process editor is
					// open. The view is refreshed before tp is selected so that the new process is
					// in the tree.
					if (!TailoringUIUtil.hasNonTailoringProcessEditorOpened()) {
						IViewPart view = ViewHelper.openView(TailoringSessionView.VIEW_ID);	
						if(view != null) {
							List selection = new ArrayList();
							
							selection.add(tp);
							
							((TailoringSessionView)view).refesh();
							((TailoringSessionView)view).setSelectionToViewer(selection);


							
							openEditor(tp);
						}
					} 

				}
			});
			
		}
		return newFlg.success;
	}	
	
}
