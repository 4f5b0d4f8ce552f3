/*
 * Stand-in for the framework's export plug-in (org.eclipse.epf.export.services), written from this project's callers.
 */
package org.eclipse.epf.export.services;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.persistence.MultiFileResourceSetImpl;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * Copies method plug-ins and configurations between libraries: out of the current library into a
 * new library folder (export), and from a loaded library into the current one (import). Elements
 * keep their GUIDs, so references to elements that are not copied are joined again by GUID.
 */
public class MethodLibraryCopier {

	private MethodLibraryCopier() {
	}

	/**
	 * Writes a new library with copies of the plug-ins and configurations to libFile; its
	 * plug-ins, configurations and processes get the files the library persister gives them beside
	 * libFile. References to elements that are not exported keep pointing at their files in the
	 * source library.
	 */
	public static MethodLibrary exportLibrary(File libFile, String libName,
			Collection<MethodPlugin> plugins, Collection<MethodConfiguration> configs) throws Exception {
		libFile.getAbsoluteFile().getParentFile().mkdirs();
		MultiFileResourceSetImpl rs = new MultiFileResourceSetImpl();
		Resource resource = rs.createResource(URI.createFileURI(libFile.getAbsolutePath()));
		MethodLibrary lib = UmaFactory.eINSTANCE.createMethodLibrary();
		lib.setGuid(UmaUtil.generateGUID());
		lib.setName(libName);
		resource.getContents().add(lib);

		EcoreUtil.Copier copier = new EcoreUtil.Copier();
		Collection<MethodPlugin> pluginCopies = copier.copyAll(plugins);
		Collection<MethodConfiguration> configCopies = copier.copyAll(configs);
		copier.copyReferences();
		lib.getMethodPlugins().addAll(pluginCopies);
		lib.getPredefinedConfigurations().addAll(configCopies);

		rs.getPersister().save(resource);
		return lib;
	}

	/** Every method element of the library (its plug-ins, configurations and their content) by GUID. */
	public static Map<String, MethodElement> indexByGuid(MethodLibrary lib) {
		Map<String, MethodElement> map = new HashMap<String, MethodElement>();
		if (lib == null) {
			return map;
		}
		map.put(lib.getGuid(), lib);
		for (TreeIterator<EObject> it = lib.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof MethodElement && ((MethodElement) o).getGuid() != null) {
				map.put(((MethodElement) o).getGuid(), (MethodElement) o);
			}
		}
		return map;
	}

	/**
	 * Copies the plug-ins and configurations of another library into the target library: an
	 * element of the target with the same GUID is replaced (its files deleted), references to
	 * elements that are not copied are joined to the target's elements of the same GUID, and the
	 * target library is saved. Returns the copies.
	 */
	public static List<MethodElement> importInto(MethodLibrary target, Collection<MethodPlugin> plugins,
			Collection<MethodConfiguration> configs) throws Exception {
		EcoreUtil.Copier copier = new EcoreUtil.Copier();
		List<MethodPlugin> pluginCopies = new ArrayList<MethodPlugin>(copier.copyAll(plugins));
		List<MethodConfiguration> configCopies = new ArrayList<MethodConfiguration>(copier.copyAll(configs));
		copier.copyReferences();

		Resource libResource = target.eResource();
		org.eclipse.epf.services.ILibraryPersister persister = org.eclipse.epf.library.LibraryServiceUtil
				.getPersisterFor(libResource);

		// replace the target's elements of the same GUIDs
		List<MethodElement> replaced = new ArrayList<MethodElement>();
		for (MethodPlugin p : new ArrayList<MethodPlugin>(target.getMethodPlugins())) {
			for (MethodPlugin c : pluginCopies) {
				if (p.getGuid() != null && p.getGuid().equals(c.getGuid())) {
					replaced.add(p);
				}
			}
		}
		for (MethodConfiguration p : new ArrayList<MethodConfiguration>(target.getPredefinedConfigurations())) {
			for (MethodConfiguration c : configCopies) {
				if (p.getGuid() != null && p.getGuid().equals(c.getGuid())) {
					replaced.add(p);
				}
			}
		}
		if (!replaced.isEmpty()) {
			persister.delete(replaced);
		}

		Set<EObject> copySet = new HashSet<EObject>(copier.values());
		relink(copySet, indexByGuid(target));
		target.getMethodPlugins().addAll(pluginCopies);
		target.getPredefinedConfigurations().addAll(configCopies);
		relinkTarget(target, copySet);
		persister.save(libResource);

		List<MethodElement> result = new ArrayList<MethodElement>();
		result.addAll(pluginCopies);
		result.addAll(configCopies);
		return result;
	}

	/**
	 * In the copied objects, points each reference to an element outside the copy at the element
	 * of the same GUID in the map (proxies are matched by the GUID of their address).
	 */
	@SuppressWarnings("unchecked")
	public static void relink(Set<EObject> copies, Map<String, MethodElement> byGuid) {
		List<EObject> copied = new ArrayList<EObject>(copies);
		for (EObject c : copied) {
			for (EReference ref : c.eClass().getEAllReferences()) {
				if (ref.isContainment() || ref.isContainer() || !ref.isChangeable() || ref.isDerived()
						|| ref.isTransient() || !c.eIsSet(ref)) {
					continue;
				}
				if (ref.isMany()) {
					EList<EObject> values = (EList<EObject>) c.eGet(ref, false);
					for (int i = 0; i < values.size(); i++) {
						EObject t = values.get(i);
						EObject r = counterpart(t, copies, byGuid);
						if (r != null && r != t && !values.contains(r)) {
							values.set(i, r);
						}
					}
				} else {
					EObject t = (EObject) c.eGet(ref, false);
					EObject r = counterpart(t, copies, byGuid);
					if (r != null && r != t) {
						c.eSet(ref, r);
					}
				}
			}
		}
	}

	/**
	 * Makes the elements already in the target that referred to a replaced element point at its
	 * copy.
	 */
	private static void relinkTarget(MethodLibrary target, Set<EObject> copies) {
		Map<String, MethodElement> copiesByGuid = new HashMap<String, MethodElement>();
		for (EObject c : copies) {
			if (c instanceof MethodElement && ((MethodElement) c).getGuid() != null) {
				copiesByGuid.put(((MethodElement) c).getGuid(), (MethodElement) c);
			}
		}
		List<EObject> others = new ArrayList<EObject>();
		for (Iterator<EObject> it = target.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (!copies.contains(o)) {
				others.add(o);
			}
		}
		for (EObject o : others) {
			for (EReference ref : o.eClass().getEAllReferences()) {
				if (ref.isContainment() || ref.isContainer() || !ref.isChangeable() || ref.isDerived()
						|| ref.isTransient() || !o.eIsSet(ref)) {
					continue;
				}
				if (ref.isMany()) {
					@SuppressWarnings("unchecked")
					EList<EObject> values = (EList<EObject>) o.eGet(ref, false);
					for (int i = 0; i < values.size(); i++) {
						EObject t = values.get(i);
						if (t != null && t.eResource() == null && !t.eIsProxy()) {
							MethodElement r = t instanceof MethodElement ? copiesByGuid.get(((MethodElement) t).getGuid()) : null;
							if (r != null && !values.contains(r)) {
								values.set(i, r);
							}
						}
					}
				} else {
					EObject t = (EObject) o.eGet(ref, false);
					if (t != null && t.eResource() == null && !t.eIsProxy() && t instanceof MethodElement) {
						MethodElement r = copiesByGuid.get(((MethodElement) t).getGuid());
						if (r != null) {
							o.eSet(ref, r);
						}
					}
				}
			}
		}
	}

	private static EObject counterpart(EObject t, Set<EObject> copies, Map<String, MethodElement> byGuid) {
		if (t == null || copies.contains(t)) {
			return null;
		}
		String guid = null;
		if (t.eIsProxy()) {
			guid = EcoreUtil.getURI(t).fragment();
		} else if (t instanceof MethodElement) {
			guid = ((MethodElement) t).getGuid();
		}
		return guid == null ? null : byGuid.get(guid);
	}
}
