/*
 * Stand-in for the framework's publishing services (org.eclipse.epf.publishing.services), written from this project's callers.
 */
package org.eclipse.epf.publishing.services;

import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;

/**
 * The realizer of a publication: the configuration's realizer, which also hides the elements the
 * publication's validator discards.
 */
public class PublishingElementRealizer extends DefaultElementRealizer {

	public static final String TYPE = "PublishingElementRealizer"; //$NON-NLS-1$

	protected PublishingContentValidator validator;

	public PublishingElementRealizer(MethodConfiguration config, PublishingContentValidator validator) {
		super(config);
		this.validator = validator;
	}

	/**
	 * The realizer the factory contributed for "PublishingElementRealizer" makes (given the
	 * validator), or a plain one.
	 */
	public static ElementRealizer newPublishingElementRealizer(MethodConfiguration config,
			PublishingContentValidator validator) {
		ElementRealizer r = createRealizer(config, TYPE);
		if (r instanceof PublishingElementRealizer) {
			((PublishingElementRealizer) r).setValidator(validator);
			return r;
		}
		return new PublishingElementRealizer(config, validator);
	}

	public PublishingContentValidator getValidator() {
		return validator;
	}

	public void setValidator(PublishingContentValidator validator) {
		this.validator = validator;
	}

	@Override
	public boolean canShow(MethodElement element) {
		return super.canShow(element) && (validator == null || !validator.isDiscarded(null, null, element));
	}
}
