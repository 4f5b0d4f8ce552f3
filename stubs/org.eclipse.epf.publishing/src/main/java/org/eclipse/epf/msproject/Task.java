/*
 * Stand-in for the framework's MS Project XML model (org.eclipse.epf.msproject), written from this project's callers.
 */
package org.eclipse.epf.msproject;

import java.math.BigInteger;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** A task of the plan: one work breakdown element of the exported process. */
public class Task {

	private BigInteger uid;

	private BigInteger id;

	private String name;

	private BigInteger outlineLevel;

	private boolean summary;

	private boolean milestone;

	private String work;

	private String notes;

	private String hyperlinkAddress;

	private final EList<BigInteger> predecessorUIDs = new BasicEList<BigInteger>();

	private final EList<ExtendedAttribute2> extendedAttribute = new BasicEList<ExtendedAttribute2>();

	public BigInteger getUID() {
		return uid;
	}

	public void setUID(BigInteger uid) {
		this.uid = uid;
	}

	public BigInteger getID() {
		return id;
	}

	public void setID(BigInteger id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigInteger getOutlineLevel() {
		return outlineLevel;
	}

	public void setOutlineLevel(BigInteger outlineLevel) {
		this.outlineLevel = outlineLevel;
	}

	public boolean isSummary() {
		return summary;
	}

	public void setSummary(boolean summary) {
		this.summary = summary;
	}

	public boolean isMilestone() {
		return milestone;
	}

	public void setMilestone(boolean milestone) {
		this.milestone = milestone;
	}

	/** The total work, an XML duration such as "PT8H0M0S". */
	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getHyperlinkAddress() {
		return hyperlinkAddress;
	}

	public void setHyperlinkAddress(String hyperlinkAddress) {
		this.hyperlinkAddress = hyperlinkAddress;
	}

	/** The UIDs of the tasks this one follows (finish-to-start links). */
	public EList<BigInteger> getPredecessorUIDs() {
		return predecessorUIDs;
	}

	/** The values of the extended attributes (custom fields) of this task. */
	public EList<ExtendedAttribute2> getExtendedAttribute() {
		return extendedAttribute;
	}
}
