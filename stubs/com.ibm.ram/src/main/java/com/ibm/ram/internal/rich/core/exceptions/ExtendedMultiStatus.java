/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram).
 */
package com.ibm.ram.internal.rich.core.exceptions;

import org.eclipse.core.runtime.MultiStatus;

/**
 * The status of an asset operation, holding one child status per problem met.
 */
public class ExtendedMultiStatus extends MultiStatus {

	public static final String PLUGIN_ID = "com.ibm.ram"; //$NON-NLS-1$

	public ExtendedMultiStatus(int code, String message, Throwable exception) {
		super(PLUGIN_ID, code, message, exception);
	}
}
