package com.ibm.rmc.imagemap.policies;

import com.ibm.rmc.imagemap.commands.DirectEditCommand;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * Turns the text typed into an area's cell editor into a DirectEditCommand on the area's title.
 */
public class LinkDirectEditPolicy extends DirectEditPolicy {

	protected Command getDirectEditCommand(DirectEditRequest request) {
		DirectEditCommand command = new DirectEditCommand();
		command.setModel(getHost().getModel());
		command.setText((String) request.getCellEditor().getValue());
		return command;
	}

	/**
	 * Shows the text being typed on the area's label.
	 */
	protected void showCurrentEditValue(DirectEditRequest request) {
		IFigure figure = ((GraphicalEditPart) getHost()).getFigure();
		if (figure instanceof Label)
			((Label) figure).setText((String) request.getCellEditor().getValue());
	}
}
