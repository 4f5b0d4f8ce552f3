/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.command.AbortExecutionException;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.IConfigurator;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.command.NestedCommandExcecutor;
import org.eclipse.epf.library.edit.command.UserInput;
import org.eclipse.epf.library.edit.util.ActivityHandler;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.ProcessPackage;

/**
 * Drops activities (of this or another process) onto an activity: adds to it a copy of each
 * ({@link #COPY}), a deep copy (what the deep copy configuration realizes, {@link #DEEP_COPY}) or
 * an activity that extends it ({@link #EXTEND}); each comes in its own process package under
 * the target's package. Without a type set, the user picks one by its label (a cancel aborts the command).
 */
public class ActivityDropCommand extends BSDropCommand {

	public static final int EXTEND = 0;

	public static final int COPY = 1;

	public static final int DEEP_COPY = 3;

	protected int type = -1;

	protected Object viewer;

	protected AdapterFactory adapterFactory;

	protected IConfigurator activityDeepCopyConfigurator;

	protected ActivityHandler activityHandler;

	protected Process targetProcess;

	protected boolean preExecuted;

	private NestedCommandExcecutor nestedCommandExcecutor;

	private final List<ProcessPackage> addedPackages = new ArrayList<ProcessPackage>();

	public ActivityDropCommand(Activity target, List activities, Object viewer, AdapterFactory adapterFactory) {
		this(target, activities, viewer, adapterFactory, null);
	}

	public ActivityDropCommand(Activity target, List activities, Object viewer, AdapterFactory adapterFactory,
			IConfigurator deepCopyConfigurator) {
		super(target, activities);
		this.viewer = viewer;
		this.adapterFactory = adapterFactory;
		this.activityDeepCopyConfigurator = deepCopyConfigurator;
		this.targetProcess = TngUtil.getOwningProcess(target);
		this.activityHandler = new ActivityHandler();
		setLabel(LibraryEditResources.addActivities_label);
	}

	/** The configurator that tells what a deep copy takes. */
	public void setActivityDeepCopyConfigurator(IConfigurator configurator) {
		activityDeepCopyConfigurator = configurator;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public ActivityHandler getActivityHandler() {
		return activityHandler;
	}

	@Override
	protected boolean prepare() {
		if (activity == null || dropElements.isEmpty()) {
			return false;
		}
		for (Object o : dropElements) {
			if (!(TngUtil.unwrap(o) instanceof Activity)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void execute() {
		if (type < 0) {
			List<String> labels = Arrays.asList(LibraryEditResources.copy_text, LibraryEditResources.extend_text,
					LibraryEditResources.deepCopy_text);
			UserInput input = new UserInput(LibraryEditResources.dropKind_text, UserInput.SELECTION, false, labels,
					null, null);
			input.setInput(labels.get(0));
			if (!ExtensionManager.getDefaultUserInteractionHandler().requestInput(getLabel(), "", //$NON-NLS-1$
					Collections.singletonList(input)) || !labels.contains(input.getInput())) {
				throw new AbortExecutionException();
			}
			type = new int[] { COPY, EXTEND, DEEP_COPY }[labels.indexOf(input.getInput())];
		}
		if (type == DEEP_COPY) {
			doDeepCopy();
			return;
		}
		preExecuted = preExecute();
		if (preExecuted) {
			redo();
		}
	}

	/** Deep copies in the process's default configuration (a subclass asks which one). */
	protected void doDeepCopy() {
		activityHandler.setDeepCopyConfig(targetProcess == null ? null : targetProcess.getDefaultContext());
		activityHandler.setTargetProcess(targetProcess);
		activityHandler.setActivityDeepCopyConfigurator(activityDeepCopyConfigurator);
		preExecuted = preExecute();
		if (preExecuted) {
			redo();
		}
	}

	/** Makes the new activities (copies, deep copies or extensions). */
	@Override
	protected boolean preExecute() {
		newElements = new ArrayList();
		for (Object o : dropElements) {
			Activity src = (Activity) TngUtil.unwrap(o);
			Activity a;
			switch (type) {
			case EXTEND:
				a = activityHandler.extend(src);
				break;
			case DEEP_COPY:
				a = activityHandler.deepCopy(src);
				break;
			default:
				a = activityHandler.copy(src);
			}
			newElements.add(a);
		}
		return !newElements.isEmpty();
	}

	/** Adds the new activities to the target and their packages under the target's package. */
	@Override
	protected void doExecute() {
		addedPackages.clear();
		ProcessPackage pkg = activity.eContainer() instanceof ProcessPackage ? (ProcessPackage) activity.eContainer()
				: null;
		for (ProcessPackage p : activityHandler.getProcessPackages()) {
			if (pkg != null && p.eContainer() == null) {
				pkg.getChildPackages().add(p);
				addedPackages.add(p);
			}
		}
		for (Object a : newElements) {
			if (!activity.getBreakdownElements().contains(a)) {
				activity.getBreakdownElements().add((BreakdownElement) a);
			}
		}
	}

	@Override
	protected void doUndo() {
		activity.getBreakdownElements().removeAll(newElements);
		for (ProcessPackage p : addedPackages) {
			if (p.eContainer() instanceof ProcessPackage) {
				((ProcessPackage) p.eContainer()).getChildPackages().remove(p);
			}
		}
		addedPackages.clear();
	}

	@Override
	public void redo() {
		super.redo();
		nestedCommandExcecutor = createNestedCommandExcecutor();
		nestedCommandExcecutor.executeNestedCommands();
	}

	@Override
	public void undo() {
		if (nestedCommandExcecutor != null) {
			nestedCommandExcecutor.undoNestedCommands();
		}
		super.undo();
	}

	/** Runs the nested commands of the providers after the drop. */
	protected NestedCommandExcecutor createNestedCommandExcecutor() {
		return new NestedCommandExcecutor(this);
	}

	@Override
	protected boolean collectElementsToAddToDefaultConfig() {
		if (elementsToAddToDefaultConfig == null) {
			elementsToAddToDefaultConfig = new ArrayList();
		}
		return false;
	}

	@Override
	public void dispose() {
		if (nestedCommandExcecutor != null) {
			nestedCommandExcecutor.dispose();
		}
		super.dispose();
	}
}
