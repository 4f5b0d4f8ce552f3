/*
 * Decides which library objects the tailoring process views show, and resolves elements against
 * one method configuration. The shared INSTANCE follows the tailoring service and keeps tp and the
 * configuration in step with the current tailoring process. accept filters by configuration and,
 * when the static showSuppressed flag is off, also drops breakdown elements suppressed in tp's
 * linked process. The other methods compute their values through a realizer built fresh from the
 * current configuration on each call.
 */
package com.ibm.rmc.tailoring.services;

import com.ibm.rmc.tailoring.suppression.TailoringSuppression;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.configuration.ProcessConfigurator;
import org.eclipse.epf.library.edit.VariabilityInfo;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.jface.viewers.Viewer;

public class TailoringProcessConfigurator extends ProcessConfigurator {

	public static final TailoringProcessConfigurator INSTANCE = new TailoringProcessConfigurator();

	protected TailoringProcess tp;

	/**
	 * This static switch is read by every instance. When it is false, accept rejects breakdown
	 * elements that are suppressed in tp's linked process, and its negation is passed to the
	 * config-view realizer.
	 */
	public static boolean showSuppressed = true;

	private TailoringProcessConfigurator() {
		super(null, null);
		ITailoringService.INSTANCE
				.addListener(new ITailoringServiceListener() {

					public void sessionClosed(TailoringSession session) {
					}

					public void sessionCreated(TailoringSession session) {
					}

					public void sessionOpened(TailoringSession session) {
					}

					public void sessionReopened(TailoringSession session) {
					}

					public void sessionSet(TailoringSession session) {
					}

					public void currentTailoringProcessChanged(
							TailoringProcess tailoringProcess) {
						// A null process clears both tp and the configuration, so accept then
						// accepts every object; selecting the process already held changes
						// nothing.
						if (tailoringProcess == null) {
							tp = null;
							setMethodConfiguration(null);
						} else if (tailoringProcess != null
								&& tailoringProcess != tp) {
							tp = tailoringProcess;
							setMethodConfiguration(tailoringProcess.getSession()
									.getConfiguration());
						}

					}
				});
	}

	/**
	 * Creates a configurator for a specific configuration for running in a given viewer.
	 * 
	 * @param config the configuration. If the config is <code>null</code>, then
	 *            {@link #accept(Object)} will return true for all objects.
	 */
	public TailoringProcessConfigurator(MethodConfiguration config, Viewer viewer) {
		super(config, viewer);

	}

	/**
	 * A null configuration accepts everything and null objects are rejected. Descriptors are
	 * judged by their linked element, other breakdown elements by the inherited breakdown check,
	 * and other method elements by the realizer; any remaining object is accepted.
	 */
	public boolean accept(Object rawObj) {
		// if no configuration specified, accept all objects
		if (methodConfig == null) {
			return true;
		}

		if (rawObj == null) {
			return false;
		}

		Object unwrapObj = LibraryUtil.unwrap(rawObj);

		ElementRealizer realizer = new TailoringElementRealizer(
				super.methodConfig);

		boolean inconfig;
		if (unwrapObj instanceof BreakdownElement) {
			if (unwrapObj instanceof Descriptor) {

				MethodElement linked_obj = ProcessUtil
						.getAssociatedElement((Descriptor) unwrapObj);
				// A descriptor with no linked element, or whose link is an unresolved proxy,
				// counts as in the configuration.
				if (linked_obj == null || linked_obj.eIsProxy()) {
					inconfig = true;
				} else {
					linked_obj = ConfigurationHelper.getCalculatedElement(
							linked_obj, realizer);
					ElementRealizer configViewRealizer = new TailoringConfigViewElementRealizer(
						super.methodConfig, !TailoringProcessConfigurator.showSuppressed);
					inconfig = configViewRealizer.inConfig(linked_obj);
				}
			} else {
				inconfig = accept((BreakdownElement) unwrapObj, realizer);
			}
			// The suppression test uses rawObj rather than the unwrapped element, and it is
			// skipped while tp is null.
			if(inconfig && !showSuppressed && tp!=null){
				if(TailoringSuppression.getTailoringSuppression(tp.getLinkedProcess()).isSuppressed(rawObj)){
					return false;
				}
			}
			return inconfig;
		} else if (unwrapObj instanceof MethodElement) {
			return realizer.inConfig((MethodElement) unwrapObj);
		} else {
			return true;
		}
	}

	public Collection getChildren(Object obj, EStructuralFeature childFeature) {
		if (methodConfig == null) {
			return Collections.EMPTY_LIST;
		}

		if (obj == null) {
			return Collections.EMPTY_LIST;
		}

		ElementRealizer realizer = new TailoringElementRealizer(
				methodConfig);
		// Unlike the realizer in accept, this one keeps contributors while the child feature value
		// is calculated.
		realizer.setDiscardContributor(false);

		if (null != childFeature && childFeature.isMany()
				&& obj instanceof MethodElement) {
			return ConfigurationHelper.calc0nFeatureValue(
					(MethodElement) obj, childFeature, realizer);
		}

		// Null or single-valued features, and objects that are not method elements, yield null
		// rather than the empty list the two guards above return.
		return null;
	}

	/**
	 * Variability elements are replaced by their calculated element under the current
	 * configuration; any other object comes back unchanged.
	 */
	public Object resolve(Object element) {
		if (element instanceof VariabilityElement) {
			ElementRealizer realizer = new TailoringElementRealizer(
					methodConfig);
			return ConfigurationHelper.getCalculatedElement(
					(MethodElement) element, realizer);
		} else {
			return element;
		}

	}

	public VariabilityInfo getVariabilityInfo(VariabilityElement ve) {
		ElementRealizer realizer = new TailoringElementRealizer(
				methodConfig);
		return super.getVariabilityInfo(ve, realizer);
	}

	public TailoringProcess getTp() {
		return tp;
	}

	/**
	 * Sets the process and configuration directly, without the listener's check that the process
	 * differs from the one already held.
	 */
	public void setTpAndConfig(TailoringProcess newTP, MethodConfiguration config) {
		tp = newTP;
		setMethodConfiguration(config);

	}
}
