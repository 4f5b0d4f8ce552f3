/*
 * Stand-in for the framework's export plug-in (org.eclipse.epf.export), written from this project's callers.
 */
package org.eclipse.epf.export;

import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.uma.MethodConfiguration;

/**
 * The options of a process export: the configuration the process is seen through, whether only
 * planned work breakdown elements are exported, and whether (and how) a web site is published
 * beside the export.
 */
public class ExportProcessOptions extends ExportOptions {

	protected MethodConfiguration methodConfiguration;

	protected boolean exportOnlyPlannedWBSElements;

	protected boolean publishWebSite;

	protected PublishOptions publishingOptions;

	public MethodConfiguration getMethodConfiguration() {
		return methodConfiguration;
	}

	public void setMethodConfiguration(MethodConfiguration methodConfiguration) {
		this.methodConfiguration = methodConfiguration;
	}

	public boolean getExportOnlyPlannedWBSElements() {
		return exportOnlyPlannedWBSElements;
	}

	public void setExportOnlyPlannedWBSElements(boolean exportOnlyPlannedWBSElements) {
		this.exportOnlyPlannedWBSElements = exportOnlyPlannedWBSElements;
	}

	public boolean getPublishWebSite() {
		return publishWebSite;
	}

	public void setPublishWebSite(boolean publishWebSite) {
		this.publishWebSite = publishWebSite;
	}

	public PublishOptions getPublishingOptions() {
		return publishingOptions;
	}

	public void setPublishingOptions(PublishOptions publishingOptions) {
		this.publishingOptions = publishingOptions;
	}
}
