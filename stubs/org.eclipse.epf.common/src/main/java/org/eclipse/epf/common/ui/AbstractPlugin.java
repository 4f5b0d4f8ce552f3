/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.ui;

/**
 * Base of the UI plug-in classes (see org.eclipse.epf.common.plugin.AbstractPlugin).
 */
public abstract class AbstractPlugin extends org.eclipse.epf.common.plugin.AbstractPlugin {

	public AbstractPlugin() {
		super();
	}
}
