/*
 * Holds the include element of a qna style wizard and keeps its first query child. The static
 * parse creates the object and runs initialize on the element. getQueryString serializes the
 * stored query element to XML text.
 */
package com.ibm.rmc.authoring.def;

import com.ibm.rmc.authoring.AuthoringActivator;
import com.ibm.rmc.library.configuration.IElementDef;

import java.io.IOException;

import org.eclipse.epf.common.utils.XMLUtil;
import org.w3c.dom.Element;

public class IncludeForQnaDef extends DescribableElement implements IElementDef {

	private Element includeElement;

	private Element query;

	public Element getElement() {
		return includeElement;
	}

	public Element getQuery() {
		return query;
	}

	/**
	 * Gives null when no query child was found and when elementToString fails. In the failure case
	 * the IOException is only logged.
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
		includeElement = element;
		Element e = XMLUtil.getFirstChildElementByTagName(element, "query"); //$NON-NLS-1$
		if (e != null) {
			query = e;
		}
	}

	public static IncludeForQnaDef parse(Element e) {
		IncludeForQnaDef includeForQnaDef = new IncludeForQnaDef();
		includeForQnaDef.initialize(e);
		return includeForQnaDef;
	}

}
