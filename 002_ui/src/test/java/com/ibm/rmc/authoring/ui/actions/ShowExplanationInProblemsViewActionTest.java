package com.ibm.rmc.authoring.ui.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.ui.AuthoringUIFixture;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;

/**
 * Show Explanation is offered for a problem marker whose detail type has an explanation (read back
 * from the marker, not the same string object), and not for an "Unknown" one.
 */
public class ShowExplanationInProblemsViewActionTest {

	@Test
	public void offeredForExplainedDetailTypes() throws Exception {
		AuthoringUIFixture.setUp();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("markers");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IMarker marker = project.createMarker(IMarker.PROBLEM);
		ShowExplanationInProblemsViewAction delegate = new ShowExplanationInProblemsViewAction();
		Action action = new Action() {
		};

		marker.setAttribute("markerDetailType", new String("FindFile".toCharArray()));
		delegate.selectionChanged(action, new StructuredSelection(marker));
		assertTrue(action.isEnabled());

		marker.setAttribute("markerDetailType", new String("Unknown".toCharArray()));
		delegate.selectionChanged(action, new StructuredSelection(marker));
		assertFalse(action.isEnabled());
	}
}
