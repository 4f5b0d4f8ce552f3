/*
 * Builds a small method library in a given folder and saves it there, for the export, import and
 * wizard tests to share, along with helpers that look up plug-ins and SWT controls. The
 * constructor creates the library through LibraryService, which makes it the current library. So
 * addVariability, export and plugin(String) read and save through the current library manager, and
 * must run after construction and before a test closes the library. Every content element passes
 * through add and name. These store a lower-cased, underscore-joined internal name and keep the
 * given text as the presentation name. export runs the export service over configuration "C" and
 * returns the written file as UTF-8 text.
 */
package com.ibm.rmc.integration.wbm;

import com.ibm.rmc.integration.wbm.export.WBMExportService;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.export.services.ConfigurationExportData;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.WorkOrder;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A method library built in a folder (made current): plug-in "base" with task "Plan" (performed
 * by role "PM", input artifact "Vision", output artifact "Plan Doc") in discipline "Planning",
 * task "Review" (input "Plan Doc"), and capability pattern "Deliver" (Plan, then Review);
 * configuration "C" selects all of it. The plug-in's activator is created, not started.
 */
public final class WbmFixture {

	/**
	 * The shared UMA factory that creates every element the fixture builds.
	 */
	static final UmaFactory F = UmaFactory.eINSTANCE;

	/**
	 * The library created in the constructor's folder; it stays current until a test closes the
	 * current library.
	 */
	public final MethodLibrary lib;

	/**
	 * Configuration "C". The export reads its plug-in and package selections, and addVariability
	 * extends them.
	 */
	public final MethodConfiguration config;

	/**
	 * Kept so that addVariability can point the replacing and contributing tasks of plug-in "more"
	 * at them.
	 */
	private final Task plan, review;

	public WbmFixture(File folder) throws Exception {
		// The activator is created only when no default instance is known, so fixtures built by
		// several tests in one run reuse the first one.
		if (WbmPlugin.getDefault() == null) {
			new WbmPlugin();
		}
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", folder.getAbsolutePath()); //$NON-NLS-1$
		lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args); //$NON-NLS-1$ //$NON-NLS-2$
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin("base", null, null, null); //$NON-NLS-1$
		// Adds the plug-in to the library that createMethodLibrary has just made current.
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);

		ContentPackage content = F.createContentPackage();
		content.setName("planning"); //$NON-NLS-1$
		// The new package goes under the plug-in's core content package, found through the default
		// model structure path.
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath).getChildPackages().add(content);
		// Through name(), "Plan" gets the internal name "plan" and "Plan Doc" gets "plan_doc"; the
		// presentation names keep the text as given.
		plan = add(content, F.createTask(), "Plan"); //$NON-NLS-1$
		plan.setBriefDescription("Plan the release"); //$NON-NLS-1$
		review = add(content, F.createTask(), "Review"); //$NON-NLS-1$
		Role pm = add(content, F.createRole(), "PM"); //$NON-NLS-1$
		// The bold tags let the export test check that the role's documentation comes out as plain
		// "Plans the work".
		pm.setBriefDescription("<b>Plans</b> the work"); //$NON-NLS-1$
		Artifact vision = add(content, F.createArtifact(), "Vision"); //$NON-NLS-1$
		Artifact doc = add(content, F.createArtifact(), "Plan Doc"); //$NON-NLS-1$
		doc.setBriefDescription("The release plan"); //$NON-NLS-1$
		plan.setPerformedBy(pm);
		plan.getMandatoryInput().add(vision);
		plan.getOutput().add(doc);
		// Review's only input is Plan's output, so the two tasks are linked through "Plan Doc".
		review.getMandatoryInput().add(doc);

		// The discipline holds only Plan. The export test expects Plan under the discipline's
		// catalog and Review under the general task catalog.
		Discipline planning = add((ContentPackage) UmaUtil.findMethodPackage(plugin,
				ModelStructure.DEFAULT.disciplineDefinitionPath), F.createDiscipline(), "Planning"); //$NON-NLS-1$
		planning.getTasks().add(plan);

		CapabilityPattern deliver = F.createCapabilityPattern();
		name(deliver, "Deliver"); //$NON-NLS-1$
		// The process component both holds the capability pattern and owns its descriptors and its
		// work order.
		ProcessComponent component = F.createProcessComponent();
		component.setName("Deliver"); //$NON-NLS-1$
		((ProcessPackage) UmaUtil.findMethodPackage(plugin, ModelStructure.DEFAULT.capabilityPatternPath))
				.getChildPackages().add(component);
		component.setProcess(deliver);
		// Each descriptor is named after its task's presentation name, so the flow's nodes are
		// "Plan" and "Review".
		TaskDescriptor planTd = descriptor(deliver, component, plan);
		TaskDescriptor reviewTd = descriptor(deliver, component, review);
		// The work order makes Plan's descriptor the predecessor of Review's. It must be owned by
		// the component and also listed in Review's predecessor links, giving the flow start,
		// Plan, Review, stop.
		WorkOrder order = F.createWorkOrder();
		order.setPred(planTd);
		component.getProcessElements().add(order);
		reviewTd.getLinkToPredecessor().add(order);

		config = LibraryService.getInstance().createMethodConfiguration("C", lib); //$NON-NLS-1$
		config.getMethodPluginSelection().add(plugin);
		// All of the plug-in's packages are selected, so the configuration sees its content, its
		// discipline and its process.
		config.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(plugin));
		deliver.setDefaultContext(config);
		// Everything built above is written to the folder.
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();
	}

	/**
	 * Adds plug-in "more" (based on "base") to configuration "C": task "Review Well" replaces Review,
	 * task "plan_more" contributes to Plan (output artifact "Notes").
	 */
	public void addVariability() throws Exception {
		MethodPlugin more = LibraryServiceUtil.createMethodPlugin("more", null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(more);
		// "more" is based on "base", so its tasks can vary elements of base.
		more.getBases().add(plugin("base")); //$NON-NLS-1$
		ContentPackage content = UmaUtil.findContentPackage(more, ModelStructure.DEFAULT.coreContentPath);
		Task reviewWell = add(content, F.createTask(), "Review Well"); //$NON-NLS-1$
		// Review Well replaces Review; the export writes it in Review's place and step.
		reviewWell.setVariabilityType(VariabilityType.REPLACES);
		reviewWell.setVariabilityBasedOnElement(review);
		Task planMore = add(content, F.createTask(), "plan_more"); //$NON-NLS-1$
		// plan_more contributes to Plan; the export writes no task of its own for it.
		planMore.setVariabilityType(VariabilityType.CONTRIBUTES);
		planMore.setVariabilityBasedOnElement(plan);
		planMore.getOutput().add(add(content, F.createArtifact(), "Notes")); //$NON-NLS-1$
		// Both the plug-in and all of its packages must be selected before C shows the
		// variability.
		config.getMethodPluginSelection().add(more);
		config.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(more));
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();
	}

	/** Exports configuration "C" with the service API into the file; returns its text. */
	public String export(File file) throws Exception {
		ConfigurationExportData data = new ConfigurationExportData();
		data.selectedConfigs.add(config);
		// Failures are recorded in the export data rather than thrown, so a failed export shows up
		// when the file read below fails.
		new WBMExportService(data, file.getPath(), null).run(new NullProgressMonitor());
		// Read as UTF-8, the encoding that the XML declaration names.
		return new String(Files.readAllBytes(file.toPath()), "UTF-8"); //$NON-NLS-1$
	}

	/** The plug-in of the current library with the name (null when none). */
	public static MethodPlugin plugin(String name) {
		// Compares internal names, and the first match in the library's plug-in list wins.
		for (MethodPlugin p : LibraryService.getInstance().getCurrentMethodLibrary().getMethodPlugins()) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	/** The first control of the type in the control's tree. */
	@SuppressWarnings("unchecked")
	public static <T extends Control> T find(Control control, Class<T> type) {
		// Searches depth-first: the control is checked before its children, and children in
		// getChildren order, so the first match in that order is returned, or null when none
		// matches.
		if (type.isInstance(control)) {
			return (T) control;
		}
		if (control instanceof Composite) {
			for (Control c : ((Composite) control).getChildren()) {
				T found = find(c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Creates a descriptor named after the task's presentation name and adds it both to the
	 * pattern's breakdown elements and to the component's process elements.
	 */
	private static TaskDescriptor descriptor(CapabilityPattern deliver, ProcessComponent component, Task task) {
		TaskDescriptor td = F.createTaskDescriptor();
		name(td, task.getPresentationName());
		td.setTask(task);
		deliver.getBreakdownElements().add(td);
		component.getProcessElements().add(td);
		return td;
	}

	/**
	 * Names the element, stores it in the package and returns it with its own type, so callers can
	 * go on configuring it.
	 */
	private static <T extends ContentElement> T add(ContentPackage pkg, T element, String name) {
		pkg.getContentElements().add(name(element, name));
		return element;
	}

	/**
	 * For example, "Plan Doc" becomes internal name "plan_doc" with presentation name "Plan Doc".
	 * Callers pass only describable elements, which the cast needs.
	 */
	private static <T extends MethodElement> T name(T element, String name) {
		element.setName(name.toLowerCase().replace(' ', '_'));
		((org.eclipse.epf.uma.DescribableElement) element).setPresentationName(name);
		return element;
	}
}
