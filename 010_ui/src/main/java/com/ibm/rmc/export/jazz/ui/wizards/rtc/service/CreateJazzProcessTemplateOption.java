/*
 * Holds the settings needed to create a Jazz process template and passes them along as one object:
 * a work directory, a context root, four collections of method elements, a nested work item
 * template option, the team repository, a process definition, and the new template's name, id and
 * summary. The class checks nothing and fills nothing in. Reference fields stay null and the flag
 * stays false until their setters are called. Each setter keeps the reference it is given, so the
 * collections and objects are shared with the caller and are not copied.
 */
package com.ibm.rmc.export.jazz.ui.wizards.rtc.service;

import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.repository.client.ITeamRepository;

import java.io.File;
import java.util.Collection;

import org.eclipse.epf.uma.MethodElement;

public class CreateJazzProcessTemplateOption {
	
	private File workDir;

	private String contextRoot;
	
	/**
	 * Roles, work items, work item templates and timelines are all kept as general MethodElement
	 * collections, so the type does not check what kind of element each one holds.
	 */
	private Collection<MethodElement> roles;
	
	private Collection<MethodElement> workItems;
	
	private Collection<MethodElement> workItemTemplates;
	
	private Collection<MethodElement> timelines;
	
	private CreateJazzWorkItemTemplateOption workItemTemplateOption;
	
	private ITeamRepository teamRepository;
	
	private IProcessDefinition processDefinition;
	
	/**
	 * Starts as false; its getter is isIfCreateNewProcessTemplate, named after the field.
	 */
	private boolean ifCreateNewProcessTemplate;
	
	private String processTemplateName;
	
	private String processTemplateId;
	
	private String processTemplateSummary;

	public File getWorkDir() {
		return workDir;
	}

	public void setWorkDir(File workDir) {
		this.workDir = workDir;
	}

	public String getContextRoot() {
		return contextRoot;
	}

	public void setContextRoot(String contextRoot) {
		this.contextRoot = contextRoot;
	}

	
	public Collection<MethodElement> getRoles() {
		return roles;
	}

	/**
	 * The caller's collection itself is stored, so later changes to it are visible through
	 * getRoles; the other collection setters work the same way.
	 */
	public void setRoles(Collection<MethodElement> roles) {
		this.roles = roles;
	}

	public Collection<MethodElement> getWorkItems() {
		return workItems;
	}

	public void setWorkItems(Collection<MethodElement> workItems) {
		this.workItems = workItems;
	}

	public Collection<MethodElement> getWorkItemTemplates() {
		return workItemTemplates;
	}

	public void setWorkItemTemplates(Collection<MethodElement> workItemTemplates) {
		this.workItemTemplates = workItemTemplates;
	}

	public Collection<MethodElement> getTimelines() {
		return timelines;
	}

	public void setTimelines(Collection<MethodElement> timelines) {
		this.timelines = timelines;
	}

	public CreateJazzWorkItemTemplateOption getWorkItemTemplateOption() {
		return workItemTemplateOption;
	}

	public void setWorkItemTemplateOption(
			CreateJazzWorkItemTemplateOption workItemTemplateOption) {
		this.workItemTemplateOption = workItemTemplateOption;
	}

	public ITeamRepository getTeamRepository() {
		return teamRepository;
	}

	public void setTeamRepository(ITeamRepository teamRepository) {
		this.teamRepository = teamRepository;
	}

	public IProcessDefinition getProcessDefinition() {
		return processDefinition;
	}

	public void setProcessDefinition(IProcessDefinition processDefinition) {
		this.processDefinition = processDefinition;
	}

	public boolean isIfCreateNewProcessTemplate() {
		return ifCreateNewProcessTemplate;
	}

	public void setIfCreateNewProcessTemplate(boolean ifCreateNewProcessTemplate) {
		this.ifCreateNewProcessTemplate = ifCreateNewProcessTemplate;
	}

	public String getProcessTemplateName() {
		return processTemplateName;
	}

	public void setProcessTemplateName(String processTemplateName) {
		this.processTemplateName = processTemplateName;
	}

	public String getProcessTemplateId() {
		return processTemplateId;
	}

	public void setProcessTemplateId(String processTemplateId) {
		this.processTemplateId = processTemplateId;
	}

	public String getProcessTemplateSummary() {
		return processTemplateSummary;
	}

	public void setProcessTemplateSummary(String processTemplateSummary) {
		this.processTemplateSummary = processTemplateSummary;
	}
	

	
}
