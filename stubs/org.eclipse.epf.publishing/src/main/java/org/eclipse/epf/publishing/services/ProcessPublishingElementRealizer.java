/*
 * Stand-in for the framework's publishing services (org.eclipse.epf.publishing.services), written from this project's callers.
 */
package org.eclipse.epf.publishing.services;

import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.uma.MethodConfiguration;

/**
 * The realizer of a publication of processes (its validator keeps to the processes' elements).
 */
public class ProcessPublishingElementRealizer extends PublishingElementRealizer {

	public static final String TYPE = "ProcessPublishingElementRealizer"; //$NON-NLS-1$

	public ProcessPublishingElementRealizer(MethodConfiguration config, ProcessPublishingContentValidator validator) {
		super(config, validator);
	}

	/**
	 * The realizer the factory contributed for "ProcessPublishingElementRealizer" makes (given the
	 * validator), or a plain one.
	 */
	public static ElementRealizer newProcessPublishingElementRealizer(MethodConfiguration config,
			ProcessPublishingContentValidator validator) {
		ElementRealizer r = createRealizer(config, TYPE);
		if (r instanceof ProcessPublishingElementRealizer) {
			((ProcessPublishingElementRealizer) r).setValidator(validator);
			return r;
		}
		return new ProcessPublishingElementRealizer(config, validator);
	}
}
