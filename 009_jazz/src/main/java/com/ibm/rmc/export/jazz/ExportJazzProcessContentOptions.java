/*
 * Mutable settings that carry the team repository, the target process definition, an optional
 * already-published web site and a work directory into the process content export, on top of the
 * generic export options. Setters store values without any checks.
 */
package com.ibm.rmc.export.jazz;

import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.repository.client.ITeamRepository;

import java.io.File;

import org.eclipse.epf.export.ExportOptions;

public class ExportJazzProcessContentOptions extends ExportOptions {

	protected ITeamRepository teamRepository;
	protected IProcessDefinition processDefinition;
	/**
	 * When null, the content service publishes a new site into the export directory and uploads
	 * that one instead.
	 */
	protected IPublishedWebSite processWebSite;
	/**
	 * Required by the content service, which creates the directory if it is missing.
	 */
	protected File workDir;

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

	public IPublishedWebSite getProcessWebSite() {
		return processWebSite;
	}

	public void setProcessWebSite(IPublishedWebSite processWebSite) {
		this.processWebSite = processWebSite;
	}

	public File getWorkDir() {
		return workDir;
	}
	
	public void setWorkDir(File workDir) {
		this.workDir = workDir;
	}
	
}
