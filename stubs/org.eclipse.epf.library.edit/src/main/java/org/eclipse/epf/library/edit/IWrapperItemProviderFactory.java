/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.IWrapperItemProvider;

/** Makes the wrapper item providers of the breakdown structure trees. */
public interface IWrapperItemProviderFactory {

	IWrapperItemProvider createWrapper(Object value, Object owner, AdapterFactory adapterFactory);

	IWrapperItemProvider createWrapper(Object value, Object owner, EStructuralFeature feature, int index,
			AdapterFactory adapterFactory);
}
