/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.filters package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.filters;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.library.edit.IFilter;

/**
 * Base of the filters of the element selection dialogs: an object is accepted when every
 * additional filter accepts it and {@link #childAccept(Object)} does.
 */
public abstract class AbstractBaseFilter implements IFilter {

	protected FilterHelper helper;

	private final List<IFilter> additionalFilters = new ArrayList<IFilter>();

	/** The element types (filter constants such as "All Elements") the filter's dialog offers. */
	protected final List<String> selectedTypeStrings = new ArrayList<String>();

	public void addToSelectedTypeStrings(String type) {
		if (type != null && !selectedTypeStrings.contains(type)) {
			selectedTypeStrings.add(type);
		}
	}

	public List<String> getSelectedTypeStrings() {
		return selectedTypeStrings;
	}

	public void addAdditionalFilter(IFilter filter) {
		additionalFilters.add(filter);
	}

	public boolean accept(Object obj) {
		for (IFilter f : additionalFilters) {
			if (!f.accept(obj)) {
				return false;
			}
		}
		return childAccept(obj);
	}

	protected abstract boolean childAccept(Object obj);
}
