package com.ibm.rmc.tailoring.services;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;

/**
 * The configured element realizer.
 * 
 * @see DefaultElementRealizer
 */
public class TailoringElementRealizer extends DefaultElementRealizer {
	/**
	 * Creates an instance for the specified method configuration.
	 * 
	 * @param config
	 *            the method configuration
	 */
	public TailoringElementRealizer(MethodConfiguration config) {
		super(config);
		setShowSubtracted(true);
	}
	
	// used when (isHide = true) ,show elements do not suppressed.
	public static boolean isHide = false;

	public MethodElement realize(MethodElement element) {
		// Elements that are not unsuppressed in this configuration are returned as they are,
		// without realization.
		if (!ITailoringService.INSTANCE.isUnsuppressed(config, element)) {
			return element;
		}

		return super.realize(element);
	}

	public List realize(MethodElement element, EStructuralFeature feature,
			List values) {
		
		return super.realize(element, feature, values);
	}

	public boolean inConfig(MethodElement element) {
		return ConfigurationHelper.inConfig(element, config, !showSubtracted());
	}

	public boolean canShow(MethodElement element) {
		// No suppression or variability check, unlike the tailoring view realizer.
		return inConfig(element);
	}
	
	public boolean showSubtracted(){
		return !isHide;
	}
}
