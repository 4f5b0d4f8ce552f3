/*
 * Wraps a question definition and, once at construction, builds one answer wrapper for each answer
 * the question returns, in the same order, each starting unchecked.
 */
package com.ibm.rmc.authoring.ui.views;

import com.ibm.rmc.authoring.def.AnswerDef;
import com.ibm.rmc.authoring.def.QuestionDef;

import java.util.ArrayList;
import java.util.List;

public class QuestionWrapper {

	private QuestionDef question;

	// the total list of answer wrappers
	private List<AnswerWrapper> answerWrappers;

	public QuestionWrapper(QuestionDef question) {
		this.question = question;
		initialize();
	}

	// init answerWrappers
	private void initialize() {
		List<AnswerDef> answers = question.getAnswers();
		for (AnswerDef answer : answers) {
			AnswerWrapper answerWrapper = new AnswerWrapper(answer);
			getAnswerWrappers().add(answerWrapper);
		}
	}

	public QuestionDef getQuestion() {
		return question;
	}

	/**
	 * Creates the list lazily on the first call, so initialize can add to it even though the field
	 * starts null; later calls return that same list.
	 */
	public List<AnswerWrapper> getAnswerWrappers() {
		if (answerWrappers == null) {
			answerWrappers = new ArrayList<AnswerWrapper>();
		}
		return answerWrappers;
	}

}
