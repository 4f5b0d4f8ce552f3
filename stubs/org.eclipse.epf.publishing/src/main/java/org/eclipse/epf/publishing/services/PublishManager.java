/*
 * Stand-in for the framework's publishing services (org.eclipse.epf.publishing.services), written from this project's callers.
 */
package org.eclipse.epf.publishing.services;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.common.utils.WarUtil;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.layout.ElementLayoutManager;
import org.eclipse.epf.library.layout.HtmlBuilder;
import org.eclipse.epf.publishing.PublishingResources;
import org.eclipse.epf.uma.MethodConfiguration;

/**
 * Publishes a method configuration as a web site: init gives the folder, the configuration and
 * the options; publish writes the site (a page per element, the navigation of the views and a
 * start page) through the view builder and site generator that createViewBuilder makes.
 */
public class PublishManager {

	/** The publish folder, ending with a separator. */
	protected String pubDir;

	protected MethodConfiguration config;

	/** The options (web site options, made from the given ones when those are not). */
	protected PublishHTMLOptions options;

	protected AbstractViewBuilder viewBuilder;

	public PublishManager() {
	}

	/** Prepares a publication of the configuration into the folder with the options. */
	public void init(String pubDir, MethodConfiguration config, PublishOptions options) {
		String dir = new File(pubDir).getAbsolutePath();
		if (!dir.endsWith(File.separator)) {
			dir = dir + File.separator;
		}
		this.pubDir = dir;
		this.config = config;
		this.options = toHtmlOptions(options != null ? options : new PublishHTMLOptions());
		this.options.setPublishDir(dir);
		this.options.validate();
		viewBuilder = createViewBuilder();
	}

	/**
	 * The view builder of the publication: the realizer and validator of the options (those of a
	 * process publication when processes are published), a layout manager and HTML builder on them,
	 * and the plain site generator.
	 */
	protected AbstractViewBuilder createViewBuilder() {
		PublishingContentValidator validator;
		ElementRealizer realizer;
		if (options.isPublishProcess()) {
			validator = new ProcessPublishingContentValidator(pubDir, options);
			realizer = ProcessPublishingElementRealizer.newProcessPublishingElementRealizer(config,
					(ProcessPublishingContentValidator) validator);
		} else {
			validator = new PublishingContentValidator(pubDir, options);
			realizer = PublishingElementRealizer.newPublishingElementRealizer(config, validator);
		}
		ElementLayoutManager layoutMgr = new ElementLayoutManager(config, pubDir, validator, true);
		layoutMgr.setElementRealizer(realizer);
		HtmlBuilder builder = new HtmlBuilder(layoutMgr);
		return new ConfigurationViewBuilder(new DefaultSiteGenerator(builder, options));
	}

	/** The options as web site options (copied into new ones when they are not). */
	protected static PublishHTMLOptions toHtmlOptions(PublishOptions options) {
		if (options instanceof PublishHTMLOptions) {
			return (PublishHTMLOptions) options;
		}
		PublishHTMLOptions o = new PublishHTMLOptions();
		o.setPublishDir(options.getPublishDir());
		o.setProcesses(options.getProcesses());
		o.setPublishConfiguration(options.isPublishConfiguration());
		o.setPublishProcess(options.isPublishProcess());
		o.setTitle(options.getTitle());
		o.setAboutHTML(options.getAboutHTML());
		o.setFeedbackURL(options.getFeedbackURL());
		o.setBannerImage(options.getBannerImage());
		o.setPublishGlossary(options.isPublishGlossary());
		o.setPublishIndex(options.isPublishIndex());
		o.setConvertBrokenLinks(options.isConvertBrokenLinks());
		return o;
	}

	/** Writes the site: prePublish, doPublish and postPublish. */
	public void publish(IProgressMonitor monitor) throws Exception {
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		if (viewBuilder == null) {
			throw new IllegalStateException(PublishingResources.noConfigError_msg);
		}
		prePublish(monitor);
		doPublish(monitor);
		if (!monitor.isCanceled()) {
			postPublish(monitor);
		}
	}

	/** Makes the publish folder. */
	protected void prePublish(IProgressMonitor monitor) throws Exception {
		if (config == null) {
			throw new IllegalStateException(PublishingResources.noConfigError_msg);
		}
		new File(pubDir).mkdirs();
	}

	/** Writes the pages and the navigation. */
	protected void doPublish(IProgressMonitor monitor) throws Exception {
		viewBuilder.publish(config, monitor);
	}

	/**
	 * Writes the start page; a web application is then packed into <web application name>.war
	 * (a trailing ".war" or ".ear" of the name is dropped first).
	 */
	protected void postPublish(IProgressMonitor monitor) throws Exception {
		viewBuilder.getSiteGenerator().postPublish();
		if (options.isPublishDynamicWebApp()) {
			String name = options.getDynamicWebAppName();
			if (name.endsWith(".war") || name.endsWith(".ear")) { //$NON-NLS-1$ //$NON-NLS-2$
				name = name.substring(0, name.lastIndexOf('.'));
			}
			WarUtil.buildWarFile(new File(pubDir), new File(pubDir, name + ".war"), null); //$NON-NLS-1$
		}
	}

	public AbstractViewBuilder getViewBuilder() {
		return viewBuilder;
	}

	public ISiteGenerator getSiteGenerator() {
		return viewBuilder == null ? null : viewBuilder.getSiteGenerator();
	}

	public String getPublishDir() {
		return pubDir;
	}

	/** The address of the site's start page (a file URL), or null before init. */
	public String getPublishedUrl() {
		ISiteGenerator g = getSiteGenerator();
		if (g == null) {
			return null;
		}
		return new File(g.getIndexFilePath()).toURI().toString();
	}

	public void dispose() {
		if (viewBuilder != null) {
			viewBuilder.dispose();
			viewBuilder = null;
		}
	}
}
