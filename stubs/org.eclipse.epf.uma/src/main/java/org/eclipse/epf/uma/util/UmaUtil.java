/*
 * Stand-in for the framework's method model (UMA), written from this project's callers.
 */
package org.eclipse.epf.uma.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.MethodUnit;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.UmaPackage;

/**
 * Helpers over the method model: GUIDs, the containers of an element, package look-up by name or
 * path, and the resources of plug-ins.
 */
public final class UmaUtil {

	/**
	 * The user defined type elements of an element: a reference that no class holds; the
	 * configuration helpers compute its value.
	 */
	public static final EReference MethodElement_UdtList = createUdtList();

	private static boolean synFree = true;

	private UmaUtil() {
	}

	private static EReference createUdtList() {
		EReference ref = EcoreFactory.eINSTANCE.createEReference();
		ref.setName("udtList"); //$NON-NLS-1$
		ref.setEType(UmaPackage.Literals.PRACTICE);
		ref.setUpperBound(-1);
		ref.setTransient(true);
		return ref;
	}

	/**
	 * A new GUID: "_" and the URL-safe base64 form of a random UUID.
	 */
	public static String generateGUID() {
		String guid;
		do { // no "--": 016's work item template writes GUIDs into an XML comment
			guid = format(UUID.randomUUID());
		} while (guid.contains("--")); //$NON-NLS-1$
		return guid;
	}

	/**
	 * A GUID derived from the given one: the same input always gives the same GUID (used for the
	 * content description of an element).
	 */
	public static String generateGUID(String baseGUID) {
		return format(UUID.nameUUIDFromBytes(String.valueOf(baseGUID).getBytes(StandardCharsets.UTF_8)));
	}

	private static String format(UUID uuid) {
		ByteBuffer b = ByteBuffer.allocate(16);
		b.putLong(uuid.getMostSignificantBits());
		b.putLong(uuid.getLeastSignificantBits());
		return "_" + Base64.getUrlEncoder().withoutPadding().encodeToString(b.array()); //$NON-NLS-1$
	}

	/** Whether the library does not synchronize descriptors with their content elements. */
	public static boolean isSynFree() {
		return synFree;
	}

	/** Set by the library when it is opened. */
	public static void setSynFree(boolean value) {
		synFree = value;
	}

	/** Whether the process has no default configuration of its own. */
	public static boolean isConfigFree(Process process) {
		return process.getDefaultContext() == null;
	}

	@SuppressWarnings("unchecked")
	private static <T> T container(EObject e, Class<T> type) {
		for (EObject o = e; o != null; o = o.eContainer()) {
			if (type.isInstance(o)) {
				return (T) o;
			}
		}
		return null;
	}

	public static MethodLibrary getMethodLibrary(EObject e) {
		return container(e, MethodLibrary.class);
	}

	public static MethodPlugin getMethodPlugin(EObject e) {
		return container(e, MethodPlugin.class);
	}

	public static MethodUnit getMethodUnit(MethodElement e) {
		return container(e, MethodUnit.class);
	}

	public static ContentPackage getContentPackage(EObject e) {
		return container(e, ContentPackage.class);
	}

	public static ProcessComponent getProcessComponent(EObject e) {
		return container(e, ProcessComponent.class);
	}

	/**
	 * The process of the process component that holds the element.
	 */
	public static Process getProcess(MethodElement e) {
		ProcessComponent pc = getProcessComponent(e);
		return pc == null ? null : pc.getProcess();
	}

	/** Whether parent is the element itself or one of its containers. */
	public static boolean isContainedBy(EObject e, EObject parent) {
		for (EObject o = e; o != null; o = o.eContainer()) {
			if (o == parent) {
				return true;
			}
		}
		return false;
	}

	/** Whether the object is kept in a resource of its own. */
	public static boolean hasDirectResource(EObject e) {
		return ((InternalEObject) e).eDirectResource() != null;
	}

	/** The first content package of that name in the list, or null. */
	public static ContentPackage findContentPackage(List<?> packages, String name) {
		MethodPackage pkg = findMethodPackage(packages, name);
		return pkg instanceof ContentPackage ? (ContentPackage) pkg : null;
	}

	/** The first method package of that name in the list, or null. */
	public static MethodPackage findMethodPackage(List<?> packages, String name) {
		for (Object o : packages) {
			if (o instanceof MethodPackage && name != null && name.equals(((MethodPackage) o).getName())) {
				return (MethodPackage) o;
			}
		}
		return null;
	}

	/**
	 * The package at the path of names under the plug-in (the first name is a package of the
	 * plug-in, the next ones child packages), or null.
	 */
	public static MethodPackage findMethodPackage(MethodPlugin plugin, String[] path) {
		if (plugin == null || path == null || path.length == 0) {
			return null;
		}
		MethodPackage pkg = findMethodPackage(plugin.getMethodPackages(), path[0]);
		for (int i = 1; pkg != null && i < path.length; i++) {
			pkg = findMethodPackage(pkg.getChildPackages(), path[i]);
		}
		return pkg;
	}

	public static ContentPackage findContentPackage(MethodPlugin plugin, String[] path) {
		MethodPackage pkg = findMethodPackage(plugin, path);
		return pkg instanceof ContentPackage ? (ContentPackage) pkg : null;
	}

	/**
	 * The resources that hold the plug-ins and everything in them.
	 */
	public static Set<Resource> getElementResources(Set<MethodPlugin> plugins) {
		Set<Resource> result = new LinkedHashSet<Resource>();
		for (MethodPlugin plugin : plugins) {
			if (plugin.eResource() != null) {
				result.add(plugin.eResource());
			}
			for (TreeIterator<EObject> it = plugin.eAllContents(); it.hasNext();) {
				EObject o = it.next();
				Resource r = ((InternalEObject) o).eDirectResource();
				if (r != null) {
					result.add(r);
				}
			}
		}
		return result;
	}

	/**
	 * The file paths of the resources that are files.
	 */
	public static List<String> getResourceFilePaths(Set<Resource> resources) {
		List<String> result = new ArrayList<String>();
		for (Iterator<Resource> it = resources.iterator(); it.hasNext();) {
			URI uri = it.next().getURI();
			if (uri != null && uri.isFile()) {
				result.add(uri.toFileString());
			}
		}
		return result;
	}
}
