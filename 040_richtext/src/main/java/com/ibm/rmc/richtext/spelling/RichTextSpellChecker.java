/*
 * Spell-checks an IRichText by pulling out its plain text and running find and replace through the
 * widget's editor commands. The constructor checks the content right away, and SpellChecker calls
 * find and replace as it walks the problems.
 */
package com.ibm.rmc.richtext.spelling;

import com.ibm.rmc.richtext.widget.MethodRichText2;

import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.richtext.IRichText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;

public class RichTextSpellChecker extends SpellChecker {
	protected IRichText richText;
	
	protected RichTextSpellChecker() {
		
	}
	
	public RichTextSpellChecker(IRichText richText) {
		this.richText = richText;
		check(getText());
	}
	
	public IRichText getRichText() {
		return richText;
	}

	@Override
	protected int find(String misspelling) {
		// Sends the word to the widget's findText command with the same two numeric arguments that
		// replace uses, and returns the command's result unchanged.
		return richText.executeCommand("findText", new String[] { misspelling, String.valueOf(1),
				String.valueOf(6) }); 
	}

	@Override
	public int replace(String replaceText) {
		return richText.executeCommand("replaceText", new String [] {
				replaceText, 
				String.valueOf(1), 
				String.valueOf(6)
			});
	}

	/**
	 * Checks the rich text's content now; for a rich text whose content has just been loaded.
	 */
	public void doCheck() {
		check(getText());
	}

	@Override
	public String getText() {
		// Select-all and copy fill the clipboard; the cut then empties the widget and setText puts
		// the saved HTML back. Modify listeners are off in between and are turned on again in
		// finally, even if a step throws.
		this.richText.executeCommand("selectAll");
		this.richText.executeCommand("copy");
		String html = this.richText.getText();
		
		MethodRichText2 richText2 = (MethodRichText2)(this.richText instanceof MethodRichText2 ? this.richText : null);
		if (richText2!=null) {
			richText2.disableModifyListeners();
		}
		try {
			this.richText.executeCommand("cut");
			this.richText.setText(html);
		} finally {
			if (richText2!=null) {
				richText2.enableModifyListeners();
			}
		}
		
		// Off Windows the widget's selected text is used; on Windows the clipboard text from the
		// copy is read, a newline is added, and the clipboard handle is always disposed.
		if (!Platform.getOS().equals("win32")) {
			return richText.getSelected().getText();
		}
		Clipboard clipboard = new Clipboard(richText.getControl()
				.getDisplay());
		try {
			TextTransfer textTransfer = TextTransfer.getInstance();
			return (String) clipboard.getContents(textTransfer)
					+ '\n';
		} finally {
			clipboard.dispose();
		}
	}

}
