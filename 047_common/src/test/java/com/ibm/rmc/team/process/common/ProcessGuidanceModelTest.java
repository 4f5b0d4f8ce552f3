/*
 * Builds guidance from a small XML document, one timeline P holding iteration I1, which holds task
 * T and operation op, then checks lookups by slash path and by method id, parsing of variants,
 * error reporting and a write-and-read round trip. The parse helper fails the test whenever
 * initialize returns an exception, so each test starts from a valid root.
 */
package com.ibm.rmc.team.process.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.team.process.common.internal.Activator;
import com.ibm.rmc.team.process.common.internal.model.ProcessGuidance;
import com.ibm.rmc.team.process.common.internal.model.ProcessGuidanceModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Parsing, querying and serialising the guidance XML that the process template export writes.
 */
public class ProcessGuidanceModelTest {

	/**
	 * Each element carries its own method id, g0 to g3, so lookups by method id can be checked
	 * against the element ids.
	 */
	static final String GUIDANCE = "<process-guidance xmlns=\"http://com.ibm.team.process\">"
			+ "<timeline id=\"P\" method-id=\"g0\"><iteration id=\"I1\" method-id=\"g1\" content-url=\"i1.html\">"
			+ "<task id=\"T\" name=\"Task\" brief-description=\"b\" method-id=\"g2\"/>"
			+ "<operation id=\"op\" name=\"Ch\" method-id=\"g3\"/></iteration></timeline></process-guidance>";

	/**
	 * Constructing the activator sets its shared instance; outside a framework it has no bundle,
	 * so its logger prints to standard error.
	 */
	@BeforeClass
	public static void activator() {
		new Activator();
	}

	private static ProcessGuidance parse(String xml) {
		ProcessGuidanceModel model = new ProcessGuidanceModel();
		// initialize reports a failure by returning the exception rather than throwing it.
		Exception e = model.initialize(xml);
		assertNull(e);
		return model.getRoot();
	}

	/**
	 * Joins the ids with spaces and trims the last one, giving for example "P I1 T op".
	 */
	private static String ids(IItemGuidance[] items) {
		StringBuilder sb = new StringBuilder();
		for (IItemGuidance i : items)
			sb.append(i.getId()).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void queriesFindItemsByPathAndMethodId() {
		ProcessGuidance guidance = parse(GUIDANCE);
		ITaskGuidance task = (ITaskGuidance) guidance.getItemGuidanceByPath("P/I1/T");
		assertEquals("Task", task.getName());
		assertEquals("b", task.getBriefDescription());
		assertEquals("P", task.getDevelopmentLineGuidance().getId());
		assertEquals("I1", task.getParentIterationGuidance().getId());
		IOperationGuidance op = (IOperationGuidance) guidance.getItemGuidanceByMethodId("g3");
		assertEquals("Ch", op.getName());
		assertEquals(0, op.getChildIterationGuidance().length);
		IIterationGuidance iteration = (IIterationGuidance) guidance.getItemGuidanceByPath("P/I1");
		assertEquals("i1.html", iteration.getContentURL());
		assertNull(iteration.getParentIterationGuidance());
		assertEquals(2, iteration.getChildIterationGuidance().length);
		assertEquals("[P, I1, T]", java.util.Arrays.toString(task.getPath()));
		assertNull(guidance.getItemGuidanceByPath("P/I2"));

		ProcessGuidanceModel model = new ProcessGuidanceModel();
		model.initialize(GUIDANCE);
		// A fresh model is needed because parse returns only the root; the model lists every item
		// in document order, while the root itself lists only its top-level line P.
		assertEquals("P I1 T op", ids(model.getAllProcessGuidance()));
		assertEquals("P", ids(guidance.getAllItemGuidance()));
	}

	@Test
	public void documentWithoutNamespaceParsesAlike() {
		ProcessGuidance guidance = parse(GUIDANCE.replace(" xmlns=\"http://com.ibm.team.process\"", ""));
		assertTrue(guidance.getItemGuidanceByPath("P/I1/op") instanceof IOperationGuidance);
		assertEquals(1, guidance.getDevelopmentLineGuidance().length);
	}

	@Test
	public void otherElementsAreLeftOutOfTheGuidance() {
		// Unknown note elements are inserted at the top level and inside I1; the checks show they
		// are skipped, leaving one line and I1's children exactly T and op.
		ProcessGuidance guidance = parse(GUIDANCE.replace("<timeline", "<note/><timeline").replace("i1.html\">", "i1.html\"><note/>"));
		assertEquals("Ch", ((IOperationGuidance) guidance.getItemGuidanceByMethodId("g3")).getName());
		assertEquals(1, guidance.getDevelopmentLineGuidance().length);
		assertEquals("T op", ids(guidance.getItemGuidanceByPath("P/I1").getChildren().toArray(new IItemGuidance[0])));
	}

	@Test
	public void developmentLineHasNoEnclosingLine() {
		IItemGuidance line = parse(GUIDANCE).getItemGuidanceByPath("P");
		assertNull(line.getParent());
		// A development line has no enclosing line, so asking it for one throws
		// IllegalStateException; fail marks the case where nothing is thrown.
		try {
			line.getDevelopmentLineGuidance();
			fail();
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void malformedOrForeignDocumentIsReported() {
		ProcessGuidanceModel model = new ProcessGuidanceModel();
		// An unclosed document returns an exception and leaves both the root and the item list
		// null; a document with a different root element is also reported.
		assertNotNull(model.initialize("<process-guidance><timeline id=\"P\">"));
		assertNull(model.getRoot());
		assertNull(model.getAllProcessGuidance());
		assertNotNull(model.initialize("<process-state/>"));
	}

	@Test
	public void serialisedGuidanceReadsBackTheSame() {
		// toXMLData writes the namespace back, and reading the output again gives the same items
		// and method ids.
		String xml = ProcessGuidanceModel.toXMLData(parse(GUIDANCE));
		assertTrue(xml, xml.contains("xmlns=\"http://com.ibm.team.process\""));
		ProcessGuidanceModel again = new ProcessGuidanceModel();
		assertNull(again.initialize(xml));
		assertEquals("P I1 T op", ids(again.getAllProcessGuidance()));
		assertEquals("g2", again.getRoot().getItemGuidanceByPath("P/I1/T").getMethodId());
	}
}
