package com.ibm.rmc.richtext.dialogs;

import com.ibm.rmc.richtext.Activator;
import com.ibm.rmc.richtext.RMCRichTextMessages;
import com.ibm.rmc.richtext.spelling.SpellChecker;
import com.ibm.rmc.richtext.spelling.TextSpellChecker;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Allows the user to spell check text in rich text content.
 */
public class SpellCheckDialog2 extends SpellCheckDialog {

	/**
	 * Shown whole in the read-only field for the entire check, not one word at a time.
	 */
	private String textToCheck;

	/**
	 * A constructor.
	 * 
	 * @param parent
	 *            the parent Shell
	 * @param checker
	 *            the spell checker
	 * @param textToCheck
	 *            the text shown for checking
	 */
	public SpellCheckDialog2(Shell parent, SpellChecker checker,
			String textToCheck) {
		super(parent, checker);

		this.textToCheck = textToCheck;
	}

	protected void createBadWordWidgets(Composite parent) {
		super.createBadWordWidgets(parent);
		// The field is disabled and filled once here. Only a TextSpellChecker is handed the
		// viewer.
		badWordTextViewer.getTextWidget().setEnabled(false);
		badWordTextViewer.getTextWidget().setText(textToCheck);
		if (spellChecker instanceof TextSpellChecker) {
			((TextSpellChecker) spellChecker)
					.setTextViewer(badWordTextViewer);
		}
	}

	/**
	 * Unlike the parent, this leaves the viewer text alone, so the misspelling is kept for
	 * getCurrentMisspelling.
	 */
	protected void goToNextMisspelling() {
		SpellChecker.MisspellingWithSuggestions misspelling = spellChecker
				.nextMisspelling();
		if (misspelling != null) {
			currentMisspelling = misspelling;
			suggestionsListViewer.setInput(misspelling.getSuggestions());
			replaceText.setText(""); //$NON-NLS-1$
			updateButtonStates();
		} else {
			close();
			Activator
					.getDefault()
					.getMsgDialog()
					.displayInfo(
							RMCRichTextMessages.spellCheckDialog_title,
							RMCRichTextMessages.spellCheckComplete_msg);
		}

	}

	protected String getCurrentMisspelling() {
		return currentMisspelling.getMisspelling();
	}

}
