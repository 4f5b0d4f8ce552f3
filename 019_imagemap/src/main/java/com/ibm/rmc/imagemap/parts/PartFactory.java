package com.ibm.rmc.imagemap.parts;

import com.ibm.rmc.imagemap.model.DiagramElement;
import com.ibm.rmc.imagemap.model.LinkElement;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Edit parts of the graphical viewer: the image for the diagram, a link part for each area.
 */
public class PartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part = null;
		if (model instanceof DiagramElement)
			part = new DiagramEditPart();
		else if (model instanceof LinkElement)
			part = new LinkEditPart();

		if (part != null)
			part.setModel(model);
		return part;
	}
}
