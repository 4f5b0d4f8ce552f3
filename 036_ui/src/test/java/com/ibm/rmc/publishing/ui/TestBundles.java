package com.ibm.rmc.publishing.ui;

import java.util.Optional;

import org.osgi.framework.Bundle;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * Tells FrameworkUtil.getBundle the bundle of this plug-in's classes in the tests: the bundle
 * com.ibm.rmc.publishing.ui that the fixture installs (the plug-in saves its preferences through it).
 */
public class TestBundles implements FrameworkUtilHelper {

	static Bundle publishingUI;

	public Optional<Bundle> getBundle(Class<?> c) {
		return publishingUI != null && c.getProtectionDomain().getCodeSource() != null
				&& c.getProtectionDomain().getCodeSource().equals(RMCPublishingUIPlugin.class.getProtectionDomain().getCodeSource())
						? Optional.of(publishingUI) : Optional.empty();
	}
}
