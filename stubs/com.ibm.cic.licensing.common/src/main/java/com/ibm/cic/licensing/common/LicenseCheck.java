/*
 * Stand-in for the installation manager's licence check, which no registry serves. Written from this
 * project's callers (the plug-in activators' start methods). It always refuses: no key, setting, date or
 * class lets a request pass.
 */
package com.ibm.cic.licensing.common;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

public final class LicenseCheck {

	private LicenseCheck() {
	}

	/**
	 * Asks for a licence of the given feature and version for the plug-in; always refused.
	 */
	public static void requestLicense(Plugin plugin, String featureId, String version) throws CoreException {
		throw new CoreException(new Status(IStatus.ERROR, "com.ibm.cic.licensing.common", //$NON-NLS-1$
				"No licence is available for " + featureId + " " + version)); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
