/*
 * Tests the publishing preferences against the fixture's library and display. The tag set
 * selection is stored per configuration id, and deleting a configuration removes its
 * per-configuration preferences. The look and feel preference page is driven through its radio
 * buttons and skin combo, which are found by a recursive widget search, and performOk writes the
 * browsing layout settings.
 */
package com.ibm.rmc.publishing.ui.preferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.publisher.services.DojoSite;
import com.ibm.rmc.publishing.ui.PublishingUIFixture;
import com.ibm.rmc.publishing.ui.RMCPublishingUIPlugin;
import com.ibm.rmc.publishing.ui.RMCPublishingUIResources;

import org.eclipse.epf.library.layout.BrowsingLayoutSettings;
import org.eclipse.epf.publishing.ui.preferences.PublishingUIPreferences;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The publishing preferences: the tag sets chosen for a configuration, the preferences forgotten
 * when a configuration is deleted, and the look and feel page that sets the browsing skin.
 */
public class PreferencesTest extends PublishingUIFixture {

	@Test
	public void keepsTagSetSelectionOfConfiguration() {
		RMCPublishingUIPreferences.setTagSetSelection("g", new String[] { "a", "b" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The key is "tagSetSelection" followed by the id, so "g" gives "tagSetSelectiong"; every
		// name is followed by a semicolon, including the last: {"a", "b"} is stored as "a;b;".
		assertEquals("a;b;", RMCPublishingUIPlugin.getDefault().getPreferenceStore().getString("tagSetSelectiong")); //$NON-NLS-1$ //$NON-NLS-2$
		// Reading back the trailing separator gives no empty third entry.
		assertArrayEquals(new String[] { "a", "b" }, RMCPublishingUIPreferences.getTagSetSelection("g")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void forgetsPreferencesOfDeletedConfiguration() {
		String id = config.getGuid();
		// Both initialized flags are set, so the removal below has something to clear.
		PublishingUIPreferences.setConfigPrefInitialized(id, true);
		RMCPublishingUIPreferences.setConfigPrefInitialized(id, true);
		// The per-configuration skin is set and checked first, so its value is known before the
		// removal.
		RMCPublishingUIPreferences.setSkinName(id, DojoSite.SYSTEM_SKIN_RMC_MOBILE);
		assertEquals(DojoSite.SYSTEM_SKIN_RMC_MOBILE, RMCPublishingUIPreferences.getSkinName(id));

		// The removal takes only the configuration's GUID. Afterwards the getters fall back: the
		// initialized flag reads false, and the configuration's skin reads the same as the global
		// skin name.
		new RMCDeleteConfigCommandListener().removePublishPreferences(id);
		assertFalse(RMCPublishingUIPreferences.getConfigPrefInitialized(id));
		assertEquals(RMCPublishingUIPreferences.getSkinName(), RMCPublishingUIPreferences.getSkinName(id));
	}

	@Test
	public void lookAndFeelPageSetsBrowsingSkin() {
		Shell shell = new Shell(display);
		LookAndFeelPreferencePage page = new LookAndFeelPreferencePage();
		page.createControl(shell);
		// SWT does not clear the other radio button in a group when setSelection is called, so the
		// test clears it itself; otherwise both buttons would read as selected.
		radio(page.getControl(), RMCPublishingUIResources.newLookAndFeelRadioButton_text).setSelection(false);
		radio(page.getControl(), RMCPublishingUIResources.oldLookAndFeelRadioButton_text).setSelection(true);
		// With the old look chosen, performOk stores newLookAndFeel as false, and the layout
		// settings have no XSL path.
		assertTrue(page.performOk());
		assertFalse(RMCPublishingUIPreferences.getNewLookAndFeel());
		assertNull(BrowsingLayoutSettings.INSTANCE.getXslPath());

		radio(page.getControl(), RMCPublishingUIResources.oldLookAndFeelRadioButton_text).setSelection(false);
		radio(page.getControl(), RMCPublishingUIResources.newLookAndFeelRadioButton_text).setSelection(true);
		// The first Combo found depth-first is taken as the skin list.
		Combo skins = combo(page.getControl());
		// If the mobile skin were not listed, indexOf would give -1, select would ignore it, and
		// the skin assertion below would fail.
		skins.select(skins.indexOf(DojoSite.SYSTEM_SKIN_RMC_MOBILE));
		assertTrue(page.performOk());
		assertEquals(DojoSite.SYSTEM_SKIN_RMC_MOBILE, RMCPublishingUIPreferences.getSkinName());
		// The CSS path in the layout settings is the chosen skin's content CSS path.
		assertEquals(DojoSite.INSTANCE.getSkin(DojoSite.SYSTEM_SKIN_RMC_MOBILE).getContentCssPath(),
				BrowsingLayoutSettings.INSTANCE.getCssPath());
		shell.dispose();
	}

	/**
	 * Depth-first search through the children of Composite controls; returns null when there is no
	 * Combo anywhere under the control.
	 */
	private static Combo combo(Control control) {
		if (control instanceof Combo) {
			return (Combo) control;
		}
		if (control instanceof Composite) {
			for (Control c : ((Composite) control).getChildren()) {
				Combo combo = combo(c);
				if (combo != null) {
					return combo;
				}
			}
		}
		return null;
	}

	/**
	 * Matches any Button whose label equals the text exactly, whether it is a radio button or not;
	 * returns null if there is none, and the setSelection calls would then throw.
	 */
	private static Button radio(Control control, String text) {
		if (control instanceof Button && text.equals(((Button) control).getText())) {
			return (Button) control;
		}
		if (control instanceof Composite) {
			for (Control c : ((Composite) control).getChildren()) {
				Button b = radio(c, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
