/*
 * Label that paints an ellipse outline and its text, and hit-tests against a circle. The circle
 * has the figure's center and a radius of half its width.
 */
package com.ibm.rmc.imagemap.figure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class EllipseLabel extends Label {
	protected void paintFigure(Graphics graphics) {
		if (isOpaque())
			super.paintFigure(graphics);
		Rectangle bounds = getBounds();
		Rectangle r = Rectangle.SINGLETON;
		// SINGLETON is a shared scratch rectangle. Shrinking it by one pixel keeps the right and
		// bottom edges of the outline inside the bounds.
		r.setBounds(getBounds());
		r.width--;
		r.height--;
		graphics.drawOval(r);

		// getTextLocation is relative to the figure, so the graphics are shifted to the bounds
		// origin and then restored.
		graphics.translate(bounds.x, bounds.y);
		Point pt = getTextLocation();
		graphics.drawText(getSubStringText(), pt);
		graphics.translate(-bounds.x, -bounds.y);
	}

	public EllipseLabel() {
		super();
	}

	public EllipseLabel(String s) {
		super(s);
	}

	public EllipseLabel(Image i) {
		super(i);
	}

	public EllipseLabel(String s, Image i) {
		super(s, i);
	}

	/**
	 * @see org.eclipse.draw2d.IFigure#containsPoint(int, int)
	 */
	public boolean containsPoint(int x, int y) {
		// For bounds (0,0,20,20), the point (10,3) gives rx=0, ry=7 and 49<100, so it is inside;
		// points exactly on the radius are outside.
		Rectangle bounds = getBounds();
		int rx = bounds.x + bounds.width / 2 - x;
		int ry = bounds.y + bounds.height / 2 - y;
		int r = bounds.width / 2;

		if (rx * rx + ry * ry < r * r)
			return true;
		return false;
	}

}
