/*
 * Stand-in for the framework's org.eclipse.epf.library.ui package, written from this project's callers.
 */
package org.eclipse.epf.library.ui;

import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.epf.uma.provider.UmaEditPlugin;
import org.eclipse.swt.graphics.Image;

/**
 * Shared images of the method elements (the model's item icons).
 */
public final class LibraryUIImages {

	public static final Image IMG_METHOD_PLUGIN = image("MethodPlugin"); //$NON-NLS-1$

	public static final Image IMG_PRACTICE = image("Practice"); //$NON-NLS-1$

	private static Image image(String type) {
		return ExtendedImageRegistry.getInstance().getImage(UmaEditPlugin.INSTANCE.getImage("full/obj16/" + type)); //$NON-NLS-1$
	}

	private LibraryUIImages() {
	}
}
