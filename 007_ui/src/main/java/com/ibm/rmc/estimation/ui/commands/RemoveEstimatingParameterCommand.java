/*
 * Removes chosen estimating parameters from one element's estimate as an undoable command. execute
 * looks up the element's existing estimate and hands over to redo. With an estimate present, redo
 * removes the listed parameters from it; with none and a breakdown element wrapper as the element,
 * redo creates an estimate for the wrapper and copies in each parameter of the unwrapped element's
 * estimate that matches no listed item. undo either adds the items back or deletes the created
 * estimate, chosen by a flag that redo sets.
 */
package com.ibm.rmc.estimation.ui.commands;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimationFactory;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;

public class RemoveEstimatingParameterCommand extends AbstractCommand
		implements IResourceAwareCommand {

	/**
	 * The parameters to remove; undo adds these same objects back.
	 */
	private List items;

	private Object element;
	private Collection modifiedResources;

	/**
	 * Found by execute or created by redo; undo sets it back to null after deleting a created one,
	 * so a later redo creates it again.
	 */
	private Estimate estimate = null;
	/**
	 * Tells undo to delete the estimate instead of re-adding the items.
	 */
	private boolean newEstimate = false;

	public RemoveEstimatingParameterCommand(Object element, List items) {
		this.element = element;
		this.items = items;
		modifiedResources = new HashSet();
	}

	public void execute() {
		// Looked up only here; later redo calls reuse the field.
		estimate = IEstimationManager.INSTANCE.getEstimate(element);

		this.redo();
	}

	public void redo() {
		if(estimate != null) {
			// Break the containment tree by detaching the child from its parent.
			for (int i = 0; i < items.size(); i++) {
				Object o = items.get(i);
				estimate.getParameter().remove(o);
			}
		} else {
			
			// create an estimate if it has not been created
			if(element instanceof BreakdownElementWrapperItemProvider) {
				// The wrapper gets its own estimate, seeded from the wrapped element's estimate
				// minus the removed parameters.
				estimate = IEstimationManager.INSTANCE.createEstimate(element);
				
				Object unwrapped = TngUtil.unwrap(element);
				Estimate e = IEstimationManager.INSTANCE.getEstimate(unwrapped);

				if(e != null) {
					Iterator itor = e.getParameter().iterator();
					
					while(itor.hasNext()) {
						
						EstimatingParameter newEP = (EstimatingParameter) itor.next();
						
						// check whether newEP is one of the EstimatingParameters to be removed
						boolean toBeRemoved = false;
						// Each inherited parameter is compared with every item, and one match is
						// enough to leave it out.
						for (int i = 0; i < items.size(); i++) {

							EstimatingParameter epToBeRemoved = (EstimatingParameter) items.get(i);
							
							// A parameter counts as removed when the source model is the same
							// object and the name is an equal string.
							if(newEP != null && epToBeRemoved != null && newEP.getSourceModel() == epToBeRemoved.getSourceModel() && (newEP.getName() == null ? epToBeRemoved.getName() == null : newEP.getName().equals(epToBeRemoved.getName()))) {
								toBeRemoved = true;
							}
						}
						if(newEP != null && !toBeRemoved) {
							//add this new one to the newly created estimate
							createEstimatingParameter(newEP);
						}
					}
				}
			}
			newEstimate = true;
		}

		if (estimate.eResource() != null) {
			modifiedResources.add(estimate.eResource());
		}
	}

	/**
	 * Copies every value of the source parameter, including its source model reference, into a new
	 * parameter appended to the current estimate.
	 */
	private EstimatingParameter createEstimatingParameter(EstimatingParameter param){
		EstimatingParameter ep = EstimationFactory.eINSTANCE.createEstimatingParameter();
		ep.setName(param.getName());
		ep.setMinEffort(param.getMinEffort());
		ep.setMaxEffort(param.getMaxEffort());
		ep.setMostLikelyEffort(param.getMostLikelyEffort());
		ep.setCount(param.getCount());
		ep.setOverridingEffort(param.getOverridingEffort());
		ep.setMultiplier(param.getMultiplier());
		ep.setAdjustment(param.getAdjustment());
		ep.setSourceModel(param.getSourceModel());
		ep.setSelectedMetric(param.getSelectedMetric());
		estimate.getParameter().add(ep);
		return ep;
	}

	public void undo() {
		// Recorded first, because once removed the estimate may no longer belong to a resource.
		if (estimate.eResource() != null) {
			modifiedResources.add(estimate.eResource());
		}

		if(!newEstimate) {
			for (int i = 0; i < items.size(); i++) {
				Object o = items.get(i);
				// Items return at the end of the parameter list, not at their former positions.
				estimate.getParameter().add(o);
			}
		} else {
			EcoreUtil.remove(estimate);
			estimate = null;
		}
	}

	/**
	 * Always reports the command as executable.
	 */
	protected boolean prepare() {
		return true;
	}

	public Collection getModifiedResources() {
		return modifiedResources;
	}

	public Collection getAffectedObjects() {
		return super.getAffectedObjects();
	}
}
