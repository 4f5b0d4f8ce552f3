/*
 * Stand-in for the framework's publishing services (org.eclipse.epf.publishing.services), written from this project's callers.
 */
package org.eclipse.epf.publishing.services;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.layout.HtmlBuilder;
import org.eclipse.epf.uma.MethodConfiguration;

/**
 * Publishes a configuration through a site generator: writes the element pages and hands the
 * navigation (the views as bookmark trees) to the generator.
 */
public abstract class AbstractViewBuilder {

	protected ISiteGenerator siteGenerator;

	public AbstractViewBuilder(ISiteGenerator siteGenerator) {
		this.siteGenerator = siteGenerator;
	}

	public ISiteGenerator getSiteGenerator() {
		return siteGenerator;
	}

	public HtmlBuilder getHtmlBuilder() {
		return siteGenerator == null ? null : siteGenerator.getHtmlBuilder();
	}

	public PublishOptions getOptions() {
		return siteGenerator == null ? null : siteGenerator.getPublishOptions();
	}

	/** The realizer of the publication (the one the HTML builder's layout manager has). */
	protected ElementRealizer getRealizer() {
		HtmlBuilder b = getHtmlBuilder();
		return b == null || b.getLayoutManager() == null ? null : b.getLayoutManager().getElementRealizer();
	}

	/** The validator of the publication (the realizer's), or null. */
	protected PublishingContentValidator getValidator() {
		ElementRealizer r = getRealizer();
		return r instanceof PublishingElementRealizer ? ((PublishingElementRealizer) r).getValidator() : null;
	}

	/** Publishes the configuration into the generator's publish folder. */
	public abstract void publish(MethodConfiguration config, IProgressMonitor monitor) throws Exception;

	public void dispose() {
		if (siteGenerator != null) {
			siteGenerator.dispose();
		}
		siteGenerator = null;
	}
}
