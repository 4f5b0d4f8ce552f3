/*
 * Copies the name, count and three effort values from a template parameter onto one parameter of
 * an estimating model, and puts the previous values back on undo from a map the caller supplies.
 * The target is found by identity in the model's parameter list, so it must be the same object
 * passed as ep. Redo simply runs execute again.
 */
package com.ibm.rmc.estimation.ui.commands;

import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.uma.MethodElement;

public class ModifyEstimatingParameterCommand extends AbstractCommand implements IResourceAwareCommand {

	private MethodElement element;
	/**
	 * newep only supplies the values; ep is the parameter actually changed, and the three-argument
	 * constructor leaves it null.
	 */
	private EstimatingParameter newep, ep;

	/**
	 * Previous values keyed by ParameterName, Count, MinimumEffort, MaximumEffort and MostLikely;
	 * undo does nothing when this map is null.
	 */
	private HashMap oldValues;

	public ModifyEstimatingParameterCommand(MethodElement element, HashMap oldValues, EstimatingParameter newep) {
		this.element = element;
		this.oldValues = oldValues;
		this.newep = newep;
	}

	public ModifyEstimatingParameterCommand(MethodElement element, EstimatingParameter ep, EstimatingParameter newep, HashMap oldValues) {
		this.element = element;
		this.ep = ep;
		this.newep = newep;
		this.oldValues = oldValues;
	}

	public ModifyEstimatingParameterCommand(String label) {
		super(label);
	}

	public ModifyEstimatingParameterCommand(String label, String description) {
		super(label, description);
	}

	public Collection getModifiedResources() {
		Collection col = new ArrayList();
		// A fresh list holding only the element's resource is built on each call.
		col.add(element.eResource());
		return col;
	}

	@SuppressWarnings("rawtypes")
	public void execute() {
		// The element is cast to EstimatingModel, so it must be one.
		Iterator iterator = ((EstimatingModel) element).getParameter().iterator();
		while (iterator.hasNext()) {
			EstimatingParameter localep = (EstimatingParameter) iterator.next();
			if (localep == ep) {
				localep.setName(newep.getName());
				localep.setCount(newep.getCount());
				localep.setMinEffort(newep.getMinEffort());
				localep.setMaxEffort(newep.getMaxEffort());
				localep.setMostLikelyEffort(newep.getMostLikelyEffort());
			}
		}
	}

	public void redo() {
		execute();
	}

	@SuppressWarnings("rawtypes")
	public void undo() {
		if (oldValues != null) {
			Iterator iterator = ((EstimatingModel) element).getParameter().iterator();
			while (iterator.hasNext()) {
				EstimatingParameter localep = (EstimatingParameter) iterator.next();
				if (localep == ep) {
					String name = (String) oldValues.get("ParameterName");
					// A missing name keeps the current one, whereas missing counts or efforts are
					// written back as null.
					if (name != null)
						localep.setName(name);
					localep.setCount((Float) oldValues.get("Count"));
					localep.setMinEffort((Float) oldValues.get("MinimumEffort"));
					localep.setMaxEffort((Float) oldValues.get("MaximumEffort"));
					localep.setMostLikelyEffort((Float) oldValues.get("MostLikely"));
				}
			}
		}
	}

}
