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

	/** Whether the descriptor keeps its values in step with its element. */
	public boolean isSynchronized(Descriptor d) {
		return !Boolean.FALSE.equals(d.getIsSynchronizedWithSource());
	}
}
