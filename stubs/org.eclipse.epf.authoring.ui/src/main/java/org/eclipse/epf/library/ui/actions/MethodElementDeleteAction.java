/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.actions package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.command.DeleteCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.ui.action.DeleteAction;
import org.eclipse.epf.common.ui.util.MsgBox;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.command.DeleteMethodElementCommand;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.ui.LibraryUIPlugin;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.library.ui.LibraryUIText;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Deletes the selected method elements (after asking when confirm is set): a
 * {@link DeleteMethodElementCommand} removes them and the references to them, then the resources
 * it changed are saved and the files of the elements that had their own are deleted.
 */
public class MethodElementDeleteAction extends DeleteAction {

	protected boolean confirm = true;

	protected Collection selection = new ArrayList();

	protected IProgressMonitor progressMonitor;

	public MethodElementDeleteAction() {
		super();
	}

	public MethodElementDeleteAction(EditingDomain domain) {
		super(domain);
	}

	public MethodElementDeleteAction(EditingDomain domain, boolean confirm) {
		super(domain);
		this.confirm = confirm;
	}

	public MethodElementDeleteAction(boolean confirm) {
		super();
		this.confirm = confirm;
	}

	public void setProgressMonitor(IProgressMonitor monitor) {
		this.progressMonitor = monitor;
	}

	public boolean updateSelection(IStructuredSelection structuredSelection) {
		selection = new ArrayList();
		for (Object o : structuredSelection.toList()) {
			selection.add(TngUtil.unwrap(o));
		}
		return super.updateSelection(structuredSelection);
	}

	public Command createCommand(Collection selection) {
		this.selection = new ArrayList(selection);
		return createMethodElementDeleteCommand();
	}

	/**
	 * The command that deletes the selection.
	 */
	public DeleteMethodElementCommand createMethodElementDeleteCommand() {
		Command cmd = removeAllReferences ? DeleteCommand.create(domain, selection) : RemoveCommand.create(domain, selection);
		return new DeleteMethodElementCommand(cmd, selection, confirm);
	}

	public void run() {
		performDelete();
	}

	protected void performDelete() {
		if (command == null || !command.canExecute() || !confirmDelete()) {
			return;
		}
		command.execute();
		save();
		didDelete(selection);
		saveCurrentEditor();
	}

	/**
	 * Saves the resources the delete changed, and deletes the files of the deleted elements that had
	 * their own resource.
	 */
	protected void save() {
		ILibraryPersister persister = LibraryServiceUtil.getCurrentPersister();
		if (persister == null) {
			return;
		}
		Set<Resource> resources = new LinkedHashSet<Resource>();
		if (command instanceof DeleteMethodElementCommand) {
			for (Object o : ((DeleteMethodElementCommand) command).getModifiedResources()) {
				if (o instanceof Resource && ((Resource) o).getResourceSet() != null) {
					resources.add((Resource) o);
				}
			}
		}
		ILibraryPersister.FailSafeMethodLibraryPersister failSafe = persister.getFailSafePersister();
		try {
			for (Object o : selection) {
				if (o instanceof MethodElement && ((MethodElement) o).eContainer() == null) {
					failSafe.delete((MethodElement) o);
				}
			}
			for (Resource r : resources) {
				failSafe.save(r);
			}
			failSafe.commit();
		} catch (Exception e) {
			failSafe.rollback();
			LibraryUIPlugin.getDefault().getLogger().logError(e);
			LibraryUIPlugin.getDefault().getMsgDialog().displayError(LibraryUIResources.confirmDeleteDialog_title,
					e.getMessage(), e);
		}
	}

	/**
	 * Called after the elements were deleted.
	 */
	protected void didDelete(Collection<?> deletedElements) {
	}

	/**
	 * Called at the end of a delete; saves nothing here.
	 */
	protected void saveCurrentEditor() {
	}

	/**
	 * Asks the user to confirm the delete (true when confirm is off or there is no workbench to ask in).
	 */
	protected boolean confirmDelete() {
		if (!confirm) {
			return true;
		}
		if (!PlatformUI.isWorkbenchRunning()) {
			return true;
		}
		Shell shell = MsgBox.getDefaultShell();
		return shell != null
				&& MessageDialog.openQuestion(shell, LibraryUIResources.confirmDeleteDialog_title,
						getDeleteConfirmationMessage());
	}

	protected String getDeleteConfirmationMessage() {
		StringBuilder msg = new StringBuilder("Delete the following elements?\n"); //$NON-NLS-1$
		for (Object o : selection) {
			if (o instanceof MethodElement) {
				msg.append("\n").append(getDisplayString((MethodElement) o)); //$NON-NLS-1$
			}
		}
		return msg.toString();
	}

	protected String getDisplayString(MethodElement element) {
		return LibraryUIText.getUIText(element) + " '" + element.getName() + "'"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
