/*
 * Stand-in for the framework's org.eclipse.epf.diagram.core.services package, written from this project's callers.
 */
package org.eclipse.epf.diagram.core.services;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.epf.diagram.core.bridge.BridgeHelper;
import org.eclipse.epf.diagram.core.bridge.DiagramModel;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Process;
import org.eclipse.emf.transaction.Transaction;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.NotationPackage;

/**
 * The diagrams of a process: they are kept in the file {@link #DIAGRAM_FILE_NAME} next to the
 * process's model file, loaded in the manager's own editing domain. There is one manager per
 * process, shared by its consumers ({@link #getInstance(Process, Object)}); it is disposed when
 * its last consumer is removed, or by {@link #dispose()}.
 * <p>
 * A diagram's type is "AD" (activity diagram, {@link #ACTIVITY_DIAGRAM}), "ADD" (activity detail
 * diagram) or "WPD" (work product dependency diagram); its element is a semantic element (see
 * {@link DiagramModel}) annotated with the activity it shows.
 */
public class DiagramManager {

	public static final int ACTIVITY_DIAGRAM = 0;

	public static final int ACTIVITY_DETAIL_DIAGRAM = 1;

	public static final int WORK_PRODUCT_DEPENDENCY_DIAGRAM = 2;

	public static final String DIAGRAM_FILE_NAME = "diagram.xmi"; //$NON-NLS-1$

	private static final String[] TYPE_NAMES = { "AD", "ADD", "WPD" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private static final Map<Process, DiagramManager> managers = new LinkedHashMap<Process, DiagramManager>();

	private final Process process;

	private final Set<Object> consumers = new HashSet<Object>();

	private DiagramEditingDomain domain;

	private Resource resource;

	private boolean disposed;

	static {
		NotationPackage.eINSTANCE.eClass();
		DiagramModel.init();
	}

	protected DiagramManager(Process process) {
		this.process = process;
	}

	/** The notation type of a diagram type number. */
	public static String getTypeName(int type) {
		return type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : String.valueOf(type);
	}

	/** The type number of a notation type; -1 when unknown. */
	public static int getType(String typeName) {
		for (int i = 0; i < TYPE_NAMES.length; i++) {
			if (TYPE_NAMES[i].equals(typeName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The manager of the process's diagrams, with the consumer added to those that use it.
	 */
	public static DiagramManager getInstance(Process process, Object consumer) {
		if (process == null) {
			return null;
		}
		synchronized (managers) {
			DiagramManager mgr = managers.get(process);
			if (mgr == null || mgr.disposed) {
				mgr = new DiagramManager(process);
				managers.put(process, mgr);
			}
			if (consumer != null) {
				mgr.consumers.add(consumer);
			}
			return mgr;
		}
	}

	/** The managers that exist now. */
	public static Collection<DiagramManager> getDiagramManagers() {
		synchronized (managers) {
			return new ArrayList<DiagramManager>(managers.values());
		}
	}

	/** The path of the process's diagram file (null when the process is not stored in a file). */
	public static String getDiagramFilePath(Process process) {
		Resource r = process == null ? null : process.eResource();
		if (r == null || r.getURI() == null || !r.getURI().isFile()) {
			return null;
		}
		File dir = new File(r.getURI().toFileString()).getParentFile();
		return new File(dir, DIAGRAM_FILE_NAME).getAbsolutePath();
	}

	/** The consumer no longer uses the manager; without consumers it is disposed. */
	public void removeConsumer(Object consumer) {
		boolean dispose;
		synchronized (managers) {
			consumers.remove(consumer);
			dispose = consumers.isEmpty();
		}
		if (dispose) {
			dispose();
		}
	}

	public Process getProcess() {
		return process;
	}

	public boolean isDisposed() {
		return disposed;
	}

	/** The editing domain the diagram file is loaded in. */
	public synchronized DiagramEditingDomain getEditingDomain() {
		if (domain == null) {
			domain = new DiagramEditingDomain();
			domain.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap().put(
					Resource.Factory.Registry.DEFAULT_EXTENSION, new DiagramResourceFactory());
		}
		return domain;
	}

	/**
	 * The resource of the diagram file, loaded when the file exists (made empty otherwise; it is
	 * written when saved).
	 */
	public synchronized Resource getResource() throws CoreException {
		if (resource == null) {
			String path = getDiagramFilePath(process);
			URI uri = path != null ? URI.createFileURI(path) : URI.createURI("memory:/" + process.getGuid() + "/" //$NON-NLS-1$ //$NON-NLS-2$
					+ DIAGRAM_FILE_NAME);
			Resource r = getEditingDomain().getResourceSet().createResource(uri);
			if (path != null && new File(path).exists()) {
				try {
					r.load(null);
				} catch (Exception e) {
					getEditingDomain().getResourceSet().getResources().remove(r);
					throw new CoreException(new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.ERROR,
							"org.eclipse.epf.authoring.ui", String.valueOf(e.getMessage()), e)); //$NON-NLS-1$
				}
			}
			resource = r;
		}
		return resource;
	}

	/** The diagram file's resource; a file that cannot be read is logged and gives an empty one. */
	private Resource resource() {
		try {
			return getResource();
		} catch (CoreException e) {
			org.eclipse.epf.authoring.ui.AuthoringUIPlugin.getDefault().getLogger().logError(e);
			resource = getEditingDomain().getResourceSet().createResource(URI.createURI("memory:/" //$NON-NLS-1$
					+ process.getGuid() + "/" + DIAGRAM_FILE_NAME)); //$NON-NLS-1$
			return resource;
		}
	}

	/**
	 * The diagrams of the type (see {@link #ACTIVITY_DIAGRAM}...) that show the activity.
	 */
	public List<Diagram> getDiagrams(Activity activity, int type) {
		List<Diagram> result = new ArrayList<Diagram>();
		String typeName = getTypeName(type);
		for (EObject o : resource().getContents()) {
			if (o instanceof Diagram && typeName.equals(((Diagram) o).getType())) {
				EObject e = ((Diagram) o).getElement();
				if (e instanceof EModelElement && activity.getGuid().equals(BridgeHelper.getGuid((EModelElement) e))) {
					result.add((Diagram) o);
				}
			}
		}
		return result;
	}

	/**
	 * Adds the diagram and its element to the diagram file's resource, in a transaction (it is not
	 * saved).
	 */
	public void addDiagram(Diagram diagram) {
		Resource r = resource();
		Transaction tx = null;
		try {
			tx = getEditingDomain().startTransaction(false, null);
			if (diagram.getElement() != null && diagram.getElement().eContainer() == null) {
				r.getContents().add(diagram.getElement());
			}
			r.getContents().add(diagram);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			if (tx != null) {
				try {
					tx.commit();
				} catch (Exception e) {
					// commits always
				}
			}
		}
	}

	/** Saves the diagram file. */
	public void save() throws java.io.IOException {
		resource().save(null);
	}

	/** Unloads the diagrams and forgets the manager. */
	public void dispose() {
		synchronized (managers) {
			if (managers.get(process) == this) {
				managers.remove(process);
			}
			consumers.clear();
			disposed = true;
		}
		synchronized (this) {
			if (domain != null) {
				for (Resource r : new ArrayList<Resource>(domain.getResourceSet().getResources())) {
					r.unload();
				}
				domain.getResourceSet().getResources().clear();
				domain.dispose();
				domain = null;
			}
			resource = null;
		}
	}

	/**
	 * Makes the diagram resources: XMI with UUIDs as the IDs of their objects.
	 */
	private static class DiagramResourceFactory extends org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl {
		public Resource createResource(URI uri) {
			XMIResourceImpl r = new XMIResourceImpl(uri) {
				protected boolean useUUIDs() {
					return true;
				}
			};
			r.getDefaultSaveOptions().put(XMLResource.OPTION_ENCODING, "UTF-8"); //$NON-NLS-1$
			return r;
		}
	}
}
