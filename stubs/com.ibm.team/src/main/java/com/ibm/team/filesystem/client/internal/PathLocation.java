/*
 * Stand-in for the team server's client API (local sharing), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.filesystem.client.internal;


import java.io.File;

/**
 * A path of the local file system.
 */
public class PathLocation {

	private final File file;

	public PathLocation(String path) {
		this.file = new File(path).getAbsoluteFile();
	}

	public File toFile() {
		return file;
	}

	@Override
	public String toString() {
		return file.getPath();
	}
}
