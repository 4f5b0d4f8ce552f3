/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.List;

import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.w3c.dom.Element;

/**
 * The properties of method plug-ins, among them the configuration a plug-in keeps with it (its
 * selections, as GUIDs in an XML property).
 */
public class MethodPluginPropUtil extends MethodElementPropUtil {

	public static final String Plugin_embeddedConfig = "plugin_embeddedConfig"; //$NON-NLS-1$

	private static final MethodPluginPropUtil methodPluginPropUtil = new MethodPluginPropUtil();

	public static MethodPluginPropUtil getMethodPluginPropUtil() {
		return methodPluginPropUtil;
	}

	public static MethodPluginPropUtil getMethodPluginPropUtil(IActionManager actionManager) {
		return new MethodPluginPropUtil(actionManager);
	}

	protected MethodPluginPropUtil() {
	}

	protected MethodPluginPropUtil(IActionManager actionManager) {
		super(actionManager);
	}

	public void setSupporting(ContentPackage pkg, boolean value) {
		setBooleanValue(pkg, MethodConfigurationPropUtil.Pkg_supporting, value);
	}

	/** Keeps the configuration's name and selections in the plug-in. */
	public void saveEmbeddedConfig(MethodPlugin plugin, MethodConfiguration config) {
		try {
			XmlEditUtil x = new XmlEditUtil(this);
			Element root = x.createFirstElement(Plugin_embeddedConfig);
			root.setAttribute("name", config.getName()); //$NON-NLS-1$
			root.setAttribute("guid", config.getGuid()); //$NON-NLS-1$
			root.setAttribute("plugins", toGuidsString(config.getMethodPluginSelection())); //$NON-NLS-1$
			root.setAttribute("packages", toGuidsString(config.getMethodPackageSelection())); //$NON-NLS-1$
			root.setAttribute("views", toGuidsString(config.getProcessViews())); //$NON-NLS-1$
			root.setAttribute("added", toGuidsString(config.getAddedCategory())); //$NON-NLS-1$
			root.setAttribute("subtracted", toGuidsString(config.getSubtractedCategory())); //$NON-NLS-1$
			if (config.getDefaultView() != null) {
				root.setAttribute("defaultView", config.getDefaultView().getGuid()); //$NON-NLS-1$
			}
			x.storeToOwner(plugin, Plugin_embeddedConfig);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A configuration (outside any library) made from what the plug-in keeps, or null. */
	public MethodConfiguration getEmbeddedConfig(MethodPlugin plugin) {
		try {
			XmlEditUtil x = new XmlEditUtil(this);
			Element root = x.loadDocumentAndGetFirstElement(getStringValue(plugin, Plugin_embeddedConfig));
			if (root == null) {
				return null;
			}
			MethodConfiguration config = UmaFactory.eINSTANCE.createMethodConfiguration();
			config.setName(root.getAttribute("name")); //$NON-NLS-1$
			config.setGuid(root.getAttribute("guid")); //$NON-NLS-1$
			config.getMethodPluginSelection().addAll(x.<MethodPlugin> convertToMethodElements(root.getAttribute("plugins"), null)); //$NON-NLS-1$
			config.getMethodPackageSelection().addAll(x.<MethodPackage> convertToMethodElements(root.getAttribute("packages"), null)); //$NON-NLS-1$
			config.getProcessViews().addAll(x.<ContentCategory> convertToMethodElements(root.getAttribute("views"), null)); //$NON-NLS-1$
			config.getAddedCategory().addAll(x.<ContentCategory> convertToMethodElements(root.getAttribute("added"), null)); //$NON-NLS-1$
			config.getSubtractedCategory().addAll(x.<ContentCategory> convertToMethodElements(root.getAttribute("subtracted"), null)); //$NON-NLS-1$
			List<ContentCategory> dv = x.convertToMethodElements(root.getAttribute("defaultView"), null); //$NON-NLS-1$
			if (!dv.isEmpty()) {
				config.setDefaultView(dv.get(0));
			}
			return config;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
