/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.uma.VariabilityElement;

/**
 * What a configuration makes of a variability element: the elements that contribute to it, the
 * one that replaces it and the chain of bases it inherits from (the element first).
 */
public class VariabilityInfo {

	private final VariabilityElement element;

	private final List<VariabilityElement> contributors = new ArrayList<VariabilityElement>();

	private final List<VariabilityElement> replacers = new ArrayList<VariabilityElement>();

	private final List<VariabilityElement> inheritanceList = new ArrayList<VariabilityElement>();

	public VariabilityInfo(VariabilityElement element) {
		this.element = element;
	}

	public VariabilityElement getElement() {
		return element;
	}

	public List<VariabilityElement> getContributors() {
		return contributors;
	}

	public List<VariabilityElement> getReplacers() {
		return replacers;
	}

	public List<VariabilityElement> getInheritanceList() {
		return inheritanceList;
	}
}
