/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.edit.LibraryEditPlugin;
import org.eclipse.epf.library.edit.command.INestedCommandProvider;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.ProcessElement;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * Drops elements onto an activity of a breakdown structure: makes the descriptors (or other
 * breakdown elements) the drop adds ({@link #preExecute()}), adds them to the activity and its
 * process package ({@link #doExecute()}), adds what they use to the process's default
 * configuration, and runs the nested commands of the providers for the new elements.
 */
public class BSDropCommand extends AbstractCommand implements IResourceAwareCommand {

	/** The features of content elements and the descriptor features that take their values. */
	public static final Map<EStructuralFeature, EStructuralFeature> FEATURE_MAP = new LinkedHashMap<EStructuralFeature, EStructuralFeature>();

	static {
		UmaPackage p = UmaPackage.eINSTANCE;
		FEATURE_MAP.put(p.getNamedElement_Name(), p.getNamedElement_Name());
		FEATURE_MAP.put(p.getDescribableElement_PresentationName(), p.getDescribableElement_PresentationName());
		FEATURE_MAP.put(p.getMethodElement_BriefDescription(), p.getMethodElement_BriefDescription());
		FEATURE_MAP.put(p.getTask_PerformedBy(), p.getTaskDescriptor_PerformedPrimarilyBy());
		FEATURE_MAP.put(p.getTask_AdditionallyPerformedBy(), p.getTaskDescriptor_AdditionallyPerformedBy());
		FEATURE_MAP.put(p.getTask_MandatoryInput(), p.getTaskDescriptor_MandatoryInput());
		FEATURE_MAP.put(p.getTask_OptionalInput(), p.getTaskDescriptor_OptionalInput());
		FEATURE_MAP.put(p.getTask_Output(), p.getTaskDescriptor_Output());
		FEATURE_MAP.put(p.getTask_Steps(), p.getTaskDescriptor_SelectedSteps());
		FEATURE_MAP.put(p.getRole_ResponsibleFor(), p.getRoleDescriptor_ResponsibleFor());
	}

	protected Activity activity;

	protected List dropElements;

	/** The breakdown elements the drop adds. */
	protected List newElements = new ArrayList();

	/** The elements whose plug-ins the process's default configuration lacks. */
	protected List elementsToAddToDefaultConfig;

	protected Set addedToDefaultConfig = new HashSet();

	protected List nestedCommands = new ArrayList();

	private boolean executed;

	public BSDropCommand(Activity activity, List dropElements) {
		this.activity = activity;
		this.dropElements = dropElements == null ? new ArrayList() : new ArrayList(dropElements);
	}

	public Activity getActivity() {
		return activity;
	}

	/** The configuration the drop works in: the default context of the activity's process. */
	public MethodConfiguration getMethodConfiguration() {
		Process proc = TngUtil.getOwningProcess(activity);
		return proc == null ? null : proc.getDefaultContext();
	}

	@Override
	protected boolean prepare() {
		return activity != null && !dropElements.isEmpty();
	}

	public void execute() {
		if (!preExecute()) {
			return;
		}
		redo();
	}

	public void redo() {
		doExecute();
		Process proc = TngUtil.getOwningProcess(activity);
		if (collectElementsToAddToDefaultConfig() && proc != null) {
			for (Object e : elementsToAddToDefaultConfig) {
				if (e instanceof EObject) {
					ProcessUtil.addToDefaultConfiguration(proc, (EObject) e, addedToDefaultConfig);
				}
			}
		}
		executed = true;
		runNestedCommands();
	}

	/**
	 * Makes the new breakdown elements for the dropped ones (a subclass may make its own after
	 * this); false if there is no activity or nothing was dropped.
	 */
	protected boolean preExecute() {
		newElements = new ArrayList();
		for (Object o : dropElements) {
			Object e = TngUtil.unwrap(o);
			BreakdownElement be = createBreakdownElement(e);
			if (be != null && !newElements.contains(be)) {
				newElements.add(be);
			}
		}
		return activity != null && !dropElements.isEmpty();
	}

	/**
	 * The breakdown element that the dropped object adds, or null: a subclass makes descriptors
	 * of content elements.
	 */
	protected BreakdownElement createBreakdownElement(Object dropped) {
		return null;
	}

	/** Adds the new elements to the activity and to its process package. */
	protected void doExecute() {
		ProcessPackage pkg = activity.eContainer() instanceof ProcessPackage ? (ProcessPackage) activity.eContainer()
				: null;
		for (Object o : newElements) {
			if (pkg != null && o instanceof ProcessElement && ((EObject) o).eContainer() == null) {
				pkg.getProcessElements().add((ProcessElement) o);
			}
			if (!activity.getBreakdownElements().contains(o)) {
				activity.getBreakdownElements().add((BreakdownElement) o);
			}
		}
	}

	/** Takes the new elements out of the activity and its package. */
	protected void doUndo() {
		activity.getBreakdownElements().removeAll(newElements);
		if (activity.eContainer() instanceof ProcessPackage) {
			((ProcessPackage) activity.eContainer()).getProcessElements().removeAll(newElements);
		}
	}

	/**
	 * Collects the dropped elements whose plug-ins the default configuration lacks; false if
	 * there are none.
	 */
	protected boolean collectElementsToAddToDefaultConfig() {
		if (elementsToAddToDefaultConfig == null) {
			elementsToAddToDefaultConfig = new ArrayList();
			MethodConfiguration config = getMethodConfiguration();
			if (config != null) {
				for (Object o : dropElements) {
					Object e = TngUtil.unwrap(o);
					if (e instanceof Descriptor) {
						e = ProcessUtil.getAssociatedElement((Descriptor) e);
					}
					if (e instanceof MethodElement && UmaUtil.getMethodPlugin((MethodElement) e) != null
							&& !config.getMethodPluginSelection().contains(UmaUtil.getMethodPlugin((MethodElement) e))) {
						elementsToAddToDefaultConfig.add(e);
					}
				}
			}
		}
		return !elementsToAddToDefaultConfig.isEmpty();
	}

	private void runNestedCommands() {
		nestedCommands = new ArrayList();
		for (INestedCommandProvider p : ExtensionManager.getNestedCommandProviders()) {
			try {
				Command cmd = p.createRelatedObjects(newElements, this);
				if (cmd != null && cmd.canExecute()) {
					cmd.execute();
					nestedCommands.add(cmd);
				}
			} catch (Exception e) {
				LibraryEditPlugin.INSTANCE.log(e);
			}
		}
	}

	@Override
	public void undo() {
		for (int i = nestedCommands.size() - 1; i >= 0; i--) {
			Command c = (Command) nestedCommands.get(i);
			if (c.canUndo()) {
				c.undo();
			}
		}
		nestedCommands.clear();
		doUndo();
		MethodConfiguration config = getMethodConfiguration();
		if (config != null) {
			config.getMethodPluginSelection().removeAll(addedToDefaultConfig);
			config.getMethodPackageSelection().removeAll(addedToDefaultConfig);
		}
		addedToDefaultConfig.clear();
		executed = false;
	}

	@Override
	public boolean canUndo() {
		return executed;
	}

	@Override
	public Collection<?> getResult() {
		return newElements;
	}

	@Override
	public Collection<?> getAffectedObjects() {
		return newElements;
	}

	public Collection getModifiedResources() {
		Set<Resource> resources = new LinkedHashSet<Resource>();
		if (activity.eResource() != null) {
			resources.add(activity.eResource());
		}
		MethodConfiguration config = getMethodConfiguration();
		if (config != null && config.eResource() != null && collectElementsToAddToDefaultConfig()) {
			resources.add(config.eResource());
		}
		return resources;
	}
}
