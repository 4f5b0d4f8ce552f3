/*
 * Maps action names to listener objects contributed through the extension point
 * com.ibm.rmc.tailoring.ui.mcplistener, and dispatches actions to them. The single instance reads
 * the extension registry once, when it is constructed. Each configuration element is instantiated
 * and stored under its type attribute if that type equals one of the nine action constants.
 * Callers then pass an action name and parameters to actionPerformed.
 */
package com.ibm.rmc.tailoring.ui.extender;

import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class MCPListenerManager {

	/**
	 * Created eagerly, so the registry is scanned once when the class is first initialized and
	 * extensions registered later are not picked up.
	 */
	private final static MCPListenerManager manager = new MCPListenerManager();

	public final static String CREATE_SESSEION = "createSession";
	public final static String CREATE_TAILORINGPROCESS = "createTailoringProcess";

	public final static String PUBLISH_SESSEION = "publishSession";
	public final static String PUBLISH_TAILORINGPROCESS = "publishTailoringProcess";

	public final static String MERGE_TAILORINGPROCESS = "mergeTailoringProcess";

	public final static String EXPORT_TO_MSPROJECT = "exportToMSProject";
	public final static String EXPORT_TO_RPM = "exportToRPM";

	public final static String EXPORT_SESSION_TO_PLUGIN = "exportSessionToPlugin";
	public final static String EXPORT_TAILORINGPROCESS_TO_PLUGIN = "exportTailoringProcessToPlugin";

	/**
	 * Keys are the action-name constants and values are the instantiated extension objects, with
	 * at most one listener per action.
	 */
	private Map listenersMap = new HashMap();

	public static MCPListenerManager getInstance() {
		return manager;
	}

	private MCPListenerManager() {
		init();
	}

	private void init() {
		List validateListenerList = new ArrayList();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry
				.getExtensionPoint("com.ibm.rmc.tailoring.ui.mcplistener");
		addMCPListener(point);
	}

	private void addMCPListener(IExtensionPoint point) {
		// Without the extension point the map stays empty, so every actionPerformed call does
		// nothing.
		if (point == null) {
			return;
		}

		IExtension[] extensions = point.getExtensions();
		IConfigurationElement configs[];
		for (int i = 0; i < extensions.length; ++i) {
			configs = extensions[i].getConfigurationElements();
			for (int j = 0; j < configs.length; ++j) {
				try {
					addListener(configs[j]);
				} catch (CoreException e) {
					TailoringUIPlugin.getDefault().getLogger().logError(e);
				}
			}
		}
	}

	private void addListener(IConfigurationElement config) throws CoreException {
		// The class is created before its type is checked, so an element whose type matches no
		// constant is instantiated and then dropped.
		Object listener = config.createExecutableExtension("class");
		String type = config.getAttribute("type");
		setListener(type, CREATE_SESSEION, listener);
		setListener(type, CREATE_TAILORINGPROCESS, listener);

		setListener(type, PUBLISH_SESSEION, listener);
		setListener(type, PUBLISH_TAILORINGPROCESS, listener);

		setListener(type, MERGE_TAILORINGPROCESS, listener);

		setListener(type, EXPORT_TO_MSPROJECT, listener);
		setListener(type, EXPORT_TO_RPM, listener);

		setListener(type, EXPORT_SESSION_TO_PLUGIN, listener);
		setListener(type, EXPORT_TAILORINGPROCESS_TO_PLUGIN, listener);

	}

	private void setListener(String listenerType, String compareType,
			Object listener) {
		if (listenerType.equals(compareType)) {
			// put replaces an earlier entry, so if two extensions declare the same type, the one
			// processed last wins.
			listenersMap.put(compareType, listener);
		}
	}

	public void actionPerformed(String listenerType, List listParams) {
		// The stored object must implement IMCPExtenderListener for this cast; a name with no
		// entry gives null and the call is ignored.
		IMCPExtenderListener listener = (IMCPExtenderListener) listenersMap
				.get(listenerType);
		if (null != listener) {
			listener.handleActionPerformed(listParams);
		}
	}

}
