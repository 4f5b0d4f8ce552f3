/*
 * Wraps an XML element for views. parse creates an instance whose initialize records the element
 * and its first query child, and getQueryString serializes that query when asked.
 */
package com.ibm.rmc.authoring.def;

import com.ibm.rmc.authoring.AuthoringActivator;
import com.ibm.rmc.library.configuration.IElementDef;

import java.io.IOException;

import org.eclipse.epf.common.utils.XMLUtil;
import org.w3c.dom.Element;

public class ViewsForQnaDef extends DescribableElement implements IElementDef {

	private Element viewsElement;
	private Element query;

	@Override
	public Element getElement() {
		return viewsElement;
	}

	public Element getQuery() {
		return query;
	}
	
	@Override
	public String getQueryString() {		
		String queryStr = null;
		// Serialization errors are logged rather than thrown, so callers see null instead of an
		// exception.
		if (query != null) {
			try {
				queryStr = XMLUtil.elementToString(query);
			} catch (IOException e) {
				AuthoringActivator.getDefault().getLogger().logError(e);
			}
		}
		return queryStr;
	}
	
	@Override
	protected void initialize(Element element) {
		this.viewsElement = element;
		Element e = XMLUtil.getFirstChildElementByTagName(element,
				"query");
		// With several query children only the first is used; with none, query stays null and
		// getQueryString returns null.
		if (e != null) {
			this.query = e;
		}
	}

	public static ViewsForQnaDef parse(Element e) {
		ViewsForQnaDef viewsForQnaDef = new ViewsForQnaDef();
		viewsForQnaDef.initialize(e);
		return viewsForQnaDef;
	}

}
