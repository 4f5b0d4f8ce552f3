/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram).
 */
package com.ibm.ram.internal.rich.core.util;

/**
 * Thrown by a download or import handler when an asset cannot be handled.
 */
public class HandlerException extends Exception {

	private static final long serialVersionUID = 1L;

	public HandlerException(String message, Throwable cause) {
		super(message, cause);
	}
}
