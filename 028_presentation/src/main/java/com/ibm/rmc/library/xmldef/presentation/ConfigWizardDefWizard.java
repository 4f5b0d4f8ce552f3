package com.ibm.rmc.library.xmldef.presentation;

import com.ibm.rmc.library.xmldef.XMLDefPackage;

import java.util.Collection;
import java.util.Collections;

/**
 * This is a simple wizard for creating a new model file.
 */
public class ConfigWizardDefWizard extends XMLDefModelWizard {

	/**
	 * Returns the name of the wizards document root feature as the only
	 * initial object name.
	 */
	@Override
	protected Collection<String> getInitialObjectNames() {
		// Built once and cached. The single entry is the wizards feature name of the document
		// root, and the returned list is immutable.
		if (initialObjectNames == null) {

			initialObjectNames = Collections
					.singletonList(XMLDefPackage.eINSTANCE
							.getDocumentRoot_Wizards().getName());

		}
		return initialObjectNames;
	}

}
