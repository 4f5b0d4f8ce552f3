/*
 * Renames a method element as an undoable command and notifies the estimation model listener
 * whenever the element is an estimating model. Only the two-argument constructor sets the element,
 * so the label-only constructors leave it null.
 */
package com.ibm.rmc.estimation.ui.commands;

import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.estimation.ui.services.EstimationModelListener;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.uma.MethodElement;

public class RenameCommand extends AbstractCommand implements
		IResourceAwareCommand {

	private MethodElement element;
	
	private String newName;
	private String oldName;

	public RenameCommand(MethodElement element, String newName) {
		this.element = element;
		this.newName = newName;
		// Read at construction, so undo restores the name the element had when the command was
		// built.
		this.oldName = element.getName();
	}

	public RenameCommand(String label) {
		super(label);
	}

	public RenameCommand(String label, String description) {
		super(label, description);
	}

	/**
	 * A new list is built per call and may hold null when the element is not in a resource.
	 */
	public Collection getModifiedResources() {
		Collection col = new ArrayList();
		col.add(element.eResource());
		return col;
	}

	public void execute() {
		element.setName(newName);
		if (element instanceof EstimatingModel) {
			// Sent after the name is set, so listeners see the new name; undo sends the same
			// notice after restoring.
			EstimationModelListener.getInstance().notifyRenameModel((EstimatingModel) element);
		}
	}
	public void redo() {
		this.execute();
	}

	public void undo() {
		element.setName(oldName);
		if (element instanceof EstimatingModel) {
			EstimationModelListener.getInstance().notifyRenameModel((EstimatingModel) element);
		}
	}

}
