/*
 * Converts layout bookmark trees into process-view bookmark objects and writes each one, under its
 * file's base name, into the "applet" folder of the publish directory. publishBookmarks walks the
 * given list, and for each entry publishBookmark copies the visible, enabled, non-transparent
 * nodes recursively. The copy of the default view is flagged current. For that view the code also
 * records the default bookmark name, and when the raw tree has children it writes a start page
 * that redirects to the first child's file.
 */
package com.ibm.rmc.publisher.services;

import com.bravoria.rpw.processview.BookmarkLibrary;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.layout.Bookmark;

public class RSABookmarkPublisher {

	/**
	 * Read once when the class loads, so a later change of the default locale does not reach the
	 * generated page.
	 */
	private static final String lang = Locale.getDefault().getLanguage();

	private static final String START_PAGE_HTML = "manuals/intro/getting_started_faq.htm"; //$NON-NLS-1$
	/**
	 * The start page sits two folders deep (manuals/intro), so this prefix climbs back to the
	 * publish root before the target file name is appended.
	 */
	private static final String START_PAGE_BACKPATH = "./../../"; //$NON-NLS-1$
	/**
	 * MessageFormat fills {0} with the redirect URL; the refresh delay of 0 sends the browser on
	 * at once.
	 */
	private static final String START_PAGE_CONTENT =
			"<!DOCTYPE HTML PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html lang=\"" //$NON-NLS-1$
					+ lang
					+ "\" xml:lang=\"" //$NON-NLS-1$
					+ lang
					+ "\">" //$NON-NLS-1$
					+ "<head><meta http-equiv=\"Refresh\" CONTENT=\"0; URL={0}\"></head></html>"; //$NON-NLS-1$ 

	@SuppressWarnings("restriction")
	public void publishBookmarks(List bookmarkViews, Bookmark defaultView,
			String pubDir) {
		try {
			Vector givenBookmarks = new Vector();
			// Plain concatenation, so pubDir must already end with a separator: "/pub/" gives
			// "/pub/applet", while "/pub" would give "/pubapplet".
			String finalDirectory = pubDir + "applet"; //$NON-NLS-1$

			for (int j = 0; j < bookmarkViews.size(); j++) {
				Bookmark rawBookmark = (Bookmark) bookmarkViews.get(j);
				// Identity comparison, so only the exact default instance from the list is marked
				// current, not an equal copy.
				boolean isCurrent = rawBookmark == defaultView;
				// Each top-level bookmark must be visible, enabled and not transparent; otherwise
				// null comes back, the next line fails, and the catch below ends the whole
				// publish.
				com.bravoria.rpw.processview.Bookmark publishedBookmark = publishBookmark(
						rawBookmark, isCurrent);

				File file = new File(publishedBookmark.getFileName());
				String fileName = file.getName();
				// Strips only the last extension: "view.xml" becomes "view", "a.b.html" becomes
				// "a.b", and a name with no dot is kept whole.
				int ix = fileName.lastIndexOf("."); //$NON-NLS-1$
				if (ix >= 0) {
					fileName = fileName.substring(0, ix);
				}
				BookmarkLibrary.writeBookmark(publishedBookmark, fileName,
						finalDirectory);
				givenBookmarks.add(publishedBookmark);

				if (publishedBookmark.isCurrent()) {
					BookmarkLibrary.writeDefaultBookmarkName(fileName,
							finalDirectory);
					if (rawBookmark.getChildCount() > 0) {
						Bookmark b = (Bookmark) rawBookmark.getChildAt(0);
						// For a child file "process/index.html" the URL becomes
						// "./../../process/index.html", relative to the start page's own folder.
						String url = START_PAGE_BACKPATH + b.getFileName();
						String content = MessageFormat.format(
								START_PAGE_CONTENT, new String[] { url });
						File f = new File(pubDir, START_PAGE_HTML);
						File parent = f.getParentFile();
						if (!parent.exists()) {
							parent.mkdirs();
						}
						FileUtil.writeUTF8File(f.getAbsolutePath(), content);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is printed and rethrown unchecked; bookmarks already written for earlier
			// entries stay on disk.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns null when the node is hidden, disabled or transparent, and in that case its whole
	 * subtree is skipped.
	 */
	private com.bravoria.rpw.processview.Bookmark publishBookmark(
			Bookmark rawBookmark, boolean isCurrent) {
		if (rawBookmark.isVisible() && rawBookmark.isEnabled()
				&& !rawBookmark.isTransparent()) {
			com.bravoria.rpw.processview.Bookmark newBookmark = new com.bravoria.rpw.processview.Bookmark(
					rawBookmark.getPresentationName(), rawBookmark
							.getUniqueId());
			// Turns stored forward slashes into the platform separator, e.g. "a/b.html" becomes
			// "a\b.html" on Windows.
			String fileName = rawBookmark.getFileName().replace('/',
					File.separatorChar);
			newBookmark.setFileName(fileName);
			newBookmark.setClosedIconName(rawBookmark.getClosedIconName());
			newBookmark.setOpenIconName(rawBookmark.getOpenIconName());
			newBookmark.setExist(rawBookmark.isExist());
			newBookmark.setFromContentLibrary(rawBookmark
					.isFromContentLibrary());
			newBookmark.setVisible(rawBookmark.isVisible());
			newBookmark.setDefault(true);
			newBookmark.setCurrent(isCurrent);

			// Children get the parent's isCurrent value, so a whole published tree is flagged
			// current or not as one.
			for (int i = 0; i < rawBookmark.getActualChildCount(); i++) {
				Bookmark childBookmark = (Bookmark) rawBookmark
						.getActualChildAt(i);

				com.bravoria.rpw.processview.Bookmark newChildBookmark = publishBookmark(
						childBookmark, isCurrent);
				// Filtered-out children return null and are left out, so the published tree can
				// have fewer nodes than the raw one.
				if (newChildBookmark != null) {
					newBookmark.add(newChildBookmark);
				}

			}
			return newBookmark;
		}
		return null;
	}

}
