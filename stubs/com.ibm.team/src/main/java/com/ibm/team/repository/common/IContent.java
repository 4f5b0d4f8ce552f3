/*
 * Stand-in for the team server's client API (repository contents), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.common;


/**
 * Stored bytes with their content type and character encoding.
 */
public interface IContent {

	UUID getContentId();

	String getContentType();

	String getCharacterEncoding();
}
