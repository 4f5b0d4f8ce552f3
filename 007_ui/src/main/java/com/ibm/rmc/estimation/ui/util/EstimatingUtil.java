/*
 * Helpers for estimating process breakdowns. Two collectors gather the activities and task
 * descriptors to act on, one from the model structure and one from the adapter-factory tree with
 * its wrappers. createEstimates builds a task descriptor's estimate from its task's realized
 * estimates, and the remaining methods make default and copied estimating parameters. The
 * collectors fill a caller-supplied HashSet, so an element reached twice is stored once.
 */
package com.ibm.rmc.estimation.ui.util;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimationFactory;
import com.ibm.rmc.ecore.estimation.EstimationPackage;
import com.ibm.rmc.ecore.estimation.IEstimationManager;
import com.ibm.rmc.ecore.estimation.WorkBreakdownElementEstimate;
import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.estimation.ui.edit.ActivityItemProvider;
import com.ibm.rmc.estimation.ui.edit.EstimatingActivityWrapperItemProvider;
import com.ibm.rmc.estimation.ui.edit.TaskDescriptorWrapperItemProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.edit.process.ActivityWrapperItemProvider;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;

public class EstimatingUtil {

	public EstimatingUtil() {

	}

	/**
	 * Adds obj if it is an activity or task descriptor and ignores other types. With
	 * applyToAllChildren, it walks an activity's breakdown elements depth-first, following only
	 * nested activities and task descriptors. For example, an activity holding a sub-activity with
	 * two task descriptors yields four elements.
	 */
	public static void getElements(Object obj, boolean applyToAllChildren,
			HashSet toBeModified) {
		if (obj instanceof Activity) {
			toBeModified.add(obj);
			if (applyToAllChildren) {
				Activity act = (Activity) obj;
				List brElements = act.getBreakdownElements();
				for (int i = 0; i < brElements.size(); i++) {
					Object childObj = brElements.get(i);
					if (childObj instanceof Activity
							|| childObj instanceof TaskDescriptor) {
						getElements(childObj, applyToAllChildren, toBeModified);
					}
				}
			}
		} else if (obj instanceof TaskDescriptor) {
			toBeModified.add(obj);
		}
	}

	/**
	 * Like getElements, but walks what the tree content provider shows, so wrapper item providers
	 * count too. Children are taken only through an ActivityItemProvider or
	 * ActivityWrapperItemProvider adapter; with any other adapter or none, the walk stops at the
	 * element itself.
	 */
	public static void getEstimatingFactorsForElement(
			AdapterFactory adapterFactory, Object obj, boolean recursive,
			HashSet set) {
		if (obj instanceof Activity
				|| obj instanceof EstimatingActivityWrapperItemProvider) {
			set.add(obj);
			if (recursive) {
				Collection col = new ArrayList();
				ITreeItemContentProvider adapter = (ITreeItemContentProvider) adapterFactory
						.adapt(obj, ITreeItemContentProvider.class);
				if (adapter != null
						&& (adapter instanceof ActivityItemProvider || adapter instanceof ActivityWrapperItemProvider)) {
					Collection list = adapter.getChildren(obj);
					col.addAll(list);
				}
				Iterator iter = col.iterator();
				while (iter.hasNext()) {
					Object childObj = iter.next();
					if (childObj instanceof Activity
							|| childObj instanceof TaskDescriptor
							|| childObj instanceof TaskDescriptorWrapperItemProvider
							|| childObj instanceof EstimatingActivityWrapperItemProvider)
						getEstimatingFactorsForElement(adapterFactory,
								childObj, recursive, set);
				}
			}
		} else if (obj instanceof TaskDescriptor
				|| obj instanceof TaskDescriptorWrapperItemProvider) {
			set.add(obj);
		}
	}

	/**
	 * Starting values for a new factor: count 1, effort from 1 to 8 with 5 most likely;
	 * multiplier, adjustment and other features keep the factory defaults.
	 */
	public static EstimatingParameter getDefaultEstimatingParameter() {
		EstimatingParameter ep = EstimationFactory.eINSTANCE
				.createEstimatingParameter();
		ep.setName(EstimationUIResources.default_estimating_factor_name);
		ep.setMinEffort(new Float(1));
		ep.setMaxEffort(new Float(8));
		ep.setCount(new Float(1));
		ep.setMostLikelyEffort(new Float(5));

		return ep;
	}

	/**
	 * Returns null unless the descriptor has a task, the manager instance exists, and realizing
	 * the task's estimate opposite feature under config yields at least one element. The new
	 * descriptor estimate gets parameters from every realized estimate, in list order. Its effort
	 * instead comes from the task's own estimate from the manager, and is not set here when that
	 * estimate is null.
	 */
	public static Estimate createEstimates(TaskDescriptor taskDesc,
			MethodConfiguration config) {
		Task task = taskDesc.getTask();
		if (task != null) {
			IEstimationManager estimationMgr = com.ibm.rmc.estimation.ui.services.IEstimationManager.INSTANCE;
			if (estimationMgr != null) {
				Estimate estimate = estimationMgr.getEstimate(task);
				List realizedEstimate = ConfigurationHelper.calc0nFeatureValue(
						task, EstimationPackage.OppositeFeatures.Task_Estimate,
						false, true, new EstimateRealizer(config));
				if ((realizedEstimate != null) && (!realizedEstimate.isEmpty())) {
					List params = new ArrayList();
					for (int i = 0; i < realizedEstimate.size(); i++) {
						if (realizedEstimate.get(i) instanceof Estimate) {
							Estimate e = (Estimate) realizedEstimate.get(i);
							params.addAll(e.getParameter());
						}
					}
					WorkBreakdownElementEstimate taskDescEstimate = (WorkBreakdownElementEstimate) estimationMgr
							.createEstimate(taskDesc);
					Iterator itor = params.iterator();
					while (itor.hasNext()) {
						Object o = itor.next();
						if (o instanceof EstimatingParameter) {
							// A copy is added, so the descriptor's estimate holds distinct
							// parameter objects from those of the task's estimates.
							EstimatingParameter ep = cloneEstimatingParameter((EstimatingParameter) o);
							taskDescEstimate.getParameter().add(ep);
						}
					}
					if (estimate != null) {
						taskDescEstimate.setEffort(estimate.getEffort());
					}
					return taskDescEstimate;
				}
			}
		}
		return null;
	}

	/**
	 * Only these eleven features carry over to the new parameter; any other feature keeps the
	 * factory default.
	 */
	public static EstimatingParameter cloneEstimatingParameter(
			EstimatingParameter e) {
		EstimatingParameter ep = EstimationFactory.eINSTANCE
				.createEstimatingParameter();
		ep.setName(e.getName());
		ep.setPresentationName(e.getPresentationName());
		ep.setCount(e.getCount());
		ep.setMinEffort(e.getMinEffort());
		ep.setMaxEffort(e.getMaxEffort());
		ep.setMostLikelyEffort(e.getMostLikelyEffort());
		ep.setSelectedMetric(e.getSelectedMetric());
		ep.setSourceModel(e.getSourceModel());
		ep.setOverridingEffort(e.getOverridingEffort());
		ep.setMultiplier(e.getMultiplier());
		ep.setAdjustment(e.getAdjustment());
		return ep;
	}
}
