package com.ibm.rmc.tailoring.ui.extender;

import java.util.List;

/**
 * Listener extension interface notified when a registered action is
 * performed.
 */
public interface IMCPExtenderListener {

	/**
	 * Called with the parameter list given to MCPListenerManager.actionPerformed for this
	 * listener's type.
	 */
	public void handleActionPerformed(List listParams);

}
