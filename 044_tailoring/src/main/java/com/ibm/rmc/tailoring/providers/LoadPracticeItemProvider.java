package com.ibm.rmc.tailoring.providers;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * A practice in the load-method-elements wizard: like other guidance, its parent is the guidance
 * group of its content package.
 */
public class LoadPracticeItemProvider extends LoadGuidanceItemProvider {

	public LoadPracticeItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
