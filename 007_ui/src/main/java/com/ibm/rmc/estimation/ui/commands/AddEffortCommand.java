/*
 * Sets the effort value on the estimate attached to an element, and can undo it. execute fetches
 * the element's existing estimate through IEstimationManager, then redo does the work. When no
 * estimate exists, or this command created one before, redo creates a new estimate. For a
 * breakdown element wrapper, that new estimate takes its starting effort and copies of its
 * parameters from the unwrapped element's estimate. The previous effort is kept in oldEffort
 * before the new value is written, and undo restores it and detaches any estimate the command
 * created.
 */
package com.ibm.rmc.estimation.ui.commands;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimationFactory;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;

public class AddEffortCommand extends AbstractCommand implements
		IResourceAwareCommand {

	private Object element;
	private Estimate estimate = null;
	/**
	 * Set once redo has created the estimate; it makes undo detach that estimate and makes every
	 * later redo create a fresh one.
	 */
	private boolean newEstimate = false;
	private Float effort;
	private Float oldEffort;
	/**
	 * Parameters of the unwrapped element's estimate. Each redo copies all of them into the
	 * current estimate, and the list stays set across undo.
	 */
	private List baseParams;
	private Collection modifiedResources;
	
	/**
	 * Constructor.
	 * 
	 * @param element
	 *            Object
	 * @param effort
	 *            Float
	 */
	public AddEffortCommand(Object element, Float effort) {
		this.element = element;
		this.effort =effort;
		this.modifiedResources = new HashSet();
	}

	public void execute() {
		// The estimate is looked up only here; redo reuses it, but makes a new one again after undo
		// detached the one it created.
		this.estimate = IEstimationManager.INSTANCE.getEstimate(this.element);
		redo();
	}

	public void redo() {
		if (this.estimate == null || this.newEstimate) {
			this.estimate = IEstimationManager.INSTANCE.createEstimate(this.element);
			this.newEstimate = true;
			// Only a wrapper is seeded from its unwrapped element; a plain element gets an empty
			// new estimate.
			if( this.element instanceof BreakdownElementWrapperItemProvider){
				Object unwrapped = TngUtil.unwrap(element);
				Estimate e = IEstimationManager.INSTANCE.getEstimate(unwrapped);
				if(e != null){
					baseParams = new ArrayList();
					baseParams.addAll(e.getParameter());
					estimate.setEffort(e.getEffort());
					oldEffort = e.getEffort();
				}
			}
		}
		if( baseParams != null){
			for(int i=0;i<baseParams.size();i++){
				EstimatingParameter param = (EstimatingParameter) baseParams.get(i);
				createEstimatingParameter(param,param.getSourceModel(),param.getSelectedMetric());
			}
		}
		// Read after seeding, so for a new estimate built from a wrapper this is the base effort.
		// For example, a base of 12.0 and an effort of 20.0 make undo write 12.0 back before
		// detaching.
		oldEffort = estimate.getEffort();
		this.estimate.setEffort(effort);
		if (estimate.eResource() != null){
			modifiedResources.add(estimate.eResource());
		}
	}
	/**
	 * Builds a parameter with param's values but the given model and metric, and appends it to the
	 * current estimate's parameter list.
	 */
	private EstimatingParameter createEstimatingParameter(EstimatingParameter param,EstimatingModel model,EstimatingMetric metric){
		EstimatingParameter ep = EstimationFactory.eINSTANCE.createEstimatingParameter();
		ep.setName(param.getName());
		ep.setMinEffort(param.getMinEffort());
		ep.setMaxEffort(param.getMaxEffort());
		ep.setMostLikelyEffort(param.getMostLikelyEffort());
		ep.setCount(param.getCount());
		ep.setOverridingEffort(param.getOverridingEffort());
		ep.setMultiplier(param.getMultiplier());
		ep.setAdjustment(param.getAdjustment());
		ep.setSourceModel(model);
		ep.setSelectedMetric(metric);
		estimate.getParameter().add(ep);
		return ep;
	}

	public void undo() {

		estimate.setEffort(oldEffort);
		if (newEstimate) {
			// Detaches the estimate from its container. The field still holds it, but newEstimate
			// stays true, so the next redo creates a new one.
			EcoreUtil.remove(this.estimate);
		}
		// Runs after detaching, so a created estimate may no longer report a resource here.
		if (estimate.eResource() != null){
			modifiedResources.add(estimate.eResource());
		}
	}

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
