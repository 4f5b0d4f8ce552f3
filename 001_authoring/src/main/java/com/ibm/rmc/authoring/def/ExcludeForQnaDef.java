/*
 * Holds the exclude element of a qna style wizard and its first query child. It is built through
 * the static parse, which runs initialize on the element. getQueryString renders that query
 * element as XML text.
 */
package com.ibm.rmc.authoring.def;

import com.ibm.rmc.authoring.AuthoringActivator;
import com.ibm.rmc.library.configuration.IElementDef;

import java.io.IOException;

import org.eclipse.epf.common.utils.XMLUtil;
import org.w3c.dom.Element;

public class ExcludeForQnaDef extends DescribableElement implements IElementDef {

	private Element excludeElement;

	private Element query;

	public Element getElement() {
		return excludeElement;
	}

	public Element getQuery() {
		return query;
	}

	/**
	 * Returns null when there is no query child and when serialization fails. A failure is logged,
	 * not thrown.
	 */
	public String getQueryString() {
		String queryStr = null;
		if (query != null) {
			try {
				queryStr = XMLUtil.elementToString(query);
			} catch (IOException e) {
				AuthoringActivator.getDefault().getLogger().logError(e);
			}
		}
		return queryStr;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.rmc.authoring.def.DescribableElement#initialize(org.w3c.dom.Element)
	 */
	@Override
	protected void initialize(Element element) {
		excludeElement = element;
		Element e = XMLUtil.getFirstChildElementByTagName(element, "query"); //$NON-NLS-1$
		if (e != null) {
			query = e;
		}
	}

	public static ExcludeForQnaDef parse(Element e) {
		ExcludeForQnaDef excludeForQnaDef = new ExcludeForQnaDef();
		excludeForQnaDef.initialize(e);
		return excludeForQnaDef;
	}

}
