/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout), written from this project's callers.
 */
package org.eclipse.epf.library.layout;

import org.eclipse.epf.library.layout.util.XmlElement;
import org.eclipse.epf.uma.MethodElement;

/**
 * The layout of one element: the XML that its page is made from, and where the page goes.
 */
public interface IElementLayout {

	void init(ElementLayoutManager layoutManager, MethodElement element);

	MethodElement getElement();

	ElementLayoutManager getLayoutMgr();

	/** The element type shown ("Task", "Role"...). */
	String getType();

	String getId();

	String getDisplayName();

	/** The page's path relative to the site ("plugin/tasks/name,guid.html"). */
	String getUrl();

	/** The path from the page's folder back to the site's root ("../../"). */
	String getBackPath();

	/** The page's folder relative to the site, ending with '/'. */
	String getFilePath();

	/** The page's file name with the extension given. */
	String getFileName(String ext);

	/** The element's XML: its attributes, and when asked its references. */
	XmlElement getXmlElement(boolean includeReferences);
}
