/*
 * For a Tool input, returns a new page map that starts with a ToolDescriptionPage2, drops every
 * ToolDescriptionPage, and keeps the other pages in their order. Any other input gets the incoming
 * map unchanged.
 */
package com.ibm.rmc.authoring.ui.forms;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.epf.authoring.ui.forms.ToolDescriptionPage;
import org.eclipse.epf.authoring.ui.providers.IMethodElementEditorPageProviderExtension;
import org.eclipse.epf.uma.Tool;
import org.eclipse.ui.forms.editor.FormEditor;

public class ToolDescriptionPageProvider implements IMethodElementEditorPageProviderExtension{
	public Map<Object,String> getPages(Map<Object,String> pageMap, FormEditor editor, Object input){
		if (input instanceof Tool){
			Map<Object, String> newPageMap = new LinkedHashMap<Object, String>();
			newPageMap.put(new ToolDescriptionPage2(editor), null);
			for (Map.Entry<Object, String> entry : pageMap.entrySet()){
				// Each ToolDescriptionPage instance is left out, subclasses included. For example,
				// {Desc, Preview} becomes {Desc2, Preview}.
				if (!(entry.getKey() instanceof ToolDescriptionPage)){
					newPageMap.put(entry.getKey(), entry.getValue());
				}
			}
			return newPageMap;
		}
		return pageMap;
	}
}
