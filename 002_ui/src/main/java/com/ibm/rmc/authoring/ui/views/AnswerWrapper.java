/*
 * Pairs one answer definition with a mutable checked flag that starts false and is set and read
 * through plain accessors.
 */
package com.ibm.rmc.authoring.ui.views;

import com.ibm.rmc.authoring.def.AnswerDef;

public class AnswerWrapper {

	private AnswerDef answer;

	// if the answer is in answers of user.
	boolean checked = false;

	public AnswerWrapper(AnswerDef answer) {
		this.answer = answer;
	}

	public AnswerDef getAnswer() {
		return answer;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

}
