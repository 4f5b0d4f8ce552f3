package com.ibm.rmc.tailoring.providers;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.library.edit.element.WorkProductItemProvider;
import org.eclipse.epf.library.edit.element.WorkProductsItemProvider;

/**
 * A work product in the load-method-elements wizard (one provider serves every work product of a
 * kind): its parent is the work products group of its content package. Labels come from the
 * delegate when one is given (the library provider of deliverables and outcomes).
 */
public class LoadWorkProductItemProvider extends WorkProductItemProvider {

	private ItemProviderAdapter delegate;

	public LoadWorkProductItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	public LoadWorkProductItemProvider(AdapterFactory adapterFactory, ItemProviderAdapter delegate) {
		super(adapterFactory);
		this.delegate = delegate;
	}

	public Object getParent(Object object) {
		return LoadMEsContentPackageItemProvider.getGroup(object, WorkProductsItemProvider.class);
	}

	public String getText(Object object) {
		return delegate != null ? delegate.getText(object) : super.getText(object);
	}

	public Object getImage(Object object) {
		return delegate != null ? delegate.getImage(object) : super.getImage(object);
	}
}
