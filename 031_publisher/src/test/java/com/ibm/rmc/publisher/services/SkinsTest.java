package com.ibm.rmc.publisher.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.epf.library.layout.BrowsingLayoutSettings;
import org.junit.Test;

/**
 * The skin registry: the system skins written to the user's skin folder, an unknown name falling
 * back to the default skin, and the browsing skin set from a skin's folders.
 */
public class SkinsTest extends PublisherFixture {

	@Test
	public void writesSystemSkinsAndFallsBackToDefault() throws Exception {
		SkinInfo skin = DojoSite.INSTANCE.getSkin("nope"); //$NON-NLS-1$
		assertEquals(DojoSite.SYSTEM_SKIN_RMC_72, skin.getName());
		assertTrue(new File(skin.getContentXslPath(), "index.xsl").isFile()); //$NON-NLS-1$
		assertTrue(new File(skin.getAppScriptPath(), "app.js").isFile()); //$NON-NLS-1$
		// the practice skin has its own start page, the mobile skin its own content styles
		assertTrue(read(new File(DojoSite.INSTANCE.getSkin(DojoSite.SYSTEM_SKIN_RMC_PRACTICE).getContentXslPath(),
				"index.xsl")).contains("'practice'")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(new File(DojoSite.INSTANCE.getSkin(DojoSite.SYSTEM_SKIN_RMC_MOBILE).getContentCssPath(),
				"default.css").isFile()); //$NON-NLS-1$
		assertTrue(DojoSite.INSTANCE.getAllSkins().contains(DojoSite.INSTANCE.getOldSkin()));

		DojoSite.INSTANCE.setBrowsingSkin(DojoSite.SYSTEM_SKIN_RMC_MOBILE);
		assertEquals(DojoSite.INSTANCE.getSkin(DojoSite.SYSTEM_SKIN_RMC_MOBILE).getContentCssPath(),
				BrowsingLayoutSettings.INSTANCE.getCssPath());
		DojoSite.INSTANCE.setBrowsingSkin(DojoSite.SYSTEM_SKIN_RMC_71);
		assertEquals(null, BrowsingLayoutSettings.INSTANCE.getCssPath());
	}
}
