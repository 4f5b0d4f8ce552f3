/*
 * Holds one process-wide implementation of authoring-UI operations, reached through getInstance.
 * Every base method throws UnsupportedOperationException, so a usable instance must be a subclass
 * registered with setInstance. The code expects the authoring UI bundle to do that registration
 * when it starts.
 */
package com.ibm.rmc.common.utils;

import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.w3c.dom.Element;

public class AuthoringUIAPIAccessor {

	private static AuthoringUIAPIAccessor instance = null;

	private static void loadBundleToSetInstance() {
		if (instance != null) {
			return;
		} else {
			// starting the authoring UI bundle is expected to register the implementation via setInstance
			Bundle extractionUIBundle = Platform.getBundle("com.ibm.rmc.authoring.ui");//$NON-NLS-1$
			// Any failure here is swallowed, including getBundle returning null for an absent
			// bundle, and instance then stays null.
			try {
				extractionUIBundle.start();
			} catch (Exception e) {
			}
		}
	}

	public static void setInstance(AuthoringUIAPIAccessor impl) {
		AuthoringUIAPIAccessor.instance = impl;
	}

	/**
	 * Until an instance is set, each call retries the bundle start, so the result can still be
	 * null.
	 */
	public static AuthoringUIAPIAccessor getInstance() {
		loadBundleToSetInstance();
		return AuthoringUIAPIAccessor.instance;
	}

	public Object parseAnswerDef(Element rootE, String basePath, String answerId) {
		throw new UnsupportedOperationException();
	}
	
	public Object parseSelectionForQnaDef(Element rootE) {
		throw new UnsupportedOperationException();
	}

	public boolean addTags(Object methodElement, Object actionManager, List sourceTag) {
		throw new UnsupportedOperationException();
	}

	public boolean removeTags(Object methodElement, Object actionManager, List sourceTag) {
		throw new UnsupportedOperationException();
	}

	public void loadUserDefinedType(Object managerObj) {
		throw new UnsupportedOperationException();
	}

	public void runStoredQuery(Object queryManager) {
		throw new UnsupportedOperationException();
	}

	public boolean showNavigationView() {
		throw new UnsupportedOperationException();
	}
	
	public String getTeamText(Object mElement, Object manager) {
		throw new UnsupportedOperationException();
	}


}
