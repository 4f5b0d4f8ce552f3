/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout), written from this project's callers.
 */
package org.eclipse.epf.library.layout;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.library.layout.util.XmlElement;

/**
 * The list of the views (bookmarks) of a published site: name, file and whether it is the
 * default one.
 */
public class BookmarkList {

	private static class Entry {
		final String name;
		final String fileName;
		final boolean isDefault;

		Entry(String name, String fileName, boolean isDefault) {
			this.name = name;
			this.fileName = fileName;
			this.isDefault = isDefault;
		}
	}

	private final List<Entry> entries = new ArrayList<Entry>();

	public BookmarkList() {
	}

	public void addBookmark(String name, String fileName, boolean isDefault) {
		entries.add(new Entry(name, fileName, isDefault));
	}

	/** "PublishedBookmarks" with a "Bookmark" element (name, file, default) per view. */
	public XmlElement getXmlElement() {
		XmlElement xml = new XmlElement("PublishedBookmarks"); //$NON-NLS-1$
		for (Entry e : entries) {
			xml.newChild("Bookmark").setAttribute("name", e.name) //$NON-NLS-1$ //$NON-NLS-2$
					.setAttribute("file", e.fileName) //$NON-NLS-1$
					.setAttribute("default", String.valueOf(e.isDefault)); //$NON-NLS-1$
		}
		return xml;
	}
}
