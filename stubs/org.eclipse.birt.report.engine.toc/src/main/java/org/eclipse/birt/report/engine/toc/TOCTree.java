// Stand-in for BIRT 2.x's org.eclipse.birt.report.engine.toc.TOCTree (not in the served BIRT 4.6 runtime),
// written from this project's callers: the table of contents view over a tree of TOCTreeNode, on BIRT 4.6's TOCView.
package org.eclipse.birt.report.engine.toc;

import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

import org.eclipse.birt.report.model.api.ReportDesignHandle;

/**
 * The table of contents of a report for one output format and locale, over a tree of nodes built in memory.
 */
public class TOCTree extends TOCView {

	private final TOCTreeNode root;

	public TOCTree(TOCTreeNode root, String format, ULocale locale, ReportDesignHandle design) {
		super(root, design, locale, TimeZone.getDefault(), format);
		this.root = root;
	}

	public TOCTreeNode getTOCRoot() {
		return root;
	}
}
