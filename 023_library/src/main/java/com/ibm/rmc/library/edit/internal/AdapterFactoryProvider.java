package com.ibm.rmc.library.edit.internal;

import com.ibm.rmc.library.edit.ConfigurationViewContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.library.edit.IConfigurator;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.MethodConfiguration;

/**
 * Adapter factories of the configuration trees of the library plug-in.
 */
public class AdapterFactoryProvider {

	private AdapterFactoryProvider() {
	}

	/**
	 * A configuration tree adapter factory over a framework one. Under a configuration it shows the
	 * configuration's process views (that the filter accepts) when it is an end user factory or
	 * when ConfigurationViewContext asks for views; else what the framework factory shows. While
	 * its cache is enabled, it gives the same adapter for the same object and type without asking
	 * the framework factory again (for a walk over a whole tree).
	 */
	public static class FilterAdapterFactory2 extends ConfigurableComposedAdapterFactory {

		private final boolean endUserView;

		private boolean cacheEnabled;

		private final Map<Object, Map<Object, Adapter>> cache = new HashMap<Object, Map<Object, Adapter>>();

		public FilterAdapterFactory2(AdapterFactory adapterFactory, IFilter filter, boolean endUserView) {
			super(adapterFactory);
			setFilter(filter); // the item providers of its tree ask it (their root factory)
			this.endUserView = endUserView;
		}

		public boolean isEndUserView() {
			return endUserView;
		}

		public boolean isCacheEnabled() {
			return cacheEnabled;
		}

		public void setCacheEnabled(boolean cacheEnabled) {
			this.cacheEnabled = cacheEnabled;
			if (!cacheEnabled) {
				cache.clear();
			}
		}

		private boolean showViews() {
			return endUserView || ConfigurationViewContext.INSTANCE.isShowViews();
		}

		@Override
		public Adapter adapt(Notifier target, Object type) {
			if (cacheEnabled) {
				Map<Object, Adapter> adapters = cache.get(target);
				if (adapters != null && adapters.containsKey(type)) {
					return adapters.get(type);
				}
			}
			Adapter adapter = super.adapt(target, type);
			if (target instanceof MethodConfiguration && showViews()
					&& (type == ITreeItemContentProvider.class || type == IStructuredItemContentProvider.class)) {
				adapter = new ViewsItemProvider((MethodConfiguration) target,
						adapter instanceof ITreeItemContentProvider ? (ITreeItemContentProvider) adapter : null);
			}
			if (cacheEnabled) {
				Map<Object, Adapter> adapters = cache.get(target);
				if (adapters == null) {
					adapters = new HashMap<Object, Adapter>();
					cache.put(target, adapters);
				}
				adapters.put(type, adapter);
			}
			return adapter;
		}

		@Override
		public void dispose() {
			cache.clear();
			super.dispose();
		}

		/**
		 * The content of a configuration in the end user view: its process views.
		 */
		private class ViewsItemProvider extends AdapterImpl implements ITreeItemContentProvider {

			private final MethodConfiguration config;

			private final ITreeItemContentProvider base;

			ViewsItemProvider(MethodConfiguration config, ITreeItemContentProvider base) {
				this.config = config;
				this.base = base;
			}

			public Collection<?> getElements(Object object) {
				return getChildren(object);
			}

			public Collection<?> getChildren(Object object) {
				List<Object> views = new ArrayList<Object>();
				for (ContentCategory view : config.getProcessViews()) {
					// a view the configuration realizes to another (its customized copy) shows as that one
					Object r = filter instanceof IConfigurator ? ((IConfigurator) filter).resolve(view) : view;
					if (r != null && !views.contains(r) && (r != view || filter == null || filter.accept(view))) {
						views.add(r);
					}
				}
				return views;
			}

			public boolean hasChildren(Object object) {
				return !getChildren(object).isEmpty();
			}

			public Object getParent(Object object) {
				return base == null ? null : base.getParent(object);
			}
		}
	}
}
