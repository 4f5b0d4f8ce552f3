/*
 * Turns a selection definition into an EMF query condition, either from a DOM element via parse or
 * from an xmldef Selection via toDef. Both routes AND the query's condition with
 * QueryUtil.MethodPluginTypeCondition. Both leave condition null when there is no query or the
 * query yields no condition.
 */
package com.ibm.rmc.authoring.def;

import com.ibm.rmc.library.query.QueryUtil;
import com.ibm.rmc.library.xmldef.Selection;

import org.eclipse.emf.query.conditions.Condition;
import org.eclipse.emf.query.conditions.eobjects.EObjectCondition;
import org.eclipse.epf.common.utils.XMLUtil;
import org.w3c.dom.Element;

public class SelectionDef extends DescribableElement {

	private Condition condition;

	/**
	 * Constructor.
	 */
	protected SelectionDef() {

	}

	public Condition getCondition() {
		return condition;
	}

	/**
	 * Only the first query child is used; without one, condition stays null.
	 */
	public static SelectionDef parse(Element element) {
		SelectionDef selection = new SelectionDef();
		selection.initialize(element);

		Element e = XMLUtil.getFirstChildElementByTagName(element, "query"); //$NON-NLS-1$
		if (e != null) {
			EObjectCondition cond = QueryUtil.parse(e);
			if (cond != null) {
				// Restrict the condition to get only MethodPlugin
				cond = cond.AND(QueryUtil.MethodPluginTypeCondition);
			}
			selection.condition = cond;
		}

		return selection;
	}

	/**
	 * The model route fills the inherited fields with init on the Selection rather than with the
	 * DOM initialize.
	 */
	public static SelectionDef toDef(Selection selection) {
		SelectionDef selectionDef = new SelectionDef();
		selectionDef.init(selection);

		if (selection.getQuery() != null) {
			EObjectCondition cond = QueryUtil.toCondition(selection.getQuery());
			if (cond != null) {
				// Restrict the condition to get only MethodPlugin
				cond = cond.AND(QueryUtil.MethodPluginTypeCondition);
			}
			selectionDef.condition = cond;
		}

		return selectionDef;
	}

}
