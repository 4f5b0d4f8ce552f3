/*
 * Stand-in for the team server's client API (repository connection dialog), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.rcp.ui;


import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Where a part builds its controls and reports whether its input is complete.
 */
public interface IStatusHandler {

	void setStatus(IStatus status);

	/** A composite with a three column grid layout. */
	Composite getComposite();

	GridData setButtonLayoutData(Button button);
}
