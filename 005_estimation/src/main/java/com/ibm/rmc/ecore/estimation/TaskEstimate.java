/*
 * Declares an estimate tied to a single Task through get and set accessors.
 */
package com.ibm.rmc.ecore.estimation;

import org.eclipse.epf.uma.Task;

public interface TaskEstimate extends Estimate {

	Task getTask();

	void setTask(Task value);

}
