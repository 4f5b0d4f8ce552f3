/*
 * Creates estimates for a collection of task descriptors under a method configuration, and can
 * undo it. execute asks EstimatingUtil.createEstimates for each descriptor and keeps the non-null
 * results in estimateList. undo detaches every kept estimate and empties the list, and redo simply
 * runs execute again. getModifiedResources reports the resources of the created estimates'
 * containers. Before execute or after undo, it reports the resources of the estimate collections
 * found for the descriptors' owning processes.
 */
package com.ibm.rmc.estimation.ui.commands;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimateCollection;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;
import com.ibm.rmc.estimation.ui.util.EstimatingUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.TaskDescriptor;

public class CreateTaskDescriptorEstimateCommand extends AbstractCommand
		implements IResourceAwareCommand {

	private ArrayList estimateList;
	private Collection/* <TaskDescriptor> */taskDescList;
	private MethodConfiguration config;

	/**
	 * Creates an instance.
	 * 
	 * @param taskDescriptors
	 * @param config
	 */
	public CreateTaskDescriptorEstimateCommand(
			Collection/* <TaskDescriptor> */taskDescriptors,
			MethodConfiguration config) {
		taskDescList = taskDescriptors;
		this.config = config;
	}

	/**
	 * Calls getEstimateCollection with false and skips a null result. A descriptor with no owning
	 * process, no collection or a collection outside any resource therefore adds nothing.
	 */
	private Collection/* <Resource> */getProcessEstimateResources() {
		HashSet resources = new HashSet();

		for (Iterator iter = taskDescList.iterator(); iter.hasNext();) {
			TaskDescriptor td = (TaskDescriptor) iter.next();

			org.eclipse.epf.uma.Process proc = TngUtil.getOwningProcess(td);
			if (proc != null) {
				EstimateCollection collection = IEstimationManager.INSTANCE
						.getEstimateCollection(proc, false);
				if (collection != null) {
					Resource resource = collection.eResource();
					if (resource != null) {
						resources.add(resource);
					}
				}
			}
		}
		return resources;
	}

	public Collection getModifiedResources() {
		if (estimateList != null && !estimateList.isEmpty()) {
			HashSet modifiedResources = new HashSet();

			for (Iterator iter = estimateList.iterator(); iter.hasNext();) {
				Estimate e = (Estimate) iter.next();
				// No container check is made here, so every kept estimate must be contained when
				// this runs.
				Resource r = e.eContainer().eResource();
				modifiedResources.add(r);
			}

			return modifiedResources;
		}

		return getProcessEstimateResources();
	}

	/**
	 * @see org.eclipse.emf.common.command.AbstractCommand#execute()
	 */
	public void execute() {
		// The list is reused and cleared so that a redo after undo starts from an empty list.
		if (estimateList == null) {
			this.estimateList = new ArrayList();
		} else {
			estimateList.clear();
		}
		for (Iterator itor = taskDescList.iterator(); itor.hasNext();) {
			Estimate estimate;
			TaskDescriptor taskDesc = (TaskDescriptor) itor.next();
			// A null result keeps nothing for that descriptor, so undo only touches estimates that
			// were actually made.
			estimate = EstimatingUtil.createEstimates(taskDesc, config);
			if (estimate != null) {
				estimateList.add(estimate);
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
		for (Iterator itor = estimateList.iterator(); itor.hasNext();) {
			EcoreUtil.remove((EObject) itor.next());
		}
		estimateList.clear();
	}

}
