/*
 * Builds a MethodRichText2 from a MethodRichTextContext, ignoring the requested type; for any
 * other context, including null, it returns null so no object is made.
 */
package com.ibm.rmc.richtext.factory;

import com.ibm.rmc.common.utils.IObjectFactoryDelegate;
import com.ibm.rmc.richtext.widget.MethodRichText2;

import org.eclipse.epf.authoring.ui.richtext.MethodRichTextContext;

/**
 * Registered Object factory delegate for the MethodRichText2
 */
public class MethodRichTextObjectFactoryDelegate implements
		IObjectFactoryDelegate {

	public Object create(Class type, Object context) {
		if (context instanceof MethodRichTextContext) {
			return new MethodRichText2((MethodRichTextContext) context);
		}
		return null;
	}
	
}
