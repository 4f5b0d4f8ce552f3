/*
 * Carries the settings for building a process template as a plain mutable bean. Every field starts
 * null and is read back exactly as last set, with no checks, defaults or copying. The collections
 * and the nested work item template option are held by reference, so later changes a caller makes
 * to them are seen by every reader. No call order is enforced, so a reader must handle any field
 * that was never set.
 */
package com.ibm.rmc.export.jazz.ui.creation.service;

import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.repository.client.ITeamRepository;

import java.io.File;
import java.util.Collection;

import org.eclipse.epf.uma.MethodElement;

public class CreateJazzProcessTemplateOption {
	
	/**
	 * Null until set. Nothing here checks that the file exists or is a directory.
	 */
	private File workDir;
	
	/**
	 * Stored as given. Null and empty are both accepted.
	 */
	private String contextRoot;
	
	private String baseTemplateId;
	
	private String iterationTypeId;
	
	/**
	 * The caller's collection itself is kept, not a copy. It may be null, empty or hold
	 * duplicates.
	 */
	private Collection<MethodElement> roles;
	
	private Collection<MethodElement> workItems;
	
	private Collection<MethodElement> workItemTemplates;
	
	private Collection<MethodElement> timelines;
	
	/**
	 * Shared nested option object. Null unless set, and never created here.
	 */
	private CreateJazzWorkItemTemplateOption workItemTemplateOption;
	
	/**
	 * Connection handle stored as given. Nothing here logs in or checks that it is still
	 * connected.
	 */
	private ITeamRepository teamRepository;
	
	/**
	 * Stored as given. No check that it matches the repository above.
	 */
	private IProcessDefinition processDefinition;
	
	/**
	 * The name, id and summary are free text. No check is made for null, empty or duplicate
	 * values.
	 */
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

	public String getBaseTemplateId() {
		return baseTemplateId;
	}

	public void setBaseTemplateId(String baseTemplateId) {
		this.baseTemplateId = baseTemplateId;
	}

	public String getIterationTypeId() {
		return iterationTypeId;
	}

	public void setIterationTypeId(String iterationTypeId) {
		this.iterationTypeId = iterationTypeId;
	}

	public Collection<MethodElement> getRoles() {
		return roles;
	}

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
