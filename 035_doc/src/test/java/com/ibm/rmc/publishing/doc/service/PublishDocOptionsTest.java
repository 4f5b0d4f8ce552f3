package com.ibm.rmc.publishing.doc.service;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.Test;

/**
 * The output file of a document publish: the configuration's name in the publish folder, with the
 * extension of the format.
 */
public class PublishDocOptionsTest {

	@Test
	public void outputFileIsNamedAfterTheConfigurationAndFormat() {
		MethodConfiguration config = UmaFactory.eINSTANCE.createMethodConfiguration();
		config.setName("Base"); //$NON-NLS-1$
		PublishDocOptions options = new PublishDocOptions();
		options.setConfig(config);
		options.setPublishDir("/out"); //$NON-NLS-1$
		options.setOutputFormat(PublishDocOptions.OUTPUT_FORMAT_PDF);
		assertEquals("/out" + File.separator + "Base.pdf", options.getOutputFilename()); //$NON-NLS-1$ //$NON-NLS-2$
		options.setOutputFormat(PublishDocOptions.OUTPUT_FORMAT_MSWORD);
		assertEquals("/out" + File.separator + "Base.doc", options.getOutputFilename()); //$NON-NLS-1$ //$NON-NLS-2$
		options.setOutputFormat(-1);
		assertEquals("/out" + File.separator + "Base", options.getOutputFilename()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
