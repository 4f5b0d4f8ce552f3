/*
 * Stand-in for the framework's org.eclipse.epf.richtext.actions package, written from this project's callers.
 */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;
import org.eclipse.jface.action.Action;

/**
 * An action on a rich text: running it calls {@link #execute(IRichText)} with the rich text.
 */
public abstract class RichTextAction extends Action {

	protected IRichText richText;

	public RichTextAction(IRichText richText, int style) {
		super("", style); //$NON-NLS-1$
		this.richText = richText;
	}

	public void run() {
		execute(richText);
	}

	public abstract void execute(IRichText richText);
}
