/*
 * Turns query definitions into EMF query conditions, either from an xmldef Query model object
 * (toCondition) or from a DOM element holding a "where" child (parse). Both paths walk one
 * condition group, build one condition per entry (tag, type or plugin, optionally negated) and
 * fold them left to right with AND or OR by the group's type, recursing into nested groups. The
 * first condition of each group is wrapped as a ContextEObjectCondition unless it already is one.
 * Plugin values enclosed in slashes become name patterns through isPluginNamePattern and
 * getPatterns.
 */
package com.ibm.rmc.library.query;

import com.ibm.rmc.library.query.conditions.ContextEObjectCondition;
import com.ibm.rmc.library.query.conditions.ContextEObjectConditionDelegate;
import com.ibm.rmc.library.query.conditions.PluginCondition;
import com.ibm.rmc.library.query.conditions.TagCondition;
import com.ibm.rmc.library.query.conditions.WildcardPluginNameCondition;
import com.ibm.rmc.library.query.conditions.WildcardTagCondition;
import com.ibm.rmc.library.xmldef.Condition;
import com.ibm.rmc.library.xmldef.ConditionGroup;
import com.ibm.rmc.library.xmldef.NameType;
import com.ibm.rmc.library.xmldef.OperatorType;
import com.ibm.rmc.library.xmldef.Query;
import com.ibm.rmc.library.xmldef.TypeType;
import com.ibm.rmc.library.xmldef.XMLDefPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.query.conditions.eobjects.ENot;
import org.eclipse.emf.query.conditions.eobjects.EObjectCondition;
import org.eclipse.emf.query.conditions.eobjects.EObjectTypeRelationCondition;
import org.eclipse.emf.query.conditions.eobjects.TypeRelation;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.common.utils.XMLUtil;
import org.eclipse.epf.uma.UmaPackage;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Utility class for the RMC Query XML definition.
 * @see #toCondition(Query)
 * @see #parse(Element)
 */
public class QueryUtil {

	private static final String AND = "AND";//$NON-NLS-1$
	private static final String OR = "OR";//$NON-NLS-1$
	private static final String NOT = "not";//$NON-NLS-1$
	private static final String WHERE = "where";//$NON-NLS-1$
	private static final String TYPE_ATTRIB = "type";//$NON-NLS-1$
	private static final String PLUGIN_FIELD = "plugin";//$NON-NLS-1$
	private static final String TAG_FIELD = "tag";//$NON-NLS-1$
	private static final String TYPE_FIELD = "type";//$NON-NLS-1$

	/**
	 * Returns null when the query has no where group, so callers must handle a null condition.
	 */
	public static EObjectCondition toCondition(Query query) {
		ConditionGroup group = query.getWhere();
		if (group != null)
			return toCondition(group);
		else
			return null;
	}

	/**
	 * Folds left to right: conditions c1, c2, c3 in an OR group give ((c1 OR c2) OR c3). Plain
	 * conditions are combined before nested groups, so an AND group holding tag t and nested group
	 * g gives (t AND g). Entries that yield no condition are skipped, and a group with none
	 * returns null.
	 */
	private static EObjectCondition toCondition(ConditionGroup group) {

		boolean isOr = group.getType() == TypeType.OR;

		EObjectCondition condition = null;

		// process the conditions
		for (Condition con : group.getCondition()) {
			Object o = null;
			NameType name = con.getName();
			OperatorType operator = con.getOperator();
			String value = con.getValue();
			// The tag value is passed on as is, without the empty or "*" handling that
			// parseBooleanGrouping applies.
			if (name == NameType.TAG) {
				o = new TagCondition(value);
			} else if (name == NameType.TYPE) {
				String typeName = value;
				EClassifier c = UmaPackage.eINSTANCE
					.getEClassifier(typeName);
				// An unknown type name leaves o null here, so the entry is dropped from the fold
				// rather than matching nothing.
				if (c instanceof EClass) {
					o = new EObjectTypeRelationCondition((EClass) c,
						TypeRelation.SAMETYPE_OR_SUBTYPE_LITERAL);
				}
			} else if (name == NameType.PLUGIN) {
				if (isPluginNamePattern(value)) {
					o = new WildcardPluginNameCondition(getPatterns(value));
				} else {
					o = new PluginCondition(value);
				}
			}
			if (o != null) {
				if (operator == OperatorType.NOT) {
					o = new ENot((EObjectCondition) o);
				}

				// The first condition seeds the result: it is kept if already a
				// ContextEObjectCondition, otherwise wrapped in a delegate. Each later condition
				// is joined to the running result with OR or AND.
				condition = (condition == null) ? o instanceof ContextEObjectCondition ? (ContextEObjectCondition) o
					: new ContextEObjectConditionDelegate(
						(EObjectCondition) o)
					: (isOr ? condition.OR((EObjectCondition) o) : condition
						.AND((EObjectCondition) o));
			}
		}

		// process the sub condition groups
		for (ConditionGroup nestedGroup : group.getGroup()) {
			EObjectCondition cond = toCondition(nestedGroup);
			if (cond != null) {
				condition = (condition == null) ? cond instanceof ContextEObjectCondition ? (ContextEObjectCondition) cond
					: new ContextEObjectConditionDelegate(cond) : isOr ? condition
					.OR(cond) : condition.AND(cond);
			}
		}

		return condition;
	}

	/**
	 * Only the first "where" child element is read; without one the result is null.
	 */
	public static EObjectCondition parse(Element e) {
		Element element = XMLUtil.getFirstChildElementByTagName(e, WHERE);
		if (element != null) {
			return parseBooleanGrouping(element);
		} else {
			return null;
		}
	}

	private static boolean hasWildCard(String text) {
		int index = text.indexOf('*');
		if (index == -1) {
			index = text.indexOf('?');
			if (index != -1) {
				if ((index > 0) && (text.charAt(index - 1) == '\\')) { // $NON-NLS-1$
					return false;
				}
				return true;
			} else {
				return false;
			}
		}

		if ((index > 0) && (text.charAt(index - 1) == '\\')) { // $NON-NLS-1$
			index = text.indexOf('?');
			if (index != -1) {
				if ((index > 0) && (text.charAt(index - 1) == '\\')) { // $NON-NLS-1$
					return false;
				}
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	private static EObjectCondition parseBooleanGrouping(Element element) {

		// DOM getAttribute returns an empty string for a missing attribute, so any value other
		// than exactly "OR", including "or" or none, makes this an AND group.
		boolean isOr = OR.equals(element.getAttribute(TYPE_ATTRIB));

		EObjectCondition condition = null;

		NodeList list = element.getChildNodes();
		int size = list.getLength();
		// Non-element children such as whitespace text are skipped, and elements other than
		// condition and group produce nothing.
		for (int i = 0; i < size; i++) {
			Node node = list.item(i);
			if (node instanceof Element) {
				Element e = (Element) node;
				Object o = null;

				String tagName = e.getTagName();
				if (tagName.equals("condition")) { //$NON-NLS-1$
					String name = e.getAttribute("name");//$NON-NLS-1$ 
					// A missing name attribute falls back to the default literal declared for the
					// Condition name in the xmldef model.
					if (name == null || name.length() == 0) {
						name = XMLDefPackage.eINSTANCE
							.getCondition_Name().getDefaultValueLiteral();
					}
					String operator = e.getAttribute("operator");//$NON-NLS-1$
					String value = e.getAttribute("value");//$NON-NLS-1$

					if (name.equals(TAG_FIELD)) {
						// An empty or "*" tag value matches every object through E_TRUE; any other
						// value goes to the wildcard tag condition.
						o = StrUtil.isNull(value) || "*".equals(value) ? EObjectCondition.E_TRUE : new WildcardTagCondition(value); //$NON-NLS-1$  //$NON-NLS-2$
					} else if (name.equals(TYPE_FIELD)) {
						String typeName = value;
						EClassifier c = UmaPackage.eINSTANCE
							.getEClassifier(typeName);
						if (c instanceof EClass) {
							o = new EObjectTypeRelationCondition((EClass) c,
								TypeRelation.SAMETYPE_OR_SUBTYPE_LITERAL);
						} else {
							// An unknown type name yields E_FALSE, so the entry still joins the
							// fold but matches nothing; in an AND group it makes the whole group
							// false.
							o = EObjectCondition.E_FALSE;
						}
					} else if (name.equals(PLUGIN_FIELD)) {
						if (isPluginNamePattern(value)) {
							o = new WildcardPluginNameCondition(
								getPatterns(value));
						} else {
							o = new PluginCondition(value);
						}
					}

					// Negation applies only when the operator attribute is exactly "not"; a
					// missing operator reads as an empty string and is not negated.
					if (o != null && operator.equals(NOT)) {
						o = new ENot((EObjectCondition) o);
					}
				} else if (tagName.equals("group")) { //$NON-NLS-1$
					// A nested group recurses; if it contains nothing usable it returns null and
					// is skipped by the check below.
					o = parseBooleanGrouping(e);
				}

				if (o != null) {
					condition = (condition == null) ? o instanceof ContextEObjectCondition ? (ContextEObjectCondition) o
						: new ContextEObjectConditionDelegate(
							(EObjectCondition) o)
						: (isOr ? condition.OR((EObjectCondition) o) : condition
							.AND((EObjectCondition) o));
				}
			}
		}

		return condition;
	}

	/**
	 * Returns true if the value is a plugin name pattern enclosed in slashes, e.g. "/pattern/".
	 */
	public static boolean isPluginNamePattern(String value) {
		if (value == null)
			return false;
		String trimmed = value.trim();
		// At least two characters are needed after trimming, so "/" alone is not a pattern while
		// "//" is one with an empty pattern; " /ab/ " qualifies.
		if (trimmed.length() > 1 && trimmed.charAt(0) == '/'
			&& trimmed.charAt(trimmed.length() - 1) == '/') {
			return true;
		}
		return false;
	}

	/**
	 * Strips the first and last character (the enclosing slashes) from the value.
	 */
	public static String getPatterns(String value) {
		// Expects a value that passed isPluginNamePattern, which trims it first. Example:
		// " /abc/ " gives "abc".
		value = value.trim();
		return value.substring(1, value.length() - 1);
	}

	/**
	 * Encloses the trimmed pattern in slashes.
	 */
	public static String createPluginPatternValue(String pattern) {
		// Round trip example: " abc " gives "/abc/", which isPluginNamePattern accepts and
		// getPatterns turns back into "abc". The assertion only runs when assertions are enabled.
		assert pattern != null;
		return new StringBuilder().append('/').append(pattern.trim()).append(
			'/').toString();
	}
	
	/**
	 * Shared instances. They match MethodPlugin, MethodConfiguration or CustomCategory objects and
	 * their subtypes.
	 */
	public static final EObjectCondition MethodPluginTypeCondition = new EObjectTypeRelationCondition(
		UmaPackage.eINSTANCE.getMethodPlugin(),
		TypeRelation.SAMETYPE_OR_SUBTYPE_LITERAL);

	public static final EObjectCondition MethodConfigurationTypeCondition = new EObjectTypeRelationCondition(
		UmaPackage.eINSTANCE.getMethodConfiguration(),
		TypeRelation.SAMETYPE_OR_SUBTYPE_LITERAL);

	public static final EObjectCondition CustomCategoryTypeCondition = new EObjectTypeRelationCondition(
			UmaPackage.eINSTANCE.getCustomCategory(),
			TypeRelation.SAMETYPE_OR_SUBTYPE_LITERAL);
	
   
}
