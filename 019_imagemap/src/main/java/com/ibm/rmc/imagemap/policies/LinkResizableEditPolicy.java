package com.ibm.rmc.imagemap.policies;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Ellipse;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;

/**
 * Resize policy of a circle area: while it is moved or resized, the feedback is an ellipse.
 */
public class LinkResizableEditPolicy extends ResizableEditPolicy {

	protected IFigure createDragSourceFeedbackFigure() {
		Ellipse figure = new Ellipse();
		FigureUtilities.makeGhostShape(figure);
		figure.setLineStyle(Graphics.LINE_DOT);
		figure.setForegroundColor(ColorConstants.white);
		figure.setBounds(getInitialFeedbackBounds());
		addFeedback(figure);
		return figure;
	}
}
