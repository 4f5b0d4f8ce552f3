package com.ibm.rmc.team.process.common;

import java.util.List;

/**
 * Representation of the common data in process items.
 * 
 * @see IDevelopmentLineGuidance
 * @see IIterationGuidance
 * @see IOperationGuidance
 * @see ITaskGuidance
 */
public interface IItemGuidance {

    /**
     * @return the process item id
     */
    public String getId();

    /**
     * Returns the document path for the corresponding ID starting with Development line and process item <br/>
     * 
     * For the following the document path for Operation would be
     * DevelopmentLineID/IterationID/SubIterationID/OperationID
     * 
     * <pre>
     * development-line id="DevelopmentLineID" name="Development Line"
     *      iteration id="IterationID" name="Name of Iteration #1"
     *          iteration id="SubIterationID" name="Name of Sub-Iteration #1"
     *              operation id="OperationID" name="Name of Operation" brief-description="Something meaningful"/&gt;
     *          &lt;/iteration&gt;
     *      &lt;/iteration&gt;
     *  &lt;/development-line&gt;
     * </pre>
     * 
     * @return the id path of the process item
     */
    public String getXPath();

    /**
     * Returns a path array starting with Development line and process item ID <br/>
     * For the above example the path would be the same as the above <br/>
     * path is a better api than xpath for certain X path implementations which <br/>
     * don't allow forward slash "/" inside predicates of relative queries.
     * 
     * @return array of strings that represent an id path of the process item
     */
    public String[] getPath();

    /**
     * @return the content url for this process item
     */
    public String getContentURL();

    /**
     * @return the method Id for this process item
     */
    public String getMethodId();

    /**
     * Returns the enclosing element only when it is itself item guidance, otherwise null. A
     * development line therefore reports no parent.
     */
    public IItemGuidance getParent();

    /**
     * Returns the child elements of this item that are item guidance, in tree order.
     */
    public List<IItemGuidance> getChildren();

    /**
     * Searches the ancestors for the nearest development line, starting at the parent. It throws
     * IllegalStateException when there is none, which includes calling it on a development line
     * itself.
     */
    public IDevelopmentLineGuidance getDevelopmentLineGuidance();
}
