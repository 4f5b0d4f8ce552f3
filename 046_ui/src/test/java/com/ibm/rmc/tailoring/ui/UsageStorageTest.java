package com.ibm.rmc.tailoring.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.rmc.tailoring.ui.helper.TailoringUsageStorage;
import com.ibm.rmc.tailoring.ui.utils.TailoringUIUtil;

import java.util.Arrays;

import org.junit.Test;

/** The usage search keeps, for each usage found, the chain of elements above it. */
public class UsageStorageTest {

	@Test
	public void recordsUsageWithItsParentChain() {
		TailoringUsageStorage s = TailoringUsageStorage.newInstance();
		assertNull(s.getAllUsages());
		s.add(null, "R"); //$NON-NLS-1$
		s.add("R", "A"); //$NON-NLS-1$ //$NON-NLS-2$
		s.add("A", "B"); //$NON-NLS-1$ //$NON-NLS-2$
		s.doUsageFound("B"); //$NON-NLS-1$
		s.add("R", "C"); // cuts the chain below R //$NON-NLS-1$ //$NON-NLS-2$
		s.doUsageFound("C"); //$NON-NLS-1$
		assertArrayEquals(new Object[] { "B", "C" }, s.getAllUsages()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Arrays.asList("R", "A", "B"), s.getUsageParent("B")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals(Arrays.asList("R", "C"), s.getUsageParent("C")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		s.add("X", "Y"); // unknown parent: ignored //$NON-NLS-1$ //$NON-NLS-2$
		s.doUsageFound("Y"); //$NON-NLS-1$
		assertEquals(Arrays.asList("R", "C"), s.getUsageParent("Y")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void listInfoOfNothing() {
		assertEquals("[\n****************************\n---------------------------------]", //$NON-NLS-1$
				TailoringUIUtil.getListInfo(null));
	}
}
