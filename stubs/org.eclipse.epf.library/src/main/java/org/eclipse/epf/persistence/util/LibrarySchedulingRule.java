/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence.util), written from this project's callers.
 */
package org.eclipse.epf.persistence.util;

public class LibrarySchedulingRule implements org.eclipse.core.runtime.jobs.ISchedulingRule {
	public boolean contains(org.eclipse.core.runtime.jobs.ISchedulingRule rule) {
		return rule == this;
	}

	public boolean isConflicting(org.eclipse.core.runtime.jobs.ISchedulingRule rule) {
		return rule == this;
	}
}
