/*
 * Turns query definitions into EMF Query EObjectConditions in two ways, then tests each condition
 * against fresh UMA elements. QueryUtil.parse reads a DOM element, and toCondition reads the
 * XMLDef Query model. plugin places elements in a new content package of a new plug-in whose guid
 * is the name with a leading underscore, so plug-in conditions can match either by name pattern or
 * by guid. Conditions in a where part are joined by AND unless its type is OR, and a query without
 * a where part gives null.
 */
package com.ibm.rmc.library.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.xmldef.Condition;
import com.ibm.rmc.library.xmldef.ConditionGroup;
import com.ibm.rmc.library.xmldef.NameType;
import com.ibm.rmc.library.xmldef.OperatorType;
import com.ibm.rmc.library.xmldef.Query;
import com.ibm.rmc.library.xmldef.TypeType;
import com.ibm.rmc.library.xmldef.XMLDefFactory;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.query.conditions.eobjects.EObjectCondition;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The query language (the where part of query definitions) turned into EMF Query conditions.
 */
public class QueryUtilTest {

	private static Element xml(String text) throws Exception {
		// Parses the text as UTF-8 with a default, namespace-unaware builder and returns the root
		// element.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}

	/**
	 * Every element must be a ContentElement, or the cast fails. A name such as "extra" gives the
	 * guid "_extra", which the guid condition below uses.
	 */
	private static MethodPlugin plugin(String name, Object... elements) {
		UmaFactory f = UmaFactory.eINSTANCE;
		MethodPlugin plugin = f.createMethodPlugin();
		plugin.setName(name);
		plugin.setGuid("_" + name);
		ContentPackage pkg = f.createContentPackage();
		plugin.getMethodPackages().add(pkg);
		for (Object e : elements) {
			pkg.getContentElements().add((org.eclipse.epf.uma.ContentElement) e);
		}
		return plugin;
	}

	@Test
	public void pluginNamePatterns() {
		assertTrue(QueryUtil.isPluginNamePattern("/ab*/"));
		// Blanks around the value are trimmed before the slashes are checked.
		assertTrue(QueryUtil.isPluginNamePattern(" /ab*/ "));
		// A single slash is not a pattern; the value needs a slash at each end.
		assertFalse(QueryUtil.isPluginNamePattern("/"));
		assertFalse(QueryUtil.isPluginNamePattern("_guid"));
		assertEquals("ab*", QueryUtil.getPatterns("/ab*/"));
		// a value with blanks around it is a pattern too, and its pattern has no slashes
		assertEquals("a", QueryUtil.getPatterns(" /a/ "));
		// Trims the value, then wraps it: " x " gives "/x/".
		assertEquals("/x/", QueryUtil.createPluginPatternValue(" x "));
	}

	@Test
	public void parsesAnOrGroupOfTypes() throws Exception {
		EObjectCondition cond = QueryUtil.parse(xml("<query><where type=\"OR\">"
				+ "<condition name=\"type\" value=\"Task\"/><condition name=\"type\" value=\"Role\"/>"
				+ "</where></query>"));
		UmaFactory f = UmaFactory.eINSTANCE;
		// Task and Role each match one branch of the OR; Artifact matches neither.
		assertTrue(cond.isSatisfied(f.createTask()));
		assertTrue(cond.isSatisfied(f.createRole()));
		assertFalse(cond.isSatisfied(f.createArtifact()));
		// an unknown type matches nothing; no where part gives no condition
		assertFalse(QueryUtil.parse(xml("<query><where><condition name=\"type\" value=\"NoSuchType\"/></where></query>"))
				.isSatisfied(f.createTask()));
		assertNull(QueryUtil.parse(xml("<query/>")));
	}

	@Test
	public void parsesPluginConditionsAndNot() throws Exception {
		UmaFactory f = UmaFactory.eINSTANCE;
		Task task = f.createTask();
		Role role = f.createRole();
		// task and role are in plug-in "core.base"; other is in "extra".
		plugin("core.base", task, role);
		Task other = f.createTask();
		plugin("extra", other);
		// AND (the default) of a plug-in name pattern and a negated type
		EObjectCondition cond = QueryUtil.parse(xml("<query><where>"
				+ "<condition name=\"plugin\" value=\"/core*/\"/>"
				+ "<condition name=\"type\" operator=\"not\" value=\"Role\"/></where></query>"));
		assertTrue(cond.isSatisfied(task));
		assertFalse(cond.isSatisfied(role));
		assertFalse(cond.isSatisfied(other));
		// a plug-in given by guid, in a nested group
		cond = QueryUtil.parse(xml("<query><where type=\"OR\"><group><condition name=\"plugin\" value=\"_extra\"/></group>"
				+ "</where></query>"));
		// Under the OR, the nested group's guid condition "_extra" matches the plug-in named
		// "extra", so only other passes.
		assertTrue(cond.isSatisfied(other));
		assertFalse(cond.isSatisfied(task));
	}

	@Test
	public void convertsTheQueryModel() {
		XMLDefFactory x = XMLDefFactory.eINSTANCE;
		Query query = x.createQuery();
		ConditionGroup where = x.createConditionGroup();
		where.setType(TypeType.OR);
		query.setWhere(where);
		Condition c1 = x.createCondition();
		c1.setName(NameType.TYPE);
		c1.setValue("Task");
		Condition c2 = x.createCondition();
		c2.setName(NameType.TYPE);
		c2.setOperator(OperatorType.NOT);
		c2.setValue("MethodElement");
		where.getCondition().add(c1);
		where.getCondition().add(c2);
		// The result is Task OR NOT MethodElement.
		EObjectCondition cond = QueryUtil.toCondition(query);
		UmaFactory f = UmaFactory.eINSTANCE;
		assertTrue(cond.isSatisfied(f.createTask()));
		// A Role is a MethodElement and not a Task, so both branches fail.
		assertFalse(cond.isSatisfied(f.createRole()));
		// A plain EObject is not a MethodElement, so the negated branch is satisfied.
		assertTrue(cond.isSatisfied(org.eclipse.emf.ecore.EcoreFactory.eINSTANCE.createEObject()));
		// A query with no where part gives no condition.
		assertNull(QueryUtil.toCondition(x.createQuery()));
	}
}
