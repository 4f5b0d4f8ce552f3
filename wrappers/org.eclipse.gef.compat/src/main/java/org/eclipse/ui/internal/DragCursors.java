/*
 * Stand-in for org.eclipse.ui.internal.DragCursors, which the workbench no longer has. The served GEF 3.2 calls
 * getCursor(int) while the user drags the flyout palette's title (0: the palette cannot be docked there, 1: dock
 * left, 2: dock right); this class is written from that call site and answers with the display's system cursors.
 * It is loaded through the fragment org.eclipse.gef.compat, on GEF's class path.
 */
package org.eclipse.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

public final class DragCursors {

	private DragCursors() {
	}

	public static Cursor getCursor(int type) {
		int cursor = type == 1 ? SWT.CURSOR_SIZEW : type == 2 ? SWT.CURSOR_SIZEE : SWT.CURSOR_NO;
		return Display.getCurrent().getSystemCursor(cursor);
	}
}
