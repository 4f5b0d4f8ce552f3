/*
 * Stand-in for the process-view bookmark library (com.bravoria.rpw.processview), which no registry
 * serves. Written from this project's callers (com.ibm.rmc.publisher.services.RSABookmarkPublisher).
 */
package com.bravoria.rpw.processview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes process views into a folder: a view as &lt;name&gt;.xml (the bookmark tree), and the name
 * of the view a reader opens first as default_bookmark.txt.
 */
public class BookmarkLibrary {

	public static final String DEFAULT_BOOKMARK_FILE = "default_bookmark.txt"; //$NON-NLS-1$

	private BookmarkLibrary() {
	}

	/** Writes the bookmark tree to &lt;dir&gt;/&lt;name&gt;.xml. */
	public static void writeBookmark(Bookmark bookmark, String name, String dir) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"); //$NON-NLS-1$
		append(xml, bookmark, ""); //$NON-NLS-1$
		write(new File(dir, name + ".xml"), xml.toString()); //$NON-NLS-1$
	}

	/** Records the name of the default view in &lt;dir&gt;/default_bookmark.txt. */
	public static void writeDefaultBookmarkName(String name, String dir) throws IOException {
		write(new File(dir, DEFAULT_BOOKMARK_FILE), name);
	}

	private static void append(StringBuilder xml, Bookmark b, String indent) {
		xml.append(indent).append("<Bookmark name=\"").append(escape(b.getName())) //$NON-NLS-1$
				.append("\" id=\"").append(escape(b.getId())) //$NON-NLS-1$
				.append("\" fileName=\"").append(escape(b.getFileName())) //$NON-NLS-1$
				.append("\" closedIcon=\"").append(escape(b.getClosedIconName())) //$NON-NLS-1$
				.append("\" openIcon=\"").append(escape(b.getOpenIconName())) //$NON-NLS-1$
				.append("\" exist=\"").append(b.isExist()) //$NON-NLS-1$
				.append("\" fromContentLibrary=\"").append(b.isFromContentLibrary()) //$NON-NLS-1$
				.append("\" visible=\"").append(b.isVisible()) //$NON-NLS-1$
				.append("\" default=\"").append(b.isDefault()) //$NON-NLS-1$
				.append("\" current=\"").append(b.isCurrent()).append('"'); //$NON-NLS-1$
		if (b.getChildren().isEmpty()) {
			xml.append("/>\n"); //$NON-NLS-1$
			return;
		}
		xml.append(">\n"); //$NON-NLS-1$
		for (Bookmark child : b.getChildren()) {
			append(xml, child, indent + "  "); //$NON-NLS-1$
		}
		xml.append(indent).append("</Bookmark>\n"); //$NON-NLS-1$
	}

	private static String escape(String s) {
		if (s == null) {
			return ""; //$NON-NLS-1$
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}

	private static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8"); //$NON-NLS-1$
		try {
			w.write(text);
		} finally {
			w.close();
		}
	}
}
