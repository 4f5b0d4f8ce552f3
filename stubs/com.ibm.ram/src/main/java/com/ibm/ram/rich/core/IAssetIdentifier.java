/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram).
 */
package com.ibm.ram.rich.core;

/**
 * Names an asset in a repository. This project only implements it (RMCDownloadAssetContributor) and no caller
 * reads one, so it declares no members.
 */
public interface IAssetIdentifier {
}
