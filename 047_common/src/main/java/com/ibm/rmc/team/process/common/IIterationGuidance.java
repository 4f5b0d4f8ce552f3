package com.ibm.rmc.team.process.common;

/**
 * Guidance for an iteration. Operations and tasks extend it, so they nest like iterations.
 */
public interface IIterationGuidance extends IItemGuidance {

    /**
     * @return the parent iteration guidance. Returns <code>null</code> if the parent is not an iteration guidance.
     */
    public IIterationGuidance getParentIterationGuidance();

    /**
     * @return All child iteration guidance.
     */
    public IIterationGuidance[] getChildIterationGuidance();

}
