/*
 * Callbacks through which a registered listener is told to refresh usage, either for an editor or
 * for one usage, or that the editor closed.
 */
package com.ibm.rmc.tailoring.ui.helper;

import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditor;

public interface TailoringUsageListener {
	public void refreshUsage( TailoringProcessEditor editor );
	public void refreshUsage( Object usage );
	public void editorClosed();
}
