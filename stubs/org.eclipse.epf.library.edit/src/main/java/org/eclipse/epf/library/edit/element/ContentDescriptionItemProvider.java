/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.element;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.uma.provider.MethodElementItemProvider;

/** The item provider of a content description: labelled by the element it describes. */
public class ContentDescriptionItemProvider extends MethodElementItemProvider {

	public ContentDescriptionItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public String getText(Object object) {
		if (object instanceof EObject && ((EObject) object).eContainer() != null) {
			return super.getText(((EObject) object).eContainer());
		}
		return super.getText(object);
	}
}
