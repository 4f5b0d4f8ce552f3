/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.views;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The processes of a method library: its plug-ins, and under each plug-in the processes (delivery
 * processes and capability patterns) of its process components.
 */
public class ProcessTreeContentProvider implements ITreeContentProvider {

	public Object[] getElements(Object input) {
		if (input instanceof MethodLibrary) {
			List<MethodPlugin> plugins = new ArrayList<MethodPlugin>();
			for (MethodPlugin plugin : ((MethodLibrary) input).getMethodPlugins()) {
				if (!getProcesses(plugin).isEmpty()) {
					plugins.add(plugin);
				}
			}
			return plugins.toArray();
		}
		return getChildren(input);
	}

	public Object[] getChildren(Object parent) {
		if (parent instanceof MethodPlugin) {
			return getProcesses((MethodPlugin) parent).toArray();
		}
		return new Object[0];
	}

	/**
	 * The processes of the plug-in's process components.
	 */
	public static List<org.eclipse.epf.uma.Process> getProcesses(MethodPlugin plugin) {
		List<org.eclipse.epf.uma.Process> processes = new ArrayList<org.eclipse.epf.uma.Process>();
		for (TreeIterator<EObject> it = plugin.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof ProcessComponent) {
				org.eclipse.epf.uma.Process process = ((ProcessComponent) o).getProcess();
				if (process != null) {
					processes.add(process);
				}
				it.prune();
			}
		}
		return processes;
	}

	public Object getParent(Object element) {
		if (element instanceof org.eclipse.epf.uma.Process) {
			EObject o = (EObject) element;
			while (o != null && !(o instanceof MethodPlugin)) {
				o = o.eContainer();
			}
			return o;
		}
		if (element instanceof MethodPlugin) {
			return ((MethodPlugin) element).eContainer();
		}
		return null;
	}

	public boolean hasChildren(Object element) {
		return element instanceof MethodPlugin;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
