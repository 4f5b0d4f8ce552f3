/*
 * Stand-in for the team server's client API (repository contents), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.common;


/**
 * How line delimiters of stored text are treated; the in-process store keeps bytes as given.
 */
public enum LineDelimiter {
	LINE_DELIMITER_NONE
}
