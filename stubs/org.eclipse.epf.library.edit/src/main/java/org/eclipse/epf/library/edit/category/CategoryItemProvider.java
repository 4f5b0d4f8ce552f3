/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.category;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.library.edit.IConfigurator;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.ILibraryItemProvider;
import org.eclipse.epf.library.edit.IStatefulItemProvider;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.uma.provider.ContentElementItemProvider;

/**
 * The item provider of a category in the library tree: its sub-categories, then the elements
 * it categorizes (those references of the category the subclass names) that the view's filter
 * accepts; in the configuration view, those the configuration realizes.
 */
public class CategoryItemProvider extends ContentElementItemProvider implements ILibraryItemProvider,
		IStatefulItemProvider {

	protected Object parent;

	private final EReference[] features;

	public CategoryItemProvider(AdapterFactory adapterFactory, EReference... features) {
		super(adapterFactory);
		this.features = features;
	}

	public void setParent(Object parent) {
		this.parent = parent;
	}

	@Override
	public Object getParent(Object object) {
		return parent != null ? parent : super.getParent(object);
	}

	@Override
	public Collection<?> getChildren(Object object) {
		List<Object> children = new ArrayList<Object>();
		if (object instanceof org.eclipse.emf.ecore.EObject) {
			IFilter filter = ProcessUtil.getFilter(adapterFactory);
			boolean configurationView = adapterFactory instanceof org.eclipse.epf.library.edit.configuration.ItemProviderAdapterFactory
					&& filter instanceof IConfigurator;
			for (EReference f : features) {
				// in the configuration view, the values the configuration realizes (a replacer in place of its base)
				Collection<?> realized = configurationView ? ((IConfigurator) filter).getChildren(object, f) : null;
				Object v = realized != null ? realized : ((org.eclipse.emf.ecore.EObject) object).eGet(f);
				if (v instanceof Collection) {
					for (Object o : (Collection<?>) v) {
						if (!children.contains(o) && (realized != null || filter == null || filter.accept(o))) {
							children.add(o);
						}
					}
				}
			}
		}
		for (Object c : children) {
			ProcessUtil.setParent(c, object, getRootAdapterFactory());
		}
		return children;
	}

	@Override
	public boolean hasChildren(Object object) {
		return !getChildren(object).isEmpty();
	}

	/** Adds go through a method element add command (names made unique, files made, the library saved). */
	@Override
	protected org.eclipse.emf.common.command.Command createAddCommand(org.eclipse.emf.edit.domain.EditingDomain domain,
			EObject owner, org.eclipse.emf.ecore.EStructuralFeature feature, Collection<?> collection, int index) {
		return new org.eclipse.epf.library.edit.command.MethodElementAddCommand(
				super.createAddCommand(domain, owner, feature, collection, index));
	}
}
