/*
 * Adds extension form pages for a describable element that has a global modified-type meta. A
 * reference page is added when the meta has references, and an RTE page when it has RTEs or
 * attributes. Each page is put in the map as a key with a null value. For other elements, or when
 * no meta is found, the same map comes back unchanged.
 */
package com.ibm.rmc.authoring.ui.forms;

import java.util.Map;

import org.eclipse.epf.authoring.ui.providers.IMethodElementEditorPageProviderExtension;
import org.eclipse.epf.library.edit.util.PropUtil;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.ui.forms.editor.FormEditor;

public class ExtendedFeaturePageProvider implements IMethodElementEditorPageProviderExtension{

	public Map<Object, String> getPages(Map<Object, String> map,
			FormEditor editor, Object contentElement) {

		if(contentElement instanceof DescribableElement){
			DescribableElement element = (DescribableElement) contentElement;
			PropUtil propUtil = PropUtil.getPropUtil();
			ModifiedTypeMeta meta = propUtil.getGlobalMdtMeta(element);
			if(meta != null){
				if(meta.getReferences() != null && !meta.getReferences().isEmpty()){
					map.put(new ExtendedFeaturePage(editor, meta), null);
				}
				// One RTE page covers both cases, so a meta with RTEs and attributes still gets a
				// single page.
				if((meta.getRtes() != null && !meta.getRtes().isEmpty())||
						(meta.getAttributes() != null && !meta.getAttributes().isEmpty())){
					map.put(new ExtendedRtePage(editor, meta), null);
				}
			}
		}
		
		return map;
	}



}
