/*
 * Tests element properties: the global ids that MethodConfigurationPropUtil builds for answer,
 * selection and pseudo definitions, the Q&A style and closure index flags kept on a configuration,
 * and the Jazz enactment flag of roles and tasks. LibraryFixture sets up the shared library once
 * before any test runs. Each flag is read back through the util's getters after its setters have
 * written it.
 */
package com.ibm.rmc.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.LibraryFixture;
import com.ibm.rmc.library.RmcElementPropUtil;
import com.ibm.rmc.library.configuration.IAnswerDef;
import com.ibm.rmc.library.configuration.IQuerySelectionDef;

import org.eclipse.epf.library.edit.command.ActionManager;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Element properties of the library plug-in: Q&A configuration keys and flags, Jazz enactment.
 */
public class ElementPropertyTest {

	@BeforeClass
	public static void setUp() throws Exception {
		LibraryFixture.setUp();
	}

	/**
	 * Returns null for the IAnswerDef members the id test never reads, so each anonymous answer
	 * only has to give its ids, tag and action.
	 */
	private static abstract class Def implements IAnswerDef {
		public Element getElement() {
			return null;
		}

		public String getQueryString() {
			return null;
		}

		public Element getQuery() {
			return null;
		}
	}

	@Test
	public void globalIdsOfDefinitions() {
		MethodConfigurationPropUtil propUtil = MethodConfigurationPropUtil.getMethodConfigurationPropUtil();
		IAnswerDef answer = new Def() {
			public String getPageId() {
				return "p";
			}

			public String getQuestionId() {
				return "q";
			}

			public String getId() {
				return "a";
			}

			public String getAnswerTag() {
				return null;
			}

			public String getAnswerAction() {
				return "add";
			}
		};
		// The answer's id joins page "p", question "q" and answer "a" with dots, giving "p.q.a".
		assertEquals("p.q.a", propUtil.getGlobalId(answer));
		IQuerySelectionDef selection = new IQuerySelectionDef() {
			public Element getElement() {
				return null;
			}

			public String getQueryString() {
				return null;
			}

			public Element getQuery() {
				return null;
			}

			public String getId() {
				return "s";
			}

			public String getSelectionTag() {
				return null;
			}

			public String getSelectionAction() {
				return "add";
			}
		};
		// A selection has no page or question, so its id goes under the "$Initial" prefix: "s"
		// gives "$Initial.s".
		assertEquals("$Initial.s", propUtil.getGlobalId(selection));
		// A pseudo definition's global id is the name it was built with, unchanged.
		assertEquals("$Closure", propUtil.getGlobalId(new MethodConfigurationPropUtil.PseudoElementDef("$Closure")));
	}

	@Test
	public void configurationFlags() {
		MethodConfigurationPropUtil propUtil = MethodConfigurationPropUtil.getMethodConfigurationPropUtil();
		MethodConfiguration config = UmaFactory.eINSTANCE.createMethodConfiguration();
		// A new configuration has neither flag set, so Q&A style reads false and the closure index
		// reads -1.
		assertFalse(propUtil.isQnaStyle(config));
		assertEquals(-1, propUtil.getClosureIndex(config));
		propUtil.setQnaStyle(config, true);
		propUtil.setClosureIndex(config, 9);
		assertTrue(propUtil.isQnaStyle(config));
		assertEquals(9, propUtil.getClosureIndex(config));
	}

	@Test
	public void rolesAreEnactedUnlessSaidOtherwise() {
		Role role = UmaFactory.eINSTANCE.createRole();
		// A role with no property set counts as enacted, but a task does not, so the default
		// depends on the element's type.
		assertTrue(RmcElementPropUtil.isJazzEnactment(role));
		assertFalse(RmcElementPropUtil.isJazzEnactment(UmaFactory.eINSTANCE.createTask()));
		// The flag is set through an ActionManager rather than written directly.
		RmcElementPropUtil.setJazzEnactment(role, false, new ActionManager());
		assertFalse(RmcElementPropUtil.isJazzEnactment(role));
	}
}
