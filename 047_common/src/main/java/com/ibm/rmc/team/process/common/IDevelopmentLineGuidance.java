package com.ibm.rmc.team.process.common;

/**
 * Representation of the structure and content of a process's development lines
 * 
 * @see IProcessGuidance
 */
public interface IDevelopmentLineGuidance extends IItemGuidance {

    /**
     * @return all iteration guidance in this development line
     */
    public IIterationGuidance[] getIterationGuidance();

}
