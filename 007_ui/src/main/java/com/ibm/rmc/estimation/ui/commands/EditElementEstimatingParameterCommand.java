/*
 * Changes the count, effort range, overriding effort and metric of one estimating parameter on an
 * element's estimate, and can undo it. execute looks up the estimate, and redo creates one only
 * for a breakdown element wrapper whose unwrapped element already has an estimate, copying that
 * estimate's effort and parameters. redo then finds every parameter on the estimate that matches
 * ep, records its old values and writes the new ones. undo writes the recorded values back to
 * every matching parameter, and detaches and nulls the estimate if this command created it.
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
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;

public class EditElementEstimatingParameterCommand extends AbstractCommand implements
		IResourceAwareCommand {

	private Object element;
	private Estimate estimate = null;
	private boolean newEstimate = false;
	
	private EstimatingMetric metric;
	private EstimatingParameter ep ;
	/**
	 * Parameters of the unwrapped element's estimate. They are copied into the estimate this
	 * command creates, whenever redo finds no estimate.
	 */
	private List baseParams;
	
	private Float count;
	private Float minEffort;
	private Float maxEffort;
	private Float mostLikely;
	private Float overriding;
	
	/**
	 * Old values come from the last matching parameter that redo visits, and undo writes these
	 * same values to every match.
	 */
	private Float oldCount;
	private Float oldMinEffort;
	private Float oldMaxEffort;
	private Float oldMostLikely;
	private Float oldOverriding;
	private EstimatingMetric oldMetric;
	
	private Collection modifiedResources;
	
	/**
	 * Constructor.
	 * 
	 * @param element
	 *            Object
	 * @param ep
	 *            EstimatingParameter
	 * @param count
	 * @param minEffort
	 * @param maxEffort
	 * @param mostLikely
	 * @param overriding
	 * @param metric
	 *            EstimatingMetric
	 */
	public EditElementEstimatingParameterCommand(Object element,EstimatingParameter ep,Float count, Float minEffort, Float maxEffort, Float mostLikely,Float overriding,EstimatingMetric metric) {
		this.element = element;
		this.ep = ep;
		this.count= count;
		this.minEffort=minEffort;
		this.maxEffort=maxEffort;
		this.mostLikely=mostLikely;
		this.overriding=overriding;
		this.metric=metric;
		
		this.modifiedResources = new HashSet();
	}

	public void execute() {
		this.estimate = IEstimationManager.INSTANCE.getEstimate(this.element);
		redo();
	}

	public void redo() {
		// If the element is not a wrapper, or its unwrapped element has no estimate, the estimate
		// stays null here. The command therefore needs an estimate that already exists in one of
		// those two ways.
		if (this.estimate == null) {
			if( this.element instanceof BreakdownElementWrapperItemProvider){
				Object unwrapped = TngUtil.unwrap(element);
				Estimate e = IEstimationManager.INSTANCE.getEstimate(unwrapped);
				if(e != null){
					this.estimate = IEstimationManager.INSTANCE.createEstimate(this.element);
					this.newEstimate = true;
					baseParams = new ArrayList();
					baseParams.addAll(e.getParameter());
					estimate.setEffort(e.getEffort());
				}
			}
			// This sits inside the null check, so the base copies go only into an estimate created
			// in this call, such as one rebuilt after undo has detached and nulled the previous
			// one.
			if( baseParams != null){
				for(int i=0;i<baseParams.size();i++){
					EstimatingParameter param = (EstimatingParameter) baseParams.get(i);
					createEstimatingParameter(param,param.getSourceModel(),param.getSelectedMetric());
				}
			}
		}
		

		Iterator itor=estimate.getParameter().iterator();
		while(itor.hasNext()){
			EstimatingParameter param=(EstimatingParameter) itor.next();
			// Matches by identity (==) of both the name and the source model, not by equals, and
			// every match is edited, not just the first.
			if(param.getName()==ep.getName() && param.getSourceModel() == ep.getSourceModel()){
				oldCount=param.getCount();
				oldMinEffort=param.getMinEffort();
				oldMaxEffort=param.getMaxEffort();
				oldMostLikely=param.getMostLikelyEffort();
				oldOverriding=param.getOverridingEffort();
				oldMetric=param.getSelectedMetric();
				// count, minEffort, maxEffort and mostLikely must be non-null because equals is
				// called on them. A null metric keeps the current one. overriding may be null and
				// is always set.
				if(!count.equals(oldCount)){
					param.setCount(count);
				}
				if(!minEffort.equals(oldMinEffort)){
					param.setMinEffort(minEffort);
				}
				if(!maxEffort.equals(oldMaxEffort)){
					param.setMaxEffort(maxEffort);
				}
				if(!mostLikely.equals(oldMostLikely)){
					param.setMostLikelyEffort(mostLikely);
				}
				param.setOverridingEffort(overriding);
				// A null metric leaves the current one. The old metric is still recorded above, so
				// undo writes back the same value.
				if(metric != null && !metric.equals(oldMetric)){
					param.setSelectedMetric(metric);
				}
			}
		}
		if (this.estimate.eResource() != null) {
			this.modifiedResources.add(this.estimate.eResource());
		}
	}
	/**
	 * Builds a parameter with param's values but the given model and metric, and appends it to the
	 * current estimate's parameter list.
	 */
	private EstimatingParameter createEstimatingParameter(EstimatingParameter param,EstimatingModel model,EstimatingMetric metric){
		EstimatingParameter newEP = EstimationFactory.eINSTANCE.createEstimatingParameter();
		newEP.setName(param.getName());
		newEP.setCount(param.getCount());
		newEP.setMinEffort(param.getMinEffort());
		newEP.setMaxEffort(param.getMaxEffort());
		newEP.setMostLikelyEffort(param.getMostLikelyEffort());
		newEP.setCount(param.getCount());
		newEP.setOverridingEffort(param.getOverridingEffort());
		newEP.setMultiplier(param.getMultiplier());
		newEP.setAdjustment(param.getAdjustment());
		newEP.setSourceModel(model);
		newEP.setSelectedMetric(metric);
		estimate.getParameter().add(newEP);
		return newEP;
	}

	public void undo() {
		
		// The resource is recorded before a created estimate is detached at the end.
		if (estimate.eResource() != null){
			this.modifiedResources.add(estimate.eResource());
		}
		Iterator itor=estimate.getParameter().iterator();
		while(itor.hasNext()){
			EstimatingParameter param=(EstimatingParameter) itor.next();
			// Uses the same identity match as redo, so undo reaches the same parameters that redo
			// changed.
			if(param.getName()==ep.getName() && param.getSourceModel() == ep.getSourceModel()){
				param.setCount(oldCount);
				param.setMinEffort(oldMinEffort);
				param.setMaxEffort(oldMaxEffort);
				param.setMostLikelyEffort(oldMostLikely);
				param.setOverridingEffort(oldOverriding);
				param.setSelectedMetric(oldMetric);
			}
		}
		// Nulling the estimate sends the next redo back into the creation branch.
		if (newEstimate) {
			EcoreUtil.remove(this.estimate);
			estimate=null;
		}
	}

	protected boolean prepare() {
		return true;
	}

	public Collection getModifiedResources() {
		return this.modifiedResources;
	}


	public Collection getAffectedObjects() {
		return super.getAffectedObjects();
	}

}
