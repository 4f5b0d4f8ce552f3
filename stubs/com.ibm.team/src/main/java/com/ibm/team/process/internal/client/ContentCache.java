/*
 * Stand-in for the team server's client API (process client library), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.client;


import com.ibm.team.repository.common.IContent;

import java.util.HashMap;
import java.util.Map;

/**
 * Text of contents already retrieved, by content id (contents never change).
 */
public class ContentCache {

	private final Map<Object, String> texts = new HashMap<Object, String>();

	public synchronized String get(IContent content) {
		return content == null ? null : texts.get(content.getContentId());
	}

	public synchronized void put(IContent content, String text) {
		if (content != null)
			texts.put(content.getContentId(), text);
	}
}
