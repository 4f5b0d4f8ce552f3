/*
 * Realizer that returns task estimates untouched and hands every other element to the default
 * realization for its configuration; EstimatingUtil.createEstimates uses it to gather a task's
 * estimates.
 */
package com.ibm.rmc.estimation.ui.util;

import com.ibm.rmc.ecore.estimation.TaskEstimate;

import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;

public class EstimateRealizer extends DefaultElementRealizer {

	public EstimateRealizer(MethodConfiguration config) {
		super(config);
	}

	public EstimateRealizer(MethodConfiguration config,
			boolean resolveContributor, boolean resolveReplacer) {
		super(config, resolveContributor, resolveReplacer);
	}

	public MethodElement realize(MethodElement element) {
		if (element instanceof TaskEstimate)
			return element;
		return super.realize(element);
	}

}
