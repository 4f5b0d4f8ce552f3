/*
 * Holds a work item's name, description, guidance text and type. Each value is set once by the
 * constructor and read back through getters, since the class has no setters.
 */
package com.ibm.rmc.export.jazz.ui.creation.wizards;

import com.ibm.team.workitem.common.model.IWorkItemType;

class WorkItemModel {
	
	private String wiName;
	private String wiDesc;
	private String wiGuidance;
	private IWorkItemType wiType;
	
	/**
	 * Arguments are stored as given, with no checks, so a null is kept and later returned by its
	 * getter.
	 */
	public WorkItemModel(String wiName, String wiDesc, String wiGuidance, IWorkItemType wiType) {
		this.wiName = wiName;
		this.wiDesc = wiDesc;
		this.wiGuidance = wiGuidance;
		this.wiType = wiType;
	}

	/**
	 * @return the wiName
	 */
	public String getWiName() {
		return wiName;
	}

	/**
	 * @return the wiDesc
	 */
	public String getWiDesc() {
		return wiDesc;
	}

	/**
	 * @return the wiGuidance
	 */
	public String getWiGuidance() {
		return wiGuidance;
	}

	/**
	 * @return the wiType
	 */
	public IWorkItemType getWiType() {
		return wiType;
	}

}
