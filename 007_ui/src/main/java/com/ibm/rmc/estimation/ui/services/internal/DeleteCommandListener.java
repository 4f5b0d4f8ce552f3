package com.ibm.rmc.estimation.ui.services.internal;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimateCollection;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;

import java.util.Collection;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.edit.command.DeleteMethodElementCommand;
import org.eclipse.epf.library.edit.command.IDeleteMethodElementCommandListener;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.ProcessComponent;

/**
 * Listens to the delete command.
 */
public class DeleteCommandListener implements	IDeleteMethodElementCommandListener {

	public DeleteCommandListener() {

	}

	public Class getCommandType() {
		return DeleteMethodElementCommand.class;
	}

	public void notifyExecuted(Command command) {

	}

	/**
	 * Before deletion, looking up the estimates of the elements' contents loads the estimates that
	 * reference them. This lets collectObjectsToRemove see those references.
	 */
	public void preExecute(Command command) {
		Collection elements = ((DeleteMethodElementCommand) command)
				.getElementsToRemoveReferences();

		EstimationOppositeFeatureLoader.INSTANCE.loadOppositeFeatures(elements);
	}

	public void preUndo(Command command) {

	}

	// deleting a process component also deletes the estimate collection of its process
	public void collectObjectsToDeleteContent(Collection collectedObjects,
			MethodElement element) {

		// A process component with no process, or whose process has no estimate collection, adds
		// nothing. The lookup creates no collection.
		if (element instanceof ProcessComponent) {
			Process proc = ((ProcessComponent) element).getProcess();
			if (proc != null) {
				EstimateCollection collection = IEstimationManager.INSTANCE
						.getEstimateCollection(proc, false);
				if( collection != null ) {
					collectedObjects.add(collection);
				}
			}
		}

	}

	// estimates referencing an estimable element that is deleted are removed as well
	public boolean collectObjectsToRemove(Collection objectsToRemove,
			EObject elementToDelete, EObject referencer,
			Collection references) {

		// Only Estimate referencers of an estimable element are removed. Returning true marks this
		// reference as handled.
		if (referencer instanceof Estimate
				&& TngUtil.canEstimate(elementToDelete)) {

			objectsToRemove.add(referencer);
			return true;
		}
		return false;
	}

	public void postUndo(Command command) {

	}
}
