/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout.elements), written from this project's callers.
 */
package org.eclipse.epf.library.layout.elements;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.library.layout.util.XmlElement;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaPackage;

/**
 * The layout of an activity or process: its references, and its breakdown elements as
 * "breakdownElements" entries with their paths.
 */
public class ActivityLayout extends AbstractProcessElementLayout {

	public ActivityLayout() {
	}

	/** The breakdown elements get the attribute "ElementProcessPath" (their path below this one). */
	@Override
	protected List<MethodElement> loadFeatureValues(EStructuralFeature feature, XmlElement xml, boolean includeReferences) {
		List<MethodElement> shown = super.loadFeatureValues(feature, xml, includeReferences);
		if (feature == UmaPackage.eINSTANCE.getActivity_BreakdownElements()) {
			List<XmlElement> children = xml.getChildren();
			XmlElement list = children.get(children.size() - 1);
			for (int i = 0; i < shown.size() && i < list.getChildren().size(); i++) {
				list.getChildren().get(i).setAttribute("ElementProcessPath", makePath(elementProcessPath, shown.get(i))); //$NON-NLS-1$
			}
		}
		return shown;
	}

	public Activity getActivity() {
		return (Activity) element;
	}
}
