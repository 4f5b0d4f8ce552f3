/*
 * Extends the content export options with the template name, id, summary and base template id,
 * plus flags that choose whether initial project area operations and initial work items are
 * created. The template export reads these values alongside the inherited repository, definition,
 * web site and work directory settings.
 */
package com.ibm.rmc.export.jazz;

public class ExportJazzProcessTemplateOptions extends
        ExportJazzProcessContentOptions {

	/**
	 * All strings default to null and all flags to false until they are set.
	 */
	protected String processTemplateName;
	protected String processTemplateId;
	protected String processTemplateSummary;
	protected boolean createInitProjectAreaOperations;
	protected boolean createInitialWorkItems;
	protected boolean createEclipseWayWorkItems;
	protected boolean createUnifiedProcessWorkItems;
	protected String baseTemplateId;

    public String getProcessTemplateName() {
		return processTemplateName;
	}

	public void setProcessTemplateName(String processTemplateName) {
		this.processTemplateName = processTemplateName;
	}

	public String getProcessTemplateId() {
		return processTemplateId;
	}

	public void setProcessTemplateId(String processTemplateId) {
		this.processTemplateId = processTemplateId;
	}

	public String getProcessTemplateSummary() {
		return processTemplateSummary;
	}

	public void setProcessTemplateSummary(String processTemplateSummary) {
		this.processTemplateSummary = processTemplateSummary;
	}

	/**
	 * The property name exposed by these accessors ends in Option, so it differs from the field
	 * name that backs it.
	 */
	public boolean getCreateInitProjectAreaOperationsOption() {
		return createInitProjectAreaOperations;
	}

	public void setCreateInitProjectAreaOperationsOption(
			boolean createInitProjectAreaOperations) {
		this.createInitProjectAreaOperations = createInitProjectAreaOperations;
	}

	public boolean getCreateInitialWorkItemsOption() {
		return createInitialWorkItems;
	}

	public void setCreateInitialWorkItemsOption(
			boolean createInitialWorkItems) {
		this.createInitialWorkItems = createInitialWorkItems;
	}
	
	/**
	 * Stored as given, and null when never set.
	 */
	public String getBaseTemplateId() {
		return baseTemplateId;
	}

	public void setBaseTemplateId(String baseTemplateId) {
	    this.baseTemplateId = baseTemplateId;
	}
	
}
