/*
 * Tests the parse methods of the qna definition objects (selection, question, answer, page, source
 * scope) on single elements built from strings. Each test parses one small fragment and then
 * checks its ids, flags, tags and query text.
 */
package com.ibm.rmc.authoring.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.epf.common.utils.XMLUtil;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The question and answer definition objects built from definition elements.
 */
public class QnaDefTest {

	/**
	 * Parses a string with the default JAXP factory, which is not namespace aware, and returns its
	 * root element.
	 */
	private static Element element(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
				.getDocumentElement();
	}

	@Test
	public void selectionKeepsTagActionAndQuery() throws Exception {
		// The tag is written as " t " so the test can show that getSelectionTag trims it.
		SelectionForQnaDef selection = SelectionForQnaDef.parse(element("<selection id=\"s\" name=\"S\" description=\"d\">"
				+ "<tag> t </tag><action>subtract</action><query><where/></query></selection>"));
		assertEquals("s", selection.getId());
		assertEquals("S", selection.getName());
		assertEquals("d", selection.getDescription());
		assertEquals("t", selection.getSelectionTag());
		assertEquals("subtract", selection.getSelectionAction());
		assertTrue(selection.getQueryString().contains("<where"));
		assertEquals("selection", selection.getElement().getTagName());
	}

	@Test
	public void questionsAndPagesAreShownUnlessTheConditionSaysFalse() throws Exception {
		// The question's display_condition "yes" hides it, while the answer's "TRUE" shows it. The
		// "p" argument becomes the question's page id.
		QuestionDef question = QuestionDef.parse(element("<question id=\"q\" display_condition=\"yes\">"
				+ "<answer id=\"a\" display_condition=\"TRUE\"><query><where/></query></answer></question>"), "p");
		assertFalse(question.isDisplay());
		assertEquals("p", question.getPageId());
		AnswerDef answer = question.getAnswers().get(0);
		assertTrue(answer.isDisplay());
		assertNull(answer.getAnswerTag());
		// an explicit query wins over the tag
		assertTrue(answer.getQueryString().startsWith("<query"));

		// A page with no display_condition is shown.
		assertTrue(WizardPageDef.parse(element("<page id=\"p\"/>")).isDisplay());
	}

	@Test
	public void sourceScopeWithoutQueryHasNoQueryString() throws Exception {
		SourceScopeDef scope = SourceScopeDef.parse(element("<source_scope name=\"n\"/>"));
		assertEquals("n", scope.getName());
		assertNull(scope.getQuery());
		assertNull(scope.getQueryString());
	}

	@Test
	public void answerWithoutQueryAsksForItsTagAsWritten() throws Exception {
		// The tag holds an escaped ampersand and quotes. It must come back unchanged after the
		// generated query text is parsed again, so that query text has to escape them.
		AnswerDef answer = AnswerDef.parse(element("<answer id=\"a\"><tag>R&amp;D \"lab\"</tag></answer>"), "q", "p");
		assertEquals("R&D \"lab\"", XMLUtil.getFirstChildElementByTagName(XMLUtil.getFirstChildElementByTagName(
				element(answer.getQueryString()), "where"), "condition").getAttribute("value"));
		// with neither a query nor a tag there is no query
		assertNull(AnswerDef.parse(element("<answer id=\"b\"/>"), "q", "p").getQueryString());
	}
}
