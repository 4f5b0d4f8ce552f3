/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.IWrapperItemProvider;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.DescribableElementWrapperItemProvider;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Process;

/**
 * The suppression state of the elements of a process: a breakdown element of the process is
 * suppressed by its "suppressed" flag; an element shown through a wrapper (e.g. inherited from a
 * base activity) is suppressed in this process by the state kept for its path (the GUIDs from
 * the process down to it), else by its own flag. An element is hidden ({@link #isSuppressed})
 * when it or an element above it is suppressed. The wrapper states are kept in the process's
 * property {@link #WRAPPER_STATES} when saved ({@link #saveToModel()}).
 */
public class Suppression {

	public static final String WRAPPER_STATES = "suppression_wrapperStates"; //$NON-NLS-1$

	private static final Map<Process, Suppression> suppressions = new HashMap<Process, Suppression>();

	protected Process process;

	/** Path -> suppressed, for elements shown through wrappers. */
	private final Map<String, Boolean> pathStates = new LinkedHashMap<String, Boolean>();

	private boolean modified;

	public Suppression(Process process) {
		this.process = process;
		String value = process == null ? null : MethodElementPropUtil.getMethodElementPropUtil().getStringValue(
				process, WRAPPER_STATES);
		for (String entry : TngUtil.convertStringsToList(value)) {
			int i = entry.lastIndexOf('=');
			if (i > 0) {
				pathStates.put(entry.substring(0, i), Boolean.valueOf(entry.substring(i + 1)));
			}
		}
	}

	/** The suppression of the process (made when there is none yet). */
	public static synchronized Suppression getSuppression(Process process) {
		Suppression s = suppressions.get(process);
		if (s == null) {
			s = new Suppression(process);
			suppressions.put(process, s);
		}
		return s;
	}

	/** Makes the suppression the one of its process. */
	public static synchronized void setSuppression(Suppression suppression) {
		suppressions.put(suppression.getProcess(), suppression);
	}

	public Process getProcess() {
		return process;
	}

	/** The GUIDs from the top process down to the wrapper's element, separated by '/'. */
	public static String getPath(BreakdownElementWrapperItemProvider wrapper) {
		return toKey(getPathArray(wrapper));
	}

	/** The GUIDs from the top process down to the wrapper's element. */
	public static String[] getPathArray(BreakdownElementWrapperItemProvider wrapper) {
		List<String> path = new ArrayList<String>();
		Object o = wrapper;
		int guard = 0;
		while (o != null && guard++ < 1000) {
			Object e = TngUtil.unwrap(o);
			if (e instanceof MethodElement) {
				path.add(0, ((MethodElement) e).getGuid());
			}
			if (o instanceof IWrapperItemProvider) {
				o = ((IWrapperItemProvider) o).getOwner();
			} else if (e instanceof BreakdownElement) {
				o = ((BreakdownElement) e).getSuperActivities();
			} else {
				o = null;
			}
		}
		return path.toArray(new String[path.size()]);
	}

	private static String toKey(String[] path) {
		StringBuffer buf = new StringBuffer();
		for (String s : path) {
			if (buf.length() > 0) {
				buf.append('/');
			}
			buf.append(s);
		}
		return buf.toString();
	}

	/** The node of the tree (of the factory) at the path of GUIDs (the first one the process's), or null. */
	public static Object getObjectByPath(String[] path, ComposedAdapterFactory adapterFactory) {
		if (path == null || path.length == 0) {
			return null;
		}
		MethodElement top = LibraryEditUtil.getInstance().getMethodElement(path[0]);
		Object node = top;
		for (int i = 1; node != null && i < path.length; i++) {
			Object provider = node instanceof ITreeItemContentProvider ? node : adapterFactory.adapt(node,
					ITreeItemContentProvider.class);
			Object next = null;
			if (provider instanceof ITreeItemContentProvider) {
				for (Object child : ((ITreeItemContentProvider) provider).getChildren(node)) {
					Object e = TngUtil.unwrap(child);
					if (e instanceof MethodElement && path[i].equals(((MethodElement) e).getGuid())) {
						next = child;
						break;
					}
				}
			}
			node = next;
		}
		return node;
	}

	/** Whether the element (or wrapper) is suppressed itself. */
	public boolean isItselfSuppressed(Object object) {
		if (object instanceof BreakdownElementWrapperItemProvider) {
			Boolean b = pathStates.get(getPath((BreakdownElementWrapperItemProvider) object));
			if (b != null) {
				return b.booleanValue();
			}
		}
		Object e = TngUtil.unwrap(object);
		return e instanceof MethodElement && Boolean.TRUE.equals(((MethodElement) e).getSuppressed());
	}

	/** Whether the element (or wrapper), or one above it in the process, is suppressed. */
	public boolean isSuppressed(Object object) {
		Object o = object;
		int guard = 0;
		while (o != null && guard++ < 1000) {
			if (isItselfSuppressed(o)) {
				return true;
			}
			if (o instanceof IWrapperItemProvider) {
				o = ((IWrapperItemProvider) o).getOwner();
			} else {
				Object e = TngUtil.unwrap(o);
				o = e instanceof BreakdownElement ? ((BreakdownElement) e).getSuperActivities() : null;
			}
		}
		return false;
	}

	/** Whether one of the elements can be suppressed (is not suppressed itself). */
	public boolean canSuppress(Collection selection) {
		for (Object o : selection) {
			if (TngUtil.unwrap(o) instanceof BreakdownElement && !isItselfSuppressed(o)) {
				return true;
			}
		}
		return false;
	}

	/** Whether one of the elements can be revealed (is suppressed itself). */
	public boolean canReveal(Collection selection) {
		for (Object o : selection) {
			if (TngUtil.unwrap(o) instanceof BreakdownElement && isItselfSuppressed(o)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the state of the elements (wrappers: in this process only); returns those whose
	 * state changed.
	 */
	public List setSuppressed(Collection selection, boolean suppressed) {
		List changed = new ArrayList();
		for (Object o : selection) {
			Object e = TngUtil.unwrap(o);
			if (!(e instanceof BreakdownElement) || isItselfSuppressed(o) == suppressed) {
				continue;
			}
			if (o instanceof BreakdownElementWrapperItemProvider) {
				pathStates.put(getPath((BreakdownElementWrapperItemProvider) o), Boolean.valueOf(suppressed));
			} else {
				((BreakdownElement) e).setSuppressed(Boolean.valueOf(suppressed));
			}
			modified = true;
			changed.add(o);
		}
		return changed;
	}

	public List suppress(Collection selection) {
		return setSuppressed(selection, true);
	}

	public List reveal(Collection selection) {
		return setSuppressed(selection, false);
	}

	/** Whether the states of wrappers changed since the last save. */
	public boolean isSaveNeeded() {
		return modified;
	}

	/** Keeps the wrapper states in the process. */
	public void saveToModel() {
		if (process == null) {
			return;
		}
		List<String> entries = new ArrayList<String>();
		for (Map.Entry<String, Boolean> e : pathStates.entrySet()) {
			entries.add(e.getKey() + "=" + e.getValue()); //$NON-NLS-1$
		}
		if (entries.isEmpty()) {
			MethodElementPropertyHelper.removeProperty(process, WRAPPER_STATES);
		} else {
			MethodElementPropertyHelper.setProperty(process, WRAPPER_STATES, TngUtil.convertListToString(entries));
		}
	}

	public void saveIsDone() {
		modified = false;
	}

	/** Suppresses or reveals the selected elements; undo restores them. */
	public static class SuppressionCommand extends AbstractCommand implements IResourceAwareCommand {

		protected List collection;

		protected Suppression suppression;

		protected boolean suppressed;

		private List result = new ArrayList();

		public SuppressionCommand(Suppression suppression, List selection, boolean suppressed) {
			super(suppressed ? LibraryEditResources.suppress_command_label : LibraryEditResources.reveal_command_label);
			this.suppression = suppression;
			this.collection = selection;
			this.suppressed = suppressed;
		}

		public Suppression getSuppression() {
			return suppression;
		}

		public boolean isSuppressed() {
			return suppressed;
		}

		@Override
		protected boolean prepare() {
			return suppression != null && collection != null && !collection.isEmpty();
		}

		public void execute() {
			result = suppression.setSuppressed(collection, suppressed);
			didExecute();
		}

		public void redo() {
			execute();
		}

		@Override
		public void undo() {
			suppression.setSuppressed(result, !suppressed);
			didUndo();
		}

		/** A hook run after execute. */
		protected void didExecute() {
		}

		/** A hook run after undo. */
		protected void didUndo() {
		}

		@Override
		public Collection<?> getResult() {
			return result;
		}

		@Override
		public Collection<?> getAffectedObjects() {
			return result;
		}

		/** Whether a read-only element (shown through a read-only wrapper) changed. */
		public boolean isReadOnlyElementAffected() {
			for (Object o : result) {
				if (o instanceof DescribableElementWrapperItemProvider
						&& ((DescribableElementWrapperItemProvider) o).isReadOnly()) {
					return true;
				}
			}
			return false;
		}

		public Collection getModifiedResources() {
			Set<Resource> resources = new LinkedHashSet<Resource>();
			if (suppression.getProcess() != null && suppression.getProcess().eResource() != null) {
				resources.add(suppression.getProcess().eResource());
			}
			for (Object o : collection) {
				Object e = TngUtil.unwrap(o);
				if (e instanceof MethodElement && ((MethodElement) e).eResource() != null
						&& !(o instanceof IWrapperItemProvider)) {
					resources.add(((MethodElement) e).eResource());
				}
			}
			return resources;
		}
	}
}
