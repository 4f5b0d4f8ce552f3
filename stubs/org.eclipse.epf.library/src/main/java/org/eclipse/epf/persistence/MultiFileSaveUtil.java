/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence), written from this project's callers.
 */
package org.eclipse.epf.persistence;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.Guidance;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * The layout of a method library folder:
 * <pre>
 * library.xmi                                   the library (its plug-ins and configurations by reference)
 * configurations/NAME.xmi                       a method configuration
 * PLUGIN/plugin.xmi                             a method plug-in with its packages and content elements
 * PLUGIN/deliveryprocesses/NAME/model.xmi       the process component of a delivery process
 * PLUGIN/capabilitypatterns/NAME/model.xmi      the process component of a capability pattern
 * PLUGIN/processes/NAME/model.xmi               any other process component
 * </pre>
 * Files that elements link to (attachments, images) are kept under the element's folder
 * (see getElementFolder).
 */
public final class MultiFileSaveUtil {

	public static final String DEFAULT_LIBRARY_MODEL_FILENAME = "library.xmi"; //$NON-NLS-1$
	public static final String DEFAULT_PLUGIN_MODEL_FILENAME = "plugin.xmi"; //$NON-NLS-1$
	public static final String DEFAULT_MODEL_FILENAME = "model.xmi"; //$NON-NLS-1$
	public static final String METHOD_CONFIGURATION_FOLDER_NAME = "configurations"; //$NON-NLS-1$
	public static final String DELIVERY_PROCESSES_FOLDER = "deliveryprocesses"; //$NON-NLS-1$
	public static final String CAPABILITY_PATTERNS_FOLDER = "capabilitypatterns"; //$NON-NLS-1$
	public static final String PROCESSES_FOLDER = "processes"; //$NON-NLS-1$
	public static final String XMI_EXT = ".xmi"; //$NON-NLS-1$

	private MultiFileSaveUtil() {
	}

	/** The URI the resource is finally saved to (resources are written in place). */
	public static URI getFinalURI(Resource resource) {
		return resource.getURI();
	}

	/** The configuration files (*.xmi) in the folder, sorted by name. */
	public static Iterator<File> listConfigFiles(File dir) {
		List<File> files = new ArrayList<File>();
		File[] list = dir == null ? null : dir.listFiles();
		if (list != null) {
			for (File f : list) {
				if (f.isFile() && f.getName().toLowerCase().endsWith(XMI_EXT)) {
					files.add(f);
				}
			}
		}
		Collections.sort(files);
		return files.iterator();
	}

	/** Whether the object is kept in a file of its own. */
	public static boolean hasOwnResource(EObject o) {
		return o instanceof MethodLibrary || o instanceof MethodPlugin || o instanceof MethodConfiguration
				|| o instanceof ProcessComponent;
	}

	/** The folder of a library file (or the folder itself). */
	public static File getLibraryDirectory(MethodLibrary library) {
		if (library == null || library.eResource() == null) {
			return null;
		}
		URI uri = library.eResource().getURI();
		if (!uri.isFile()) {
			return null;
		}
		return new File(uri.toFileString()).getAbsoluteFile().getParentFile();
	}

	/** The name of the folder of a process component, relative to its plug-in's folder. */
	public static String getProcessComponentFolder(ProcessComponent pc) {
		String type = PROCESSES_FOLDER;
		if (pc.getProcess() instanceof DeliveryProcess) {
			type = DELIVERY_PROCESSES_FOLDER;
		} else if (pc.getProcess() instanceof CapabilityPattern) {
			type = CAPABILITY_PATTERNS_FOLDER;
		}
		return type + '/' + StrUtil.makeValidFileName(pc.getName());
	}

	/**
	 * The folder of an element relative to its plug-in's folder, with '/' separators and no
	 * leading or trailing one ("" for the plug-in itself, null for elements outside plug-ins):
	 * the process component's folder for process elements, "guidances/TYPEs" for guidance,
	 * "workproducts" for work products and "TYPEs" for other content elements and categories.
	 */
	public static String getElementFolder(MethodElement e) {
		if (e instanceof ContentDescription && e.eContainer() instanceof MethodElement) {
			e = (MethodElement) e.eContainer();
		}
		if (e instanceof MethodPlugin) {
			return ""; //$NON-NLS-1$
		}
		MethodPlugin plugin = UmaUtil.getMethodPlugin(e);
		if (plugin == null) {
			return null;
		}
		ProcessComponent pc = UmaUtil.getProcessComponent(e);
		if (pc != null) {
			return getProcessComponentFolder(pc);
		}
		String type = e.eClass().getName().toLowerCase();
		if (e instanceof Guidance) {
			return "guidances/" + type + 's'; //$NON-NLS-1$
		}
		if (e instanceof WorkProduct) {
			return "workproducts"; //$NON-NLS-1$
		}
		if (e instanceof ContentCategory) {
			return "categories/" + type + 's'; //$NON-NLS-1$
		}
		if (e instanceof org.eclipse.epf.uma.ContentElement) {
			return type + 's';
		}
		return ""; //$NON-NLS-1$
	}
}
