/*
 * Swaps the standard description page of the Task and Role editors for the extended one, keeping
 * every other page. For a Task or Role input it copies the incoming page map entry by entry into a
 * new LinkedHashMap, putting the extended page where the standard one was. Any other input gets
 * the original map back unchanged.
 */
package com.ibm.rmc.extensions.ui.providers;

import com.ibm.rmc.extensions.ui.forms.ExtendedRoleDescriptionPage;
import com.ibm.rmc.extensions.ui.forms.ExtendedTaskDescriptionPage;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.eclipse.epf.authoring.ui.forms.RoleDescriptionPage;
import org.eclipse.epf.authoring.ui.forms.TaskDescriptionPage;
import org.eclipse.epf.authoring.ui.providers.IMethodElementEditorPageProviderExtension;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.ui.forms.editor.FormEditor;

public class MethodElementEditorPage implements
		IMethodElementEditorPageProviderExtension {

	public Map<Object, String> getPages(Map<Object, String> pageMap,
			FormEditor editor, Object input) {
		// LinkedHashMap keeps the insertion order, so the replacement page keeps the tab position
		// of the page it replaces.
		if (input instanceof Task) {
			LinkedHashMap<Object, String> newPageMap = new LinkedHashMap<Object, String>();
			Set<Entry<Object, String>> entrySet = pageMap.entrySet();
			for (Iterator<Entry<Object, String>> it = entrySet.iterator(); it
					.hasNext();) {
				Entry<Object, String> entry = it.next();
				if (entry.getKey() instanceof TaskDescriptionPage) {
					// replace the standard description page with the extended one
					newPageMap.put(new ExtendedTaskDescriptionPage(editor),
							null);
				} else {
					newPageMap.put(entry.getKey(), entry.getValue());
				}
			}
			return newPageMap;
		} else if (input instanceof Role) {
			LinkedHashMap<Object, String> newPageMap = new LinkedHashMap<Object, String>();
			Set<Entry<Object, String>> entrySet = pageMap.entrySet();
			for (Iterator<Entry<Object, String>> it = entrySet.iterator(); it
					.hasNext();) {
				Entry<Object, String> entry = it.next();
				if (entry.getKey() instanceof RoleDescriptionPage) {
					// replace the standard description page with the extended one
					newPageMap.put(new ExtendedRoleDescriptionPage(editor),
							null);
				} else {
					newPageMap.put(entry.getKey(), entry.getValue());
				}
			}
			return newPageMap;
		} else {
			// For inputs that are neither Task nor Role, the caller's map is returned as is, not
			// copied.
			return pageMap;
		}
	}

}
