package com.ibm.rmc.publisher.services;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.epf.library.configuration.ConfigurationData;
import org.junit.Test;

import com.ibm.rmc.publisher.hotfix.ObjectFactoryDelegate;

/**
 * The realizer factory the publication's realizers come from: the types it knows, and null for
 * any other; and the object factory delegate's configuration data.
 */
public class ElementRealizerFactoryTest extends PublisherFixture {

	@Test
	public void makesKnownRealizers() {
		ElementRealizerFactory factory = new ElementRealizerFactory();
		assertTrue(factory.createRealizer(config, "PublishingElementRealizer") instanceof PublishingElementRealizer); //$NON-NLS-1$
		assertTrue(factory.createRealizer(config,
				"ProcessPublishingElementRealizer") instanceof ProcessPublishingElementRealizer); //$NON-NLS-1$
		assertNull(factory.createRealizer(config, "X")); //$NON-NLS-1$
	}

	@Test
	public void delegateMakesCachingConfigurationData() {
		Object data = new ObjectFactoryDelegate().create(ConfigurationData.class, config);
		assertTrue(data instanceof com.ibm.rmc.publisher.hotfix.ConfigurationData);
	}
}
