/*
 * Tests TypeDef.parse on a type element: how it reads the name and the rich text fields, and what
 * it gives back for fields and an icon that are empty or missing.
 */
package com.ibm.rmc.authoring.def.usertype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.rmc.authoring.AuthoringResources;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * The user defined type definition parser.
 */
public class TypeDefTest {

	/**
	 * rte_1 keeps its text. The empty rte_2, and rte_7 which is absent, fall back to the caption
	 * followed by their number: " 2" for goals and " 7" for additional information.
	 */
	@Test
	public void emptyRichTextFieldsGetNumberedCaptions() throws Exception {
		TypeDef type = TypeDef.parse(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader("<type id=\"t\" name=\"A\"><rte_1>Problem</rte_1><rte_2/>"
						+ "<reference_qualifiers><qualifier id=\"\">skipped</qualifier></reference_qualifiers></type>")))
				.getDocumentElement());
		assertEquals("A", type.getName());
		assertEquals("Problem", type.getProblem());
		assertEquals(AuthoringResources.RichTextField_Caption + " 2", type.getGoals());
		assertEquals(AuthoringResources.RichTextField_Caption + " 7", type.getAdditionalInfo());
		assertNull(type.getIcon());
	}
}
