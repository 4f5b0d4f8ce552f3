/*
 * Opens and focuses tailoring process editors, shared through one lazily created instance. canOpen
 * decides which objects qualify. openEditor(Object) resolves an object to a process and a
 * tailoring session, opens the tailoring perspective and the editor for that session's tailoring
 * process, then selects the session and process in the session view. The private openEditor reuses
 * the input of an editor already showing the same linked process, matched by GUID, so the
 * workbench raises that editor instead of opening a second one. getSelectedEditorInput and
 * selectEditor go the other way, from a tailoring process to its editor.
 */
package com.ibm.rmc.tailoring.ui.editors;

import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.services.TailoringSession;
import com.ibm.rmc.tailoring.ui.TailoringPerspective;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.utils.TailoringUIUtil;
import com.ibm.rmc.tailoring.ui.views.TailoringSessionView;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.editors.EditorOpener;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditorInput;
import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.epf.common.ui.util.MsgDialog;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.impl.ProcessComponentImpl;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

public class TailoringEditorOpener extends EditorOpener {

	private static TailoringEditorOpener singleton = null;
	
	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static TailoringEditorOpener getInstance(){
		if (singleton == null) {  
	           synchronized (TailoringEditorOpener.class) {  
				if (singleton == null) {  
					singleton = new TailoringEditorOpener();   
				}  
			}  
		}
		return singleton;
	}
	
	/**
	 * Process components qualify only when they hold a delivery process, and configurations and
	 * plugins always qualify. A process qualifies only when it is a delivery process held by a
	 * process component. Other breakdown elements qualify only when their owning delivery process
	 * is a tailoring process. The branches are exclusive, so a process is judged by the process
	 * branch alone.
	 */
	public boolean canOpen(Object obj){	
		boolean canOpen = false;
		if(obj instanceof ProcessComponent){
			if(((ProcessComponent)obj).getProcess() instanceof DeliveryProcess){
				canOpen = true;
			}
		}else if(obj instanceof MethodConfiguration || obj instanceof MethodPlugin){
			canOpen = true;
		}else if(obj instanceof org.eclipse.epf.uma.Process){
			if(obj instanceof DeliveryProcess && ((org.eclipse.epf.uma.Process)obj).eContainer() instanceof ProcessComponent)
				canOpen = true;
		}else if(obj instanceof BreakdownElement){
			org.eclipse.epf.uma.Process process=TngUtil.getOwningProcess((BreakdownElement)obj);
			if(process instanceof DeliveryProcess){
				canOpen = TailoringUtil.isTailoringProcess(process);
			}
		}
		return canOpen;
	}

	public void openEditor(Object obj) throws Exception {	
		if(canOpen(obj)){
			org.eclipse.epf.uma.Process proc = null;			
			TailoringSession session = null;
			// Configurations and plugins leave proc null. A process component, delivery process or
			// breakdown element yields a process whose plugin picks the session.
			if(obj instanceof ProcessComponent){
				proc = ((ProcessComponent)obj).getProcess();
			}else if(obj instanceof DeliveryProcess){
				proc = (DeliveryProcess)obj;
			}else if(obj instanceof BreakdownElement){
				 proc = TngUtil.getOwningProcess((BreakdownElement)obj);
			}
			if(proc != null){
				MethodPlugin plugin = LibraryUtil.getMethodPlugin(proc);
				session = ITailoringService.INSTANCE.getSession(plugin);
			}else if(obj instanceof MethodConfiguration){
				session =ITailoringService.INSTANCE.getSession((MethodConfiguration)obj);
			}else if(obj instanceof MethodPlugin){
				session = ITailoringService.INSTANCE.getSession((MethodPlugin)obj);
			}
			// Stops without opening anything when the perspective cannot be opened or a process
			// editor that is not a tailoring one is already open.
			if(!TailoringPerspective.open())
				return;
			if(TailoringUIUtil.hasNonTailoringProcessEditorOpened()){
				return;
			}
			if(session != null){
				TailoringProcess tp = null;
				
				// Only a process-based object opens an editor; for a configuration or plugin, only
				// the session is shown and selected.
				if(proc != null){
					tp = session.getProcess(proc);
					openEditor(tp, TailoringProcessEditor.EDITOR_ID);
				}
				IViewPart view = ViewHelper.openView(TailoringSessionView.VIEW_ID);
				if (view != null) {
					TailoringSessionView sesionView = (TailoringSessionView) view;
					List selection = new ArrayList();
					selection.add(session);
					if (tp != null){
						selection.add(tp);
					}
					// Expands the session one level. The selection holds the session plus its
					// tailoring process when one was opened, and the session becomes current
					// before the view refreshes.
					sesionView.getViewer().expandToLevel(session, 1);
					sesionView.setSelectionToViewer(selection);
					ITailoringService.INSTANCE.setCurrentSession(session);		
					sesionView.refesh();
				}
			}
		}
	}

	/**
	 * Shared timing values, written only in the tailoring service's debug state to print how long
	 * opening an editor took.
	 */
	static long startTime = 0;
	static long endTime = 0;
	
	public void openEditor(TailoringProcess obj) {
		try {
			if(ITailoringService.INSTANCE.isDebugState())
				startTime = System.currentTimeMillis();
			openEditor(obj, TailoringProcessEditor.EDITOR_ID);
			
			if(ITailoringService.INSTANCE.isDebugState()){
			endTime = System.currentTimeMillis();
				System.out.println("Time took to open editor: " + //$NON-NLS-1$
										(endTime - startTime) + " ms"); //$NON-NLS-1$
			}
		}
		catch (Throwable e) {
			String title = AuthoringUIResources.editors_EditorChooser_systemErrorDialog_title;
			String message = AuthoringUIResources.editors_EditorChooser_systemErrorDialog_message;
			String reason = AuthoringUIResources.editors_EditorChooser_systemErrorDialog_reason;

			MsgDialog dialog = TailoringUIPlugin.getDefault().getMsgDialog();
			dialog.displayError(title, message, reason, e);
		}
	}
	
	private void openEditor(TailoringProcess element, String editorId)
			throws PartInitException {

		IEditorInput editorInput = null;
		
		MethodElementEditorInput editorInputOpened = null;
		IEditorReference editorRef[] = TailoringUIPlugin.getDefault()
				.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.getEditorReferences();
		if (editorRef != null && editorRef.length > 0) {
			for (int i = 0; i < editorRef.length; i++) {
				IEditorReference editRef = editorRef[i];
				// getPart(false) does not restore editors, so editors that are not yet created are
				// skipped in the scan.
				IEditorPart part = (IEditorPart) editRef.getPart(false);
				if (part instanceof TailoringProcessEditor) {
					// The casts expect each tailoring editor's input to be a
					// MethodElementEditorInput wrapping a ProcessComponentImpl. The first editor
					// whose process GUID equals the linked process GUID ends the scan.
					ProcessComponentImpl pcon = (ProcessComponentImpl) ((MethodElementEditorInput) part
							.getEditorInput()).getMethodElement();
					if(pcon != null && pcon.getProcess() != null && element.getLinkedProcess() != null && element.getLinkedProcess().getGuid().equals(pcon.getProcess().getGuid())){
						editorInputOpened = (MethodElementEditorInput)part.getEditorInput();
						break;
					}
				} 
			}
		}
		
		// Reusing the open editor's input lets the workbench activate that editor. A new input is
		// built from the tailoring process only when no editor matches.
		if(editorInputOpened != null)
			editorInput = editorInputOpened;
		else
			editorInput = new TailoringProcessEditorInput(element);
		
		TailoringUIPlugin.getDefault().getWorkbench()
			.getActiveWorkbenchWindow().getActivePage()
				.openEditor(editorInput, editorId);

	}
	
	
	/**
	 * get current actived editor input
	 * 
	 * @return the tailoring process of the active tailoring process editor,
	 *         or null if there is none
	 */
	public Object getSelectedEditorInput() {
		IEditorPart editorPart = TailoringUIPlugin.getDefault().getWorkbench()
				.getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		if (editorPart != null) {
			IEditorInput editorInput = editorPart.getEditorInput();
			if (editorInput instanceof MethodElementEditorInput) {
				if (editorPart instanceof TailoringProcessEditor) {
					// The editor's process is looked up in every session. An equal instance held
					// by a session is returned first; otherwise the editor's own instance is
					// returned.
					TailoringProcess tp = ((TailoringProcessEditor) editorPart).getSelfInput().getProcess();

					List sessionList = ITailoringService.INSTANCE.getSessionList();
					for (Iterator ts_it = sessionList.iterator(); ts_it
							.hasNext();) {
						TailoringSession ts = (TailoringSession) ts_it.next();
						if ( ts.getTailoringProcesses() != null) {
							for (Iterator tp_it = ts.getTailoringProcesses().iterator(); tp_it
									.hasNext();) {
								TailoringProcess tempTP = (TailoringProcess) tp_it
										.next();
								if(tempTP.equals(tp))
									return tempTP;
							}
						}
					}
					return tp;
				}
			} 
		}
		return null;
	}

	public void selectEditor(Object obj) {
		try {
			// open dangling methodPlugin
			obj = ViewHelper.handleDangling(obj);
			// handleDangling may return null, in which case nothing is selected.
			if (obj == null) {
				return;
			}

			obj = LibraryUtil.unwrap(obj);

			// Only tailoring processes are handled. The first created tailoring editor whose
			// process equals obj is brought to the front; if none matches, nothing is opened.
			if (obj instanceof TailoringProcess){
				IWorkbenchPage page = TailoringUIPlugin.getDefault().getWorkbench()
					.getActiveWorkbenchWindow().getActivePage();
				if (page != null) {
					IEditorReference[] editorReferences = page.getEditorReferences();
					List editorList = Arrays.asList(editorReferences);
					Iterator itr = editorList.iterator();
					while (itr.hasNext()) {
						IEditorReference eref = (IEditorReference) itr.next();
						IEditorPart editor = eref.getEditor(false);
						if (editor instanceof TailoringProcessEditor && 
								((TailoringProcessEditor)editor).getSelfInput().getProcess().equals(obj)) {
							page.bringToTop(editor);
							break;
						}
					}
				}
			}
				
		} catch (Throwable t) {
			// Errors are only logged, never shown or rethrown.
			TailoringUIPlugin.getDefault().getLogger().logError(t);
		}
	}

}
