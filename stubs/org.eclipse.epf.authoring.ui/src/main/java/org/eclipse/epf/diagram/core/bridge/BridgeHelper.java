/*
 * Stand-in for the framework's org.eclipse.epf.diagram.core.bridge package, written from this project's callers.
 */
package org.eclipse.epf.diagram.core.bridge;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Links diagram elements to method elements: the annotation {@link #UMA_ELEMENT} of a semantic
 * element holds the method element's GUID ({@link #GUID}) and URI ({@link #URI_KEY}).
 */
public class BridgeHelper {

	public static final String UMA_ELEMENT = "uma_element"; //$NON-NLS-1$

	public static final String GUID = "guid"; //$NON-NLS-1$

	public static final String URI_KEY = "uri"; //$NON-NLS-1$

	/** Detail of the annotation giving a control node's name. */
	public static final String NAME = "name"; //$NON-NLS-1$

	/** Makes the element stand for the method element. */
	public static void addEAnnotation(EModelElement element, MethodElement me) {
		EAnnotation a = element.getEAnnotation(UMA_ELEMENT);
		if (a == null) {
			a = EcoreFactory.eINSTANCE.createEAnnotation();
			a.setSource(UMA_ELEMENT);
			element.getEAnnotations().add(a);
		}
		a.getDetails().put(GUID, me.getGuid());
		if (element instanceof DiagramModel.Element) {
			((DiagramModel.Element) element).setMethodElement(me);
		}
		if (me.eResource() != null) {
			a.getDetails().put(URI_KEY, EcoreUtil.getURI(me).toString());
		}
	}

	/** The GUID of the method element the element stands for; null when none. */
	public static String getGuid(EModelElement element) {
		EAnnotation a = element == null ? null : element.getEAnnotation(UMA_ELEMENT);
		return a == null ? null : a.getDetails().get(GUID);
	}

	/**
	 * The method element the element stands for: found by its URI in the resource set, else by
	 * its GUID in the current library; null when there is none.
	 */
	public static MethodElement getMethodElementFromAnnotation(EModelElement element, ResourceSet resourceSet) {
		EAnnotation a = element == null ? null : element.getEAnnotation(UMA_ELEMENT);
		if (a == null) {
			return null;
		}
		if (element instanceof DiagramModel.Element) {
			MethodElement known = ((DiagramModel.Element) element).getMethodElement();
			if (known != null && !known.eIsProxy()) {
				return known;
			}
		}
		String guid = a.getDetails().get(GUID);
		String uri = a.getDetails().get(URI_KEY);
		if (uri != null && resourceSet != null) {
			try {
				EObject o = resourceSet.getEObject(URI.createURI(uri), true);
				if (o instanceof MethodElement && (guid == null || guid.equals(((MethodElement) o).getGuid()))) {
					return remember(element, (MethodElement) o);
				}
			} catch (RuntimeException e) {
				// not found there: look it up by GUID
			}
		}
		if (guid != null) {
			ILibraryManager mgr = LibraryService.getInstance().getCurrentLibraryManager();
			if (mgr != null) {
				return remember(element, mgr.getMethodElement(guid));
			}
		}
		return null;
	}

	private static MethodElement remember(EModelElement element, MethodElement me) {
		if (me != null && element instanceof DiagramModel.Element) {
			((DiagramModel.Element) element).setMethodElement(me);
		}
		return me;
	}

	/** The method element a diagram view (its semantic element) stands for; null when none. */
	public static MethodElement getMethodElement(View view, ResourceSet resourceSet) {
		EObject e = view == null ? null : view.getElement();
		return e instanceof EModelElement ? getMethodElementFromAnnotation((EModelElement) e, resourceSet) : null;
	}

	/** The name given to a control node's semantic element; null when none. */
	public static String getName(EModelElement element) {
		EAnnotation a = element == null ? null : element.getEAnnotation(UMA_ELEMENT);
		return a == null ? null : a.getDetails().get(NAME);
	}
}
