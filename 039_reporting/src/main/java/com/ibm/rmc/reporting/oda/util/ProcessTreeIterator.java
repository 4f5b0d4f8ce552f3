/*
 * Walks a process's tree through an adapter factory and records how deep the iterator stack was
 * for each returned element, so callers read getDeepLevel right after each next.
 */
package com.ibm.rmc.reporting.oda.util;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.AdapterFactoryTreeIterator;
import org.eclipse.epf.uma.Process;

public class ProcessTreeIterator extends AdapterFactoryTreeIterator {

	private static final long serialVersionUID = 7068311492116809801L;
	private int deepLevel;

	public ProcessTreeIterator(AdapterFactory adapterFactory, Process process) {
		super(adapterFactory, process);
	}

	public ProcessTreeIterator(AdapterFactory adapterFactory, Object object,
			boolean includeRoot) {
		super(adapterFactory, object, includeRoot);
	}

	public Object next() {
		// Taken before super.next() advances, so the level matches the element about to be
		// returned.
		deepLevel = this.size();
		return super.next();
	}

	public int getDeepLevel() {
		return deepLevel;
	}

	public Object getRoot() {
		return object;
	}
}
