/*
 * Deletes one tailoring session from the session view. selectionChanged keeps the session only
 * when it is the single selected element and enables the action accordingly. run asks for
 * confirmation, closes the session's editors, calls delete and then refreshes the view. delete
 * runs a DeleteMethodElementCommand over the session's plug-in and configuration and, only when
 * that command has run, removes the session from the service, clears it as current session, saves
 * the library and refreshes the sessions.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringSession;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;
import com.ibm.rmc.tailoring.ui.views.TailoringSessionView;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.command.DeleteMethodElementCommand;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IViewPart;

/**
 * Deletes the selected tailoring session: after a confirmation, its editors are closed, its
 * plug-in and configuration are deleted from the library, the library is saved and the session
 * list and the session view are refreshed.
 */
public class DelTailoringSessionAction extends Action implements ISelectionChangedListener {

	protected EditingDomain domain;

	/** The view to refresh; when null, the open session view is looked up. */
	protected TailoringSessionView view;

	protected TailoringSession session;

	public DelTailoringSessionAction(String text, ImageDescriptor image, EditingDomain domain,
			TailoringSessionView view) {
		super(text, image);
		this.domain = domain;
		this.view = view;
		setEnabled(false);
	}

	/** Enabled for exactly one selected session. */
	public void selectionChanged(SelectionChangedEvent event) {
		// Cleared first, so any selection other than exactly one TailoringSession disables the
		// action.
		session = null;
		ISelection selection = event.getSelection();
		if (selection instanceof IStructuredSelection && ((IStructuredSelection) selection).size() == 1
				&& ((IStructuredSelection) selection).getFirstElement() instanceof TailoringSession) {
			session = (TailoringSession) ((IStructuredSelection) selection).getFirstElement();
		}
		setEnabled(session != null);
	}

	public void run() {
		if (session == null) {
			return;
		}
		if (!TailoringUIPlugin.getDefault().getMsgDialog().displayConfirmation(
				TailoringUIResources.confirmDeleteDialog_title,
				TailoringUIResources.bind(TailoringUIResources.confirmDeleteDialog_msg, session.getName()))) {
			return;
		}
		// If the session's editors are not all closed, nothing is deleted.
		if (!SessionViewRenameAction.closeMethodEditorsForTailoeingSessionElements(session)) {
			return;
		}
		delete(session, domain);
		// The deleted session is dropped so a second run does nothing until a new selection
		// arrives.
		session = null;
		setEnabled(false);
		// When no view was given, the open session view is looked up; if none is found, nothing is
		// refreshed.
		IViewPart part = view != null ? view : ViewHelper.findView(TailoringSessionView.VIEW_ID, false);
		if (part instanceof TailoringSessionView) {
			((TailoringSessionView) part).refreshViewByInput();
		}
	}

	/**
	 * Deletes the session's plug-in and configuration from the library, takes the session out of
	 * the service and saves the library. Returns false when the delete command failed.
	 */
	public static boolean delete(TailoringSession session, EditingDomain domain) {
		MethodPlugin plugin = session.getLinkedPlugin();
		MethodConfiguration config = session.getConfiguration();
		List<Object> elements = new ArrayList<Object>();
		// Either element may be null, and only the present ones are put in the delete list.
		if (plugin != null) {
			elements.add(plugin);
		}
		if (config != null) {
			elements.add(config);
		}
		boolean done = false;
		try {
			DeleteMethodElementCommand cmd = new DeleteMethodElementCommand(RemoveCommand.create(domain,
					elements), elements, false) {
				// Loads opposite references through the library's resource set when it is an
				// ILibraryResourceSet, otherwise the command's own loading is used.
				protected void loadOppositeFeatures(List oppositeFeatures, Set deletedGUIDs) {
					if (LibraryService.getInstance().getCurrentMethodLibrary().eResource()
							.getResourceSet() instanceof ILibraryResourceSet) {
						((ILibraryResourceSet) LibraryService.getInstance().getCurrentMethodLibrary()
								.eResource().getResourceSet()).loadOppositeFeatures(oppositeFeatures,
								deletedGUIDs);
					} else {
						super.loadOppositeFeatures(oppositeFeatures, deletedGUIDs);
					}
				}
			};
			// When the command cannot execute, done stays false and the session list, current
			// session and library file are left unchanged.
			if (cmd.canExecute()) {
				cmd.execute();
				done = true;
			}
		} catch (Exception e) {
			// A failure is only logged; the method then returns false and the session stays in the
			// service.
			TailoringUIPlugin.getDefault().getLogger().logError(e);
		}
		if (done) {
			ITailoringService.INSTANCE.getSessionList().remove(session);
			// Cleared only when the deleted session is the current one, so the service no longer
			// points at it.
			if (ITailoringService.INSTANCE.getCurrentSession() == session) {
				ITailoringService.INSTANCE.setCurrentSession(null);
			}
			TailoringUtil.saveCurrentMethodLibrary();
			ITailoringService.INSTANCE.refreshSessions();
		}
		return done;
	}
}
