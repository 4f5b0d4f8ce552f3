/*
 * Stand-in for the team server's client API (local sharing), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.filesystem.client.internal;


import com.ibm.team.repository.common.UUID;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A local folder loaded from a component of a repository workspace: the versionable of each path
 * under it ("" is the folder itself) and the content hash of each file when last checked in.
 */
public class ShareRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	public String root;
	public String repositoryURI;
	public UUID workspace;
	public UUID component;
	public final HashMap<String, UUID> versionables = new HashMap<String, UUID>();
	public final HashMap<String, String> hashes = new HashMap<String, String>();
}
