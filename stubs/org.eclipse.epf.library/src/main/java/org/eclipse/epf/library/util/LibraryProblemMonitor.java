/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.util), written from this project's callers.
 */
package org.eclipse.epf.library.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.epf.library.LibraryPlugin;
import org.eclipse.epf.persistence.util.PersistenceUtil;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * Reports problems of a library as workspace markers: a plug-in whose base plug-ins cannot be
 * found gets a marker of type UnresolvedBasedPluginMARKER_ID on its file (attributes "guid",
 * "name", "unresolvedBaseGuids": the GUIDs, comma separated).
 */
public final class LibraryProblemMonitor {

	public static final String UnresolvedBasedPluginMARKER_ID = "org.eclipse.epf.library.unresolvedBasedPlugin"; //$NON-NLS-1$

	private LibraryProblemMonitor() {
	}

	/** Replaces the markers of unresolved base plug-ins of the library's plug-ins. */
	public static void checkUnresolvedBasePlugins(MethodLibrary library) {
		for (MethodPlugin plugin : library.getMethodPlugins()) {
			IResource file = PersistenceUtil.getWorkspaceResource(plugin);
			if (file == null || !file.exists()) {
				continue;
			}
			try {
				file.deleteMarkers(UnresolvedBasedPluginMARKER_ID, false, IResource.DEPTH_ZERO);
				List<String> unresolved = new ArrayList<String>();
				for (MethodPlugin base : plugin.getBases()) {
					if (base.eIsProxy() || !library.getMethodPlugins().contains(base)) {
						unresolved.add(base.eIsProxy() ? ((org.eclipse.emf.ecore.InternalEObject) base).eProxyURI()
								.fragment() : base.getGuid());
					}
				}
				if (!unresolved.isEmpty()) {
					IMarker m = file.createMarker(UnresolvedBasedPluginMARKER_ID);
					m.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
					m.setAttribute(IMarker.MESSAGE, "Unresolved base plug-ins of " + plugin.getName()); //$NON-NLS-1$
					m.setAttribute("guid", plugin.getGuid()); //$NON-NLS-1$
					m.setAttribute("name", plugin.getName()); //$NON-NLS-1$
					StringBuffer guids = new StringBuffer();
					for (String g : unresolved) {
						if (guids.length() > 0) {
							guids.append(',');
						}
						guids.append(g);
					}
					m.setAttribute("unresolvedBaseGuids", guids.toString()); //$NON-NLS-1$
				}
			} catch (CoreException e) {
				LibraryPlugin.log(e);
			}
		}
	}
}
