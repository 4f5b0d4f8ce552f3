/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.serviceability;

import org.eclipse.core.runtime.Plugin;

/** Message dialogs of a plug-in (see org.eclipse.epf.common.ui.util.MsgDialog). */
public class MsgDialog extends org.eclipse.epf.common.ui.util.MsgDialog {

	public MsgDialog(Plugin plugin) {
		super(plugin);
	}
}
