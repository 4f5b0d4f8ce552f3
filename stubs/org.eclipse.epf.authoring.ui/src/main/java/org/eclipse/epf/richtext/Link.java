/*
 * Stand-in for the framework's org.eclipse.epf.richtext package, written from this project's callers.
 */
package org.eclipse.epf.richtext;

/**
 * A link: its URL and its name.
 */
public class Link {

	private String url;

	private String name;

	public Link(String url, String name) {
		this.url = url;
		this.name = name;
	}

	public String getURL() {
		return url;
	}

	public String getName() {
		return name;
	}
}
