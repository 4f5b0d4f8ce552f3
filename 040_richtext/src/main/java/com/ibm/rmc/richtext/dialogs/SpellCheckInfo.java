/*
 * Carries the data for one spell-check item: a method element with its content description, the
 * attribute name and structural feature that hold the text, the original text, its replacement
 * text, and a flag for plain text versus HTML source. It only stores and returns these values and
 * does not link or validate them.
 */
package com.ibm.rmc.richtext.dialogs;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.MethodElement;

public class SpellCheckInfo {
	
	private MethodElement element;
	private ContentDescription cd;
	private String attr;
	private EStructuralFeature feature;
	
	private String value;
	private String newValue;
	
	/**
	 * whether the content is HTML Source or plain-text.
	 */
	private boolean isText;


	public MethodElement getElement() {
		return element;
	}


	public void setElement(MethodElement element) {
		this.element = element;
	}


	public ContentDescription getCd() {
		return cd;
	}


	public void setCd(ContentDescription cd) {
		this.cd = cd;
	}


	public String getAttr() {
		return attr;
	}


	public void setAttr(String attr) {
		this.attr = attr;
	}


	public EStructuralFeature getFeature() {
		return feature;
	}


	public void setFeature(EStructuralFeature feature) {
		this.feature = feature;
	}


	public String getValue() {
		return value;
	}


	public void setValue(String value) {
		this.value = value;
	}


	public String getNewValue() {
		return newValue;
	}


	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}
	
	public boolean isText() {
		return isText;
	}

	/**
	 * Sets the plain-text flag that isText reads, not any text content.
	 */
	public void setText(boolean isText) {
		this.isText = isText;
	}

}
