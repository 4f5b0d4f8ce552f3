/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram).
 */
package com.ibm.ram.rich.core;

/**
 * Names a repository by its location and the login used there.
 */
public interface IRepositoryIdentifier {

	String getLoginID();

	String getURL();
}
