/*
 * Spell-checks a Text or StyledText control, doing find and replace through an ITextViewer that
 * setTextViewer must supply before nextMisspelling or replace runs. An offset field carries the
 * search position from one find to the next, so words are visited forward in order.
 */
package com.ibm.rmc.richtext.spelling;

import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class TextSpellChecker extends SpellChecker {
	private Control textCtrl;
	private ITextViewer textViewer;
	private int offset;
	
	public TextSpellChecker(Control textCtrl) {
		this.textCtrl = textCtrl;
		check(getText());
	}
	
	@Override
	public void check(String text) {
		super.check(text);
		this.offset = 0;
	}

	public void setTextViewer(ITextViewer textViewer) {
		this.textViewer = textViewer;
	}

	@Override
	public int replace(String replaceText) {
		boolean editable = textViewer.isEditable();
		try {
			textViewer.setEditable(true);
			textViewer.getFindReplaceTarget().replaceSelection(replaceText);
		} finally {
			textViewer.setEditable(editable);
		}
		if (textCtrl instanceof Text) {
			((Text)textCtrl).setText(textViewer.getTextWidget().getText());
		} else if (textCtrl instanceof StyledText) {
			((StyledText)textCtrl).setText(textViewer.getTextWidget().getText());
		}
		// Moves the search past the replacement: a word found at 10 and replaced by the (3
		// letters) means the next search starts at 13.
		offset += replaceText.length();
		return offset;
	}

	@Override
	protected String getText() {
		String textData = "";
		if (textCtrl instanceof Text) {
			textData = ((Text)textCtrl).getText();
		} else if (textCtrl instanceof StyledText) {
			textData = ((StyledText)textCtrl).getText();
		}
		return textData;
	}

	@Override
	protected int find(String misspelling) {
		IFindReplaceTarget findReplaceTarget = textViewer.getFindReplaceTarget();
		// Searches forward, case-sensitive and whole-word, from the stored offset, and stores the
		// position where the word was found as the next start.
		offset = findReplaceTarget.findAndSelect(offset, misspelling, true, true, true);
		return offset;
	}

}
