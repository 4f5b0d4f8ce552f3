/*
 * Holds one shared instance of each builder so the line, iteration and operation builders can hand
 * nested elements to one another.
 */
package com.ibm.rmc.team.process.common.internal.model;

class GuidanceBuilders {

	static final IterationGuidanceBuilder iterationGuidanceBuilder = new IterationGuidanceBuilder();
	static final TaskGuidanceBuilder taskGuidanceBuilder = new TaskGuidanceBuilder();
	static final OperationGuidanceBuilder operationGuidanceBuilder = new OperationGuidanceBuilder();
	
}
