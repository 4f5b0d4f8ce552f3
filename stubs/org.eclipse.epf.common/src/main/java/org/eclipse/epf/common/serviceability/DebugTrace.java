/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.serviceability;

/**
 * Debug output to the standard output stream.
 */
public final class DebugTrace {

	private DebugTrace() {
	}

	/** Prints "[class] method: message" (class of the object, or the object if it is a Class). */
	public static void print(Object obj, String method, String msg) {
		String cls = obj == null ? "" : obj instanceof Class ? ((Class<?>) obj).getName() : obj.getClass().getName(); //$NON-NLS-1$
		System.out.println("[" + cls + "] " + method + (msg == null ? "" : ": " + msg)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public static void print(Object obj, String method) {
		print(obj, method, null);
	}

	public static void print(String msg) {
		System.out.println(msg);
	}

	public static void print(Throwable th) {
		th.printStackTrace(System.out);
	}
}
