/*
 * Checks the lightweight decorator's overlays on a plug-in project, and the tag-group labels, with
 * the fixture's workspace library open. decorate hands the decorator a recording IDecoration and
 * returns the overlays it added.
 */
package com.ibm.rmc.library.ui.xmi.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.persistence.distributed.project.MethodPluginProjectNature;
import com.ibm.rmc.library.ui.xmi.XMILibraryUIFixture;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.junit.Test;

/**
 * The overlays of the library's projects, and the labels of the tag groups.
 */
public class ProjectDecoratorTest extends XMILibraryUIFixture {

	private static List<Object> decorate(Object element) {
		final List<Object> overlays = new ArrayList<Object>();
		// The dynamic proxy answers every IDecoration call with null. Only addOverlay's first
		// argument, the image, is recorded.
		IDecoration decoration = (IDecoration) Proxy.newProxyInstance(IDecoration.class.getClassLoader(),
				new Class<?>[] { IDecoration.class }, (proxy, method, args) -> {
					if (method.getName().equals("addOverlay")) { //$NON-NLS-1$
						overlays.add(args[0]);
					}
					return null;
				});
		new ProjectLightweightLabelDecorator().decorate(element, decoration);
		return overlays;
	}

	@Test
	public void overlaysAnOpenPluginProject() throws Exception {
		IProject project = resourceSet().getMethodLibraryProjects().createMethodPluginProject("pp", //$NON-NLS-1$
				new File(ws, "pp").getPath(), null); //$NON-NLS-1$
		project.open(null);
		ImageDescriptor overlay = ProjectLightweightLabelDecorator.getProjectNatureIdToOverlayImageMap()
				.get(MethodPluginProjectNature.NATURE_ID);
		// The plug-in nature's overlay is a real image, not the missing-image placeholder.
		assertNotSame(ImageDescriptor.getMissingImageDescriptor(), overlay);
		assertEquals(List.of(overlay), decorate(project));

		// A closed project gets no overlay at all.
		project.close(null);
		assertTrue(decorate(project).isEmpty());
	}

	@Test
	public void namesTheDefaultTagGroup() {
		TagGroupLabelProvider labels = new TagGroupLabelProvider();
		// Only the id "DEFAULT" is replaced by its localized name; any other id is shown as it is.
		assertEquals("Default", labels.getText("DEFAULT")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Team", labels.getText("Team")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
