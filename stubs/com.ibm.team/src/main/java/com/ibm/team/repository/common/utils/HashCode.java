/*
 * Stand-in for the team server's client API (repository contents), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.common.utils;


import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest of content bytes, used to check that stored bytes are the ones the caller hashed.
 */
public final class HashCode {

	private final String hex;

	private HashCode(String hex) {
		this.hex = hex;
	}

	/** Reads the stream to its end and hashes what it read. */
	public static HashCode createHashCode(InputStream in) throws IOException {
		MessageDigest digest = newDigest();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			digest.update(buf, 0, n);
		return new HashCode(toHex(digest.digest()));
	}

	public static HashCode createHashCode(byte[] bytes) {
		return new HashCode(toHex(newDigest().digest(bytes)));
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("SHA-256"); //$NON-NLS-1$
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
			sb.append(String.format("%02x", b)); //$NON-NLS-1$
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof HashCode && ((HashCode) o).hex.equals(hex);
	}

	@Override
	public int hashCode() {
		return hex.hashCode();
	}

	@Override
	public String toString() {
		return hex;
	}
}
