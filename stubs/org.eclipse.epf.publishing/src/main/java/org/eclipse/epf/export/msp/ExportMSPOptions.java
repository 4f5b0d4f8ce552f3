/*
 * Stand-in for the framework's MS Project export plug-in (org.eclipse.epf.export.msp), written from this project's callers.
 */
package org.eclipse.epf.export.msp;

import org.eclipse.epf.export.ExportProcessOptions;

/**
 * The options of the MS Project export: the process export options and the name of the project
 * file (the file is &lt;export dir&gt;/&lt;name&gt;.xml).
 */
public class ExportMSPOptions extends ExportProcessOptions {

	protected String msProjectName;

	public String getMSProjectName() {
		return msProjectName;
	}

	public void setMSProjectName(String msProjectName) {
		this.msProjectName = msProjectName;
	}
}
