/*
 * Stand-in for the team server's client API (hyperlinks), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.foundation.common;


import java.net.URI;

/**
 * A link to a URI, with the text shown for it.
 */
public class URIReference {

	private final URI uri;
	private final String comment;

	public URIReference(URI uri, String comment) {
		this.uri = uri;
		this.comment = comment;
	}

	public URI getURI() {
		return uri;
	}

	public String getComment() {
		return comment;
	}
}
