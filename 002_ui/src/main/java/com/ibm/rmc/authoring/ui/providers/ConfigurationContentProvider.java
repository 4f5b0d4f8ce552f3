package com.ibm.rmc.authoring.ui.providers;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;

/**
 * Content of a configuration tree from its adapter factory. While deferred, a node is shown as
 * expandable without its children being computed; they are computed when it is expanded. The
 * expand actions switch deferral off to load the whole tree at once.
 */
public class ConfigurationContentProvider extends AdapterFactoryContentProvider {

	private boolean deferred = true;

	public ConfigurationContentProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	public AdapterFactory getAdapterFactory() {
		return adapterFactory;
	}

	public boolean isDeferred() {
		return deferred;
	}

	public void setDeferred(boolean deferred) {
		this.deferred = deferred;
	}

	@Override
	public boolean hasChildren(Object object) {
		return deferred || super.hasChildren(object);
	}
}
