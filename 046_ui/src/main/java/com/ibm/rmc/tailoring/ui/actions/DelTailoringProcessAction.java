/*
 * Deletes one selected tailoring process by deleting the container of its linked process through
 * the library delete machinery. updateSelection turns the selection into that container and
 * remembers the tailoring process. createMethodElementDeleteCommand wraps the EMF delete or remove
 * command in a tailoring-specific command that carries the remembered process. performDelete runs
 * that command after confirmation, then deletes any descriptors it reports, saves and notifies.
 * Because the remembered process is shared state, updateSelection must run before the command is
 * created.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;
import com.ibm.rmc.tailoring.ui.commands.DeleteTailoringProcessCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.edit.command.DeleteCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.command.DeleteMethodElementCommand;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.library.ui.actions.MethodElementDeleteAction;
import org.eclipse.epf.library.ui.actions.ProcessDeleteAction;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class DelTailoringProcessAction extends MethodElementDeleteAction {
	
	/**
	 * Set by updateSelection and passed to the delete command; a later rejected selection leaves
	 * the previous value in place.
	 */
	TailoringProcess delTailoringProcess;
	protected EditingDomain editingDomain ;

	public DelTailoringProcessAction(EditingDomain domain) {
		super(domain);
		editingDomain = domain;
		
		setText(TailoringUIResources.Delete_TailoringProcess);
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
		
	}

	/**
	 * Only the confirm flag is recorded here; editingDomain, text and image are left unset.
	 */
	public DelTailoringProcessAction(boolean confirm) {
		this.confirm = confirm;
	}

	protected void performDelete() {
		if (!confirmDelete()) {
			return;
		}
		// Kept as the specialised type so the descriptors it collected during execute can be read
		// afterwards.
		DeleteMethodElementCommand cmd = command instanceof DeleteMethodElementCommand ? (DeleteMethodElementCommand) command
				: null;
		command.execute();
		if (cmd != null) {
			Collection<Descriptor> descriptorsToDelete = cmd
					.getDescriptorsToDelete();
			if (descriptorsToDelete != null && !descriptorsToDelete.isEmpty()) {
				ProcessDeleteAction.delete(descriptorsToDelete);
			}
		}
		// Saving and didDelete run whether or not any descriptors were reported.
		save();
		didDelete(selection);
	}

	@Override
	public boolean updateSelection(IStructuredSelection selection) {

		if(selection.size() != 1){
			return false;
		}
		Object obj = selection.getFirstElement();
		if(selection.getFirstElement() instanceof TailoringProcess){
			delTailoringProcess = (TailoringProcess)obj;
		}else return false;
		List deletelist = new ArrayList();
		// The element handed to the superclass is the linked process's container, not the
		// tailoring process itself, so getLinkedProcess must return a contained process here.
		deletelist.add(delTailoringProcess.getLinkedProcess().eContainer());

		return super.updateSelection(new StructuredSelection(deletelist));
	}

	@SuppressWarnings( { "rawtypes", "unchecked" })
	public DeleteMethodElementCommand createMethodElementDeleteCommand() {
		// removeAllReferences picks DeleteCommand, which also clears references to the element,
		// over RemoveCommand, which only detaches it from its container.
		command = removeAllReferences ? DeleteCommand.create(domain,
				selection) : RemoveCommand.create(domain, selection);
		return new DeleteTailoringProcessCommand(command,selection, confirm,delTailoringProcess) {
			// Opposite features for the deleted GUIDs are loaded through the current library's
			// resource set.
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
