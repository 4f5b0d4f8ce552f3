package com.ibm.rmc.team.process.common;

import com.ibm.rmc.team.process.common.internal.model.ProcessGuidanceStore;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * This is the interface through which the process guidance model can be queried.
 *
 */
public interface IProcessGuidanceStore {
		
	/**
	 * Shared store, created when this interface is first initialized, so every caller gets the
	 * same instance.
	 */
	public static final IProcessGuidanceStore INSTANCE = new ProcessGuidanceStore(); 

	/**
	 * The supplied process definition must have been retrieved from an IProcessServerProcessDefinition, IProcessClientService or IClientProcess.
	 * @param procDef
	 * @return the guidance for the supplied process definition
	 * @throws com.ibm.team.repository.common.TeamRepositoryException
	 */
	public IProcessGuidance getProcessGuidance(IProcessDefinition procDef)
			throws TeamRepositoryException;

}
