/*
 * Maps model objects to tree edit parts: DiagramTreeEditPart for a DiagramElement,
 * LinkTreeEditPart for any LinkElement or subclass, and null for anything else.
 */
package com.ibm.rmc.imagemap.parts;

import com.ibm.rmc.imagemap.model.DiagramElement;
import com.ibm.rmc.imagemap.model.LinkElement;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class TreePartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object model) {
		TreeEditPartWithListener object = null;
		if (model instanceof DiagramElement)
			object = new DiagramTreeEditPart();
		else if (model instanceof LinkElement)
			object = new LinkTreeEditPart();

		// The model is attached only when a part was created, so unknown models return null
		// without error.
		if (object != null)
			object.setModel(model);
		return object;
	}

}
