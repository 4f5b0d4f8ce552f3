/*
 * Undoable move or resize of one LinkElement. setModel must run before execute or undo, because it
 * captures the element's current constraint as the value undo restores.
 */
package com.ibm.rmc.imagemap.commands;

import com.ibm.rmc.imagemap.model.LinkElement;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class ChangeConstraintCommand extends Command {
	private LinkElement linkElement;
	private Rectangle constraint;
	private Rectangle oldConstraint;

	public void execute() {
		linkElement.setConstraint(constraint);
	}

	public void setConstraint(Rectangle rect) {
		constraint = rect;
	}

	public void setModel(Object model) {
		linkElement = (LinkElement) model;
		oldConstraint = linkElement.getConstraint();
	}

	public void undo() {
		linkElement.setConstraint(oldConstraint);
	}
}
