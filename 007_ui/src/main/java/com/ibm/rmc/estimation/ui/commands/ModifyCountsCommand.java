/*
 * Applies new estimating-parameter counts, matched by parameter name, to the estimates of a set of
 * elements and records each parameter's previous count so undo can put it back. Execute just runs
 * redo, which looks up each element's estimate through the estimation manager. A work breakdown
 * element has its own parameters changed in place. A wrapper with no estimate of its own gets an
 * estimate created for it, filled with clones of the wrapped element's parameters. Resources of
 * changed parameters are gathered for saving, and undo walks the same element set, restoring
 * counts from the recorded map and emptying estimates the command created.
 */
package com.ibm.rmc.estimation.ui.commands;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;
import com.ibm.rmc.estimation.ui.util.EstimatingUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.WorkBreakdownElement;

public class ModifyCountsCommand extends CompoundCommand implements IResourceAwareCommand {

	/**
	 * The same set object the caller passed in, so dispose clears the caller's set too.
	 */
	private HashSet toBeModified;

	/**
	 * Keys are estimating parameters whose names select the targets; values are the new count as a
	 * Float or a numeric String.
	 */
	private HashMap uniqeEpCounts;
	/**
	 * A set, so a resource shared by many changed parameters appears once; undo removes entries
	 * again.
	 */
	private Collection modifiedResources;
	
	// <EstimatingParameter, Float>: each modified parameter (or the clone
	// created for a wrapper element) mapped to its previous count.
	private HashMap modified;
	
	/**
	 * Estimates this command created for wrappers; redo does not change them in place, and undo
	 * empties them.
	 */
	private ArrayList newEstimates;
	
	public ModifyCountsCommand() {
		super();
	}

	public ModifyCountsCommand(String label) {
		super(label);
	}

	public ModifyCountsCommand(String label, String description) {
		super(label, description);
	}

	/**
	 * 
	 * @param toBeModified
	 *            contains a collection of elements to modify counts for.
	 *            Existing entries for each WorkBreakdownElement or
	 *            BreakdownElementWrapperItemProvider will be replaced by the new
	 *            uniqEpCounts entry with the same name.
	 * @param uniqueEpCounts
	 *            contains a collection
	 *            (<EstimatingParameter, newCount>) of new counts to
	 *            be applied by parameter name to the elements
	 */
	public ModifyCountsCommand(HashSet toBeModified, HashMap uniqueEpCounts) {
		this.toBeModified = toBeModified;
		uniqeEpCounts = uniqueEpCounts;
		modifiedResources = new HashSet();
		modified = new HashMap();
		newEstimates = new ArrayList();
	}

	public Collection getModifiedResources() {
		return modifiedResources;
	}

	public void execute() {
		redo();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void redo() {
		Iterator itor = toBeModified.iterator();
		while (itor.hasNext()) {
			Object o = itor.next();
			if (o instanceof WorkBreakdownElement) {
				WorkBreakdownElement element = (WorkBreakdownElement) o;
				Estimate estimate = IEstimationManager.INSTANCE.getEstimate(element);
				if (estimate != null) {
					List params = estimate.getParameter();
					for (int i = 0; i < params.size(); i++) {
						EstimatingParameter param = (EstimatingParameter) params.get(i);
						Float newcount = findNewCount(param);
						if (newcount != null) {
							// The old count is stored before it is overwritten so undo can restore
							// it; a parameter whose name has no entry in the new counts is left
							// untouched.
							modified.put(param, param.getCount());
							param.setCount(newcount);
							modifiedResources.add(param.eResource());
						}
					}
				}
			} else if (o instanceof BreakdownElementWrapperItemProvider) {
				Estimate estimate = IEstimationManager.INSTANCE.getEstimate(o);
				// An estimate this command created earlier is skipped here, so after undo has
				// emptied it, a redo falls into the else branch and refills it with fresh clones.
				if (estimate != null && !newEstimates.contains(estimate)) {
					List params = estimate.getParameter();
					for (int i = 0; i < params.size(); i++) {
						EstimatingParameter param = (EstimatingParameter) params.get(i);
						Float newcount = findNewCount(param);
						if (newcount != null) {
							modified.put(param, param.getCount());
							param.setCount(newcount);
							modifiedResources.add(param.eResource());
						}
					}
				} else {
					// The wrapper has no estimate of its own, or only one made by this command, so
					// the parameters come from the wrapped element's estimate.
					Object unwrap = TngUtil.unwrap(o);
					Estimate unwrapEstimate = IEstimationManager.INSTANCE.getEstimate(unwrap);
					if (unwrapEstimate != null) {
						if (estimate == null) {
							estimate = IEstimationManager.INSTANCE.createEstimate(o);
							newEstimates.add(estimate);
						}
						List params = unwrapEstimate.getParameter();
						for (int i = 0; i < params.size(); i++) {
							EstimatingParameter param = (EstimatingParameter) params.get(i);
							Float newcount = findNewCount(param);
							// A clone is made for every parameter but is only added to the
							// wrapper's estimate when its name has a new count, so the wrapped
							// element's own parameters are never changed.
							EstimatingParameter ep = EstimatingUtil.cloneEstimatingParameter(param);
							if (newcount != null) {
								// The recorded value is the clone's count before the new count is
								// set.
								modified.put(ep, ep.getCount());
								ep.setCount(newcount);
								estimate.getParameter().add(ep);
								modifiedResources.add(ep.eResource());
							}
						}
					}
				}
			}
		}
	}

	public void undo() {
		Iterator itor = toBeModified.iterator();
		while (itor.hasNext()) {
			Object o = itor.next();
			Estimate estimate = IEstimationManager.INSTANCE.getEstimate(o);
			if (estimate != null) {
				if (o instanceof WorkBreakdownElement) {
					List params = estimate.getParameter();
					for (int i = 0; i < params.size(); i++) {
						EstimatingParameter param = (EstimatingParameter) params.get(i);
						// Despite its name, newcount holds the previous count recorded by redo;
						// parameters are matched by identity, and those redo did not change have
						// no entry and keep their count.
						Float newcount = (Float) modified.get(param);
						if (newcount != null) {
							param.setCount(newcount);
							modifiedResources.remove(param.eResource());
						}
					}
				} else if (o instanceof BreakdownElementWrapperItemProvider) {
					List params = estimate.getParameter();
					for (int i = 0; i < params.size(); i++) {
						EstimatingParameter param = (EstimatingParameter) params.get(i);
						Float newcount = (Float) modified.get(param);
						if (newcount != null) {
							param.setCount(newcount);
							modifiedResources.remove(param.eResource());
						}
					}
					// Estimates created by redo lose all their cloned parameters, leaving the
					// wrapper with an empty estimate rather than none.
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

	@SuppressWarnings("rawtypes")
	public Float findNewCount(EstimatingParameter ep) {
		// Linear scan over the keys comparing names, so the first key whose name matches wins;
		// e.g. a key named Pages mapped to the String "12.5" returns 12.5 for any parameter named
		// Pages. A String that is not a number makes the Float constructor throw
		// NumberFormatException, while a value of any other type is passed over and the scan goes
		// on.
		Set eps = uniqeEpCounts.keySet();
		Iterator iterator = eps.iterator();
		while (iterator.hasNext()) {
			EstimatingParameter obj = (EstimatingParameter) iterator.next();
			if (obj.getName().equals(ep.getName())) {
				Object count = uniqeEpCounts.get(obj);
				if (count instanceof Float) {
					return (Float) count;
				} else if (count instanceof String) {
					return new Float((String) count);
				}
			}
		}
		return null;
	}

	@Override
	public void dispose() {
		// These fields hold the caller's own collections, so the caller's set and map are emptied
		// here.
		toBeModified.clear();
		uniqeEpCounts.clear();
		super.dispose();
	}

}
