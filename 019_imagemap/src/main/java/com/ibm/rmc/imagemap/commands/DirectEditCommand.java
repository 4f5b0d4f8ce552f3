package com.ibm.rmc.imagemap.commands;

import com.ibm.rmc.imagemap.model.LinkElement;

import org.eclipse.gef.commands.Command;

/**
 * Command to edit text information inline.
 */
public class DirectEditCommand extends Command {
	private String oldText;
	private String newText;
	private LinkElement linkElement;

	/**
	 * @see Command#execute()
	 */
	public void execute() {
		// The old text is captured at execute rather than at setModel, so it reflects the text
		// just before the edit.
		oldText = linkElement.getText();
		linkElement.setText(newText);
	}
	
	public void setModel(Object model) {
		linkElement = (LinkElement) model;
	}
	
	/**
	 * Set the text for this command
	 * @param text
	 */
	public void setText(String text) {
		newText = text;
	}

	/**
	 * @see Command#undo()
	 */
	public void undo() {
		// If undo runs before execute, oldText is still null.
		linkElement.setText(oldText);
	}
}
