/*
 * Integer option codes for creating a tailoring process, the starting adoption state of
 * activities, and starting a session.
 */
package com.ibm.rmc.tailoring.ui.utils;

public class TailoringUIConstants {
	public final static int CREATE_TAILORINGPROCESS_BY_EXTEND = 0;

	public final static int CREATE_TAILORINGPROCESS_BY_COPY = 1;

	public final static int CREATE_TAILORINGPROCESS_BY_DEEP_COPY = 2;
	
	/**
	 * Numbering restarts at 0 in each group, so a code is unique only within its own group.
	 */
	public final static int ALL_ACTIVITY_AS_ADOPTED = 0;

	public final static int ALL_ACTIVITY_AS_UNADOPTED = 1;
	
	
	public final static int NEW_SESSION = 0;

	public final static int NEW_SESSION_BASE_ON_EXISTING_ONE = 1;

	
}
