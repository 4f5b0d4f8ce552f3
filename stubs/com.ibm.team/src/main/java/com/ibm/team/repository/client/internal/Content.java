/*
 * Stand-in for the team server's client API (repository contents), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client.internal;


import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.UUID;

public class Content implements IContent {

	private final RepositoryData.ContentRecord record;

	Content(RepositoryData.ContentRecord record) {
		this.record = record;
	}

	public UUID getContentId() {
		return record.id;
	}

	public String getContentType() {
		return record.contentType;
	}

	public String getCharacterEncoding() {
		return record.encoding;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IContent && record.id.equals(((IContent) o).getContentId());
	}

	@Override
	public int hashCode() {
		return record.id.hashCode();
	}
}
