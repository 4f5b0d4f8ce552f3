/*
 * Gives copied process elements estimates copied from the estimates of the elements they were
 * copied from. For each estimated element, copyToOriginalMap gives its original,
 * IEstimationManager gives the original's estimate, and TngUtil.copy duplicates it. Copies for
 * tasks go to the manager's task estimate collection, and copies for work breakdown elements go to
 * the collection of their owning process. The copies are kept in copiedEstimates so undo can
 * detach them and getModifiedResources can report the resources of their containers.
 */
package com.ibm.rmc.estimation.ui.commands;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimateCollection;
import com.ibm.rmc.ecore.estimation.TaskEstimate;
import com.ibm.rmc.ecore.estimation.WorkBreakdownElementEstimate;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;
import com.ibm.rmc.estimation.ui.services.internal.EstimationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.WorkBreakdownElement;

public class CopyEstimateCommand extends AbstractCommand implements
	IResourceAwareCommand {
	
	private Collection/*<Object>*/ estimatedElements;
	/**
	 * Keyed by each copied element; an element with no entry here, or whose original has no
	 * estimate, is skipped.
	 */
	private Map/*<Object, Object>*/ copyToOriginalMap;
	private Collection/*<Estimate>*/ copiedEstimates;
	
	/**
	 * Creates an instance.
	 * 
	 * @param estimatedElements
	 * @param copyToOriginalMap
	 */
	public CopyEstimateCommand(Collection/*<Object>*/ estimatedElements, Map/*<Object, Object>*/ copyToOriginalMap) {
		this.estimatedElements = estimatedElements;
		this.copyToOriginalMap = copyToOriginalMap;
	}
	
	public Collection getModifiedResources() {
		// Before execute, or after undo has cleared the list, no resource is reported.
		if (copiedEstimates != null && !copiedEstimates.isEmpty()) {
			Set/*<Resource>*/ modifiedResources = new HashSet();

			for (Iterator iter = copiedEstimates.iterator(); iter.hasNext();) {
				Estimate e = (Estimate) iter.next();
				// A copy left out of every collection, because there was no task collection or no
				// owning process, has no container and is skipped.
				if (e.eContainer() == null) {
					continue;
				}
				Resource r = e.eContainer().eResource();
				modifiedResources.add(r);
			}

			return modifiedResources;
		}
		return Collections.EMPTY_LIST;
	}

	/** 
	 * @see org.eclipse.emf.common.command.AbstractCommand#execute()
	 */
	public void execute() {

		// The list is reused and cleared so that redo, which calls execute again, does not keep
		// the copies from an earlier run.
		if (copiedEstimates == null) {
			this.copiedEstimates = new ArrayList();
		} else {
			copiedEstimates.clear();
		}

		Collection/*<TaskEstimate>*/ taskEstimates = new ArrayList();
		Collection/*<WorkBreakdownElementEstimate>*/ wbeEstimates = new ArrayList();

		for (Iterator iter = estimatedElements.iterator(); iter.hasNext();) {
			Object e = iter.next();
			
			Object orig = copyToOriginalMap.get(e);
			if (orig == null) {
				continue;
			}
			
			Estimate estimate = IEstimationManager.INSTANCE.getEstimate(orig);
			if (estimate == null) {
				continue;
			}
			
			Object copy = TngUtil.copy(estimate);
			boolean associated = false;
			// Task is checked before WorkBreakdownElement, and the copy is cast to the matching
			// estimate kind, so the original's estimate must be of that kind. For an element of
			// neither type the copy is made but dropped.
			if (e instanceof Task) {
				((TaskEstimate)copy).setTask((Task)e);
				taskEstimates.add(copy);
				associated = true;
			}
			else if (e instanceof WorkBreakdownElement) {
				((WorkBreakdownElementEstimate)copy).setElement((WorkBreakdownElement)e);
				wbeEstimates.add(copy);
				associated = true;
			}
			if (associated) {
				copiedEstimates .add(copy);
			}
		}
		
		
		// add back to EstimateCollection
		
		if (!taskEstimates.isEmpty()) {
			// All task estimates go to one shared collection reached through the EstimationManager
			// implementation. If that collection is null, the task copies stay unattached.
			EstimateCollection collection = ((EstimationManager) IEstimationManager.INSTANCE).getTaskEstimateCollection();
			if (collection != null) {
				collection.getEstimate().addAll(taskEstimates);
			}
		}
		if (!wbeEstimates.isEmpty()) {
			for (Iterator iter = wbeEstimates.iterator(); iter.hasNext();) {
				WorkBreakdownElementEstimate estimate = (WorkBreakdownElementEstimate) iter.next();
				// Each work breakdown element copy is placed in the collection of its own owning
				// process; a copy whose element has no owning process stays unattached.
				org.eclipse.epf.uma.Process proc = TngUtil.getOwningProcess(estimate.getElement());
				if (proc != null) {
					EstimateCollection collection = IEstimationManager.INSTANCE.getEstimateCollection(proc);
					collection.getEstimate().add(estimate);
				}
			}	
		} 
	}

	public void redo() {
		execute();		
	}

	protected boolean prepare() {	
		return true;
	}

	public void undo() {
		for (Iterator itor = copiedEstimates.iterator(); itor.hasNext();){
			EcoreUtil.remove((EObject)itor.next());
		}
		copiedEstimates.clear();
	}
	
}
