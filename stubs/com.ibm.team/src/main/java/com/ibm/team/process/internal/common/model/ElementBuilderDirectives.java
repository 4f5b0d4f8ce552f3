/*
 * Stand-in for the team server's client API (process XML model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common.model;


public final class ElementBuilderDirectives {

	/** With Boolean.TRUE, every element records its start and end offset in the source text. */
	public static final String COMPUTE_ELEMENT_OFFSETS = "computeElementOffsets"; //$NON-NLS-1$

	private ElementBuilderDirectives() {
	}
}
