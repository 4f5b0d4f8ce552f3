/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandWrapper;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.edit.LibraryEditPlugin;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.ecore.impl.MultiResourceEObject;

/**
 * Deletes method elements: the wrapped command (a remove) takes them out of their containers,
 * then this one removes the references other elements hold to them (or the referencing
 * objects, when a delete listener says so), runs the nested commands of the providers, and puts
 * all back on undo. The descriptors of other processes that stand for a deleted element are
 * collected ({@link #getDescriptorsToDelete()}) for the caller to delete.
 */
public class DeleteMethodElementCommand extends CommandWrapper implements IResourceAwareCommand {

	protected Collection elements;

	protected boolean confirm;

	/** The elements deleted (those given and their contents to delete). */
	protected Set<EObject> elementsToRemoveReferences = new LinkedHashSet<EObject>();

	/** Referencer -> the (feature, value) references removed, for undo. */
	private final List<Object[]> removedReferences = new ArrayList<Object[]>();

	/** The referencing objects removed from their containers, with container, feature, index. */
	private final List<Object[]> removedReferencers = new ArrayList<Object[]>();

	private final List<Command> nestedCommands = new ArrayList<Command>();

	private final Set<Resource> modifiedResources = new LinkedHashSet<Resource>();

	private List<Descriptor> descriptorsToDelete;

	private boolean executed;

	public DeleteMethodElementCommand(Command command, Collection elements) {
		this(command, elements, true);
	}

	public DeleteMethodElementCommand(Command command, Collection elements, boolean confirm) {
		super(command);
		this.elements = elements == null ? new ArrayList() : new ArrayList(elements);
		this.confirm = confirm;
	}

	/** The elements (and contents) whose references are removed. */
	public Collection getElementsToRemoveReferences() {
		if (elementsToRemoveReferences.isEmpty()) {
			collectElements();
		}
		return elementsToRemoveReferences;
	}

	/** The descriptors of processes that stand for a deleted element (known after execute). */
	public Collection<Descriptor> getDescriptorsToDelete() {
		return descriptorsToDelete == null ? new ArrayList<Descriptor>() : descriptorsToDelete;
	}

	private void collectElements() {
		List<IDeleteMethodElementCommandListener> listeners = getListeners();
		for (Object o : elements) {
			if (!(o instanceof EObject)) {
				continue;
			}
			EObject e = (EObject) o;
			elementsToRemoveReferences.add(e);
			for (java.util.Iterator<EObject> it = e.eAllContents(); it.hasNext();) {
				elementsToRemoveReferences.add(it.next());
			}
			if (e instanceof MethodElement) {
				Collection extra = new ArrayList();
				for (IDeleteMethodElementCommandListener l : listeners) {
					l.collectObjectsToDeleteContent(extra, (MethodElement) e);
				}
				for (Object x : extra) {
					if (x instanceof EObject) {
						elementsToRemoveReferences.add((EObject) x);
					}
				}
			}
		}
	}

	private List<IDeleteMethodElementCommandListener> getListeners() {
		List<IDeleteMethodElementCommandListener> list = new ArrayList<IDeleteMethodElementCommandListener>();
		for (IDeleteMethodElementCommandListener l : ExtensionManager.getDeleteMethodElementCommandListeners()) {
			Class type = l.getCommandType();
			if (type == null || type.isInstance(this)) {
				list.add(l);
			}
		}
		return list;
	}

	/**
	 * Makes sure the objects that may reference the deleted elements are loaded (a hook: the
	 * library layer loads its resources; here every resource of the resource set is resolved).
	 */
	protected void loadOppositeFeatures(List oppositeFeatures, Set deletedGUIDs) {
		for (EObject e : elementsToRemoveReferences) {
			ResourceSet rs = e.eResource() != null ? e.eResource().getResourceSet() : null;
			if (rs != null) {
				EcoreUtil.resolveAll(rs);
				return;
			}
		}
	}

	@Override
	protected boolean prepare() {
		return command != null && command.canExecute();
	}

	@Override
	public void execute() {
		collectElements();
		List<IDeleteMethodElementCommandListener> listeners = getListeners();
		for (IDeleteMethodElementCommandListener l : listeners) {
			l.preExecute(this);
		}
		Set<String> guids = new HashSet<String>();
		for (EObject e : elementsToRemoveReferences) {
			if (e instanceof MethodElement) {
				guids.add(((MethodElement) e).getGuid());
			}
		}
		loadOppositeFeatures(new ArrayList(), guids);
		ResourceSet rs = getResourceSet();
		superExecute();
		removeReferences(listeners, rs);
		executed = true;
		for (INestedCommandProvider p : ExtensionManager.getNestedCommandProviders()) {
			try {
				Command cmd = p.removeRelatedObjects(elements, this);
				if (cmd != null && cmd.canExecute()) {
					cmd.execute();
					nestedCommands.add(cmd);
				}
			} catch (Exception e) {
				LibraryEditPlugin.INSTANCE.log(e);
			}
		}
		for (IDeleteMethodElementCommandListener l : listeners) {
			l.notifyExecuted(this);
		}
	}

	/** Runs the wrapped command (the remove), after taking the resources of the elements' containers. */
	protected void superExecute() {
		for (Object o : elements) {
			EObject container = o instanceof EObject ? ((EObject) o).eContainer() : null;
			if (container != null && container.eResource() != null) {
				modifiedResources.add(container.eResource());
			}
		}
		super.execute();
	}

	/** The resource set of the elements to delete (taken before the remove detaches them), or null. */
	private ResourceSet getResourceSet() {
		for (EObject e : elementsToRemoveReferences) {
			if (e.eResource() != null && e.eResource().getResourceSet() != null) {
				return e.eResource().getResourceSet();
			}
		}
		return null;
	}

	/**
	 * Removes the references left to the deleted elements once the wrapped remove has run. They are
	 * found with the resource set's index of references, which also sees the sets of files kept
	 * beside the library.
	 */
	private void removeReferences(List<IDeleteMethodElementCommandListener> listeners, ResourceSet rs) {
		descriptorsToDelete = new ArrayList<Descriptor>();
		Map<EObject, Collection<EStructuralFeature.Setting>> usages = new LinkedHashMap<EObject, Collection<EStructuralFeature.Setting>>();
		if (rs != null) {
			ECrossReferenceAdapter index = MultiResourceEObject.getCrossReferenceAdapter(rs);
			for (EObject e : elementsToRemoveReferences) {
				usages.put(e, new ArrayList<EStructuralFeature.Setting>(index.getInverseReferences(e, true)));
			}
		} else {
			Collection<EObject> roots = new ArrayList<EObject>();
			for (EObject e : elementsToRemoveReferences) {
				roots.add(EcoreUtil.getRootContainer(e));
			}
			usages = EcoreUtil.UsageCrossReferencer.findAll(elementsToRemoveReferences, roots);
		}
		Set<EObject> referencersToRemove = new LinkedHashSet<EObject>();
		for (Map.Entry<EObject, Collection<EStructuralFeature.Setting>> entry : usages.entrySet()) {
			EObject deleted = entry.getKey();
			for (EStructuralFeature.Setting setting : entry.getValue()) {
				EObject referencer = setting.getEObject();
				EStructuralFeature f = setting.getEStructuralFeature();
				if (elementsToRemoveReferences.contains(referencer) || !f.isChangeable() || f.isDerived()
						|| (f instanceof EReference && (((EReference) f).isContainment() || ((EReference) f).isContainer()))) {
					continue;
				}
				boolean handled = false;
				Collection toRemove = new ArrayList();
				for (IDeleteMethodElementCommandListener l : listeners) {
					if (l.collectObjectsToRemove(toRemove, deleted, referencer, java.util.Collections.singletonList(f))) {
						handled = true;
					}
				}
				for (Object o : toRemove) {
					if (o instanceof EObject) {
						referencersToRemove.add((EObject) o);
					}
				}
				if (handled) {
					continue;
				}
				if (referencer instanceof Descriptor && deleted instanceof MethodElement
						&& ProcessUtil.getAssociatedElement((Descriptor) referencer) == deleted
						&& !descriptorsToDelete.contains(referencer)) {
					descriptorsToDelete.add((Descriptor) referencer);
				}
				removeReference(referencer, f, deleted);
			}
		}
		for (EObject r : referencersToRemove) {
			EObject container = r.eContainer();
			if (container == null) {
				if (r.eResource() != null) {
					modifiedResources.add(r.eResource());
					removedReferencers.add(new Object[] { r.eResource(), null, Integer.valueOf(r.eResource()
							.getContents().indexOf(r)), r });
					r.eResource().getContents().remove(r);
				}
				continue;
			}
			EStructuralFeature f = r.eContainingFeature();
			int index = f.isMany() ? ((List) container.eGet(f)).indexOf(r) : -1;
			if (container.eResource() != null) {
				modifiedResources.add(container.eResource());
			}
			removedReferencers.add(new Object[] { container, f, Integer.valueOf(index), r });
			EcoreUtil.remove(r);
		}
	}

	private void removeReference(EObject referencer, EStructuralFeature f, EObject deleted) {
		if (referencer.eResource() != null) {
			modifiedResources.add(referencer.eResource());
		}
		if (f.isMany()) {
			EList list = (EList) referencer.eGet(f);
			int index = list.indexOf(deleted);
			if (index >= 0) {
				list.remove(index);
				removedReferences.add(new Object[] { referencer, f, deleted, Integer.valueOf(index) });
			}
		} else if (referencer.eGet(f) == deleted) {
			referencer.eSet(f, null);
			removedReferences.add(new Object[] { referencer, f, deleted, Integer.valueOf(-1) });
		}
	}

	@Override
	public void undo() {
		List<IDeleteMethodElementCommandListener> listeners = getListeners();
		for (IDeleteMethodElementCommandListener l : listeners) {
			l.preUndo(this);
		}
		for (int i = nestedCommands.size() - 1; i >= 0; i--) {
			if (nestedCommands.get(i).canUndo()) {
				nestedCommands.get(i).undo();
			}
		}
		nestedCommands.clear();
		super.undo();
		for (int i = removedReferencers.size() - 1; i >= 0; i--) {
			Object[] r = removedReferencers.get(i);
			int index = ((Integer) r[2]).intValue();
			if (r[0] instanceof Resource) {
				((Resource) r[0]).getContents().add(index, (EObject) r[3]);
			} else {
				EObject container = (EObject) r[0];
				EStructuralFeature f = (EStructuralFeature) r[1];
				if (f.isMany()) {
					List list = (List) container.eGet(f);
					list.add(Math.min(Math.max(index, 0), list.size()), r[3]);
				} else {
					container.eSet(f, r[3]);
				}
			}
		}
		removedReferencers.clear();
		for (int i = removedReferences.size() - 1; i >= 0; i--) {
			Object[] r = removedReferences.get(i);
			EObject referencer = (EObject) r[0];
			EStructuralFeature f = (EStructuralFeature) r[1];
			int index = ((Integer) r[3]).intValue();
			if (f.isMany()) {
				List list = (List) referencer.eGet(f);
				list.add(Math.min(index, list.size()), r[2]);
			} else {
				referencer.eSet(f, r[2]);
			}
		}
		removedReferences.clear();
		executed = false;
		for (IDeleteMethodElementCommandListener l : listeners) {
			l.postUndo(this);
		}
	}

	@Override
	public boolean canUndo() {
		return executed && super.canUndo();
	}

	@Override
	public void redo() {
		execute();
	}

	public Collection getModifiedResources() {
		return new ArrayList<Resource>(modifiedResources);
	}

	@Override
	public Collection<?> getAffectedObjects() {
		return elements;
	}
}
