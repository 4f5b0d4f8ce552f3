package com.ibm.rmc.integration.wbm.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The "catalogId##name" split that the export writes and the import reads back. */
public class WBMXMLNameTest {

	@Test
	public void splitsAtTheFirstDelimiterAndKeepsPlainNames() {
		WBMXMLName qualified = new WBMXMLName("c1##a##b"); //$NON-NLS-1$
		assertEquals("c1", qualified.id); //$NON-NLS-1$
		assertEquals("a##b", qualified.name); //$NON-NLS-1$

		WBMXMLName plain = new WBMXMLName("Task"); //$NON-NLS-1$
		assertEquals("", plain.id); //$NON-NLS-1$
		assertEquals("Task", plain.name); //$NON-NLS-1$
	}
}
