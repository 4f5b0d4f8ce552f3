/*
 * Wraps a properties file as an EMF resource: loading fills a Properties table from the stream,
 * and saving writes that table back.
 */
package com.ibm.rmc.library.tag.internal;

import com.ibm.rmc.library.util.FailSafeSavableResource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

import org.eclipse.emf.common.util.URI;

/**
 * A simple emf props resource wrapper
 * 
 */
public abstract class PropertiesFileResource extends FailSafeSavableResource {
	protected Properties properties;
	
	/**
	 * The resource is named after the file's name, and its URI is set to the file's absolute path.
	 */
	protected PropertiesFileResource(File file) {
		super(file.getName());
		setURI(URI.createFileURI(file.getAbsolutePath()));
	}

	@Override
	protected void doLoad(InputStream inputStream, Map<?, ?> options) throws IOException {
		// Reuses the existing table but clears it first, so keys from an earlier load do not
		// survive a reload.
		if (properties == null) {
			properties = new Properties();
		} else {
			properties.clear();
		}
		properties.load(inputStream);
	}
	
	@Override
	protected void doSave(OutputStream outputStream, Map<?, ?> options) throws IOException {
		// Saving before any load writes nothing.
		if (properties != null) {
			properties.store(outputStream, null);
		}		
	}

	public Properties getProperties() {
		return properties;
	}	
}
