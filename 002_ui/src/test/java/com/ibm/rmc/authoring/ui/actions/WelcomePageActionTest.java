package com.ibm.rmc.authoring.ui.actions;

import static org.junit.Assert.assertNull;

import com.ibm.rmc.authoring.ui.AuthoringUIFixture;

import java.util.Properties;

import org.eclipse.epf.library.LibraryService;
import org.junit.Test;

/**
 * A welcome page link without a "library" parameter, or naming an installed library that the
 * preferences do not name, opens nothing (and leaves the workbench alone).
 */
public class WelcomePageActionTest {

	@Test
	public void linksWithoutALibraryOpenNothing() throws Exception {
		AuthoringUIFixture.setUp();
		LibraryService.getInstance().closeCurrentMethodLibrary();
		Properties params = new Properties();
		params.setProperty("other", "x");
		new OpenAuthoringAndLibraryAction().run(null, params);
		params.setProperty("library", "practice");
		new OpenAuthoringAndLibraryAction().run(null, params);
		assertNull(LibraryService.getInstance().getCurrentMethodLibrary());
	}
}
