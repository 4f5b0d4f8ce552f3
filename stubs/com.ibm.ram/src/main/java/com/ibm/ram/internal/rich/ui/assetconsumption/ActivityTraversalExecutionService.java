/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram).
 */
package com.ibm.ram.internal.rich.ui.assetconsumption;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the artifacts that an asset's consumption has processed, until a handler is done with the asset and
 * clears them. Nothing in this project marks an artifact processed, so the set is only ever cleared.
 */
public final class ActivityTraversalExecutionService {

	private static final ActivityTraversalExecutionService INSTANCE = new ActivityTraversalExecutionService();

	private final Set<Object> processedArtifacts = new HashSet<Object>();

	private ActivityTraversalExecutionService() {
	}

	public static ActivityTraversalExecutionService getInstance() {
		return INSTANCE;
	}

	public synchronized void clearProcessedArtifacts() {
		processedArtifacts.clear();
	}
}
