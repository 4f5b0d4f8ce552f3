/*
 * Adds a LinkElement to a DiagramElement on execute and removes it on undo. Both elements can be
 * replaced through the setters after construction, and the drop listener does this to swap in the
 * shape the user picks.
 */
package com.ibm.rmc.imagemap.commands;

import com.ibm.rmc.imagemap.model.DiagramElement;
import com.ibm.rmc.imagemap.model.LinkElement;

import org.eclipse.gef.commands.Command;

public class CreateCommand extends Command {
	private DiagramElement diagramElement;
	private LinkElement linkElement;
	
	/**
	 * 
	 * @param diagram Diagram that LinkElement will be added to
	 * @param link LinkElement to be created
	 */
	public CreateCommand(DiagramElement diagram,LinkElement link) {
		this.diagramElement = diagram;
		this.linkElement = link;
	}

	public void execute() {
		diagramElement.addChild(linkElement);
	}

	public DiagramElement getDiagramElement() {
		return diagramElement;
	}

	/**
	 * Each setter casts its argument, so passing the wrong model type throws ClassCastException.
	 */
	public void setDiagramElement(Object model) {
		diagramElement = (DiagramElement) model;
	}

	public void setLinkElement(Object model) {
		linkElement = (LinkElement) model;
	}

	public LinkElement getLinkElement() {
		return linkElement;
	}

	public void undo() {
		diagramElement.removeChild(linkElement);
	}
}
