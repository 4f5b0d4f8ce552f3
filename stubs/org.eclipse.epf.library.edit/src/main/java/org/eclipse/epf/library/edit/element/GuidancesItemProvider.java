/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.element;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.PresentationContext;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.Guidance;

/** The group of the guidance of a content package, sorted by kind then name. */
public class GuidancesItemProvider extends TransientContentPackageItemProvider {

	public GuidancesItemProvider(AdapterFactory adapterFactory, ContentPackage target) {
		super(adapterFactory, target, LibraryEditResources.guidances_text);
		imageKey = "Guidances"; //$NON-NLS-1$
	}

	@Override
	protected boolean acceptAsChild(Object child) {
		return child instanceof Guidance && super.acceptAsChild(child);
	}

	@Override
	protected void sortChildren(List<Object> children) {
		Collections.sort(children, PresentationContext.INSTANCE.getGuidanceTypeComparator());
	}
}
