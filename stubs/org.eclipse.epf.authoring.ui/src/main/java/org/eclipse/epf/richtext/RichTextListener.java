/*
 * Stand-in for the framework's org.eclipse.epf.richtext package, written from this project's callers.
 */
package org.eclipse.epf.richtext;

import org.eclipse.swt.widgets.Listener;

/**
 * A listener added to a rich text, with its event type.
 */
public class RichTextListener {

	private final int eventType;

	private final Listener listener;

	public RichTextListener(int eventType, Listener listener) {
		this.eventType = eventType;
		this.listener = listener;
	}

	public int getEventType() {
		return eventType;
	}

	public Listener getListener() {
		return listener;
	}
}
