/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.edit.provider.IDisposable;
import org.eclipse.epf.library.edit.IStatefulItemProvider;
import org.eclipse.epf.uma.provider.UmaItemProviderAdapterFactory;

/**
 * A model item provider factory whose item providers may keep state for one element: it keeps
 * those it makes and disposes them (detaching them from their elements) when it is disposed.
 */
public class StatefulItemProviderAdapterFactory extends UmaItemProviderAdapterFactory {

	private final List<IDisposable> statefulAdapters = new ArrayList<IDisposable>();

	@Override
	protected Adapter createAdapter(Notifier target) {
		Adapter adapter = super.createAdapter(target);
		if (adapter instanceof IStatefulItemProvider && adapter instanceof IDisposable) {
			synchronized (statefulAdapters) {
				statefulAdapters.add((IDisposable) adapter);
			}
		}
		return adapter;
	}

	@Override
	public void dispose() {
		List<IDisposable> list;
		synchronized (statefulAdapters) {
			list = new ArrayList<IDisposable>(statefulAdapters);
			statefulAdapters.clear();
		}
		for (IDisposable d : list) {
			d.dispose();
		}
		super.dispose();
	}
}
