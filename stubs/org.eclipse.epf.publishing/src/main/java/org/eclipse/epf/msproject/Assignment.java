/*
 * Stand-in for the framework's MS Project XML model (org.eclipse.epf.msproject), written from this project's callers.
 */
package org.eclipse.epf.msproject;

import java.math.BigInteger;

/** The assignment of a resource to a task. */
public class Assignment {

	private BigInteger uid;

	private BigInteger taskUID;

	private BigInteger resourceUID;

	private String work;

	private String remainingWork;

	public BigInteger getUID() {
		return uid;
	}

	public void setUID(BigInteger uid) {
		this.uid = uid;
	}

	public BigInteger getTaskUID() {
		return taskUID;
	}

	public void setTaskUID(BigInteger taskUID) {
		this.taskUID = taskUID;
	}

	public BigInteger getResourceUID() {
		return resourceUID;
	}

	public void setResourceUID(BigInteger resourceUID) {
		this.resourceUID = resourceUID;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	/** The work left, an XML duration such as "PT8H0M0S". */
	public String getRemainingWork() {
		return remainingWork;
	}

	public void setRemainingWork(String remainingWork) {
		this.remainingWork = remainingWork;
	}
}
