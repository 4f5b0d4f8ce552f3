/*
 * Wraps an XML element that describes a source scope. parse builds an instance, and initialize
 * runs the parent's setup, then keeps the element and its first query child. getQueryString turns
 * that query back into XML text on demand.
 */
package com.ibm.rmc.authoring.def;

import com.ibm.rmc.authoring.AuthoringActivator;
import com.ibm.rmc.library.configuration.IElementDef;

import java.io.IOException;

import org.eclipse.epf.common.utils.XMLUtil;
import org.w3c.dom.Element;

public class SourceScopeDef extends DescribableElement implements IElementDef {
	
	private Element sourceScopeElement;
	private Element query;

	public Element getQuery() {
		return query;
	}
	
	@Override
	public Element getElement() {
		return sourceScopeElement;
	}

	@Override
	public String getQueryString() {		
		String queryStr = null;
		// Null is returned both when there is no query child and when serialization throws an
		// IOException, which is logged.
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
		super.initialize(element);
		this.sourceScopeElement = element;
		
		Element e = XMLUtil.getFirstChildElementByTagName(element,
				"query");
		if (e != null) {
			this.query = e;
		}
	}
	
	public static SourceScopeDef parse(Element e) {
		SourceScopeDef sourceScopeDef = new SourceScopeDef();
		sourceScopeDef.initialize(e);
		return sourceScopeDef;
	}
}
