/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.navigator;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.ILibraryItemProvider;
import org.eclipse.epf.library.edit.IStatefulItemProvider;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.provider.MethodElementItemProvider;

/** The item provider of a plug-in in the library tree: its "Method Content" and "Processes" nodes. */
public class MethodPluginItemProvider extends MethodElementItemProvider implements ILibraryItemProvider,
		IStatefulItemProvider {

	private Object parent;

	private Collection children;

	public MethodPluginItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	public void setParent(Object parent) {
		this.parent = parent;
	}

	/** The node the plug-in is under (the library, or a plug-in group of the hierarchical layout). */
	public Object getParent() {
		return parent;
	}

	@Override
	public Object getParent(Object object) {
		return parent != null ? parent : super.getParent(object);
	}

	@Override
	public Collection<?> getChildren(Object object) {
		if (children == null && object instanceof MethodPlugin) {
			children = new ArrayList();
			ContentItemProvider content = new ContentItemProvider(adapterFactory, (MethodPlugin) object,
					ModelStructure.DEFAULT);
			content.setParent(object);
			children.add(content);
			ProcessesItemProvider processes = new ProcessesItemProvider(adapterFactory, (MethodPlugin) object,
					ModelStructure.DEFAULT);
			processes.setParent(object);
			children.add(processes);
		}
		return children == null ? new ArrayList() : children;
	}

	@Override
	public boolean hasChildren(Object object) {
		return object instanceof MethodPlugin;
	}

	@Override
	public void dispose() {
		org.eclipse.epf.library.edit.TransientGroupItemProvider.disposeGroups(children);
		children = null;
		super.dispose();
	}
}
