/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.uma.Descriptor;

/** The properties of descriptors. */
public class DescriptorPropUtil extends MethodElementPropUtil {

	/** Marks a descriptor whose values were edited locally (not kept in step with its element). */
	public static final String DESCRIPTOR_LocalUsingInfo = "descriptor_localUsingInfo"; //$NON-NLS-1$

	private static final DescriptorPropUtil descriptorPropUtil = new DescriptorPropUtil();

	public static DescriptorPropUtil getDesciptorPropUtil() {
		return descriptorPropUtil;
	}

	public static DescriptorPropUtil getDesciptorPropUtil(IActionManager actionManager) {
		return new DescriptorPropUtil(actionManager);
	}

	protected DescriptorPropUtil() {
	}

	protected DescriptorPropUtil(IActionManager actionManager) {
		super(actionManager);
	}

	/** The names of the features whose values the descriptor replaced (comma separated). */
	public static final String DESCRIPTOR_ReplacedFeatures = "descriptor_replacedFeatures"; //$NON-NLS-1$

	/**
	 * Whether the descriptor's value of the feature is its own (not taken from its element): the
	 * descriptor is not kept in step, or the feature is one it replaced.
	 */
	public boolean isValueReplaced(org.eclipse.emf.ecore.EStructuralFeature feature, Descriptor d) {
		if (!isSynchronized(d)) {
			return true;
		}
		return org.eclipse.epf.library.edit.util.TngUtil.convertStringsToList(
				getStringValue(d, DESCRIPTOR_ReplacedFeatures)).contains(feature.getName());
	}

	/** Marks the feature's value of the descriptor as its own (or not). */
	public void setValueReplaced(org.eclipse.emf.ecore.EStructuralFeature feature, Descriptor d, boolean replaced) {
		java.util.List<String> names = org.eclipse.epf.library.edit.util.TngUtil.convertStringsToList(getStringValue(d,
				DESCRIPTOR_ReplacedFeatures));
		names.remove(feature.getName());
		if (replaced) {
			names.add(feature.getName());
		}
		setStringValue(d, DESCRIPTOR_ReplacedFeatures, org.eclipse.epf.library.edit.util.TngUtil
				.convertListToString(names));
	}

	/** Whether the descriptor keeps its values in step with its element. */
	public boolean isSynchronized(Descriptor d) {
		return !Boolean.FALSE.equals(d.getIsSynchronizedWithSource());
	}
}
