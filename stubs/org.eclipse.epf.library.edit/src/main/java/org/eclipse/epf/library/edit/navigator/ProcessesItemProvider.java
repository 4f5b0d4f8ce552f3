/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.navigator;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.TransientGroupItemProvider;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;

/** The "Processes" node of a plug-in: its capability patterns and delivery processes. */
public class ProcessesItemProvider extends TransientGroupItemProvider {

	protected MethodPlugin plugin;

	protected ModelStructure modelStruct;

	private Collection children;

	public ProcessesItemProvider(AdapterFactory adapterFactory, MethodPlugin plugin, ModelStructure modelStruct) {
		super(adapterFactory, plugin, LibraryEditResources.processes_text);
		this.plugin = plugin;
		this.modelStruct = modelStruct;
		imageKey = "Processes"; //$NON-NLS-1$
	}

	@Override
	public Collection getChildren(Object object) {
		if (children == null) {
			children = new ArrayList();
			add(modelStruct.capabilityPatternPath, LibraryEditResources.capabilityPatterns_text);
			add(modelStruct.deliveryProcessPath, LibraryEditResources.deliveryProcesses_text);
		}
		return children;
	}

	private void add(String[] path, String name) {
		MethodPackage pkg = UmaUtil.findMethodPackage(plugin, path);
		if (pkg != null) {
			MethodPackagesItemProvider g = new MethodPackagesItemProvider(adapterFactory, pkg, name);
			g.setParent(this);
			children.add(g);
		}
	}

	@Override
	public void dispose() {
		disposeGroups(children);
		children = null;
		super.dispose();
	}
}
