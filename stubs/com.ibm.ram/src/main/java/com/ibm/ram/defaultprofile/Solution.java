/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram). The artifacts an asset is made of.
 */
package com.ibm.ram.defaultprofile;

import java.util.List;

public class Solution {

	private final List<Artifact> artifacts;

	public Solution(List<Artifact> artifacts) {
		this.artifacts = artifacts;
	}

	/** The artifacts in the order the manifest lists them. */
	public List<Artifact> getArtifact() {
		return artifacts;
	}
}
