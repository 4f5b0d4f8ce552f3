/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram). One file of an asset.
 */
package com.ibm.ram.defaultprofile;

public class Artifact {

	private final String name;
	private final String type;

	public Artifact(String name, String type) {
		this.name = name;
		this.type = type;
	}

	/** The artifact's path inside the asset file. */
	public String getName() {
		return name;
	}

	/** The artifact's content type, for example multipart/x-zip for a zip of files; may be null. */
	public String getType() {
		return type;
	}
}
