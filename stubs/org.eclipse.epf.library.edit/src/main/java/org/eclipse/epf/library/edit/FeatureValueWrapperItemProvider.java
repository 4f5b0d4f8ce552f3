/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.provider.DelegatingWrapperItemProvider;
import org.eclipse.emf.edit.provider.IChangeNotifier;
import org.eclipse.emf.edit.provider.IWrapperItemProvider;

/**
 * Shows an element as the value of a feature of an owner (an element that appears in several
 * places of a tree: a task under each of its categories, a descriptor under a task descriptor).
 * Labels and children come from the element's own item provider; its children are wrapped in turn
 * ({@link #doCreateWrapper}).
 */
public class FeatureValueWrapperItemProvider extends DelegatingWrapperItemProvider {

	public FeatureValueWrapperItemProvider(EStructuralFeature feature, Object value, Object owner,
			AdapterFactory adapterFactory) {
		this(value, owner, feature, CommandParameter.NO_INDEX, adapterFactory);
	}

	public FeatureValueWrapperItemProvider(Object value, Object owner, AdapterFactory adapterFactory) {
		this(value, owner, null, CommandParameter.NO_INDEX, adapterFactory);
	}

	public FeatureValueWrapperItemProvider(Object value, Object owner, EStructuralFeature feature, int index,
			AdapterFactory adapterFactory) {
		super(value, owner, feature, index, adapterFactory);
		if (value instanceof IWrapperItemProvider) {
			// a wrapper of a wrapper shows what the inner one shows
			if (delegateItemProvider instanceof IChangeNotifier) {
				((IChangeNotifier) delegateItemProvider).removeListener(this);
			}
			delegateItemProvider = value;
			if (value instanceof IChangeNotifier) {
				((IChangeNotifier) value).addListener(this);
			}
		}
	}

	@Override
	protected IWrapperItemProvider createWrapper(Object value, Object owner, AdapterFactory adapterFactory) {
		IWrapperItemProvider wrapper = doCreateWrapper(value, owner, adapterFactory);
		if (wrapper == null) {
			wrapper = defaultCreateWrapper(value, owner, adapterFactory);
		}
		return wrapper;
	}

	/** Makes the wrapper of a child of the wrapped element; null to take the default one. */
	protected IWrapperItemProvider doCreateWrapper(Object value, Object owner, AdapterFactory adapterFactory) {
		return defaultCreateWrapper(value, owner, adapterFactory);
	}

	protected IWrapperItemProvider defaultCreateWrapper(Object value, Object owner, AdapterFactory adapterFactory) {
		return new FeatureValueWrapperItemProvider(value, owner, adapterFactory);
	}

	@Override
	public Object getDelegateValue() {
		return super.getDelegateValue();
	}
}
