package com.ibm.rmc.team.process.common;

import com.ibm.team.process.common.IProcessItem;

/**
 * Representation of the structure and content of a process. 
 * 
 * @see IDevelopmentLineGuidance
 * @see IOperationGuidance
 * @see IItemGuidance
 * @see IProcessGuidanceStore#getProcessGuidance(com.ibm.team.process.common.IProcessDefinition)
 */
public interface IProcessGuidance {

	/**
	 * Returns the Process Guidance for the process item ID specified.
	 * Accepts Path as Parameter.<br/>
	 * 
	 * For the following the document path for Operation would be
	 * ProcessID/DevelopmentLineID/IterationID/SubIterationID/OperationID 
	 * 
	 * <pre>
	 * Process name="Multiple Iteration Example" processid="RRDI.Super Franchised.Super Cool Example Process.Iteration.Super Iteration" 
	 *     Development-Line id="DevelopmentLineID" name="Development Line"
	 * 		Iteration id="IterationID" name="Name of Iteration #1"
	 * 			Iteration id="SubIterationID" name="Name of Sub-Iteration #1"
	 * 				operation id="OperationID" name="Name of Operation" brief-description="Something meaningful"/>
	 * 			&lt;/iteration>
	 * 		&lt;/iteration>
	 * 	&lt;/development-line>
	 * &lt;/process>
	 * </pre>
	 * 
	 * @param path the id path of the process item. For the above example the path would be the same as the above <br/>
	 * path is a better api than xpath for certain X path implementations which <br/>
	 * don't allow forward slash "/" inside predicates of relative queries.
	 * 
	 * @return the process guidance for the specified process item.
	 */
	public IItemGuidance getItemGuidanceByPath(String path);

    /**
     * @param methodId the method id of the process item 
     * @return the item guidance for the specified method id
     */
    public IItemGuidance getItemGuidanceByMethodId(String methodId);
    
    /**
     * @param procItem the item for which guidance is wanted.
     * @return the process guidance for the specified process item.
     */
     public IItemGuidance getItemGuidance(IProcessItem procItem);
    
    /**
     * @return all development line guidance in this process definition
     */
    public IDevelopmentLineGuidance[] getDevelopmentLineGuidance();
    
    /**
     * @return the top level item guidance (the development lines) of this process definition 
     */
    public IItemGuidance[] getAllItemGuidance();
    
}
