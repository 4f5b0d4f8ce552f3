/*
 * Tree viewer whose list overload wraps each name in a new MethodPlugin inside a fresh
 * MethodLibrary.
 */
package com.ibm.rmc.authoring.ui.viewers;

import java.util.List;

import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Tree;

public class PluginPackageViewer extends TreeViewer {

	public PluginPackageViewer(Tree tree) {
		super(tree);
	}

	public void setInput(List<String> plugins) {
		MethodLibrary library = UmaFactory.eINSTANCE.createMethodLibrary();
		if (plugins != null) {
			for (String pluginName : plugins) {
				MethodPlugin plugin = UmaFactory.eINSTANCE.createMethodPlugin();
				plugin.setName(pluginName);
				library.getMethodPlugins().add(plugin);
			}
		}
		// A MethodLibrary is not a List, so this calls the inherited setInput(Object); a null list
		// yields an empty library.
		setInput(library);
	}

}
