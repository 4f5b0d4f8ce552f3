/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.IStatefulItemProvider;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.provider.MethodElementItemProvider;

/**
 * A configuration in the configuration view: its standard categories, guidance and processes
 * (each group shows what the configuration has, as the view's filter says).
 */
public class MethodConfigurationItemProvider extends MethodElementItemProvider implements IStatefulItemProvider {

	private static boolean finalOnGetChildrenCall;

	private List<Object> children;

	public MethodConfigurationItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/** Whether the groups compute their children once (for a walk over an unchanging library). */
	public static boolean isFinalOnGetChildrenCall() {
		return finalOnGetChildrenCall;
	}

	public static void setFinalOnGetChildrenCall(boolean b) {
		finalOnGetChildrenCall = b;
	}

	@Override
	public Collection<?> getChildren(Object object) {
		if (!(object instanceof MethodConfiguration)) {
			return new ArrayList<Object>();
		}
		if (children == null) {
			MethodConfiguration config = (MethodConfiguration) object;
			children = new ArrayList<Object>();
			CategoriesItemProvider categories = new CategoriesItemProvider(adapterFactory, config,
					LibraryEditResources.categories_text);
			categories.setParent(object);
			children.add(categories);
			GuidanceGroupingItemProvider guidance = new GuidanceGroupingItemProvider(adapterFactory, config);
			guidance.setParent(object);
			children.add(guidance);
			ProcessesItemProvider processes = new ProcessesItemProvider(adapterFactory, config);
			processes.setParent(object);
			children.add(processes);
		}
		return children;
	}

	@Override
	public boolean hasChildren(Object object) {
		return object instanceof MethodConfiguration;
	}

	@Override
	public void dispose() {
		org.eclipse.epf.library.edit.TransientGroupItemProvider.disposeGroups(children);
		children = null;
		super.dispose();
	}
}
