package com.ibm.rmc.team.process.common;

/**
 * Representation of the structure and content of a process's operations
 * @see IProcessGuidance
 * @see IItemGuidance
 */
public interface IOperationGuidance extends IIterationGuidance  {
	
    /**
     * @return the name of this operation
     */
	public String getName();
	
    /**
     * @return the brief description of this operation
     */
	public String getBriefDescription();

}
