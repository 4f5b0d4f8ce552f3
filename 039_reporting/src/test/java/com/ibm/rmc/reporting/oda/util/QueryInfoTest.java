/*
 * Tests read and write the query texts of QueryInfo, for library data sets, and ProcessQueryInfo,
 * for process data sets. Legacy comma-separated texts are parsed into their fields. Texts written
 * by toString (the XMI of the query-definition model) are parsed back into equal values. The last
 * test checks the feature names that QueryUtil gives.
 */
package com.ibm.rmc.reporting.oda.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.reporting.ReportingPlugin;

import java.util.Arrays;

import org.eclipse.epf.uma.UmaPackage;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The query texts that report designs keep: the XMI of the query-definition model and the older
 * comma-separated forms.
 */
public class QueryInfoTest {

	@BeforeClass
	public static void setUp() {
		// Creates the plug-in instance, without starting it, before any query text is read or
		// written.
		new ReportingPlugin();
	}

	@Test
	public void legacyLibraryQueryText() {
		// The parts are context type "Task", flag "true", and a group part "g=a b" that splits
		// into field "g" with references "a" and "b". Then come the selected features "name guid",
		// split on the space, and after the newline the OCL expression "expr".
		QueryInfo info = new QueryInfo("Task,true,g=a b,name guid\nexpr"); //$NON-NLS-1$
		assertEquals("Task", info.getContextType()); //$NON-NLS-1$
		assertTrue(info.subtypeFeaturesIncluded());
		assertEquals("g", info.getGroupFieldName()); //$NON-NLS-1$
		assertArrayEquals(new String[] { "a", "b" }, info.getGroupFieldReferenceNames()); //$NON-NLS-1$ //$NON-NLS-2$
		assertArrayEquals(new String[] { "name", "guid" }, info.getSelectedFeatureNames()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("expr", info.getOclExpression()); //$NON-NLS-1$
	}

	@Test
	public void xmiLibraryQueryText() {
		QueryInfo info = new QueryInfo("Role", false, "self.name <> ''"); //$NON-NLS-1$ //$NON-NLS-2$
		// The group field "tasks" uses the superActivities reference, which reads back as
		// "superActivity".
		info.setGroupFieldDef(new QueryInfo.GroupFieldDefinition("tasks", //$NON-NLS-1$
				Arrays.asList(UmaPackage.Literals.BREAKDOWN_ELEMENT__SUPER_ACTIVITIES)));
		info.setSelectedFeatures(Arrays.asList(UmaPackage.Literals.NAMED_ELEMENT__NAME));
		String text = info.toString();
		// toString writes XMI, not the comma form, so the text holds the
		// querydef:MethodContentQueryDef element.
		assertTrue(text, text.contains("querydef:MethodContentQueryDef")); //$NON-NLS-1$

		QueryInfo read = new QueryInfo(text);
		assertEquals("Role", read.getContextType()); //$NON-NLS-1$
		assertFalse(read.subtypeFeaturesIncluded());
		assertEquals("tasks", read.getGroupFieldName()); //$NON-NLS-1$
		assertArrayEquals(new String[] { "superActivity" }, read.getGroupFieldReferenceNames()); //$NON-NLS-1$
		assertArrayEquals(new String[] { "name" }, read.getSelectedFeatureNames()); //$NON-NLS-1$
		assertEquals("self.name <> ''", read.getOclExpression()); //$NON-NLS-1$
		// No element GUIDs were set, so the text read back has none: null, not an empty array.
		assertNull(read.getElementGUIDs());
	}

	@Test
	public void legacyProcessQueryText() {
		// The parts are process GUID "g1", breakdown type 1 (TBS), columns "name type" split on
		// the space, and rolled up "true".
		ProcessQueryInfo info = new ProcessQueryInfo("g1,1,name type,true"); //$NON-NLS-1$
		assertEquals("g1", info.getProcessGUID()); //$NON-NLS-1$
		assertEquals(ProcessQueryInfo.TBS, info.getBreakdownStructureType());
		assertArrayEquals(new String[] { "name", "type" }, info.getSelectedColumns()); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(info.isRolledUp());
	}

	@Test
	public void xmiProcessQueryText() {
		ProcessQueryInfo info = new ProcessQueryInfo("g2", ProcessQueryInfo.WPBS, false, //$NON-NLS-1$
				new String[] { "name", "deliverable" }); //$NON-NLS-1$ //$NON-NLS-2$
		String text = info.toString();
		// The breakdown type is written as its name, "wpbs", not as a number.
		assertTrue(text, text.contains("breakdownStructureType=\"wpbs\"")); //$NON-NLS-1$

		ProcessQueryInfo read = new ProcessQueryInfo(text);
		assertEquals("g2", read.getProcessGUID()); //$NON-NLS-1$
		assertEquals(ProcessQueryInfo.WPBS, read.getBreakdownStructureType());
		assertArrayEquals(new String[] { "name", "deliverable" }, read.getSelectedColumns()); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(read.isRolledUp());
		// no columns written: an empty array read back
		assertEquals(0, new ProcessQueryInfo(new ProcessQueryInfo("g3", 9, true, null).toString()) //$NON-NLS-1$
				.getSelectedColumns().length);
	}

	@Test
	public void superActivitiesIsNamedSuperActivity() {
		// superActivities is named "superActivity", briefDescription keeps its own name, and a
		// null feature gives the empty string.
		assertEquals("superActivity", //$NON-NLS-1$
				QueryUtil.getFeatureName(UmaPackage.eINSTANCE.getBreakdownElement_SuperActivities()));
		assertEquals("briefDescription", //$NON-NLS-1$
				QueryUtil.getFeatureName(UmaPackage.Literals.METHOD_ELEMENT__BRIEF_DESCRIPTION));
		assertEquals("", QueryUtil.getFeatureName(null)); //$NON-NLS-1$
	}
}
