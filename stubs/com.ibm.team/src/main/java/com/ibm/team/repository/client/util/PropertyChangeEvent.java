/*
 * Stand-in for the team server's client API (repository events), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client.util;


/**
 * A change of a named property of a source object.
 */
public class PropertyChangeEvent {

	private final Object source;
	private final String property;

	public PropertyChangeEvent(Object source, String property) {
		this.source = source;
		this.property = property;
	}

	public Object getSource() {
		return source;
	}

	public String getProperty() {
		return property;
	}
}
