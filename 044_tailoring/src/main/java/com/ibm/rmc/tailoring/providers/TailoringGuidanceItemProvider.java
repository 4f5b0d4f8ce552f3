/*
 * A GuidanceItemProvider for one guidance kind, with its configuration, label and filter passed to
 * the superclass unchanged; the tailoring guidance grouping creates one per kind.
 */
package com.ibm.rmc.tailoring.providers;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.configuration.GuidanceItemProvider;
import org.eclipse.epf.uma.MethodConfiguration;

/**
 * The guidance of one kind in the tailoring configuration view.
 */
public class TailoringGuidanceItemProvider extends GuidanceItemProvider {

	public TailoringGuidanceItemProvider(AdapterFactory adapterFactory, MethodConfiguration config, String name,
			IFilter guidanceFilter) {
		super(adapterFactory, config, name, guidanceFilter);
	}
}
