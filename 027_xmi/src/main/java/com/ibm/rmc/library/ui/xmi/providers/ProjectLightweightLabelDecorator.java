/*
 * Adds overlay icons to open workspace projects according to the project natures they carry, using
 * a lazily built, shared map from nature id to image. decorate checks every entry of that map
 * against the project, so a project with several matching natures gets several overlays. Failures
 * while querying natures are logged, not shown to the user.
 */
package com.ibm.rmc.library.ui.xmi.providers;

import com.ibm.rmc.library.persistence.distributed.project.EstimationProjectNature;
import com.ibm.rmc.library.persistence.distributed.project.MethodConfigurationProjectNature;
import com.ibm.rmc.library.persistence.distributed.project.MethodPluginProjectNature;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIPlugin;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.epf.library.project.MethodLibraryProjectNature;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

public class ProjectLightweightLabelDecorator implements
		ILightweightLabelDecorator {

	/**
	 * Built on the first call to getProjectNatureIdToOverlayImageMap and reused for every later
	 * decoration by any instance.
	 */
	private static Map<String, ImageDescriptor> projectNatureIdToOverlayImageMap;
	/**
	 * These static descriptors are resolved when the class loads, so the plug-in's shared instance
	 * must already exist by then; getDefault returns null before construction and after stop.
	 */
	private static final ImageDescriptor METHOD_PLUGIN_OVERLAY = RMCXMILibraryUIPlugin
			.getDefault().getImageDescriptor(
					"full/ovr16/MethodPlugin_prj_ovr.gif"); //$NON-NLS-1$

	private static final ImageDescriptor METHOD_CONFIGURATION_PROJECT_OVERLAY = RMCXMILibraryUIPlugin
			.getDefault().getImageDescriptor(
					"full/ovr16/Configuration_prj_ovr.gif"); //$NON-NLS-1$

	/**
	 * Maps four nature ids to overlays. The plugin and configuration entries reuse the constants
	 * above, while the library and estimation descriptors are looked up here on first use.
	 */
	public static Map<String, ImageDescriptor> getProjectNatureIdToOverlayImageMap() {
		if (projectNatureIdToOverlayImageMap == null) {
			projectNatureIdToOverlayImageMap = new HashMap<String, ImageDescriptor>();

			projectNatureIdToOverlayImageMap.put(
					MethodPluginProjectNature.NATURE_ID, METHOD_PLUGIN_OVERLAY);
			projectNatureIdToOverlayImageMap
					.put(
							MethodConfigurationProjectNature.NATURE_ID,
							METHOD_CONFIGURATION_PROJECT_OVERLAY);
			projectNatureIdToOverlayImageMap
					.put(
							MethodLibraryProjectNature.NATURE_ID,
							RMCXMILibraryUIPlugin
									.getDefault()
									.getImageDescriptor(
											"full/ovr16/MethodLibrary_prj_ovr.gif")); //$NON-NLS-1$
			projectNatureIdToOverlayImageMap
					.put(
							EstimationProjectNature.NATURE_ID,
							RMCXMILibraryUIPlugin
									.getDefault()
									.getImageDescriptor(
											"full/ovr16/Estimation_prj_ovr.gif")); //$NON-NLS-1$

		}

		return projectNatureIdToOverlayImageMap;
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	/**
	 * Returning false means no property change on an element causes it to be decorated again.
	 */
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	public void decorate(Object element, IDecoration decoration) {
		if (element instanceof IProject) {
			IProject project = (IProject) element;
			// Closed projects get no overlay; only open ones have their natures queried.
			if (project.isOpen()) {
				try {
					for (Map.Entry<String, ImageDescriptor> entry : getProjectNatureIdToOverlayImageMap()
							.entrySet()) {
						String natureId = entry.getKey();
						// Overlays are added in HashMap iteration order, which is not fixed, so
						// when several natures match, their stacking order is not defined.
						if (project.hasNature(natureId)) {
							decoration.addOverlay(entry.getValue());
						}
					}
				} catch (CoreException e) {
					// One failing hasNature call ends the loop, so overlays already added stay and
					// the remaining natures are not checked.
					RMCXMILibraryUIPlugin.getDefault().getLogger().logError(e);
				}
			}
		}
	}

}
