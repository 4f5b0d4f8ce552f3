/*
 * Supplies the page list for method plugin editors, putting MethodPluginDescriptionPage2 in place
 * of the standard description page. Any other input gets the incoming map back as it is.
 */
package com.ibm.rmc.authoring.ui.forms;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.epf.authoring.ui.forms.MethodPluginDescriptionPage;
import org.eclipse.epf.authoring.ui.providers.IMethodElementEditorPageProviderExtension;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.ui.forms.editor.FormEditor;

public class MethodPluginDescriptionPageProvider implements
		IMethodElementEditorPageProviderExtension {

	public Map<Object, String> getPages(Map<Object, String> pageMap, FormEditor editor,
			Object input) {
		if (input instanceof MethodPlugin) {
			Map<Object, String> newPageMap = new LinkedHashMap<Object, String>();
			// The replacement is inserted first; LinkedHashMap keeps insertion order, so it leads
			// and the remaining pages keep their incoming order.
			newPageMap.put(new MethodPluginDescriptionPage2(editor), null);
			for (Map.Entry<Object, String> entry : pageMap.entrySet()) {
				// Every MethodPluginDescriptionPage is skipped, subclasses included, so only the
				// new page remains of that kind. For example, {Desc, Guide} becomes {Desc2,
				// Guide}.
				if (!(entry.getKey() instanceof MethodPluginDescriptionPage)) {
					newPageMap.put(entry.getKey(), entry.getValue());
				}
			}
			return newPageMap;
		}
		return pageMap;
	}

}
