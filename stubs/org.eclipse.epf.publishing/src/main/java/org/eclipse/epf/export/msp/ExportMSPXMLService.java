/*
 * Stand-in for the framework's MS Project export plug-in (org.eclipse.epf.export.msp), written from this project's callers.
 */
package org.eclipse.epf.export.msp;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.msproject.Assignment;
import org.eclipse.epf.msproject.ExtendedAttribute;
import org.eclipse.epf.msproject.ExtendedAttribute2;
import org.eclipse.epf.msproject.MsprojectFactory;
import org.eclipse.epf.msproject.Project;
import org.eclipse.epf.msproject.Resource;
import org.eclipse.epf.msproject.Task;
import org.eclipse.epf.publishing.services.ElementPageWriter;
import org.eclipse.epf.publishing.services.PublishManager;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.Milestone;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.epf.uma.WorkOrder;
import org.eclipse.epf.uma.WorkProductDescriptor;

/**
 * Writes a process as a Microsoft Project plan in MS Project XML (&lt;export dir&gt;/&lt;project
 * name&gt;.xml): a task per work breakdown element of the process (activities as summary tasks,
 * milestones as milestones) in breakdown order with its outline level, the work order links as
 * predecessors, the roles that perform task descriptors as resources with their assignments, and
 * the output work products in a text field. An activity's breakdown includes the elements it
 * inherits from the activity it extends. With "publish web site" the configuration is published
 * into &lt;export dir&gt;/&lt;project name&gt;/ first and each task links to its page.
 */
public class ExportMSPXMLService implements IExportMSPService {

	/** Field id of the text field Text1 (the output work products of the plain export). */
	protected static final String OUTPUT_WP_FIELD_ID = "188743731"; //$NON-NLS-1$

	protected MsprojectFactory projectFactory = MsprojectFactory.eINSTANCE;

	protected ExportMSPOptions exportOptions;

	protected boolean exportOnlyPlannedElements;

	/** The folder of the web site published with the plan, or null. */
	protected File webSiteDir;

	private final Map<Task, WorkBreakdownElement> taskToWbeMap = new LinkedHashMap<Task, WorkBreakdownElement>();

	private final Map<Object, Resource> roleToResource = new HashMap<Object, Resource>();

	private int lastTaskUID;

	private int lastAssignmentUID;

	public ExportMSPXMLService() {
	}

	/** Exports the process with the options; true when the plan was written. */
	public boolean export(Process process, ExportMSPOptions exportOptions) throws ExportMSPServiceException {
		if (process == null) {
			throw new ExportMSPServiceException(ExportMSPResources.noProcessError_msg);
		}
		this.exportOptions = exportOptions;
		exportOnlyPlannedElements = exportOptions.getExportOnlyPlannedWBSElements();
		MethodConfiguration config = exportOptions.getMethodConfiguration();
		if (config == null) {
			config = process.getDefaultContext();
		}
		File dir = exportOptions.getExportDir();
		String name = exportOptions.getMSProjectName();
		if (name == null || name.trim().length() == 0) {
			name = process.getName();
		}
		try {
			webSiteDir = null;
			if (exportOptions.getPublishWebSite() && exportOptions.getPublishingOptions() != null && config != null) {
				File web = new File(dir, name);
				if (!publishConfiguration(web.getAbsolutePath(), config, exportOptions.getPublishingOptions())) {
					return false;
				}
				webSiteDir = web;
			}
			Project project = projectFactory.createProject();
			project.setName(name);
			project.setTitle(ElementPageWriter.displayName(process));
			setProjectExtendedAttributes(project);
			generateProjectTasks(process, config, project);
			generateWPDs(config);
			project.save(new File(dir, name + ".xml")); //$NON-NLS-1$
			return true;
		} catch (ExportMSPServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ExportMSPServiceException(e);
		}
	}

	/** Publishes the configuration into dir; true when it was published. */
	protected boolean publishConfiguration(String dir, MethodConfiguration config, PublishOptions publishConfigOptions)
			throws Exception {
		PublishManager publishMgr = new PublishManager();
		try {
			publishMgr.init(dir, config, publishConfigOptions);
			publishMgr.publish(new NullProgressMonitor());
			return true;
		} finally {
			publishMgr.dispose();
		}
	}

	/** Declares the extended attribute (text field) that holds the output work products. */
	protected void setProjectExtendedAttributes(Project project) {
		ExtendedAttribute att = projectFactory.createExtendedAttribute();
		att.setFieldID(OUTPUT_WP_FIELD_ID);
		att.setAlias("Output Work Products"); //$NON-NLS-1$
		project.getExtendedAttributes().getExtendedAttribute().add(att);
	}

	/**
	 * Adds a task for the process (outline level 1) and, under it, for each of its work breakdown
	 * elements, then links the tasks to their predecessors.
	 */
	protected void generateProjectTasks(Process process, MethodConfiguration config, Project project) throws Exception {
		taskToWbeMap.clear();
		roleToResource.clear();
		lastTaskUID = 0;
		lastAssignmentUID = 0;
		addTask(process, 1, project);
		ComposedAdapterFactory adapterFactory = TngAdapterFactory.INSTANCE.createWBSComposedAdapterFactory();
		addChildTasks(process, 2, project, adapterFactory, Suppression.getSuppression(process));
		adapterFactory.dispose();
		Map<WorkBreakdownElement, Task> wbeToTask = new HashMap<WorkBreakdownElement, Task>();
		for (Map.Entry<Task, WorkBreakdownElement> e : taskToWbeMap.entrySet()) {
			wbeToTask.put(e.getValue(), e.getKey());
		}
		for (Map.Entry<Task, WorkBreakdownElement> e : taskToWbeMap.entrySet()) {
			for (WorkOrder order : e.getValue().getLinkToPredecessor()) {
				Task pred = wbeToTask.get(order.getPred());
				if (pred != null) {
					e.getKey().getPredecessorUIDs().add(pred.getUID());
				}
			}
		}
	}

	/**
	 * Adds the tasks of the activity's (or activity wrapper's) work breakdown: its own elements and,
	 * as wrappers, those it inherits from the activity it extends.
	 */
	private void addChildTasks(Object activity, int level, Project project, ComposedAdapterFactory adapterFactory,
			Suppression suppression) throws Exception {
		Object provider = activity instanceof ITreeItemContentProvider ? activity : adapterFactory.adapt(activity,
				ITreeItemContentProvider.class);
		for (Object child : ((ITreeItemContentProvider) provider).getChildren(activity)) {
			Object e = AdapterFactoryEditingDomain.unwrap(child);
			if (!(e instanceof WorkBreakdownElement) || suppression.isSuppressed(child)) {
				continue;
			}
			if (exportOnlyPlannedElements && !Boolean.TRUE.equals(((WorkBreakdownElement) e).getIsPlanned())) {
				continue;
			}
			addTask(child, level, project);
			if (e instanceof Activity) {
				addChildTasks(child, level + 1, project, adapterFactory, suppression);
			}
		}
	}

	/**
	 * Adds the task of a work breakdown element (or of the element a wrapper wraps) at the outline
	 * level, with the assignments of the roles performing a task descriptor.
	 */
	protected Task addTask(Object elementOrWrapper, int taskOLevel, Project project) throws Exception {
		WorkBreakdownElement wbe = (WorkBreakdownElement) AdapterFactoryEditingDomain.unwrap(elementOrWrapper);
		Task task = projectFactory.createTask();
		BigInteger uid = BigInteger.valueOf(++lastTaskUID);
		task.setUID(uid);
		task.setID(uid);
		task.setName(ElementPageWriter.displayName(wbe));
		task.setOutlineLevel(BigInteger.valueOf(taskOLevel));
		task.setSummary(wbe instanceof Activity && !((Activity) wbe).getBreakdownElements().isEmpty());
		task.setMilestone(wbe instanceof Milestone);
		String brief = wbe.getBriefDescription();
		if (brief != null && brief.length() > 0) {
			task.setNotes(brief);
		}
		if (webSiteDir != null) {
			task.setHyperlinkAddress(new File(webSiteDir, ElementPageWriter.getUrl(wbe)).toURI().toString());
		}
		project.getTasks().getTask().add(task);
		taskToWbeMap.put(task, wbe);

		if (wbe instanceof TaskDescriptor) {
			TaskDescriptor td = (TaskDescriptor) wbe;
			List<RoleDescriptor> roles = new ArrayList<RoleDescriptor>();
			if (td.getPerformedPrimarilyBy() != null) {
				roles.add(td.getPerformedPrimarilyBy());
			}
			for (RoleDescriptor rd : td.getAdditionallyPerformedBy()) {
				if (!roles.contains(rd)) {
					roles.add(rd);
				}
			}
			for (RoleDescriptor rd : roles) {
				if (Boolean.TRUE.equals(rd.getSuppressed())) {
					continue;
				}
				Assignment a = projectFactory.createAssignment();
				a.setUID(BigInteger.valueOf(++lastAssignmentUID));
				a.setTaskUID(uid);
				a.setResourceUID(getResource(rd, project).getUID());
				project.getAssignments().getAssignment().add(a);
			}
		}
		return task;
	}

	/** The resource of the role descriptor's role (one per role, else per descriptor). */
	private Resource getResource(RoleDescriptor rd, Project project) {
		Object key = rd.getRole() != null ? rd.getRole() : rd;
		Resource r = roleToResource.get(key);
		if (r == null) {
			r = projectFactory.createResource();
			BigInteger uid = BigInteger.valueOf(roleToResource.size() + 1);
			r.setUID(uid);
			r.setID(uid);
			r.setName(ElementPageWriter.displayName(rd.getRole() != null ? rd.getRole() : rd));
			project.getResources().getResource().add(r);
			roleToResource.put(key, r);
		}
		return r;
	}

	/** Each task with the work breakdown element it was made for, in task order. */
	protected Map<Task, WorkBreakdownElement> getTaskToWbeMap() {
		return taskToWbeMap;
	}

	/** Writes the names of the output work products of each task descriptor into its text field. */
	protected void generateWPDs(MethodConfiguration config) {
		for (Map.Entry<Task, WorkBreakdownElement> e : taskToWbeMap.entrySet()) {
			if (!(e.getValue() instanceof TaskDescriptor)) {
				continue;
			}
			StringBuffer names = new StringBuffer();
			for (WorkProductDescriptor wpd : ((TaskDescriptor) e.getValue()).getOutput()) {
				if (Boolean.TRUE.equals(wpd.getSuppressed())
						|| (exportOnlyPlannedElements && !Boolean.TRUE.equals(wpd.getIsPlanned()))) {
					continue;
				}
				if (names.length() > 0) {
					names.append(", "); //$NON-NLS-1$
				}
				names.append(ElementPageWriter.displayName(wpd));
			}
			if (names.length() > 0) {
				ExtendedAttribute2 att = projectFactory.createExtendedAttribute2();
				att.setFieldID(OUTPUT_WP_FIELD_ID);
				att.setValue(names.length() > 255 ? names.substring(0, 255) : names.toString());
				e.getKey().getExtendedAttribute().add(att);
			}
		}
	}
}
