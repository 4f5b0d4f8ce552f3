/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the library tree lists the plug-ins flat or groups them by the parts of their dotted
 * names (see {@link org.eclipse.epf.library.edit.navigator.PluginUIPackagesItemProvider}).
 */
public class PluginUIPackageContext {

	public interface ILayoutListener {
		void layoutChanged(boolean flat);
	}

	public static final PluginUIPackageContext INSTANCE = new PluginUIPackageContext();

	private boolean flat = true;

	private final List<ILayoutListener> listeners = new ArrayList<ILayoutListener>();

	public boolean isFlatLayout() {
		return flat;
	}

	public void setLayoutFlat() {
		setLayout(true);
	}

	public void setLayoutHierarchical() {
		setLayout(false);
	}

	/** Sets the layout and tells the listeners. */
	public void setLayout(boolean flat) {
		this.flat = flat;
		for (ILayoutListener l : new ArrayList<ILayoutListener>(listeners)) {
			l.layoutChanged(flat);
		}
	}

	/** Sets the layout without telling anyone (for a short computation). */
	public void setLayoutFlatWithoutNotify(boolean flat) {
		this.flat = flat;
	}

	public void addListener(ILayoutListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(ILayoutListener l) {
		listeners.remove(l);
	}
}
