/*
 * Removes a LinkElement from its DiagramElement, and undo adds it back. Both setters must be
 * called before execute, since the fields start out null.
 */
package com.ibm.rmc.imagemap.commands;

import com.ibm.rmc.imagemap.model.DiagramElement;
import com.ibm.rmc.imagemap.model.LinkElement;

import org.eclipse.gef.commands.Command;

public class DeleteCommand extends Command {
	private DiagramElement diagramElement;
	private LinkElement linkElement;

	public void execute() {
		diagramElement.removeChild(linkElement);
	}

	public void setDiagramElement(Object model) {
		diagramElement = (DiagramElement) model;
	}

	public void setLinkElement(Object model) {
		linkElement = (LinkElement) model;
	}

	public void undo() {
		diagramElement.addChild(linkElement);
	}
}
