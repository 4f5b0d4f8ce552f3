/*
 * Stand-in for the team server's client API (repository contents), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client;


import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.LineDelimiter;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.utils.HashCode;

import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Stores and retrieves bytes. Every store makes a new content; contents never change.
 */
public interface IContentManager {

	IContent storeContent(String contentType, String characterEncoding, InputStream in,
			IProgressMonitor monitor) throws TeamRepositoryException;

	/** predecessor: the content this one replaces, if any (kept for reference only). */
	IContent storeContent(String contentType, String characterEncoding, LineDelimiter delimiter,
			InputStream in, UUID predecessor, IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * length and hash, when given (length >= 0, hash not null), must match the bytes read, else
	 * the store is refused.
	 */
	IContent storeContent(String contentType, String characterEncoding, LineDelimiter delimiter,
			InputStream in, long length, UUID predecessor, HashCode hash, IProgressMonitor monitor)
			throws TeamRepositoryException;

	void retrieveContent(IContent content, OutputStream out, IProgressMonitor monitor)
			throws TeamRepositoryException;

	InputStream retrieveContentStream(IContent content, IProgressMonitor monitor)
			throws TeamRepositoryException;
}
