/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui;

import org.eclipse.epf.common.ui.util.PerspectiveUtil;

/**
 * Which of the framework's perspectives is active.
 */
public class PerspectiveListUtil {

	public static boolean isAuthoringPerspective() {
		return PerspectiveUtil.isActivePerspective(AuthoringPerspective.PERSPECTIVE_ID);
	}

	public static boolean isBrowsingPerspective() {
		return PerspectiveUtil.isActivePerspective(BrowsingPerspective.PERSPECTIVE_ID);
	}
}
