package com.ibm.rmc.imagemap.dnd;

import com.ibm.rmc.imagemap.helper.ModelTransfer;

import org.eclipse.gef.requests.CreationFactory;

/**
 * Creates the area for text dropped on the image: a rectangle ("RECT", the default) or a circle
 * ("CIRCLE"), titled and linked from the dropped anchor.
 */
public class ShapeDndFactory implements CreationFactory {

	private String text;

	private String type = "RECT"; //$NON-NLS-1$

	public Object getNewObject() {
		return ModelTransfer.covertHtmlToLinkElement(text, type);
	}

	public Object getObjectType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(String type) {
		this.type = type;
	}
}
