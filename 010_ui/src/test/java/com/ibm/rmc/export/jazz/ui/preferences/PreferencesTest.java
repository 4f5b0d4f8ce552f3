/*
 * Checks that the team server integration preference page writes its two lock check boxes into the
 * library preferences, and that Restore Defaults brings both back to their defaults. Also checks
 * the export preference defaults and when a configuration's own banner setting starts to count.
 */
package com.ibm.rmc.export.jazz.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.TeamUIFixture;
import com.ibm.rmc.library.preferences.RMCLibraryPreferences;

import org.eclipse.epf.publishing.ui.preferences.PublishingUIPreferences;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.junit.Test;

/** The team server integration preference page and the export preferences. */
public class PreferencesTest extends TeamUIFixture {

	/**
	 * Depth-first search for the first button whose text equals the label. It returns null if
	 * there is none, so a changed label makes the caller's setSelection throw.
	 */
	private static Button checkbox(Control control, String text) {
		if (control instanceof Button && text.equals(((Button) control).getText()))
			return (Button) control;
		if (control instanceof Composite)
			for (Control c : ((Composite) control).getChildren()) {
				Button b = checkbox(c, text);
				if (b != null)
					return b;
			}
		return null;
	}

	@Test
	public void pageStoresTheLockOptions() {
		JazzIntegrationPreferencePage page = new JazzIntegrationPreferencePage();
		// Builds the page's controls under the test shell with no preference dialog around them.
		page.createControl(shell);
		checkbox(page.getControl(), ExportJazzUIResources.pessimisticLockCheckBox_text).setSelection(true);
		checkbox(page.getControl(), ExportJazzUIResources.noPromptAutoLockcheckBox_text).setSelection(true);
		assertTrue(page.performOk());
		assertTrue(RMCLibraryPreferences.getJazzPessimisticLockOption());
		assertTrue(RMCLibraryPreferences.getJazzNoPromptAutoLockOption());

		// performDefaults only resets the check boxes; the next performOk is what writes the
		// defaults.
		page.performDefaults();
		assertTrue(page.performOk());
		// Compared with the default getters, so the test holds whatever the defaults are.
		assertEquals(RMCLibraryPreferences.getDefaultJazzPessimisticLockOption(), RMCLibraryPreferences.getJazzPessimisticLockOption());
		assertEquals(RMCLibraryPreferences.getDefaultJazzNoPromptAutoLocOption(), RMCLibraryPreferences.getJazzNoPromptAutoLockOption());
		page.dispose();
	}

	@Test
	public void exportPreferencesUseTheConfigurationsOwnValuesOncePublished() {
		// With nothing stored, publishing the process and creating initial work items are on, and
		// using the process web site is off.
		assertTrue(ExportJazzUIPreferences.getPublishProcess());
		assertFalse(ExportJazzUIPreferences.getUseProcessWebSite());
		assertTrue(ExportJazzUIPreferences.getCreateInitialWorkItems());

		ExportJazzUIPreferences.setPublishBanner("cfg1", false); //$NON-NLS-1$
		// Until the configuration's publishing preferences are marked initialized, the stored
		// false is not returned.
		assertTrue(ExportJazzUIPreferences.getPublishBanner("cfg1")); //$NON-NLS-1$
		PublishingUIPreferences.setConfigPrefInitialized("cfg1", true); //$NON-NLS-1$
		// Once initialized, the configuration's own stored value is returned.
		assertFalse(ExportJazzUIPreferences.getPublishBanner("cfg1")); //$NON-NLS-1$
	}
}
