/*
 * Declares the callback that writes a hyperlink into an HTML buffer.
 */
package com.ibm.rmc.team.process.ide.ui.internal.advice;

public interface IHyperLinkAppender {

	public void appendHyperlink(String linkText,
			String tooltipText, StringBuffer buffer, Runnable hyperlinkRunnable);
	
}
