/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.configuration;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.uma.Guidance;
import org.eclipse.epf.uma.MethodConfiguration;

/** The guidance of one kind (its filter) in the configuration. */
public class GuidanceItemProvider extends ConfigurationGroupItemProvider {

	private final IFilter guidanceFilter;

	public GuidanceItemProvider(AdapterFactory adapterFactory, MethodConfiguration config, String name,
			IFilter guidanceFilter) {
		super(adapterFactory, config, name);
		this.guidanceFilter = guidanceFilter;
		imageKey = "Guidances"; //$NON-NLS-1$
	}

	/** The filter that tells the kind of guidance (one of GuidanceGroupingItemProvider's). */
	public IFilter getGuidanceFilter() {
		return guidanceFilter;
	}

	@Override
	protected boolean isCandidate(Object o) {
		return o instanceof Guidance && guidanceFilter.accept(o);
	}
}
