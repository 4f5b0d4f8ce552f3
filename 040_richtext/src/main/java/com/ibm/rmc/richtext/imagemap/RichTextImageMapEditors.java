/*
 * Keeps, for each MethodRichTextEditor2, the HtmlImageMapEditor instances opened for it in one
 * static map shared by all callers, so that they can be closed together later. addImageMapEditors
 * appends to that rich text's list and creates the list on first use. closeEditors takes the whole
 * list out of the map first and then closes each editor, asking the page to save it.
 */
package com.ibm.rmc.richtext.imagemap;

import com.ibm.rmc.imagemap.ui.HtmlImageMapEditor;
import com.ibm.rmc.richtext.widget.MethodRichTextEditor2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.PlatformUI;

public class RichTextImageMapEditors {
	
	/**
	 * Entries stay until closeEditors removes them; no other code here drops a key, so a rich text
	 * that is never closed keeps its list.
	 */
	private static Map<MethodRichTextEditor2, List<HtmlImageMapEditor>> imageMapEditors = new HashMap();
	
	public static void addImageMapEditors(MethodRichTextEditor2 richText, HtmlImageMapEditor editor) {
		 Object value = imageMapEditors.get(richText);
		 if(value == null || !(value instanceof List)) {
			 List<HtmlImageMapEditor> editors = new ArrayList();
			 editors.add(editor);
			 imageMapEditors.put(richText, editors);
		 }else {
			 List<HtmlImageMapEditor> editors = (List) value;
			 editors.add(editor);
		 }
	}
	
	/**
	 * The entry is removed from the map when closing. This expects an active workbench window and page.
	 */
	public static void closeEditors(MethodRichTextEditor2 richText) {
		 Object value = imageMapEditors.remove(richText);
		 if(value == null || !(value instanceof List)) {
			 return;
		 }else {
			 List<HtmlImageMapEditor> editors = (List) value;
			 Iterator itor = editors.iterator();
			 while (itor.hasNext()) {
				Object editor = itor.next();
				if (editor != null && editor instanceof HtmlImageMapEditor) {
					PlatformUI.getWorkbench().getActiveWorkbenchWindow()
							.getActivePage()
							.closeEditor((HtmlImageMapEditor) editor, true);
				}
			}
		 }
	}

}
