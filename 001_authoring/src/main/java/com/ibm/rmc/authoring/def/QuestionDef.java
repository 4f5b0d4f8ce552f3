/*
 * Holds one wizard question read from a question XML element, together with its answers. The
 * static parse initializes the question and records its page id. It then builds an AnswerDef for
 * each answer child, so every answer carries the question and page ids.
 */
package com.ibm.rmc.authoring.def;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.common.utils.XMLUtil;
import org.w3c.dom.Element;

public class QuestionDef extends DescribableElement {

	private String pageId;
	private String id;
	private boolean display_condition;
	private List<AnswerDef> answers;

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getId() {
		return id;
	}

	public boolean isDisplay() {
		return display_condition;
	}

	public List<AnswerDef> getAnswers() {
		if (answers == null) {
			answers = new ArrayList<AnswerDef>();
		}
		return answers;
	}


	/* (non-Javadoc)
	 * @see com.ibm.rmc.authoring.def.DescribableElement#initialize(org.w3c.dom.Element)
	 */
	@Override
	protected void initialize(Element element) {
		super.initialize(element);

		id = element.getAttribute("id"); //$NON-NLS-1$

		// An absent attribute means the question is shown. Any value other than true, in any
		// letter case, hides it.
		String value = element.getAttribute("display_condition"); //$NON-NLS-1$
		if (value.length() == 0) {
			display_condition = true;
		} else {
			display_condition = Boolean.parseBoolean(value);
		}
	}


	public static QuestionDef parse(Element e, String pageId) {
		QuestionDef question = new QuestionDef();
		question.initialize(e);
		question.setPageId(pageId);

		List<Element> list = XMLUtil.getChildElementsByTagName(e, "answer");
		for (Element element : list) {
			// This runs after initialize and setPageId, so the ids passed to each answer are
			// already set.
			AnswerDef answer = AnswerDef.parse(element, question.getId(), question.getPageId());
			if (answer != null) {
				question.getAnswers().add(answer);
			}
		}

		return question;
	}
}
