/*
 * Stand-in for the framework's org.eclipse.epf.authoring.gef.figures package, written from this project's callers.
 */
package org.eclipse.epf.authoring.gef.figures;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Colors of the process diagrams and trees.
 */
public final class Colors {

	/** The color of the label of a suppressed element. */
	public static final Color SUPRESSED_ELEMENT_LABEL = Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);

	private Colors() {
	}
}
