package com.ibm.rmc.library.configuration;

import org.w3c.dom.Element;

/**
 * The constants are string keys shared by all definitions. NON-NLS markers keep them out of
 * translation. Each definition is backed by a DOM Element.
 */
public interface IElementDef {

	String WIZARD = "wizard"; //$NON-NLS-1$
	String STYLE = "style"; //$NON-NLS-1$
	String PAGE = "page"; //$NON-NLS-1$
	String INCLUDE = "include"; //$NON-NLS-1$
	String EXCLUDE = "exclude"; //$NON-NLS-1$
	String VIEWS = "views"; //$NON-NLS-1$
	String QUERY = "query"; //$NON-NLS-1$
	String SELECTION = "selection"; //$NON-NLS-1$
	String QUESTION = "question"; //$NON-NLS-1$
	String ANSWER = "answer"; //$NON-NLS-1$
	String ANSWER_ACTION_ADD = "add"; //$NON-NLS-1$
	String ANSWER_ACTION_SUBTRACT = "subtract"; //$NON-NLS-1$
	String TAG = "tag"; //$NON-NLS-1$
	String ACTION = "action"; //$NON-NLS-1$
	String ID = "id"; //$NON-NLS-1$
	String NAME = "name"; //$NON-NLS-1$
	String DESCRIPTION = "description"; //$NON-NLS-1$
	String DISPLAY_CONDITION = "display_condition"; //$NON-NLS-1$
	String SOURCE_SCOPE = "source_scope"; //$NON-NLS-1$
	String OUTPUT_TAGS = "output_tags"; //$NON-NLS-1$
	String INITIAL_SELECTIONS = "initial_selections"; //$NON-NLS-1$
	String PSEUDO_SELECTIONS = "pseudo_selections"; //$NON-NLS-1$
	String FINAL_FULL_CLOSURE = "final_full_closure"; //$NON-NLS-1$
	
	String FINAL_FULL_CLOSURE_ALWAYS = "always"; //$NON-NLS-1$
	

	Element getElement();

	String getQueryString();

	Element getQuery();
}
