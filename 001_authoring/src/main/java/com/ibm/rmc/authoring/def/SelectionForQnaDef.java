/*
 * Reads one selection definition from an XML element and caches its parts. parse creates an
 * instance and runs initialize, which keeps the element, its id attribute, the trimmed text of the
 * first tag and action children, and the first query child element. The getters return these
 * cached values, and getQueryString serializes the stored query each time it is called.
 */
package com.ibm.rmc.authoring.def;

import com.ibm.rmc.authoring.AuthoringActivator;
import com.ibm.rmc.library.configuration.IQuerySelectionDef;

import java.io.IOException;

import org.eclipse.epf.common.utils.XMLUtil;
import org.w3c.dom.Element;

public class SelectionForQnaDef extends DescribableElement implements IQuerySelectionDef{

	private Element selectionForQnaElement;
	private String id;
	private String tag;
	private String action;
	private Element query;

	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public String getSelectionTag() {
		return tag;
	}

	@Override
	public String getSelectionAction() {
		return action;
	}

	@Override
	public Element getQuery() {
		return query;
	}

	@Override
	public Element getElement() {
		return selectionForQnaElement;
	}

	@Override
	public String getQueryString() {		
		String queryStr = null;
		// Returns null when the element had no query child; an IOException during serialization is
		// logged and also yields null.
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
		// The parent's setup runs first, then this class caches its own pieces of the same
		// element.
		super.initialize(element);
		this.selectionForQnaElement = element;

		// DOM getAttribute returns an empty string, not null, when id is absent.
		this.id = element.getAttribute("id");
		// tag
		Element e = XMLUtil.getFirstChildElementByTagName(element,
				"tag");
		// Only the first matching child counts; tag and action stay null when their child is
		// missing.
		if (e != null) {
			this.tag = e.getTextContent().trim();
		}
		//action
		e = XMLUtil.getFirstChildElementByTagName(element,
				"action");
		if (e != null) {
			this.action = e.getTextContent().trim();
		}
		//query
		e = XMLUtil.getFirstChildElementByTagName(element,
				"query");
		if (e != null) {
			this.query = e;
		}
	}
	
	public static SelectionForQnaDef parse(Element e) {
		SelectionForQnaDef selection = new SelectionForQnaDef();
		selection.initialize(e);
		return selection;
	}
	
}
