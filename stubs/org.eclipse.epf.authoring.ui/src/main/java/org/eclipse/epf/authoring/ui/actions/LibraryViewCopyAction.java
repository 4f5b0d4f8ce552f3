/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.actions package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.actions;

import org.eclipse.emf.edit.ui.action.CopyAction;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

/**
 * Copies the selected elements to the editing domain's clipboard, and their names as text to the
 * system clipboard.
 */
public class LibraryViewCopyAction extends CopyAction {

	public LibraryViewCopyAction() {
		super();
	}

	public void run() {
		super.run();
		StringBuilder text = new StringBuilder();
		if (domain != null && domain.getClipboard() != null) {
			for (Object o : domain.getClipboard()) {
				Object e = TngUtil.unwrap(o);
				if (e instanceof MethodElement) {
					text.append(text.length() > 0 ? "\n" : "").append(((MethodElement) e).getName()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		handleCopyTextHTMLToClipboard(text.toString());
	}

	/**
	 * Puts the text on the system clipboard.
	 */
	protected void handleCopyTextHTMLToClipboard(String string) {
		Display display = Display.getCurrent();
		if (display == null || string.length() == 0) {
			return;
		}
		Clipboard clipboard = new Clipboard(display);
		try {
			clipboard.setContents(new Object[] { string }, new Transfer[] { TextTransfer.getInstance() });
		} finally {
			clipboard.dispose();
		}
	}
}
