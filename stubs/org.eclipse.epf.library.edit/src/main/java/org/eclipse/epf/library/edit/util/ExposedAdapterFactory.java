/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.epf.library.edit.IReferencer;
import org.eclipse.epf.library.edit.IStatefulItemProvider;

/**
 * A configurable composed adapter factory shared by the views (see
 * {@link org.eclipse.epf.library.edit.TngAdapterFactory}). It remembers the stateful item
 * providers it hands out so that {@link #cleanUp()} can drop the ones whose element is gone.
 */
public class ExposedAdapterFactory extends ConfigurableComposedAdapterFactory {

	private final List<Adapter> statefulAdapters = new ArrayList<Adapter>();

	public ExposedAdapterFactory(AdapterFactory[] adapterFactories) {
		super(adapterFactories);
	}

	public ExposedAdapterFactory(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Adapter adapt(Notifier target, Object type) {
		Adapter adapter = super.adapt(target, type);
		if (adapter instanceof IStatefulItemProvider && !statefulAdapters.contains(adapter)) {
			statefulAdapters.add(adapter);
		}
		return adapter;
	}

	/**
	 * Drops the stateful item providers whose element has been removed from its container (or
	 * that no longer have an element), and lets the composed factories do the same.
	 */
	public void cleanUp() {
		for (Iterator<Adapter> iter = statefulAdapters.iterator(); iter.hasNext();) {
			Adapter adapter = iter.next();
			Notifier target = adapter.getTarget();
			if (target == null
					|| target instanceof org.eclipse.emf.ecore.EObject
							&& ((org.eclipse.emf.ecore.EObject) target).eContainer() == null
							&& ((org.eclipse.emf.ecore.EObject) target).eResource() == null) {
				if (target != null) {
					target.eAdapters().remove(adapter);
				}
				iter.remove();
			}
		}
		for (AdapterFactory f : adapterFactories) {
			if (f instanceof IReferencer) {
				((IReferencer) f).cleanUp();
			}
		}
	}

	@Override
	public void dispose() {
		statefulAdapters.clear();
		super.dispose();
	}
}
