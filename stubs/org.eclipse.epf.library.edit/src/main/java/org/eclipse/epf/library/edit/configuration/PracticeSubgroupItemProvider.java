/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.TransientGroupItemProvider;
import org.eclipse.epf.uma.Practice;

/** A group under a practice: its content references of one kind (tasks, roles, ...). */
public class PracticeSubgroupItemProvider extends TransientGroupItemProvider {

	private final List<Object> elements;

	public PracticeSubgroupItemProvider(AdapterFactory adapterFactory, Practice practice, String name,
			List<?> elements) {
		super(adapterFactory, practice, name);
		this.elements = new ArrayList<Object>(elements);
	}

	public AdapterFactory getAdapterFactory() {
		return adapterFactory;
	}

	@Override
	protected Collection<?> collectChildren() {
		return elements;
	}

	/** The practice has chosen them (as the configuration realizes them). */
	@Override
	protected boolean acceptAsChild(Object child) {
		return true;
	}
}
