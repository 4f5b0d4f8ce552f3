/*
 * Spell-checks the text in a viewer's widget and steps through the misspellings one by one. A
 * shared offset is moved past each match by find and shifted by the change in length on replace.
 * Replace acts on the selection that find made, so find must be called before it.
 */
package com.ibm.rmc.richtext.spelling;

import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.ITextViewer;

public class BatchTextSpellChecker extends SpellChecker {
	
	private ITextViewer textViewer;

	private int offset;

	protected String getText() {
		return textViewer.getTextWidget().getText();
	}

	protected int find(String misspelling) {
		IFindReplaceTarget findReplaceTarget = textViewer.getFindReplaceTarget();
		offset = findReplaceTarget.findAndSelect(offset, misspelling, true, true, false);
		offset += misspelling.length();
		return offset;
	}

	public int replace(String replaceText) {
		int replaced = textViewer.getSelectedRange().y;
		textViewer.getFindReplaceTarget().replaceSelection(replaceText);
		// For example, replacing 4 selected characters with 5 moves offset forward by 1.
		offset += replaceText.length() - replaced;
		return offset;
	}

	public void check(String text) {
		super.check(text);
		offset = 0;
	}

	public BatchTextSpellChecker(ITextViewer textViewer) {
		super();
		this.textViewer = textViewer;
		check(getText());
	}

}
