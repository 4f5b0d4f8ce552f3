/*
 * Stand-in for the team server's client API (process XML model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common.model;


/**
 * A change of a model's source text: replace [start offset, end offset) with the given XML.
 */
public class ProcessModelChange {

	private final int startOffset;
	private final int endOffset;
	private final String xmlSourceChange;

	public ProcessModelChange(int startOffset, int endOffset, String xmlSourceChange) {
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.xmlSourceChange = xmlSourceChange;
	}

	public int getStartOffset() {
		return startOffset;
	}

	public int getEndOffset() {
		return endOffset;
	}

	public String getXMLSourceChange() {
		return xmlSourceChange;
	}
}
