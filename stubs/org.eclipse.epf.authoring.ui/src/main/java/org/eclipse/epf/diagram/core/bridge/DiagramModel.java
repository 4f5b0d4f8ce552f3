/*
 * Stand-in for the framework's org.eclipse.epf.diagram.core.bridge package, written from this project's callers.
 */
package org.eclipse.epf.diagram.core.bridge;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EModelElementImpl;

/**
 * The semantic side of the stored diagrams: one class, Element (a model element, so it carries
 * annotations). A diagram's element stands for its activity, a node's element for the method
 * element or control node it shows; the link to the method element is the annotation
 * {@link BridgeHelper#UMA_ELEMENT}. The elements of a diagram's nodes are kept in the contents of
 * the annotation {@link #NODES} of the diagram's element. The package is registered under
 * {@link #NS_URI} when this class is loaded.
 */
public final class DiagramModel {

	public static final String NS_URI = "http://www.eclipse.org/epf/diagram/semantic/1.0"; //$NON-NLS-1$

	/** Source of the annotation of a diagram's element whose contents are its nodes' elements. */
	public static final String NODES = "nodes"; //$NON-NLS-1$

	public static final EPackage PACKAGE;

	public static final EClass ELEMENT;

	static {
		EPackage p = EcoreFactory.eINSTANCE.createEPackage();
		p.setName("diagramsemantic"); //$NON-NLS-1$
		p.setNsPrefix("diagramsemantic"); //$NON-NLS-1$
		p.setNsURI(NS_URI);
		ELEMENT = EcoreFactory.eINSTANCE.createEClass();
		ELEMENT.setName("Element"); //$NON-NLS-1$
		ELEMENT.getESuperTypes().add(EcorePackage.Literals.EMODEL_ELEMENT);
		p.getEClassifiers().add(ELEMENT);
		p.setEFactoryInstance(new EFactoryImpl() {
			public EObject create(EClass eClass) {
				if (eClass == ELEMENT) {
					return new Element();
				}
				return super.create(eClass);
			}
		});
		PACKAGE = p;
		if (!EPackage.Registry.INSTANCE.containsKey(NS_URI)) {
			EPackage.Registry.INSTANCE.put(NS_URI, p);
		}
	}

	private DiagramModel() {
	}

	/** A new semantic element. */
	public static Element createElement() {
		return new Element();
	}

	/** Loads the class (and so registers the package). */
	public static void init() {
	}

	/**
	 * The semantic element of a diagram or node.
	 */
	public static class Element extends EModelElementImpl {

		protected Element() {
			super();
		}

		private transient org.eclipse.epf.uma.MethodElement methodElement;

		protected EClass eStaticClass() {
			return ELEMENT;
		}

		/** The method element this element was made for in this session (not stored). */
		public org.eclipse.epf.uma.MethodElement getMethodElement() {
			return methodElement;
		}

		public void setMethodElement(org.eclipse.epf.uma.MethodElement methodElement) {
			this.methodElement = methodElement;
		}
	}
}
