/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.util package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.util;

import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;

/**
 * Gives a control (typically an image-only button) an accessible name.
 */
public class AuthoringAccessibleListener extends AccessibleAdapter {

	private String name;

	public AuthoringAccessibleListener(String name) {
		this.name = name;
	}

	@Override
	public void getName(AccessibleEvent e) {
		e.result = name;
	}
}
