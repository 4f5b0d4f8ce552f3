/*
 * Builds a MethodRichTextEditor2 from a MethodRichTextEditorContext, ignoring the requested type;
 * for any other context, including null, it returns null so no object is made.
 */
package com.ibm.rmc.richtext.factory;

import com.ibm.rmc.common.utils.IObjectFactoryDelegate;
import com.ibm.rmc.richtext.widget.MethodRichTextEditor2;

import org.eclipse.epf.authoring.ui.richtext.MethodRichTextEditorContext;

/**
 * Registered Object factory delegate for the MethodRichTextEditor2
 */
public class MethodRichTextEditorObjectFactoryDelegate implements
		IObjectFactoryDelegate {

	public Object create(Class type, Object context) {
		if (context instanceof MethodRichTextEditorContext) {
			return new MethodRichTextEditor2((MethodRichTextEditorContext) context);
		}
		return null;
	}
	
}
