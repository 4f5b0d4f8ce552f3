/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence.util), written from this project's callers.
 */
package org.eclipse.epf.persistence.util;

import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.epf.uma.MethodLibrary;

/**
 * A scheduling rule that keeps jobs on the same method library from running at once.
 */
public class LibrarySchedulingRule implements ISchedulingRule {

	private final MethodLibrary library;

	public LibrarySchedulingRule(MethodLibrary library) {
		this.library = library;
	}

	public MethodLibrary getLibrary() {
		return library;
	}

	public boolean contains(ISchedulingRule rule) {
		return isConflicting(rule);
	}

	public boolean isConflicting(ISchedulingRule rule) {
		return rule == this || (rule instanceof LibrarySchedulingRule && ((LibrarySchedulingRule) rule).library == library);
	}
}
