/*
 * Holds one answer of a wizard question, read from an answer XML element. The static parse builds
 * it: initialize reads the id, the display flag and the tag, action and query children, then parse
 * stamps the owning question and page ids. getQueryString turns the answer into query XML text,
 * taken either from the query element or built from the tag.
 */
package com.ibm.rmc.authoring.def;

import com.ibm.rmc.authoring.AuthoringActivator;
import com.ibm.rmc.library.configuration.IAnswerDef;

import java.io.IOException;

import org.eclipse.epf.common.utils.XMLUtil;
import org.w3c.dom.Element;

public class AnswerDef extends DescribableElement implements IAnswerDef {

	private String pageId;
	private String quetionId;
	private String id;
	private boolean display_condition;

	private Element answerElement;
	private String tag;
	private String action;
	private Element query;

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getQuestionId() {
		return quetionId;
	}

	public void setQuestionId(String questionId) {
		this.quetionId = questionId;
	}

	public String getId() {
		return id;
	}

	public boolean isDisplay() {
		return display_condition;
	}

	public String getAnswerTag() {
		return tag;
	}
	
	public String getAnswerAction() {
		return action;
	}


	public Element getQuery() {
		return query;
	}

	public Element getElement() {
		return answerElement;
	}

	/**
	 * Returns null when serialization fails (the error is logged) and when neither a query nor a
	 * tag is present. For tag agile the built text is <query><where><condition name="tag"
	 * value="agile"/></where></query>; escapeAttr keeps quotes in the tag from breaking the
	 * attribute.
	 */
	public String getQueryString() {
		String queryStr = null;
		if (query != null ) {
			try {
				queryStr = XMLUtil.elementToString(query);
			} catch (IOException e) {
				AuthoringActivator.getDefault().getLogger().logError(e);
			}
		} else if (getAnswerTag() != null) { //By default, query for the tag name
			// Without a query child, this matches on the answer's tag text. Without a tag child
			// either, there is no query.
			queryStr = "<query><where><condition name=\"tag\" value=\"" + XMLUtil.escapeAttr(getAnswerTag()) + "\"/></where></query>";
		}
		return queryStr;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rmc.authoring.def.DescribableElement#initialize(org.w3c.dom.Element)
	 */
	@Override
	protected void initialize(Element element) {
		super.initialize(element);

		answerElement = element;

		id = element.getAttribute("id"); //$NON-NLS-1$

		// A missing attribute reads as an empty string and means shown. Otherwise parseBoolean
		// gives true only for true in any letter case, so yes or 1 hide the answer.
		String value = element.getAttribute("display_condition"); //$NON-NLS-1$
		if (value.length() == 0) {
			display_condition = true;
		} else {
			display_condition = Boolean.parseBoolean(value);
		}

		Element e = XMLUtil.getFirstChildElementByTagName(element, "tag"); //$NON-NLS-1$
		if (e != null) {
			tag = e.getTextContent().trim();
		}
		
		e = XMLUtil.getFirstChildElementByTagName(element, "action"); //$NON-NLS-1$
		if (e != null) {
			action = e.getTextContent().trim();
		}
		
		e = XMLUtil.getFirstChildElementByTagName(element, "query"); //$NON-NLS-1$
		if (e != null) {
			query = e;
		}

	}

	public static AnswerDef parse(Element e, String questionId, String pageId) {
		AnswerDef answer = new AnswerDef();
		answer.initialize(e);
		answer.setQuestionId(questionId);
		answer.setPageId(pageId);
		return answer;
	}


}
