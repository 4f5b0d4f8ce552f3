/*
 * Stand-in for the team server's client API (work item client library), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.client.internal;


import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.internal.common.model.specification.ConfigurationDataElement;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.workitem.client.IDetailedStatus;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.client.IWorkItemWorkingCopyManager;
import com.ibm.team.workitem.client.WorkItemWorkingCopy;
import com.ibm.team.workitem.common.model.IAttributeHandle;
import com.ibm.team.workitem.common.model.ICategoryHandle;
import com.ibm.team.workitem.common.model.IWorkItemType;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * The work item client library of a connection. Types, custom attributes and workflow bindings come
 * from the project area's specification; work items and categories are stored items.
 */
public class WorkItemClient implements IWorkItemClient {

	private final TeamRepository repository;
	private final WorkItemWorkingCopyManager workingCopies = new WorkItemWorkingCopyManager(this);

	public WorkItemClient(TeamRepository repository) {
		this.repository = repository;
	}

	TeamRepository getRepository() {
		return repository;
	}

	public List<IWorkItemType> findWorkItemTypes(IProjectAreaHandle projectArea, IProgressMonitor monitor)
			throws TeamRepositoryException {
		List<IWorkItemType> types = new ArrayList<IWorkItemType>();
		ConfigurationDataElement data = ProjectSpecification.of(repository, projectArea)
				.data("com.ibm.team.workitem.configuration.workItemTypes"); //$NON-NLS-1$
		if (data == null)
			return types;
		for (IProcessConfigurationElement e : data.getElements())
			if ("type".equals(e.getName())) //$NON-NLS-1$
				types.add(new WorkItemType(e.getAttribute("id"), e.getAttribute("name"), e.getAttribute("category"), projectArea)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (IProcessConfigurationElement e : data.getElements()) {
			if (!"customAttributes".equals(e.getName())) //$NON-NLS-1$
				continue;
			for (IProcessConfigurationElement a : e.getChildren()) {
				IAttributeHandle attribute = attribute(projectArea, a);
				for (IWorkItemType t : types)
					if (t.getCategory() != null && t.getCategory().equals(e.getAttribute("category"))) //$NON-NLS-1$
						t.getCustomAttributes().add(attribute);
			}
		}
		return types;
	}

	/** The type of the id in the project area, or null. */
	public IWorkItemType findWorkItemType(IProjectAreaHandle projectArea, String id, IProgressMonitor monitor)
			throws TeamRepositoryException {
		for (IWorkItemType t : findWorkItemTypes(projectArea, monitor))
			if (t.getIdentifier().equals(id))
				return t;
		return null;
	}

	private IAttributeHandle attribute(IProjectAreaHandle projectArea, IProcessConfigurationElement e) {
		// Unlike the server, which keeps each custom attribute as a stored item with a generated
		// item id, this stub builds a new Attribute on every findWorkItemTypes call and passes it
		// to registerDerived. Its id is a name-based UUID of the project area's UUID and the
		// attribute id, with the dashes removed and an underscore in front, so the same attribute
		// of the same project area gets the same id on each call.
		String key = projectArea.getItemId().getUuidValue() + "/" + e.getAttribute("id"); //$NON-NLS-1$ //$NON-NLS-2$
		UUID id = UUID.valueOf("_" + java.util.UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Attribute attribute = new Attribute(repository, id);
		attribute.init(e.getAttribute("id"), e.getAttribute("name"), e.getAttribute("type")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		repository.registerDerived(attribute);
		return attribute;
	}

	public IWorkflowInfo getWorkflow(String workItemTypeId, IProjectAreaHandle projectArea, IProgressMonitor monitor)
			throws TeamRepositoryException {
		IWorkItemType type = findWorkItemType(projectArea, workItemTypeId, monitor);
		if (type == null)
			return null;
		ProjectSpecification spec = ProjectSpecification.of(repository, projectArea);
		ConfigurationDataElement bindings = spec.data("com.ibm.team.workitem.configuration.workflowBinding"); //$NON-NLS-1$
		if (bindings == null)
			return null;
		for (IProcessConfigurationElement e : bindings.getElements()) {
			if (type.getCategory() != null && type.getCategory().equals(e.getAttribute("workItemCategoryId"))) { //$NON-NLS-1$
				String id = e.getAttribute("workflowId"); //$NON-NLS-1$
				String name = spec.nameOf(id);
				return new WorkflowInfo(id, name == null ? id : name);
			}
		}
		return null;
	}

	public IWorkItemWorkingCopyManager getWorkItemWorkingCopyManager() {
		return workingCopies;
	}

	public ICategoryHandle findCategoryByNamePath(IProjectAreaHandle projectArea, List<String> namePath,
			IProgressMonitor monitor) throws TeamRepositoryException {
		List<Category> categories = repository.loadAll(Category.class);
		UUID parent = null;
		Category found = null;
		for (String name : namePath) {
			found = null;
			for (Category c : categories)
				if (projectArea.getItemId().equals(c.getProjectAreaId()) && name.equals(c.getName())
						&& (parent == null ? c.getParentId() == null : parent.equals(c.getParentId())))
					found = c;
			if (found == null)
				return null;
			parent = found.getItemId();
		}
		return found;
	}

	/** Stores the working copy's work item, numbering it on its first save. */
	public IDetailedStatus save(WorkItemWorkingCopy copy, IProgressMonitor monitor) {
		WorkItem item = (WorkItem) copy.getWorkItem();
		if (item.getHTMLSummary().getPlainText().trim().length() == 0)
			return new DetailedStatus(IStatus.ERROR, "A work item needs a summary", null); //$NON-NLS-1$
		try {
			if (item.getId() == 0)
				item.setId(repository.store().nextWorkItemId());
			copy.setWorkItem(repository.save(item));
			return new DetailedStatus(IStatus.OK, "Saved work item " + item.getId(), null); //$NON-NLS-1$
		} catch (TeamRepositoryException e) {
			return new DetailedStatus(IStatus.ERROR, e.getMessage(), e);
		}
	}
}
