/*
 * Places the direct-edit cell editor's control exactly over an area's figure, in the canvas's
 * absolute coordinates.
 */
package com.ibm.rmc.imagemap.parts;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Control;

/**
 * Places the title's cell editor over the area's figure.
 */
public class LinkCellEditorLocator implements CellEditorLocator {

	private IFigure figure;

	public LinkCellEditorLocator(IFigure figure) {
		this.figure = figure;
	}

	public void relocate(CellEditor celleditor) {
		Control control = celleditor.getControl();
		// The bounds are copied because translateToAbsolute changes the rectangle it is given.
		// Translating the figure's own bounds would move the figure.
		Rectangle rect = figure.getBounds().getCopy();
		figure.translateToAbsolute(rect);
		control.setBounds(rect.x, rect.y, rect.width, rect.height);
	}
}
