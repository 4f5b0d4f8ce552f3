/*
 * Adds an estimating parameter to an estimating model or removes it, and undo does the opposite.
 * The type code is compared with EstimationConstants.COMMAND_ADD and COMMAND_REMOVE. Any other
 * code, or an element that is not an EstimatingModel, makes execute and undo do nothing.
 * getModifiedResources reports only the element's own resource.
 */
package com.ibm.rmc.estimation.ui.commands;

import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.estimation.ui.EstimationConstants;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.uma.MethodElement;

public class EstimatingParameterCommand extends AbstractCommand implements
		IResourceAwareCommand {
	
	private MethodElement element;
	private EstimatingParameter ep;
	// 0 adds the parameter to the model, 2 removes it
	private int commandType;
	
	public EstimatingParameterCommand(MethodElement element, EstimatingParameter ep , int commandType) {
		this.element = element;
		this.ep=ep;
		this.commandType=commandType;
	}
	/**
	 * This constructor and the next one set no element or parameter. execute and undo then do
	 * nothing, because instanceof is false for null.
	 */
	public EstimatingParameterCommand(String label) {
		super(label);
	}

	public EstimatingParameterCommand(String label, String description) {
		super(label, description);
	}
	/**
	 * Reports only the element's own resource, whatever the command type.
	 */
	public Collection getModifiedResources() {
		Collection col = new ArrayList();
		col.add(element.eResource());
		return col;
	}
	public void execute() { 
		if(element instanceof EstimatingModel && commandType==EstimationConstants.COMMAND_ADD){
			((EstimatingModel)element).getParameter().add(ep);
		}
		if(element instanceof EstimatingModel && commandType==EstimationConstants.COMMAND_REMOVE){
			((EstimatingModel)element).getParameter().remove(ep);
		}
	}
	public void redo() { 
		execute();
	}
	/**
	 * Reverses execute: an added parameter is removed, and a removed one is added back at the end
	 * of the list, not at its former position.
	 */
	public void undo() {
		if(element instanceof EstimatingModel && commandType==EstimationConstants.COMMAND_ADD){
			((EstimatingModel)element).getParameter().remove(ep);
		}
		if(element instanceof EstimatingModel && commandType==EstimationConstants.COMMAND_REMOVE){
			((EstimatingModel)element).getParameter().add(ep);
		}
	}
}
