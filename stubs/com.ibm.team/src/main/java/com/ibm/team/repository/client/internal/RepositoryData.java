/*
 * Stand-in for the team server's client API (the repository's stored state), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client.internal;


import com.ibm.team.repository.common.UUID;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Everything the in-process repository keeps besides content bytes: item records, content
 * descriptions, user passwords (hashed), locks and counters. Written whole after each change.
 */
public class RepositoryData implements Serializable {

	private static final long serialVersionUID = 1L;

	/** One record per item: the item's class name and its state. */
	public static class ItemRecord implements Serializable {
		private static final long serialVersionUID = 1L;
		public String type;
		public HashMap<String, Serializable> state;
	}

	/** Description of stored bytes (the bytes are a file named after the id). */
	public static class ContentRecord implements Serializable {
		private static final long serialVersionUID = 1L;
		public UUID id;
		public String contentType;
		public String encoding;
		public long length;
	}

	public final LinkedHashMap<UUID, ItemRecord> items = new LinkedHashMap<UUID, ItemRecord>();

	public final HashMap<UUID, ContentRecord> contents = new HashMap<UUID, ContentRecord>();

	/** user id to SHA-256 of the password given at the user's first login. */
	public final HashMap<String, String> passwords = new HashMap<String, String>();

	/** "stream/component/versionable" ids to the id of the contributor holding the lock. */
	public final LinkedHashMap<String, UUID> locks = new LinkedHashMap<String, UUID>();

	public int lastWorkItemId;
}
