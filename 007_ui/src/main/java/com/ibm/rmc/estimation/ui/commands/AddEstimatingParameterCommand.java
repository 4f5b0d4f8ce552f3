/*
 * Adds copies of a list of estimating parameters to an element's estimate, each copy bound to one
 * given model and metric, and can undo it. execute looks up the existing estimate, then redo
 * creates one if none is present. When the element is a breakdown element wrapper, the new
 * estimate is seeded with effort and parameter copies from the unwrapped element. Each copy made
 * from newParams is also kept in eps so undo can remove exactly those. If this command made the
 * estimate, undo also detaches it and nulls it, so the next redo builds it again.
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
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;

public class AddEstimatingParameterCommand extends AbstractCommand implements
		IResourceAwareCommand {

	private Object element;
	private Estimate estimate = null;
	private boolean newEstimate = false;
	private EstimatingMetric metric;
	private EstimatingModel model;
	/**
	 * Used only as templates: their values are copied, and these objects are never added to the
	 * estimate.
	 */
	private List newParams;
	/**
	 * The parameters this command created from newParams; undo removes only these, not the copies
	 * of baseParams.
	 */
	private List eps;
	private List baseParams;
	private Collection modifiedResources;
	
	/**
	 * Constructor.
	 * 
	 * @param element
	 *            Object
	 * @param newParams
	 *            List of EstimatingParameter
	 * @param model
	 *            EstimatingModel
	 * @param metric
	 *            EstimatingMetric
	 */
	public AddEstimatingParameterCommand(Object element, List newParams,EstimatingModel model,EstimatingMetric metric) {
		this.newParams = newParams;
		this.element = element;
		this.metric = metric;
		this.model = model;
		this.eps = new ArrayList();
		this.modifiedResources = new HashSet();
	}

	public void execute() {
		this.estimate = IEstimationManager.INSTANCE.getEstimate(this.element);
		redo();
	}

	public void redo() {
		// After undo nulls the estimate this branch runs again on redo, so a fresh estimate is
		// created and seeded.
		if (this.estimate == null) {
			this.estimate = IEstimationManager.INSTANCE.createEstimate(this.element);
			this.newEstimate = true;
			if( this.element instanceof BreakdownElementWrapperItemProvider){
				Object unwrapped = TngUtil.unwrap(element);
				Estimate e = IEstimationManager.INSTANCE.getEstimate(unwrapped);
				if(e != null){
					baseParams = new ArrayList();
					baseParams.addAll(e.getParameter());
					estimate.setEffort(e.getEffort());
				}
			}
		}
		// Base copies keep each original's source model and selected metric, unlike the new
		// parameters below, which take this command's model and metric.
		if( baseParams != null){
			for(int i=0;i<baseParams.size();i++){
				EstimatingParameter param = (EstimatingParameter) baseParams.get(i);
				createEstimatingParameter(param,param.getSourceModel(),param.getSelectedMetric());
			}
		}
		
		for(int i=0;i<newParams.size();i++){
			EstimatingParameter param = (EstimatingParameter)newParams.get(i);
			EstimatingParameter newEP = createEstimatingParameter(param,model,metric);
			eps.add(newEP);
		}
		// Records the estimate's resource only when it has one, so a newly created estimate not
		// yet contained adds nothing.
		if (estimate.eResource() != null){
			modifiedResources.add(estimate.eResource());
		}
	}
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

		// The resource is read before the estimate can be detached below, since it may have none
		// afterwards.
		if (estimate.eResource() != null){
			modifiedResources.add(estimate.eResource());
		}
		Iterator itor=eps.iterator();
		while(itor.hasNext()){
			Object ep=itor.next();
			// Taken out of the parameter list and, through EcoreUtil.remove, out of whatever
			// container still holds it.
			estimate.getParameter().remove(ep);
			EcoreUtil.remove((EObject)ep);
		}
		if (newEstimate) {
			EcoreUtil.remove(this.estimate);
			estimate=null;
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
