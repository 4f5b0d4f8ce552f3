/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui;

import org.eclipse.swt.graphics.Image;

/**
 * Shared images of the authoring UI (from the plug-in's icons folder).
 */
public final class AuthoringUIImages {

	public static final Image IMG_EXPANDED = AuthoringUIPlugin.getDefault().getSharedImage("full/etool16/expanded.gif"); //$NON-NLS-1$

	private AuthoringUIImages() {
	}
}
