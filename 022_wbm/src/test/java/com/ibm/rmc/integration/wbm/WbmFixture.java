package com.ibm.rmc.integration.wbm;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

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
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.WorkOrder;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * A method library built in a folder: plug-in "base" with task "Plan" (performed by role "PM",
 * input artifact "Vision", output artifact "Plan Doc") in discipline "Planning", task "Review",
 * and capability pattern "Deliver" (Plan, then Review); configuration "C" selects all of it.
 */
public final class WbmFixture {

	static final UmaFactory F = UmaFactory.eINSTANCE;

	public MethodLibrary lib;

	public MethodPlugin plugin;

	public MethodConfiguration config;

	public Task plan;

	public CapabilityPattern deliver;

	public WbmFixture(File folder) throws Exception {
		if (WbmPlugin.getDefault() == null) {
			new WbmPlugin();
		}
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", folder.getAbsolutePath()); //$NON-NLS-1$
		lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args); //$NON-NLS-1$ //$NON-NLS-2$
		plugin = LibraryServiceUtil.createMethodPlugin("base", null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);

		ContentPackage content = F.createContentPackage();
		content.setName("planning"); //$NON-NLS-1$
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath).getChildPackages().add(content);
		plan = add(content, F.createTask(), "Plan"); //$NON-NLS-1$
		plan.setBriefDescription("Plan the release"); //$NON-NLS-1$
		Task review = add(content, F.createTask(), "Review"); //$NON-NLS-1$
		Role pm = add(content, F.createRole(), "PM"); //$NON-NLS-1$
		pm.setBriefDescription("Plans the work"); //$NON-NLS-1$
		Artifact vision = add(content, F.createArtifact(), "Vision"); //$NON-NLS-1$
		Artifact doc = add(content, F.createArtifact(), "Plan Doc"); //$NON-NLS-1$
		doc.setBriefDescription("The release plan"); //$NON-NLS-1$
		plan.setPerformedBy(pm);
		plan.getMandatoryInput().add(vision);
		plan.getOutput().add(doc);
		review.getMandatoryInput().add(doc);

		Discipline planning = F.createDiscipline();
		planning.setName("Planning"); //$NON-NLS-1$
		planning.setPresentationName("Planning"); //$NON-NLS-1$
		planning.getTasks().add(plan);
		((ContentPackage) UmaUtil.findMethodPackage(plugin, ModelStructure.DEFAULT.disciplineDefinitionPath))
				.getContentElements().add(planning);

		deliver = F.createCapabilityPattern();
		deliver.setName("Deliver"); //$NON-NLS-1$
		deliver.setPresentationName("Deliver"); //$NON-NLS-1$
		ProcessComponent component = F.createProcessComponent();
		component.setName("Deliver"); //$NON-NLS-1$
		((ProcessPackage) UmaUtil.findMethodPackage(plugin, ModelStructure.DEFAULT.capabilityPatternPath))
				.getChildPackages().add(component);
		component.setProcess(deliver);
		TaskDescriptor planTd = descriptor(component, plan);
		TaskDescriptor reviewTd = descriptor(component, review);
		WorkOrder order = F.createWorkOrder();
		order.setPred(planTd);
		reviewTd.getLinkToPredecessor().add(order);

		config = LibraryService.getInstance().createMethodConfiguration("C", lib); //$NON-NLS-1$
		config.getMethodPluginSelection().add(plugin);
		config.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(plugin));
		deliver.setDefaultContext(config);
		deliver.getValidContext().add(config);
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();
	}

	private TaskDescriptor descriptor(ProcessComponent component, Task task) {
		TaskDescriptor td = F.createTaskDescriptor();
		td.setName(task.getName());
		td.setPresentationName(task.getPresentationName());
		td.setTask(task);
		td.setIsPlanned(true);
		deliver.getBreakdownElements().add(td);
		component.getProcessElements().add(td);
		return td;
	}

	private static <T extends ContentElement> T add(ContentPackage pkg, T element, String name) {
		element.setName(name.toLowerCase().replace(' ', '_'));
		element.setPresentationName(name);
		pkg.getContentElements().add(element);
		return element;
	}
}
