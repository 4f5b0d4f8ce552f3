/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.element;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.uma.Section;
import org.eclipse.epf.uma.provider.MethodElementItemProvider;

/** The item provider of a section (a step): labelled with its section name. */
public class SectionItemProvider extends MethodElementItemProvider {

	public SectionItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public String getText(Object object) {
		if (object instanceof Section) {
			String name = ((Section) object).getSectionName();
			if (name != null && name.length() > 0) {
				return name;
			}
		}
		return super.getText(object);
	}
}
