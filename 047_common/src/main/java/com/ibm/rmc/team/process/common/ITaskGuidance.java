package com.ibm.rmc.team.process.common;

/**
 * Guidance for a task. Tasks sit beneath iterations, alongside operations.
 */
public interface ITaskGuidance extends IIterationGuidance  {
	
    /**
     * @return the name of this task
     */
	public String getName();
	
    /**
     * @return the brief description of this task
     */
	public String getBriefDescription();

}
