/*
 * Sets a new multiplier, adjustment and, when one is given, a selected metric on every estimating
 * parameter of the estimates belonging to a set of elements, keeping per-parameter snapshots of
 * the old values for undo. Redo changes an element's existing estimate in place. For a wrapper
 * without its own estimate, redo creates one, fills it with clones of the wrapped element's
 * parameters and changes the clones instead. Every change goes through modifyParameter, which
 * snapshots the parameter into the modified map and collects its resource; undo reads those
 * snapshots back parameter by parameter.
 */
package com.ibm.rmc.estimation.ui.commands;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;
import com.ibm.rmc.estimation.ui.util.EstimatingUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.WorkBreakdownElement;

public class ModifyEstimateCommand extends AbstractCommand implements IResourceAwareCommand {

	/**
	 * Contains a HashSet of associated elements which need to be updated with
	 * the multiplier, adjustment, and selectedMetric, if a new selectedMetric
	 * value is passed.
	 */
	private HashSet toBeModified;

	// A map which for each EstimatingParameter contains its multiplier,
	// adjustment and selectedMetric as previous values.
	private HashMap modified;

	/**
	 * Written as given, so a null multiplier or adjustment clears the parameter's value.
	 */
	private Float multiplier;
	private Float adjustment;

	/**
	 * Optional; when null, each parameter's selected metric is neither changed nor recorded.
	 */
	private EstimatingMetric metric;

	private Collection modifiedResources;
	/**
	 * Keys into each parameter's snapshot map, built by modifyParameter and read by undo.
	 */
	private String MULTIPLIER = "multiplier";
	private String ADJUSTMENT = "adjustment";
	private String METRIC = "metric";

	/**
	 * Estimates created by redo for wrappers; undo empties them, and a later redo refills them
	 * through the wrapper branch.
	 */
	private List newEstimates;

	/**
	 * Constructor of the class
	 * 
	 * @param elements
	 *            HashSet of associated elements which need to be updated with
	 *            the multiplier, adjustment and selectedMetric if a new
	 *            selectedMetric value is passed.
	 * @param multiplier
	 *            The new multiplier
	 * @param adjustment
	 *            The new adjustment
	 * @param metric
	 *            The new selected metric
	 */
	public ModifyEstimateCommand(HashSet elements, Float multiplier, Float adjustment, EstimatingMetric metric) {
		toBeModified = elements;
		this.multiplier = multiplier;
		this.adjustment = adjustment;
		this.metric = metric;
		modifiedResources = new HashSet();
		modified = new HashMap();
		newEstimates = new ArrayList();
	}

	public void execute() {
		redo();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void redo() {
		Iterator itor = toBeModified.iterator();
		while (itor.hasNext()) {
			Object o = itor.next();
			Estimate estimate = IEstimationManager.INSTANCE.getEstimate(o);
			// An estimate this command created is not changed in place here; it goes through the
			// wrapper branch, so clones are re-added after an undo.
			if (estimate != null && !newEstimates.contains(estimate)) {
				List params = estimate.getParameter();
				for (int i = 0; i < params.size(); i++) {
					EstimatingParameter param = (EstimatingParameter) params.get(i);
					modifyParameter(param);
				}
			} else if (o instanceof BreakdownElementWrapperItemProvider) {
				Object unwrap = TngUtil.unwrap(o);
				Estimate unwrapEstimate = IEstimationManager.INSTANCE.getEstimate(unwrap);
				if (unwrapEstimate != null) {
					// An estimate is only created when the wrapper has none; an estimate emptied
					// by an earlier undo is reused.
					if (estimate == null) {
						estimate = IEstimationManager.INSTANCE.createEstimate(o);
					}
					List params = unwrapEstimate.getParameter();
					for (int i = 0; i < params.size(); i++) {
						EstimatingParameter param = (EstimatingParameter) params.get(i);
						EstimatingParameter clone = EstimatingUtil.cloneEstimatingParameter(param);
						if (estimate != null) {
							estimate.getParameter().add(clone);
							// The estimate is recorded before the clone is modified so that undo
							// knows to clear it.
							newEstimates.add(estimate);
							modifyParameter(clone);
						}
					}
				}
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void modifyParameter(EstimatingParameter param) {
		// The snapshot is taken before any setter runs; e.g. a parameter with multiplier 2 and
		// adjustment 0.5 changed to 3 and null is stored as 2 and 0.5, and undo can restore both.
		HashMap attributes = new HashMap();
		attributes.put(MULTIPLIER, param.getMultiplier());
		attributes.put(ADJUSTMENT, param.getAdjustment());
		if (metric != null) {
			attributes.put(METRIC, param.getSelectedMetric());
			param.setSelectedMetric(metric);
		}

		param.setMultiplier(multiplier);
		param.setAdjustment(adjustment);
		// A later snapshot of the same parameter replaces the earlier one, so undo restores the
		// values from just before the latest redo.
		modified.put(param, attributes);
		modifiedResources.add(param.eResource());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void undo() {
		Iterator itor = toBeModified.iterator();
		while (itor.hasNext()) {
			Object o = itor.next();
			// Only work breakdown elements and wrappers are restored.
			if (o instanceof WorkBreakdownElement || o instanceof BreakdownElementWrapperItemProvider) {
				Estimate estimate = IEstimationManager.INSTANCE.getEstimate(o);
				if (estimate != null) {
					List params = estimate.getParameter();
					for (int i = 0; i < params.size(); i++) {
						EstimatingParameter param = (EstimatingParameter) params.get(i);
						// Snapshots are matched by parameter identity.
						HashMap attributes = (HashMap) modified.get(param);
						if (attributes.get(MULTIPLIER) == null) {
							param.setMultiplier(null);
						} else {
							param.setMultiplier((Float) attributes.get(MULTIPLIER));
						}
						if (attributes.get(ADJUSTMENT) == null) {
							param.setAdjustment(null);
						} else {
							param.setAdjustment((Float) attributes.get(ADJUSTMENT));
						}
						// the metric was only changed (and recorded) when a new one was given
						if (attributes.containsKey(METRIC)) {
							if (attributes.get(METRIC) == null) {
								param.setSelectedMetric(null);
							} else {
								param.setSelectedMetric((EstimatingMetric) attributes.get(METRIC));
							}
						}
						// Undoing a parameter takes its resource out of the collection reported by
						// getModifiedResources.
						modifiedResources.remove(param.eResource());
					}
					// Estimates this command created are emptied of their clones, leaving the
					// wrapper with no parameters.
					if (newEstimates.contains(estimate)) {
						estimate.getParameter().clear();
					}
				}
			}
		}
	}

	protected boolean prepare() {
		return true;
	}

	public Collection getModifiedResources() {
		return modifiedResources;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.emf.common.command.AbstractCommand#getAffectedObjects()
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Collection getAffectedObjects() {
		// Defers entirely to AbstractCommand.
		return super.getAffectedObjects();
	}

}
