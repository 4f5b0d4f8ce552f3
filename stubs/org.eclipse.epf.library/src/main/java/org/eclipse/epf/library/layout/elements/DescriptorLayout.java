/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout.elements), written from this project's callers.
 */
package org.eclipse.epf.library.layout.elements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.library.layout.util.XmlElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.WorkProductDescriptor;

/**
 * The layout of a descriptor: its own features, and the features of the content element it
 * describes that its page shows too (the extra features, as "contentElement_..." references).
 */
public class DescriptorLayout extends AbstractProcessElementLayout {

	/** The features of any content element shown on its descriptors' pages (the guidance). */
	public static final List<EStructuralFeature> extraFeaturesFromContentElement = Collections
			.unmodifiableList(Arrays.asList(new EStructuralFeature[] {
					UmaPackage.eINSTANCE.getContentElement_SupportingMaterials(),
					UmaPackage.eINSTANCE.getContentElement_ConceptsAndPapers(),
					UmaPackage.eINSTANCE.getContentElement_Checklists(),
					UmaPackage.eINSTANCE.getContentElement_Guidelines(),
					UmaPackage.eINSTANCE.getContentElement_Examples(),
					UmaPackage.eINSTANCE.getContentElement_Assets() }));

	public DescriptorLayout() {
	}

	/** The content element the descriptor describes, or null. */
	public MethodElement getLinkedElement() {
		if (element instanceof TaskDescriptor) {
			return ((TaskDescriptor) element).getTask();
		}
		if (element instanceof RoleDescriptor) {
			return ((RoleDescriptor) element).getRole();
		}
		if (element instanceof WorkProductDescriptor) {
			return ((WorkProductDescriptor) element).getWorkProduct();
		}
		return null;
	}

	/** The extra features of the linked element that the page shows. */
	protected List<EStructuralFeature> getExtraFeatures() {
		return extraFeaturesFromContentElement;
	}

	@Override
	protected void loadReferences(XmlElement xml) {
		super.loadReferences(xml);
		MethodElement linked = getLinkedElement();
		if (linked == null || !(element instanceof Descriptor)) {
			return;
		}
		AbstractElementLayout linkedLayout = (AbstractElementLayout) layoutManager.getLayout(linked, true);
		for (EStructuralFeature f : getExtraFeatures()) {
			if (f instanceof org.eclipse.emf.ecore.EReference && linked.eClass().getEAllStructuralFeatures().contains(f)) {
				XmlElement tmp = new XmlElement("tmp"); //$NON-NLS-1$
				linkedLayout.loadFeature(f, tmp, false);
				for (XmlElement c : tmp.getChildren()) {
					c.setAttribute("name", "contentElement_" + f.getName()); //$NON-NLS-1$ //$NON-NLS-2$
					xml.addChild(c);
				}
			}
		}
	}
}
