/*
 * Builds and edits a query-driven method configuration by delegating every call to one
 * QueryConfigEditUtil held per instance. The constructor picks the working configuration: three
 * forms create a new practice configuration from a name, brief description and wizard id,
 * optionally with a project, while the fourth starts from an existing configuration. The remaining
 * methods pass settings, answers, and save or cancel requests straight through and return the
 * helper's results unchanged.
 */
package com.ibm.rmc.library.configuration.internal;

import com.ibm.rmc.library.configuration.IAnswerDef;
import com.ibm.rmc.library.configuration.IElementDef;
import com.ibm.rmc.library.configuration.IQuerySelectionDef;
import com.ibm.rmc.library.configuration.ImplicitConfigMgr;
import com.ibm.rmc.library.configuration.QueryConfigBuilder;
import com.ibm.rmc.library.util.QueryConfigEditUtil;

import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.uma.MethodConfiguration;

public class QueryConfigBuilderImpl implements QueryConfigBuilder {

	/**
	 * The builder's only state; each builder creates its own helper instance.
	 */
	private QueryConfigEditUtil queryConfigEditUtil = new QueryConfigEditUtil();

	public QueryConfigBuilderImpl(String wizardId, String configName,
			String configBriefDes) {
		queryConfigEditUtil
				.createPracticeConfiguration(configName, configBriefDes,
						wizardId);
	}
	
	public QueryConfigBuilderImpl(String wizardId, String configName,
			String configBriefDes, IProject configProject) {
		queryConfigEditUtil
				.createPracticeConfiguration(configName, configBriefDes,
						wizardId, configProject);
	}
	
	/**
	 * Same as above, but the project is given as a name and path rather than an IProject.
	 */
	public QueryConfigBuilderImpl(String wizardId, String configName,
			String configBriefDes, String configProjectName, String configProjectPath) {
		queryConfigEditUtil
				.createPracticeConfiguration(configName, configBriefDes,
						wizardId, configProjectName, configProjectPath);
	}

	public QueryConfigBuilderImpl(MethodConfiguration existingConfig,
			boolean createCopy, boolean preview) {
		// With createCopy the existing configuration is copied and the preview flag applied;
		// otherwise a working copy is made and preview is ignored.
		if (createCopy) {
			queryConfigEditUtil.createPracticeConfiguration(existingConfig);
			queryConfigEditUtil.setPreview(preview);
		} else {
			queryConfigEditUtil.createPracticeConfigurationWorkingCopy(existingConfig);
		}
	}

	public MethodConfiguration getConfig() {
		return queryConfigEditUtil.getConfig();
	}

	public void setQueryTagSets(Set<String> tagSets) throws Exception {
		queryConfigEditUtil.setQueryTagSets(tagSets);
	}

	/**
	 * Releases the helper's resources; the builder holds nothing else to clean up.
	 */
	public void dispose() {
		queryConfigEditUtil.dispose();
	}

	public void setQueryScope(IElementDef elementDef) {
		queryConfigEditUtil.setQueryScope(elementDef);
	}

	public void setIncludes(IElementDef elementDef) throws Exception {
		queryConfigEditUtil.setIncludes(elementDef);

	}

	public void setExcludes(IElementDef elementDef) throws Exception {
		queryConfigEditUtil.setExcludes(elementDef);
	}

	public void setViews(IElementDef elementDef) throws Exception {
		queryConfigEditUtil.setViews(elementDef);
	}

	public void setInitialSelections(
			List<? extends IQuerySelectionDef> selectedChoices)
			throws Exception {
		queryConfigEditUtil.setInitialSelections(selectedChoices);
	}

	public void setOutputTags(List<String> tags) {
		queryConfigEditUtil.setOutputTags(tags);
	}

	public void updateConfigWithGivenAnswers(List<? extends IAnswerDef> answers, IProgressMonitor monitor)
			throws Exception {
		// Exceptions from the helper propagate to the caller unchanged, as in the other throwing
		// setters.
		queryConfigEditUtil.updateConfiguration(answers, monitor);
	}

	public void saveChanges(String defXmlString, ImplicitConfigMgr.SaveHelper saveHelper, IProgressMonitor monitor)
			throws Exception {
		// Passes the definition XML and SaveHelper through untouched; any exception propagates.
		queryConfigEditUtil.saveChanges(defXmlString, saveHelper, monitor);
	}

	public void cancelChanges(IProgressMonitor monitor) {
		queryConfigEditUtil.cancelChanges(monitor);
	}

	public List<? extends IAnswerDef> getStoredAnswers() {
		return queryConfigEditUtil.getStoredAnswers();
	}

	public String getStoredDefXmlString() {
		return queryConfigEditUtil.getStoredDefXmlString();
	}

	/**
	 * The closure flag lives in the helper, not in this builder.
	 */
	public boolean getMakeClosure() {
		return queryConfigEditUtil.getMakeClosure();
	}

	public void setMakeClosure(boolean b) {
		queryConfigEditUtil.setMakeClosure(b);

	}

	/**
	 * The exclusion set is passed through as is, and the returned set comes straight from the
	 * helper.
	 */
	public Set<MethodConfiguration> getConfigsInScope(
			Set<MethodConfiguration> excludeConfigSet) {
		return queryConfigEditUtil.getConfigsInScope(excludeConfigSet);
	}

}
