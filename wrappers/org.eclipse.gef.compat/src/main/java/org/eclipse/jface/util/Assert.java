/*
 * Stand-in for org.eclipse.jface.util.Assert, which JFace no longer has. The served GEF 3.2 still calls it; this
 * class is written from GEF 3.2's call sites (isTrue(boolean), isTrue(boolean, String), isNotNull(Object),
 * isNotNull(Object, String)) and hands each check to org.eclipse.core.runtime.Assert, which has the same methods.
 * It is loaded through the fragment org.eclipse.gef.compat, on GEF's class path.
 */
package org.eclipse.jface.util;

public final class Assert {

	private Assert() {
	}

	public static boolean isTrue(boolean expression) {
		return org.eclipse.core.runtime.Assert.isTrue(expression);
	}

	public static boolean isTrue(boolean expression, String message) {
		return org.eclipse.core.runtime.Assert.isTrue(expression, message);
	}

	public static void isNotNull(Object object) {
		org.eclipse.core.runtime.Assert.isNotNull(object);
	}

	public static void isNotNull(Object object, String message) {
		org.eclipse.core.runtime.Assert.isNotNull(object, message);
	}
}
