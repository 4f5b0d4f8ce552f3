package com.ibm.rmc.publisher.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules of the publish options: a Java web application has no applet view and no client-side
 * search, and a search index exactly when the search servlet is included; a static site no EAR.
 */
public class PublishOptionsTest {

	@Test
	public void webApplicationDropsAppletAndClientSearch() {
		RMCPublishOptions options = new RMCPublishOptions();
		options.setPublishDynamicWebApp(true);
		options.setIncludeServletSearch(false);
		options.setClientSideSearch(true);
		options.setGenerateEar(true);
		options.validate();
		assertFalse(options.isIncludeViewCustomization());
		assertFalse(options.isClientSideSearch());
		assertFalse(options.isGenerateSearchIndex());
		assertTrue(options.isGenerateEar());
		assertTrue(options.isPublishJavaScriptTree());
	}

	@Test
	public void staticSiteHasNoEar() {
		RMCPublishOptions options = new RMCPublishOptions();
		options.setGenerateEar(true);
		options.validate();
		assertFalse(options.isGenerateEar());
		// the applet view stays on, so no JavaScript tree
		assertTrue(options.isIncludeViewCustomization());
		assertFalse(options.isPublishJavaScriptTree());
	}
}
