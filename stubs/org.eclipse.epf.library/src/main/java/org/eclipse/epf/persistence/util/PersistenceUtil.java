/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence.util), written from this project's callers.
 */
package org.eclipse.epf.persistence.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.resources.IResource;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.uma.MethodElement;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Helpers over the resources of a method library.
 */
public final class PersistenceUtil {

	private PersistenceUtil() {
	}

	/** The first method element among the resource's root objects, or null. */
	public static MethodElement getMethodElement(Resource resource) {
		if (resource == null) {
			return null;
		}
		for (EObject o : resource.getContents()) {
			if (o instanceof MethodElement) {
				return (MethodElement) o;
			}
		}
		return null;
	}

	/** The value of an attribute of the root element of an XML file, or null. */
	public static String getTopAttribute(File file, final String attributeName) {
		if (file == null || !file.isFile()) {
			return null;
		}
		final String[] result = new String[1];
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			SAXParserFactory f = SAXParserFactory.newInstance();
			f.setNamespaceAware(false);
			SAXParser parser = f.newSAXParser();
			parser.parse(in, new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes)
						throws SAXException {
					result[0] = attributes.getValue(attributeName);
					throw new SAXException("done"); //$NON-NLS-1$
				}
			});
		} catch (Exception e) {
			// the root element was read (or the file is not XML)
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return result[0];
	}

	/** Whether another element of the collection has the element's GUID. */
	public static boolean hasDuplicateGUID(MethodElement e, Collection<? extends MethodElement> elements) {
		String guid = e.getGuid();
		if (guid == null) {
			return false;
		}
		for (MethodElement other : elements) {
			if (other != e && guid.equals(other.getGuid())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rewrites the URIs of the resources whose file paths start with oldPrefix to start with
	 * newPrefix (after a folder moved).
	 */
	public static void replaceURIPrefix(Collection<Resource> resources, String oldPrefix, String newPrefix) {
		File oldDir = new File(oldPrefix);
		for (Resource r : new ArrayList<Resource>(resources)) {
			URI uri = r.getURI();
			if (uri == null || !uri.isFile()) {
				continue;
			}
			String path = new File(uri.toFileString()).getAbsolutePath();
			String old = oldDir.getAbsolutePath();
			if (path.equals(old) || path.startsWith(old + File.separator)) {
				r.setURI(URI.createFileURI(newPrefix + path.substring(old.length())));
			}
		}
	}

	/** The resource of the resource set whose file is at the path, without loading it; or null. */
	public static Resource getResource(String path, ResourceSet resourceSet) {
		if (path == null || resourceSet == null) {
			return null;
		}
		File file = new File(path);
		String abs = file.getAbsolutePath();
		String canonical = abs;
		try {
			canonical = file.getCanonicalPath();
		} catch (Exception e) {
		}
		for (Resource r : new ArrayList<Resource>(resourceSet.getResources())) {
			URI uri = r.getURI();
			if (uri != null && uri.isFile()) {
				String p = new File(uri.toFileString()).getAbsolutePath();
				if (p.equals(abs) || p.equals(canonical)) {
					return r;
				}
			}
		}
		return null;
	}

	/** The workspace file of a method element's resource (or of a resource), or null. */
	public static IResource getWorkspaceResource(Object obj) {
		Resource resource = null;
		if (obj instanceof EObject) {
			resource = ((EObject) obj).eResource();
		} else if (obj instanceof Resource) {
			resource = (Resource) obj;
		}
		if (resource == null || resource.getURI() == null) {
			return null;
		}
		return FileManager.getResourceForLocation(FileManager.toFileString(resource.getURI()));
	}

	/**
	 * Resolves the container of the resource's root element, so that an element loaded from its
	 * own file knows where it is in the library.
	 */
	public static void resolveContainer(Resource resource) {
		MethodElement e = getMethodElement(resource);
		if (e == null || e.eContainer() != null || resource.getResourceSet() == null) {
			return;
		}
		for (Resource r : new ArrayList<Resource>(resource.getResourceSet().getResources())) {
			for (EObject root : new ArrayList<EObject>(r.getContents())) {
				if (root instanceof org.eclipse.epf.uma.MethodLibrary) {
					for (java.util.Iterator<EObject> it = root.eAllContents(); it.hasNext() && e.eContainer() == null;) {
						it.next();
					}
					return;
				}
			}
		}
	}

	/** Unloads the resources. */
	public static void unload(Collection<Resource> resources) {
		for (Resource r : new ArrayList<Resource>(resources)) {
			r.unload();
		}
	}
}
