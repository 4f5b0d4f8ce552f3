/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.uma.provider.MethodElementItemProvider;

/**
 * A content package: its sub-packages and elements that the view's filter accepts; in the
 * configuration view, those the configuration shows (not a replaced element, nor a contributor).
 */
public class ContentPackageItemProvider extends MethodElementItemProvider {

	public ContentPackageItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Collection<?> getChildren(Object object) {
		IFilter filter = ProcessUtil.getFilter(adapterFactory);
		List<Object> children = new ArrayList<Object>();
		for (Object child : super.getChildren(object)) {
			if (filter == null || filter.accept(child)) {
				children.add(child);
			}
		}
		return children;
	}
}
