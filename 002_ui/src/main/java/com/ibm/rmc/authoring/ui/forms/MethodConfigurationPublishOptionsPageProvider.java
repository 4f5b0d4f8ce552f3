package com.ibm.rmc.authoring.ui.forms;

import java.util.Map;

import org.eclipse.epf.authoring.ui.providers.IMethodElementEditorPageProviderExtension;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Adds the publishing option pages (general, HTML and document) to the editor of a method
 * configuration, after its other pages.
 */
public class MethodConfigurationPublishOptionsPageProvider implements IMethodElementEditorPageProviderExtension {

	public Map<Object, String> getPages(Map<Object, String> pageMap, FormEditor editor, Object input) {
		if (input instanceof MethodConfiguration) {
			pageMap.put(new MethodConfigurationPublishGeneralOptionsPage(editor), null);
			pageMap.put(new MethodConfigurationPublishHTMLOptionsPage(editor), null);
			pageMap.put(new MethodConfigurationPublishDocOptionsPage(editor), null);
		}
		return pageMap;
	}
}
