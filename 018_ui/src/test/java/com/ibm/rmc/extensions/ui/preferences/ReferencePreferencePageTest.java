/*
 * Drives the References preference page against the real preference store. The option is set on,
 * and the page is built in a shell that is disposed afterwards. OK keeps the option on, while
 * restoring defaults and then pressing OK turns it off.
 */
package com.ibm.rmc.extensions.ui.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.preferences.RMCLibraryPreferences;

import org.eclipse.epf.library.ui.LibraryUIPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** The References page shows and stores the "include configurations" option. */
public class ReferencePreferencePageTest {

	@Test
	public void storesIncludeConfigurationOption() {
		// The plug-in objects are created directly, without a running platform, before any
		// preference is read or written.
		new LibraryActivator();
		new LibraryUIPlugin();
		RMCLibraryPreferences.setIncludeConfiugrationReferenceOption(true);
		Shell shell = new Shell(Display.getDefault());
		try {
			ReferenceViewPreferencePage page = new ReferenceViewPreferencePage();
			page.createControl(shell);
			assertTrue(page.performOk());
			assertTrue(RMCLibraryPreferences.getIncludeConfiugrationReferenceOption());
			page.performDefaults();
			page.performOk();
			assertFalse(RMCLibraryPreferences.getIncludeConfiugrationReferenceOption());
		} finally {
			shell.dispose();
		}
	}
}
