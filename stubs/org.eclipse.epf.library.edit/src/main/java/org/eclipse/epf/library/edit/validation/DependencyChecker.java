/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.validation;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.epf.library.edit.LibraryEditPlugin;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.osgi.util.NLS;

/** Checks that a change makes no cycle among activities. */
public final class DependencyChecker {

	private DependencyChecker() {
	}

	/**
	 * Whether the source activity may be used in the target one (added under it, or made its
	 * base): refused when the target, or an activity above it, is the source, one of its bases or
	 * based on it.
	 */
	public static IStatus checkCircularDependency(Activity source, Activity target) {
		if (source == null || target == null) {
			return Status.OK_STATUS;
		}
		for (BreakdownElement e = target; e != null; e = e.getSuperActivities()) {
			if (e == source || isBasedOn(source, (Activity) e) || isBasedOn((Activity) e, source)) {
				return error(source);
			}
		}
		return Status.OK_STATUS;
	}

	private static boolean isBasedOn(Activity a, Activity base) {
		int guard = 0;
		for (VariabilityElement v = a.getVariabilityBasedOnElement(); v != null && guard++ < 1000; v = v
				.getVariabilityBasedOnElement()) {
			if (v == base) {
				return true;
			}
		}
		return false;
	}

	private static IStatus error(Activity source) {
		return new Status(IStatus.ERROR, LibraryEditPlugin.INSTANCE.getSymbolicName(), 0, NLS.bind(
				LibraryEditResources.circular_dependency_error_msg, TngUtil.getLabel(source)), null);
	}
}
