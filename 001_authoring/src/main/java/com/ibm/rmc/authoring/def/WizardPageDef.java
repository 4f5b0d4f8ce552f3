/*
 * Builds the model of one wizard page, either from XML through parse or from a Page object through
 * toDef. parse reads the page's id and display flag, then turns each selection and question child
 * into SelectionDef and QuestionDef objects and passes the page id to every question. The two
 * lists are created on first access, so the getters never return null and always hand back the
 * same list that parse and toDef add to.
 */
package com.ibm.rmc.authoring.def;

import com.ibm.rmc.library.xmldef.Page;
import com.ibm.rmc.library.xmldef.Selection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.common.utils.XMLUtil;
import org.w3c.dom.Element;

public class WizardPageDef extends DescribableElement {

	private List<SelectionDef> selections;
	private List<QuestionDef> questions;
	private String id;
	private boolean display_condition;
	
	protected WizardPageDef() {
	}
		
	public List<SelectionDef> getSelections() {
		if (selections == null) {
			selections = new ArrayList<SelectionDef>();
		}
		return selections;
	}
	
	public List<QuestionDef> getQuestions() {
		if (questions == null) {
			questions = new ArrayList<QuestionDef>();
		}
		return questions;
	}
	
	public String getId() {
		return id;
	}
	
	public boolean isDisplay() {
		return display_condition;
	}
	
	@Override
	protected void initialize(Element element) {
		super.initialize(element);
		this.id = element.getAttribute("id");
		// getAttribute yields an empty string when the attribute is missing, which counts as true.
		// Any other value goes through Boolean.parseBoolean, which is true only for "true" in any
		// case, so "yes" gives false.
		String value = element.getAttribute("display_condition");
		// pages are displayed unless the attribute says otherwise
		if (value.length() == 0) {
			this.display_condition = true;
		} else {
			this.display_condition = Boolean.parseBoolean(value);
		}
	}
	
	public static WizardPageDef parse(Element e) {
		WizardPageDef page = new WizardPageDef();
		// initialize must run before the loops, because QuestionDef.parse receives page.getId(),
		// which is only set there.
		page.initialize(e);
		
		List<Element> list = XMLUtil.getChildElementsByTagName(e, "selection");
		for (Element element : list) {
			SelectionDef selection = SelectionDef.parse(element);
			// Children for which parse returns null are skipped rather than added.
			if (selection != null) {
				page.getSelections().add(selection);
			}
		}
		
		list = XMLUtil.getChildElementsByTagName(e, "question");
		for (Element element : list) {
			QuestionDef question = QuestionDef.parse(element, page.getId());
			if (question != null) {
				page.getQuestions().add(question);
			}
		}
		return page;
	}
	
	public static WizardPageDef toDef(Page page) {
		WizardPageDef pageDef = new WizardPageDef();
		pageDef.init(page);
		// Only selections are copied from the Page; the questions list is not filled here.
		if (!page.getSelection().isEmpty()) {
			for (Selection selection : page.getSelection()) {
				pageDef.getSelections().add(SelectionDef.toDef(selection));
			}
		}
		return pageDef;
	}
}
