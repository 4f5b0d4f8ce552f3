/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout.elements), written from this project's callers.
 */
package org.eclipse.epf.library.layout.elements;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.layout.ElementLayoutManager;
import org.eclipse.epf.library.layout.util.XmlElement;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Process;

/**
 * The layout of an element of a process. An element's place in a process is its path: the GUIDs
 * of the process and the activities down to the element, separated by commas.
 */
public abstract class AbstractProcessElementLayout extends AbstractElementLayout {

	public static final String PATH_SEPARATOR = ","; //$NON-NLS-1$

	/** The process the element is shown in. */
	protected Process owningProcess;

	/** The path of the element in that process. */
	protected String elementProcessPath;

	protected AbstractProcessElementLayout() {
	}

	/**
	 * Sets up the layout of the element as shown in the process (at the path; null: the
	 * element's own place in it).
	 */
	public void init(ElementLayoutManager layoutManager, MethodElement element, Process owningProcess,
			String elementProcessPath) {
		super.init(layoutManager, element);
		this.owningProcess = owningProcess;
		this.elementProcessPath = elementProcessPath != null ? elementProcessPath : makePath(null, element);
	}

	@Override
	public void init(ElementLayoutManager layoutManager, MethodElement element) {
		init(layoutManager, element, element instanceof Process ? (Process) element : null, null);
	}

	public Process getOwningProcess() {
		return owningProcess;
	}

	public String getElementProcessPath() {
		return elementProcessPath;
	}

	/** The path of the element below the parent path (null: the element's own path). */
	public static String makePath(String parentPath, MethodElement element) {
		if (element == null) {
			return parentPath;
		}
		if (parentPath == null || parentPath.length() == 0) {
			return getPath(element);
		}
		return parentPath + PATH_SEPARATOR + element.getGuid();
	}

	/** The GUIDs of the element's super activities (first the process) and the element. */
	public static String getPath(MethodElement element) {
		List<String> guids = new ArrayList<String>();
		EObject e = element;
		for (int guard = 0; e != null && guard < 1000; guard++) {
			if (e instanceof MethodElement) {
				guids.add(0, ((MethodElement) e).getGuid());
			}
			if (e instanceof Process) {
				break;
			}
			EObject next = null;
			if (e instanceof BreakdownElement) {
				Activity sup = ((BreakdownElement) e).getSuperActivities();
				next = sup;
			}
			e = next;
		}
		StringBuffer buf = new StringBuffer();
		for (String g : guids) {
			if (buf.length() > 0) {
				buf.append(PATH_SEPARATOR);
			}
			buf.append(g);
		}
		return buf.toString();
	}

	public static String getPath(Process process) {
		return getPath((MethodElement) process);
	}

	/** The GUIDs of a path (or of any comma separated list). */
	public static String[] getPathArray(String path) {
		if (path == null || path.length() == 0) {
			return new String[0];
		}
		List<String> list = new ArrayList<String>();
		for (String s : path.split(PATH_SEPARATOR)) {
			s = s.trim();
			if (s.length() > 0) {
				list.add(s);
			}
		}
		return list.toArray(new String[list.size()]);
	}

	@Override
	protected XmlElement getXmlElementHeader() {
		XmlElement xml = super.getXmlElementHeader();
		xml.setAttribute("ElementProcessPath", elementProcessPath); //$NON-NLS-1$
		if (owningProcess != null) {
			xml.setAttribute("OwningProcessGuid", owningProcess.getGuid()); //$NON-NLS-1$
		}
		return xml;
	}
}
