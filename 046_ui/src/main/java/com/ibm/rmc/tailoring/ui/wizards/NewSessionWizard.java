/*
 * Creates a new tailoring session, either empty or based on an existing session, and can also
 * create its first tailoring process from a delivery process. performFinish reads the three pages
 * into fields and schedules create() to run later. create opens the tailoring perspective and runs
 * doFinish under progress, and doFinish runs _doFinish inside a library lock. _doFinish creates
 * the session and, when the copy page was reached, the process, then saves the library and
 * registers the session. If process creation returns null, rollBack deletes the new session's
 * plugin and configuration again. After success, a later UI step expands and selects the result in
 * the session view.
 */
package com.ibm.rmc.tailoring.ui.wizards;

import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.services.TailoringSession;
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
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.command.DeleteMethodElementCommand;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.library.edit.util.IRunnableWithProgress;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.library.persistence.PersistenceService;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.library.ui.actions.LibraryLockingOperationRunner;
import org.eclipse.epf.services.Services;
import org.eclipse.epf.uma.DeliveryProcessDescription;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.edit.domain.TraceableAdapterFactoryEditingDomain;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;

public class NewSessionWizard extends Wizard implements INewWizard {

	protected IWorkbench workbench;

	protected IStructuredSelection selection;
	
	/**
	 * Set to 1 when the session is copied from oldSession; otherwise it stays 0 and a new session
	 * is created.
	 */
	private int newSessionCD;
	
	private TailoringSession oldSession;

	private int creationOptionCode;

	private int adoptionOptionCode;

	private List selectedProcess;

	private String newProcNametxt;
	
	private String newSessionName;
	
	private String sessionDesc;

	private String processDesctxt;

	private TailoringSessionWizardPage sessionWizardPage;

	private TailoringProcessWizardPage processWizardPage;

	private TailoringCopyDeliveryProcessWizardPage copyDeliveryProcessPage;

	/**
	 * True only when finishing from the copy page, which means a process is also created.
	 */
	protected boolean isAddProcess;
	
	/**
	 * Static timing values, used only when the tailoring service is in debug state.
	 */
	static long startTime = 0 ;
	
	static long endTime = 0 ;
	
	/**
	 * The process to select and open after creation. It stays null when there is none.
	 */
	private TailoringProcess tp = null;
	
	private TailoringSession newSession = null;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}

	@Override
	public void addPages() {
		this.sessionWizardPage = new TailoringSessionWizardPage();
		this.addPage(sessionWizardPage);
		
		this.processWizardPage = new TailoringProcessWizardPage(true);
		this.addPage(processWizardPage);
		
		this.copyDeliveryProcessPage = new TailoringCopyDeliveryProcessWizardPage();
		this.addPage(copyDeliveryProcessPage);
		
	}


	public NewSessionWizard() {
		super.setWindowTitle(TailoringUIResources.newTailoredSession_title);
	}
	
	public boolean canFinish(){
		
		// On the session page with the copy option, finishing is allowed when the base session
		// already has a process. If it has none, finishing is allowed only while no delivery
		// process is selected on the process page.
		if (LibraryService.getInstance().getCurrentMethodLibrary() != null) {
			if (this.getContainer().getCurrentPage() == this.sessionWizardPage &&
				sessionWizardPage.isMakeCopyOptionSeleted()) {
				if(sessionWizardPage.isExistingSesionHasProcess()){
					return sessionWizardPage.isOkToComplete();
				}else{
					if(processWizardPage.getSelectedDeliveryProcess().isEmpty()){
						return sessionWizardPage.isOkToComplete();
					}else{
						return false;
					}
					
				}
			}else if( getContainer().getCurrentPage()== this.copyDeliveryProcessPage){
				return true;
			}
		}
		return false;
	}
	
	public boolean performFinish() {

		try {
			newSessionName = this.sessionWizardPage.getSessionName().trim();
			sessionDesc = this.sessionWizardPage.getBriefDescription();
			// Process fields are read only when finishing from the copy page. Otherwise
			// selectedProcess stays null and no process is created.
			if(this.getContainer().getCurrentPage() == this.copyDeliveryProcessPage) {
				//If user need process
				newProcNametxt = this.processWizardPage.getProcessName().trim();
				processDesctxt = this.processWizardPage.getBriefDescription();
				selectedProcess = this.processWizardPage.getSelectedDeliveryProcess();
				
				// Referenced copy gives code 0 and complete copy gives code 2. Preserving
				// suppression gives adoption code 0 and anything else gives 1, which _doFinish
				// reads as isSupressed = true.
				if (copyDeliveryProcessPage.getCreateReferencedCopyRadioButton()
						.getSelection()) {
					creationOptionCode = 0;
				}
				if (copyDeliveryProcessPage.getCreateCompleteCopyRadioButton()
						.getSelection()) {
					creationOptionCode = 2;
				}
				if (copyDeliveryProcessPage.getPreserveSuppressionRadioButton()
						.getSelection()) {
					adoptionOptionCode = 0;
				} else {
					adoptionOptionCode = 1;
				}
				isAddProcess = true;

			}
			
			if (sessionWizardPage.isMakeCopyOptionSeleted()) {
				newSessionCD = 1;
				oldSession = sessionWizardPage.getBaseSession();;
			}

			
			// The work is deferred, so performFinish returns true before the session exists.
			// Exceptions here are only logged, not shown in a dialog.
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
			TailoringUIPlugin.getDefault().getLogger().logError(e);
			return false;
		}
		return true;
	}


	private boolean create() {
		
		//make sure Tailoring perspective be opened before
		if (!TailoringPerspective.open())
			return false;
			
		final NewSuccessFlag newFlg = new NewSuccessFlag(); 
		// This runs directly on the thread that called create, which is the deferred runnable
		// scheduled by performFinish.
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				final boolean sucess = doFinish();
				newFlg.success = sucess;
			}
		};
		
		UserInteractionHelper.runWithProgress(runnable, TailoringUIResources.creating_session_info);
		
		
		if(newFlg.success){
			SafeUpdateController.asyncExec(new Runnable() {
				public void run() {
					// Runs only if no non-tailoring process editor is open and the view can be
					// opened. The view expands the new session one level, then selects and opens
					// tp, or selects the session when there is no tp. The new session becomes
					// current only inside this branch.
					if (!TailoringUIUtil.hasNonTailoringProcessEditorOpened()) {
						IViewPart view = ViewHelper.openView(TailoringSessionView.VIEW_ID);	
						if(view != null) {
							List selection = new ArrayList();
							((TailoringSessionView)view).refesh();
							((TailoringSessionView)view).getViewer().expandToLevel(newSession, 1);
							if(tp != null){
								selection.add(tp);
								((TailoringSessionView) view).setSelectionToViewer(selection);
								openEditor(tp);
							}else{
								selection.add(newSession);
								((TailoringSessionView) view).setSelectionToViewer(selection);
							}
							ITailoringService.INSTANCE.setCurrentSession(newSession);
						}
					} 
				}
			});
			
		}
		return newFlg.success;
	}
	/**
	 * Runs the finish work inside a library locking operation runner.
	 * @return whether the session was created
	 */
	protected boolean doFinish() {
		LibraryLockingOperationRunner runner = new LibraryLockingOperationRunner();
		// A one-element array carries the result of _doFinish out of the runnable. It stays false
		// unless set.
		final boolean[]  resultHolder = new boolean[1];
		
		runner.run(new org.eclipse.jface.operation.IRunnableWithProgress() {
			public void run(IProgressMonitor progressMonitor)
					throws InvocationTargetException, InterruptedException {
				resultHolder[0] = _doFinish();
			}
		});
		
		return resultHolder[0];
	}
	
	private boolean _doFinish() {
		try {
			if (ITailoringService.INSTANCE.isDebugState()) {
				startTime = System.currentTimeMillis();
			}
			// A null session clears the current session and reports failure; in that case nothing
			// has been added to the session list.
			if (newSessionCD == 1) {
				this.newSession = ITailoringService.INSTANCE.createSessionBaseOnOld(newSessionName, oldSession);
			} else {
				this.newSession = ITailoringService.INSTANCE.createSession(newSessionName);
			}
			
			if(newSession == null){
				ITailoringService.INSTANCE.setCurrentSession(null);
				return false;
			}
			
			// The description is applied to both the session's linked plugin and its
			// configuration.
			if (this.sessionDesc.trim().length() > 0) {
				newSession.getLinkedPlugin().setBriefDescription(this.sessionDesc);
				newSession.getConfiguration().setBriefDescription(this.sessionDesc);
			}
			if (ITailoringService.INSTANCE.isDebugState()) {
				endTime = System.currentTimeMillis();
				System.out.println("Time took to create Tailoring Session: "+(endTime - startTime)+" ms");
			}
			
			String newProcName = newProcNametxt;
			String processDesc = processDesctxt;
			boolean isSupressed = adoptionOptionCode == 0?false:true;
			// hasProcess needs a non-empty selection, which exists only when the copy page was
			// reached.
			boolean hasProcess = (selectedProcess != null) && selectedProcess.size()>0;
			
			
			if (isAddProcess) {
				
				MethodConfiguration selectedConfiguration = processWizardPage.getSelectedConfiguration();
				
				if(hasProcess){
					//get the process from the selection
					org.eclipse.epf.uma.Process proc = (org.eclipse.epf.uma.Process)this.selectedProcess.get(0);
					

					if (creationOptionCode == 0) {
						// Code 0 extends the source process. If that fails, the session just
						// created is rolled back and the current session is cleared.
						TailoringProcess newProcess = ITailoringService.INSTANCE.createTailoringProcessByExtend(null, proc, newProcName, selectedConfiguration);
						if(newProcess == null){
							this.rollBack(this.newSession);
							ITailoringService.INSTANCE.setCurrentSession(null);
							return false;
						}
						// A user description replaces the brief description. Without one, the
						// source's brief description and a copy of its presentation are used.
						if(processDesc != null && processDesc.trim().length() != 0){
							//If User provide description, use it
							newProcess.getLinkedProcess().setBriefDescription(processDesc);
						}else{
							newProcess.getLinkedProcess().setBriefDescription(proc.getBriefDescription());
							newProcess.getLinkedProcess().setPresentation(ITailoringService.INSTANCE.copyDescription((DeliveryProcessDescription)proc.getPresentation()));
						}
						NewTailoringProcessUtil.suppressActivities(newProcess.getLinkedProcess(), isSupressed);
					}
					if (creationOptionCode == 2) {
						if (ITailoringService.INSTANCE.isDebugState()) {
							startTime = System.currentTimeMillis();
						}
						// Code 2 makes a deep copy. Only a user description is applied, and the
						// copy becomes the current tailoring process.
						TailoringProcess newProcess = ITailoringService.INSTANCE.createTailoringProcessByDeepCopy(null, proc, newProcName, selectedConfiguration);
						if(newProcess == null){
							this.rollBack(this.newSession);
							ITailoringService.INSTANCE.setCurrentSession(null);
							return false;
						}
						if(processDesc != null && processDesc.trim().length() != 0){
							//If User provide description, use it
							newProcess.getLinkedProcess().setBriefDescription(processDesc);
						}	
						ITailoringService.INSTANCE.setCurrentTailoringProcess(newProcess);
						NewTailoringProcessUtil.suppressActivities(newProcess.getLinkedProcess(), isSupressed);
						if (ITailoringService.INSTANCE.isDebugState()) {
							endTime = System.currentTimeMillis();
							System.out.println("Time took to deep_copy: "+(endTime - startTime)+" ms");
						}
					}

				}
				
				
			}
			// The library is saved before the session joins the session list, so the list gains
			// the session only after a successful save.
			TailoringUtil.saveCurrentMethodLibrary();
			
			ITailoringService.INSTANCE.getSessionList().add(this.newSession);
			
			// When no process was created, a session copied from one that holds exactly one
			// process uses that process as tp. Otherwise the new process is found by name.
			if(!hasProcess) {
				if (this.newSessionCD == 1 && this.newSession.getTailoringProcesses().size() == 1) {
					this.tp = this.newSession.getTailoringProcesses().get(0);
				}
			} else {
				tp = TailoringUIUtil.getTailoringProcessByName(this.newSession, newProcName);
			}

			return true;
		} catch (Exception e) {
			TailoringUIPlugin.getDefault().getLogger().logError(e);
			return false;
		}
	}

	private class NewSuccessFlag {
		protected boolean success;
	}
	

	private static void openEditor(final TailoringProcess tailoringProc) {
		TailoringEditorOpener.getInstance().openEditor(tailoringProc);
	}
	
	
	/**
	 * Undoes a new session by removing it from the session list and deleting its linked plugin and
	 * configuration. The deletion uses a new resource set and editing domain.
	 */
	private void rollBack(TailoringSession session) {
		try {
			if (session != null) {
				ITailoringService.INSTANCE.getSessionList().remove(session);
				MethodPlugin plugin = session.getLinkedPlugin();
				MethodConfiguration config = session.getConfiguration();
				
				ResourceSet resourceSet = PersistenceService.INSTANCE.createResourceSet(Services.getDefaultLibraryPersistenceType());			
				AdapterFactoryEditingDomain editingDomain = new TraceableAdapterFactoryEditingDomain(
					TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory(),
					new BasicCommandStack(), 
					resourceSet);				
				
				List deleteList = new ArrayList();
				if(plugin != null) deleteList.add(plugin);
				if(config != null) deleteList.add(config);
				// If the delete command throws, the plugin and configuration are removed directly
				// from the library's lists instead. The library is saved either way.
				try {
					DeleteMethodElementCommand command = createMethodElementDeleteCommand(editingDomain, deleteList);
					command.execute();
				} catch (Exception e){
					TailoringUIPlugin.getDefault().getLogger().logError(e);
					
					LibraryService.getInstance().getCurrentMethodLibrary().getMethodPlugins().remove(plugin);
					LibraryService.getInstance().getCurrentMethodLibrary().getPredefinedConfigurations().remove(config);
					
				} finally {
					TailoringUtil.saveCurrentMethodLibrary();
				}
			}
		} catch (Exception e) {
			TailoringUIPlugin.getDefault().getLogger().logError(e);
		}

	}
	
	/**
	 * Returns a DeleteMethodElementCommand for deleting specific method elements from the library.
	 * 
	 * @return DeleteMethodElementCommand
	 */
	public DeleteMethodElementCommand createMethodElementDeleteCommand(
			EditingDomain domain, Collection selection) {
		// Wraps an EMF RemoveCommand for the given elements in a DeleteMethodElementCommand.
		Command command = RemoveCommand.create(domain, selection);

		return new DeleteMethodElementCommand(command, selection, false) {
			// Opposite features are loaded through the current library's resource set, not the
			// domain's, and that set must be an ILibraryResourceSet for the cast to succeed.
			protected void loadOppositeFeatures(List oppositeFeatures,
					Set deletedGUIDs) {
				ILibraryResourceSet resourceSet = (ILibraryResourceSet) LibraryService
						.getInstance().getCurrentMethodLibrary().eResource()
						.getResourceSet();
				resourceSet.loadOppositeFeatures(oppositeFeatures, deletedGUIDs);
			}
		};
	}
	
}
