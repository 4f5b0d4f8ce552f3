/*
 * Stand-in for the team server's client API (repository identifiers), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.common;


import java.io.Serializable;

/**
 * Identifier of items and contents kept by the in-process repository.
 */
public final class UUID implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String value;

	private UUID(String value) {
		this.value = value;
	}

	public static UUID generate() {
		return new UUID("_" + java.util.UUID.randomUUID().toString().replace("-", "")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static UUID valueOf(String value) {
		if (value == null || value.length() == 0)
			throw new IllegalArgumentException();
		return new UUID(value);
	}

	public String getUuidValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UUID && ((UUID) o).value.equals(value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value;
	}
}
