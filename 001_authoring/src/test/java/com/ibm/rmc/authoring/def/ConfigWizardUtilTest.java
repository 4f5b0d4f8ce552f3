package com.ibm.rmc.authoring.def;

import static org.junit.Assert.assertNull;

import org.eclipse.epf.library.LibraryService;
import org.junit.Test;

/**
 * Finding the wizard definition files of the current library.
 */
public class ConfigWizardUtilTest {

	@Test
	public void noFilesWithoutOpenLibrary() {
		LibraryService.getInstance().setCurrentMethodLibrary(null);
		assertNull(ConfigWizardUtil.getConfigWizardDefFilesOfCurrentLibrary());
	}
}
