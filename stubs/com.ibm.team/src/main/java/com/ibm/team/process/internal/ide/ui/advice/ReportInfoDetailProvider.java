/*
 * Stand-in for the team server's client API (process advice view), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.ide.ui.advice;


import com.ibm.team.process.common.advice.IReportInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The HTML detail of a piece of advice: a table with its summary and description. Links appended
 * with appendHyperlink run their runnable when activated.
 */
public class ReportInfoDetailProvider {

	protected final IReportInfo fElement;

	private final List<Runnable> hyperlinks = new ArrayList<Runnable>();

	public ReportInfoDetailProvider(IReportInfo element) {
		this.fElement = element;
	}

	/** The detail as HTML, ending in "&lt;/table&gt;&lt;/body&gt;". */
	public String getDetailText() {
		hyperlinks.clear();
		return createDetailText();
	}

	protected String createDetailText() {
		StringBuffer buffer = new StringBuffer("<body><table>"); //$NON-NLS-1$
		buffer.append("<tr><td><b>").append(escape(fElement.getSummary())).append("</b></td></tr>"); //$NON-NLS-1$ //$NON-NLS-2$
		if (fElement.getDescription() != null)
			buffer.append("<tr><td>").append(escape(fElement.getDescription())).append("</td></tr>"); //$NON-NLS-1$ //$NON-NLS-2$
		buffer.append("</table></body>"); //$NON-NLS-1$
		return buffer.toString();
	}

	public void appendHyperlink(String linkText, String tooltipText, StringBuffer buffer, Runnable hyperlinkRunnable) {
		hyperlinks.add(hyperlinkRunnable);
		buffer.append("<a href=\"link:").append(hyperlinks.size() - 1).append("\" title=\"") //$NON-NLS-1$ //$NON-NLS-2$
				.append(escape(tooltipText)).append("\">").append(escape(linkText)).append("</a>"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Runs the runnable of a link of the last detail text; false when the href is none of them. */
	public boolean activate(String href) {
		if (href == null || !href.startsWith("link:")) //$NON-NLS-1$
			return false;
		int i;
		try {
			i = Integer.parseInt(href.substring(5));
		} catch (NumberFormatException e) {
			return false;
		}
		if (i < 0 || i >= hyperlinks.size())
			return false;
		hyperlinks.get(i).run();
		return true;
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
	}
}
