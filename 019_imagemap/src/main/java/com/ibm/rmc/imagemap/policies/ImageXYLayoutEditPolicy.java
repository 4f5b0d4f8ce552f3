package com.ibm.rmc.imagemap.policies;

import com.ibm.rmc.imagemap.commands.ChangeConstraintCommand;
import com.ibm.rmc.imagemap.commands.CreateCommand;
import com.ibm.rmc.imagemap.model.CircleShape;
import com.ibm.rmc.imagemap.model.DiagramElement;
import com.ibm.rmc.imagemap.model.LinkElement;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * An EditPolicy for the imagemap editor. This edit policy is installed on the EditPart
 * of the diagram. It ensures that all elements are constrained to their
 * specific location and size, and not the default.
 */
public class ImageXYLayoutEditPolicy extends XYLayoutEditPolicy {

	/**
	 * @see org.eclipse.gef.editpolicies.XYLayoutEditPolicy#createAddCommand(org.eclipse.gef.EditPart, java.lang.Object)
	 */
	protected Command createAddCommand(EditPart child, Object constraint) {
		// Returning null means children dragged in from another container are not accepted.
		return null;
	}
	
	/**
	 * @see org.eclipse.gef.editpolicies.XYLayoutEditPolicy#createChangeConstraintCommand(org.eclipse.gef.EditPart, java.lang.Object)
	 */
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		ChangeConstraintCommand command = new ChangeConstraintCommand();
		command.setModel(child.getModel());
		// XYLayoutEditPolicy hands over the constraint as a Rectangle.
		command.setConstraint((Rectangle)constraint);
		return command;
	}
	
	/**
	 * @see org.eclipse.gef.editpolicies.XYLayoutEditPolicy#getCreateCommand(org.eclipse.gef.requests.CreateRequest)
	 */
	protected Command getCreateCommand(CreateRequest request) {
		Rectangle constraint = (Rectangle)getConstraintFor(request);
		LinkElement model = (LinkElement)request.getNewObject();
		// A plain click without a drag gives a width and height of -1, so the new element gets a
		// 100 by 100 box instead.
		if( constraint.height == -1 && constraint.width == -1 ){
		    constraint.height = 100;
		    constraint.width = 100;
		}
		// The bounds are set on the model before the command is built, so executing it adds an
		// element that already has its size.
		model.setConstraint(constraint);
		// return a command that can add an LinkElement to the Diagram
		return new CreateCommand((DiagramElement)getHost().getModel(), model);
	}
	
	/**
	 * @see org.eclipse.gef.editpolicies.XYLayoutEditPolicy#getDeleteDependantCommand(org.eclipse.gef.Request)
	 */
	protected Command getDeleteDependantCommand(Request request) {
		// Returning null means no extra command runs when a child is deleted.
		return null;
	}
	
	/**
	 * Return a EditPolicy that will be installed on each child EditPart
	 * @param child The child EditPart for which the EditPolicy is required.
	 */
	protected EditPolicy createChildEditPolicy(EditPart child) {
		// Circles get their own resize policy; every other child uses the default one.
		if(child.getModel() instanceof CircleShape) {
			return new LinkResizableEditPolicy();
		}
		return new ResizableEditPolicy();
	}
}
