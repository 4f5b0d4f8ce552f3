/*
 * Replaces a method element's brief description, and undo puts back the text that was there. The
 * old text is read in the constructor, so undo restores the value from construction time, not from
 * execute time. redo writes the same new text again, and getModifiedResources reports the
 * element's own resource.
 */
package com.ibm.rmc.estimation.ui.commands;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.uma.MethodElement;

public class BriefDescriptionCommand extends AbstractCommand implements
		IResourceAwareCommand {
	
	private MethodElement element;
	private String briefDescription;
	private String oldBriefDescription;
	
	public BriefDescriptionCommand(MethodElement element, String briefDescription) {
		this.element = element;
		this.briefDescription=briefDescription;
		oldBriefDescription=element.getBriefDescription();
	}

	public Collection getModifiedResources() {
		Collection col = new ArrayList();
		col.add(element.eResource());
		return col;
	}
	public void execute() { 
		this.element.setBriefDescription(briefDescription);
	}
	public void redo() { 
		execute();
	}
	public void undo() {
		this.element.setBriefDescription(oldBriefDescription);
	}
}
