/*
 * Mutable pair of an element type label and a template name, as built by TemplateManager and
 * checked by its validateTemplates; either value may be null or empty.
 */
package com.ibm.rmc.publishing.doc.service;

public class TemplateSpec {
	
	private String elementType = null;
	
	private String templateName = null;
	
	public TemplateSpec(String elementType, String templateName) {		
		this.elementType= elementType;
		this.templateName = templateName;
	}
	
	public String getElementType() {
		return elementType;
	}
	public String getTemplateName() {
		return templateName;
	}
	public void setElementType(String elementType) {
		this.elementType = elementType;
	}
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

}
