package com.ibm.rmc.integration.wbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.rmc.integration.wbm.export.CatalogManager;
import com.ibm.rmc.integration.wbm.imprt.MergeManager;
import com.ibm.rmc.integration.wbm.model.ModelFactory;
import com.ibm.rmc.integration.wbm.model.WBMRole;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The name and text rules the export and the import share. */
public class WBMUtilTest {

	@Test
	public void textsAreMadeValidForTheModelerAndNamesForTheLibrary() {
		assertEquals("RandD -v1- x[y", WBMUtil.formatForWBMXML("<b>R&D</b> [v1] x<y")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("plan_review__bobs", WBMUtil.formatForRMCInternalName("Plan Review - Bob's")); //$NON-NLS-1$ //$NON-NLS-2$
		// the link the export appends to a description is taken off by the import
		assertEquals("", MergeManager.stripRMCURLLink(null)); //$NON-NLS-1$
		assertEquals("abc \nrest", MergeManager.stripRMCURLLink("abc " + WBMIntegrationResources.ExternalLink_Desc //$NON-NLS-1$ //$NON-NLS-2$
				+ "http://x/y.html\nrest")); //$NON-NLS-1$
	}

	@Test
	public void duplicateNamesGetANumberAndCatalogIdsCount() {
		List<WBMRole> roles = new ArrayList<WBMRole>();
		for (int i = 0; i < 3; i++) {
			WBMRole role = ModelFactory.eINSTANCE.createWBMRole();
			role.setName("A"); //$NON-NLS-1$
			roles.add(role);
		}
		WBMUtil.resolveDuplicateNames(roles);
		assertEquals("A", roles.get(0).getName()); //$NON-NLS-1$
		assertEquals("A_2", roles.get(1).getName()); //$NON-NLS-1$
		assertEquals("A_3", roles.get(2).getName()); //$NON-NLS-1$

		CatalogManager catalogs = CatalogManager.getInstance();
		catalogs.resetCatalogCounters();
		assertEquals("DC000001", catalogs.getNextCatalogID(CatalogManager.DATA_CATALOG)); //$NON-NLS-1$
		assertEquals("PC000001", catalogs.getNextCatalogID(CatalogManager.PROCESS_CATALOG)); //$NON-NLS-1$
		assertEquals("DC000002", catalogs.getNextCatalogID(CatalogManager.DATA_CATALOG)); //$NON-NLS-1$
		assertNull(catalogs.getNextCatalogID(7));
	}
}
