/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram). An asset as its manifest describes it.
 */
package com.ibm.ram.defaultprofile;

/**
 * An asset read from the manifest of a stored asset file (see
 * {@link com.ibm.ram.internal.rich.core.util.AssetFileUtilities#loadManifestFromStream}).
 */
public class Asset {

	private final String id;
	private final String name;
	private final String version;
	private final String state;
	private final Solution solution;

	public Asset(String id, String name, String version, String state, Solution solution) {
		this.id = id;
		this.name = name;
		this.version = version;
		this.state = state;
		this.solution = solution;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getState() {
		return state;
	}

	/** The asset's solution; never null (an asset without one has a solution with no artifacts). */
	public Solution getSolution() {
		return solution;
	}
}
