/*
 * Checks how MethodElementEditorPage.getPages rewrites an editor's page map. For a task or a role,
 * the standard description page is swapped for the extended one in the same position. For other
 * element types the map passed in comes back unchanged.
 */
package com.ibm.rmc.extensions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.extensions.ui.forms.ExtendedRoleDescriptionPage;
import com.ibm.rmc.extensions.ui.forms.ExtendedTaskDescriptionPage;
import com.ibm.rmc.extensions.ui.providers.MethodElementEditorPage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.epf.authoring.ui.forms.RoleDescriptionPage;
import org.eclipse.epf.authoring.ui.forms.TaskDescriptionPage;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.Test;

/** The task and role editors get the extended description page in place of the standard one. */
public class EditorPagesTest {

	@Test
	public void replacesTaskDescriptionPageInPlace() {
		Map<Object, String> pages = new LinkedHashMap<Object, String>();
		pages.put(new TaskDescriptionPage(null), "a"); //$NON-NLS-1$
		pages.put("X", "b"); //$NON-NLS-1$ //$NON-NLS-2$
		// The input holds the task description page first and a plain string page second, both in
		// a LinkedHashMap, so the order of the result can be checked key by key.
		Map<Object, String> result = new MethodElementEditorPage().getPages(pages, null,
				UmaFactory.eINSTANCE.createTask());
		List<Object> keys = new ArrayList<Object>(result.keySet());
		assertEquals(2, keys.size());
		assertTrue(keys.get(0) instanceof ExtendedTaskDescriptionPage);
		// The replacing page is stored with a null value, not the "a" that the replaced page
		// carried.
		assertNull(result.get(keys.get(0)));
		assertEquals("X", keys.get(1)); //$NON-NLS-1$
		assertEquals("b", result.get("X")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(2, pages.size());
	}

	@Test
	public void replacesRoleDescriptionPageAndLeavesOtherEditors() {
		Map<Object, String> pages = new LinkedHashMap<Object, String>();
		pages.put(new RoleDescriptionPage(null), null);
		Map<Object, String> result = new MethodElementEditorPage().getPages(pages, null,
				UmaFactory.eINSTANCE.createRole());
		assertTrue(result.keySet().iterator().next() instanceof ExtendedRoleDescriptionPage);

		// For an artifact, getPages returns the very same map object, which assertSame checks, so
		// callers must not expect a copy.
		assertSame(pages, new MethodElementEditorPage().getPages(pages, null, UmaFactory.eINSTANCE.createArtifact()));
	}
}
