/*
 * Stand-in for the framework's MS Project XML model (org.eclipse.epf.msproject), written from this project's callers.
 */
package org.eclipse.epf.msproject;

import java.math.BigInteger;

/** A resource of the plan: a role that performs tasks. */
public class Resource {

	private BigInteger uid;

	private BigInteger id;

	private String name;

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
}
