/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.edit.IConfigurator;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessElement;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * Makes the activities that dropping activities into a process adds: a copy of an activity (its
 * package with its breakdown structure, new GUIDs), a deep copy (a copy of what a configuration
 * realizes: elements the configurator rejects are left out; a process comes in as an activity) or
 * an extension (a new activity based on it). Each new activity comes in a new process package to add
 * under the target's package.
 */
public class ActivityHandler {

	private final List<Activity> activities = new ArrayList<Activity>();

	private final List<ProcessPackage> processPackages = new ArrayList<ProcessPackage>();

	private final List<Activity> deepCopies = new ArrayList<Activity>();

	private final Map<Object, Object> deepCopyToOriginalMap = new HashMap<Object, Object>();

	private final Map<Object, Object> copyToOriginalMap = new HashMap<Object, Object>();

	private MethodConfiguration deepCopyConfig;

	private Process targetProcess;

	private IConfigurator activityDeepCopyConfigurator;

	private IProgressMonitor monitor;

	public List<Activity> getActivities() {
		return activities;
	}

	public List<ProcessPackage> getProcessPackages() {
		return processPackages;
	}

	public List<Activity> getDeepCopies() {
		return deepCopies;
	}

	public Map<Object, Object> getDeepCopyToOriginalMap() {
		return deepCopyToOriginalMap;
	}

	public Map<Object, Object> getCopyToOriginalMap() {
		return copyToOriginalMap;
	}

	public MethodConfiguration getDeepCopyConfig() {
		return deepCopyConfig;
	}

	public void setDeepCopyConfig(MethodConfiguration config) {
		deepCopyConfig = config;
	}

	public Process getTargetProcess() {
		return targetProcess;
	}

	public void setTargetProcess(Process process) {
		targetProcess = process;
	}

	public IConfigurator getActivityDeepCopyConfigurator() {
		return activityDeepCopyConfigurator;
	}

	public void setActivityDeepCopyConfigurator(IConfigurator configurator) {
		activityDeepCopyConfigurator = configurator;
	}

	public void setMonitor(IProgressMonitor monitor) {
		this.monitor = monitor;
	}

	/** Copies the activity with its breakdown structure. */
	public Activity copy(Activity activity) {
		return doCopy(activity, null, copyToOriginalMap, false);
	}

	/** Copies what the deep copy configuration (its configurator) realizes of the activity. */
	public Activity deepCopy(Activity activity) {
		IConfigurator configurator = activityDeepCopyConfigurator;
		if (configurator == null && deepCopyConfig != null) {
			configurator = org.eclipse.epf.library.edit.Providers.getConfiguratorFactory().createConfigurator(deepCopyConfig);
		}
		Activity copy = doCopy(activity, configurator, deepCopyToOriginalMap, true);
		deepCopies.add(copy);
		return copy;
	}

	/** A new activity (in a new package) that extends the activity. */
	public Activity extend(Activity activity) {
		Activity ext = ProcessUtil.generalize(activity, VariabilityType.EXTENDS);
		ProcessPackage pkg = UmaFactory.eINSTANCE.createProcessPackage();
		pkg.setGuid(UmaUtil.generateGUID());
		pkg.setName(activity.getName());
		pkg.getProcessElements().add(ext);
		activities.add(ext);
		processPackages.add(pkg);
		return ext;
	}

	private Activity doCopy(final Activity activity, IConfigurator configurator, Map<Object, Object> copyToOriginal,
			final boolean deep) {
		if (monitor != null) {
			monitor.subTask(TngUtil.getLabel(activity));
		}
		EObject container = activity.eContainer();
		ProcessPackage pkg = UmaFactory.eINSTANCE.createProcessPackage();
		pkg.setGuid(UmaUtil.generateGUID());
		pkg.setName(activity.getName());
		EcoreUtil.Copier copier = new EcoreUtil.Copier() {
			@Override
			protected EObject createCopy(EObject e) {
				return deep && e == activity && e instanceof Process ? UmaFactory.eINSTANCE.createActivity()
						: super.createCopy(e);
			}

			@Override
			protected EStructuralFeature.Setting getTarget(EStructuralFeature f, EObject e, EObject copy) {
				return copy.eClass().getEAllStructuralFeatures().contains(f) ? super.getTarget(f, e, copy) : null;
			}
		};
		if (container instanceof ProcessPackage) {
			ProcessPackage src = (ProcessPackage) container;
			for (ProcessElement e : src.getProcessElements()) {
				pkg.getProcessElements().add((ProcessElement) copier.copy(e));
			}
			for (Object child : src.getChildPackages()) {
				if (!(child instanceof ProcessComponent)) {
					pkg.getChildPackages().add((ProcessPackage) copier.copy((EObject) child));
				}
			}
			if (ProcessUtil.isProcessDeepcopyDiagarm()) {
				for (Object d : src.getDiagrams()) {
					pkg.getDiagrams().add((org.eclipse.epf.uma.Diagram) copier.copy((EObject) d));
				}
			}
			if (container instanceof ProcessComponent && !pkg.getProcessElements().contains(copier.get(activity))) {
				pkg.getProcessElements().add((ProcessElement) copier.copy(activity));
			}
		} else {
			pkg.getProcessElements().add((ProcessElement) copier.copy(activity));
		}
		copier.copyReferences();
		Activity copy = (Activity) copier.get(activity);
		// what does not belong to the copied structure, and what the configurator rejects
		List<EObject> removed = new ArrayList<EObject>();
		for (Map.Entry<EObject, EObject> entry : copier.entrySet()) {
			EObject original = entry.getKey();
			if (original instanceof BreakdownElement && original != activity
					&& (configurator != null && !configurator.accept(original) || !UmaUtil.isContainedBy(original,
							container) && container != null)) {
				removed.add(entry.getValue());
			}
		}
		for (EObject r : removed) {
			if (r instanceof BreakdownElement) {
				((BreakdownElement) r).setSuperActivities(null);
			}
			EcoreUtil.remove(r);
		}
		for (Map.Entry<EObject, EObject> entry : copier.entrySet()) {
			if (!removed.contains(entry.getValue())) {
				if (entry.getValue() instanceof MethodElement) {
					((MethodElement) entry.getValue()).setGuid(UmaUtil.generateGUID());
				}
				copyToOriginal.put(entry.getValue(), entry.getKey());
			}
		}
		copy.setSuperActivities(null);
		activities.add(copy);
		processPackages.add(pkg);
		return copy;
	}
}
