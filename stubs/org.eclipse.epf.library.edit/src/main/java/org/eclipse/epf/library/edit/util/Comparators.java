/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.Comparator;

import com.ibm.icu.text.Collator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.edit.navigator.PluginUIPackagesItemProvider;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.NamedElement;

/** The orders of the lists the views show. */
public final class Comparators {

	private Comparators() {
	}

	private static int compareText(String a, String b) {
		return Collator.getInstance().compare(a == null ? "" : a, b == null ? "" : b); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** By name (elements), else by text. */
	public static final Comparator DEFAULT_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			Object e1 = TngUtil.unwrap(o1);
			Object e2 = TngUtil.unwrap(o2);
			String n1 = e1 instanceof NamedElement ? ((NamedElement) e1).getName() : TngUtil.getLabel(o1, String.valueOf(o1));
			String n2 = e2 instanceof NamedElement ? ((NamedElement) e2).getName() : TngUtil.getLabel(o2, String.valueOf(o2));
			return compareText(n1, n2);
		}
	};

	/** By presentation name (else name). */
	public static final Comparator PRESENTATION_NAME_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			return compareText(TngUtil.getPresentationName(o1), TngUtil.getPresentationName(o2));
		}
	};

	/** Plug-in groups (of the hierarchical layout) before plug-ins, each by name. */
	public static final Comparator PLUGINPACKAGE_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			boolean p1 = o1 instanceof PluginUIPackagesItemProvider;
			boolean p2 = o2 instanceof PluginUIPackagesItemProvider;
			if (p1 != p2) {
				return p1 ? -1 : 1;
			}
			String n1 = p1 ? ((PluginUIPackagesItemProvider) o1).getFullName() : o1 instanceof MethodPlugin ? ((MethodPlugin) o1)
					.getName() : TngUtil.getLabel(o1, String.valueOf(o1));
			String n2 = p2 ? ((PluginUIPackagesItemProvider) o2).getFullName() : o2 instanceof MethodPlugin ? ((MethodPlugin) o2)
					.getName() : TngUtil.getLabel(o2, String.valueOf(o2));
			return compareText(n1, n2);
		}
	};

	/** Guidance by kind (its type text), then by presentation name. */
	public static final Comparator GUIDANCE_TYPE_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			Object e1 = TngUtil.unwrap(o1);
			Object e2 = TngUtil.unwrap(o2);
			if (e1 instanceof EObject && e2 instanceof EObject) {
				int c = compareText(TngUtil.getTypeText(((EObject) e1).eClass()), TngUtil.getTypeText(((EObject) e2)
						.eClass()));
				if (c != 0) {
					return c;
				}
			}
			return PRESENTATION_NAME_COMPARATOR.compare(o1, o2);
		}
	};
}
