package com.ibm.rmc.library.configuration;

import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.uma.MethodConfiguration;

/**
 * This is the entry for consumer to use to update or create a Qna
 * Method Configurationor a Qna based Config for a View
 */
public interface QueryConfigBuilder
{
	/**
	 * access the config being managed by this instance
	 *  
	 */
	public abstract MethodConfiguration getConfig();

	/**
	 * configure the QueryScope section of the config 
	 * 
	 * @param queryScope - contains <MethodPlugin>s
	 */
	public void setQueryScope(IElementDef queryScope);

	/**
	 * configure the TagSets section of the config 
	 * 
	 * @param tagSets - set of tag sets
	 */
	public void setQueryTagSets(Set<String> tagSets) throws Exception;

	/**
	 * configure the Include section of the config 
	 * 
	 * @param includes - contains elements not in scope
	 */
	public void setIncludes(IElementDef includes) throws Exception;

	/**
	 * configure the Exclude section of the config 
	 * 
	 * @param excludes - contains elements not in scope
	 */
	public void setExcludes(IElementDef excludes) throws Exception;

	/**
	 * configure the Views section of the config 
	 * 
	 * @param views - contains <category_pkg>s
	 */
	public void setViews(IElementDef views) throws Exception;

	/**
	 * configure the InitialSelections section of the config 
	 * 
	 * @param selections - list of InitialSelections
	 */
	public void setInitialSelections(List<? extends IQuerySelectionDef> selections) throws Exception;

	/**
	 * configure the outputTags section of the config 
	 * 
	 * @param tags - list of output tags
	 */
	public void setOutputTags(List<String> tags);

	/**
	 * update methodConfiguration with current data in the config's query
	 * 
	 * @param answers - the given answers
	 * @param proMonitor - used to cancel the task in progress
	 * @throws Exception if architecture problem, canceled by user or issue in query (e.g. rule set or query expression
	 *                   override failure).
	 */
	public void updateConfigWithGivenAnswers(List<? extends IAnswerDef> answers, IProgressMonitor proMonitor) throws Exception;

	/**
	 * When user has indicated they want to save the changes: this
	 * method tells the persistence manager to start the incremental
	 * updates. Client should call updateConfigWithGivenAnswer() first
	 * so the elementsNotInConfigTabTable is properly set. Calling
	 * this method will cause the listener to be called to update the
	 * UI.
	 */
	public void saveChanges(String cfgDesc, ImplicitConfigMgr.SaveHelper helper, IProgressMonitor proMonitor) throws Exception;

	/**
	 * client uses this method if user wants to cancel the changes and discard them.
	 */
	public void cancelChanges(IProgressMonitor proMonitor);

	/**
	 * The wildcard element type lets callers read the answers as IAnswerDef, but they cannot add
	 * anything to the returned list except null.
	 */
	public List<? extends IAnswerDef> getStoredAnswers();

	/**
	 * Returns the definition as an XML string rather than as parsed objects.
	 */
	public String getStoredDefXmlString();
	
	/**
	 * @return true if constraints rules are used to add required elements to the selected config
	 */
	public boolean getMakeClosure();

	/**
	 * Set true if constraints rules can be used to add required elements to the selected config
	 */
	public void setMakeClosure(boolean makeClosure);
	
	/**
	 * @param configs
	 * @return the configurations in scope for this query config
	 */
	public Set<MethodConfiguration> getConfigsInScope(Set<MethodConfiguration> configs);
}
