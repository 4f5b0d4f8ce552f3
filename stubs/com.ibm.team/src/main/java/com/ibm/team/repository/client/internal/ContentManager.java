/*
 * Stand-in for the team server's client API (repository contents), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client.internal;


import com.ibm.team.repository.client.IContentManager;
import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.LineDelimiter;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.utils.HashCode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Keeps stored bytes in the repository's in-process store instead of uploading them to a server as
 * the real client does; the delimiter, predecessor and monitor arguments are ignored, and length
 * and hash are checked only after the whole stream is read.
 */
class ContentManager implements IContentManager {

	private final TeamRepository repository;

	ContentManager(TeamRepository repository) {
		this.repository = repository;
	}

	public IContent storeContent(String contentType, String characterEncoding, InputStream in,
			IProgressMonitor monitor) throws TeamRepositoryException {
		return storeContent(contentType, characterEncoding, LineDelimiter.LINE_DELIMITER_NONE, in, -1, null, null, monitor);
	}

	public IContent storeContent(String contentType, String characterEncoding, LineDelimiter delimiter,
			InputStream in, UUID predecessor, IProgressMonitor monitor) throws TeamRepositoryException {
		return storeContent(contentType, characterEncoding, delimiter, in, -1, predecessor, null, monitor);
	}

	public IContent storeContent(String contentType, String characterEncoding, LineDelimiter delimiter,
			InputStream in, long length, UUID predecessor, HashCode hash, IProgressMonitor monitor)
			throws TeamRepositoryException {
		byte[] bytes;
		try {
			bytes = in.readAllBytes();
		} catch (IOException e) {
			throw new TeamRepositoryException(e);
		}
		if (length >= 0 && bytes.length != length)
			throw new TeamRepositoryException("Content length " + bytes.length + " differs from the given " + length); //$NON-NLS-1$ //$NON-NLS-2$
		if (hash != null && !hash.equals(HashCode.createHashCode(bytes)))
			throw new TeamRepositoryException("Content does not match its hash code"); //$NON-NLS-1$
		return new Content(repository.store().storeContent(bytes, contentType, characterEncoding));
	}

	public void retrieveContent(IContent content, OutputStream out, IProgressMonitor monitor)
			throws TeamRepositoryException {
		try {
			out.write(bytes(content));
		} catch (IOException e) {
			throw new TeamRepositoryException(e);
		}
	}

	public InputStream retrieveContentStream(IContent content, IProgressMonitor monitor)
			throws TeamRepositoryException {
		return new ByteArrayInputStream(bytes(content));
	}

	private byte[] bytes(IContent content) throws TeamRepositoryException {
		if (content == null)
			throw new IllegalArgumentException("No content given"); //$NON-NLS-1$
		return repository.store().readContent(content.getContentId());
	}
}
