/*
 * Finds the text widget that has keyboard focus under a composite and spell-checks it. execute
 * calls findActiveText to search the child tree and stores the result in activeText. It then picks
 * a rich-text checker for a Browser that belongs to the focused MethodRichText2, or a plain-text
 * checker for a Text or StyledText. A dialog opens only when a misspelling is found; otherwise a
 * completion message is shown.
 */
package com.ibm.rmc.authoring.ui.actions;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.richtext.RMCRichTextMessages;
import com.ibm.rmc.richtext.dialogs.SpellCheckDialog;
import com.ibm.rmc.richtext.dialogs.SpellCheckDialog2;
import com.ibm.rmc.richtext.spelling.RichTextSpellChecker;
import com.ibm.rmc.richtext.spelling.SpellChecker;
import com.ibm.rmc.richtext.spelling.TextSpellChecker;
import com.ibm.rmc.richtext.widget.MethodRichText2;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class CheckSpellingAction {
	private Control activeText;
	private Composite composite;

	public CheckSpellingAction(Composite composite) {
		this.composite = composite;
	}

	/**
	 * Depth-first search over the children in order. It returns the first focused Text, StyledText
	 * or Browser, and null if there is none. Any other Composite is searched into whether or not
	 * it has focus, and the first match found in its subtree wins.
	 */
	public static Control findActiveText(Composite parent) {
		Control[] children = parent.getChildren();
		for (Control child : children) {
			if (child.isFocusControl() && (child instanceof Text || child instanceof StyledText || child instanceof Browser)) {
				return child;
			} else {
				if (child instanceof Composite) {
					Control text = findActiveText((Composite) child);
					if (text != null) {
						return text;
					}
				}
			}
		}
		return null;
	}

	private void setActiveText() {
		activeText = findActiveText(composite);
	}

	public void execute() {
		setActiveText();
		// With no focused text widget, the user is told to select a field and nothing else
		// happens.
		if (activeText == null) {
			// no text field has focus
			RMCAuthoringUIPlugin.getDefault().getMsgDialog()
					.displayInfo(RMCAuthoringUIResources.CheckSpellingAction_label,
							RMCAuthoringUIResources.CheckSpellingAction_selectTextField_msg);
			return;
		}

		SpellChecker spellChecker = null;
		if (activeText instanceof Browser) {
			MethodRichText2 richText = MethodRichText2.getFocusRichText();
			// The focused rich text must own this exact browser; otherwise spellChecker stays null
			// and execute returns without any message.
			if (richText != null && richText.getControl() == activeText) {
				spellChecker = new RichTextSpellChecker(richText);
			}
		} else {
			// Only Text or StyledText reach this branch, because findActiveText returns just the
			// three widget types.
			spellChecker = new TextSpellChecker(activeText);
		}

		if (spellChecker == null) {
			return; // a browser that is not the focused rich text
		}
		if (spellChecker.hasMisspelling()) {
			// A browser gets SpellCheckDialog; a plain widget gets SpellCheckDialog2 with its
			// current text. The StyledText cast holds because a non-Browser that is not a Text
			// must be a StyledText.
			SpellCheckDialog dialog = activeText instanceof Browser ? new SpellCheckDialog(composite.getShell(), spellChecker)
					: new SpellCheckDialog2(composite.getShell(), spellChecker,
							activeText instanceof Text ? ((Text) activeText).getText() : ((StyledText) activeText).getText());

			dialog.open();
		} else {
			RMCAuthoringUIPlugin.getDefault().getMsgDialog()
					.displayInfo(RMCAuthoringUIResources.CheckSpellingAction_label, RMCRichTextMessages.spellCheckComplete_msg);
		}
	}

}
