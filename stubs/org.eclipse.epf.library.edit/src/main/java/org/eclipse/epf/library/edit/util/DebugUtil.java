/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.List;

import org.eclipse.epf.uma.MethodElement;

/** Debug output on the console (when {@link #uiDebug} is on, for the UI traces). */
public final class DebugUtil {

	public static boolean uiDebug = false;

	private DebugUtil() {
	}

	public static void print() {
		System.out.println();
	}

	public static void print(String s) {
		System.out.println(s);
	}

	/** Prints the labels of the elements with their places. */
	public static void print(List<?> list) {
		for (Object o : list) {
			System.out.println(o instanceof MethodElement ? TngUtil.getLabelWithPath(o) : String.valueOf(o));
		}
	}
}
