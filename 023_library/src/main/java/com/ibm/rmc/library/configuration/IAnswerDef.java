/*
 * Exposes an answer definition's page, question, id, tag and action.
 */
package com.ibm.rmc.library.configuration;

public interface IAnswerDef extends IElementDef {

	String getPageId();

	String getQuestionId();

	String getId();

	String getAnswerTag();
	
	String getAnswerAction();
}
