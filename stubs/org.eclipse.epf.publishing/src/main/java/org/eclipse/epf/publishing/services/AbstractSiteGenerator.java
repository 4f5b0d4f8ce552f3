/*
 * Stand-in for the framework's publishing services (org.eclipse.epf.publishing.services), written from this project's callers.
 */
package org.eclipse.epf.publishing.services;

import java.io.File;

import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.layout.Bookmark;
import org.eclipse.epf.library.layout.HtmlBuilder;

/**
 * What the site generators share: the HTML builder, the options and the publish folder, and the
 * copying of the files the options name (banner image, about page).
 */
public abstract class AbstractSiteGenerator implements ISiteGenerator {

	protected static final String IMAGES_DIR = "images"; //$NON-NLS-1$

	protected HtmlBuilder builder;

	protected PublishHTMLOptions options;

	/** The publish folder, ending with a separator. */
	protected String pubDir;

	public AbstractSiteGenerator(HtmlBuilder builder, PublishHTMLOptions options) {
		this.builder = builder;
		this.options = options;
		String dir = builder != null && builder.getPublishDir() != null ? builder.getPublishDir()
				: options != null ? options.getPublishDir() : null;
		if (dir != null && !dir.endsWith(File.separator) && !dir.endsWith("/")) { //$NON-NLS-1$
			dir = dir + File.separator;
		}
		this.pubDir = dir;
	}

	public HtmlBuilder getHtmlBuilder() {
		return builder;
	}

	public PublishOptions getPublishOptions() {
		return options;
	}

	public String getPublishDir() {
		return pubDir;
	}

	public String getIndexFilePath() {
		return pubDir + "index.htm"; //$NON-NLS-1$
	}

	public String getDefaultBannerImageFile() {
		return "banner.gif"; //$NON-NLS-1$
	}

	public String getNodeIconPath() {
		return pubDir + IMAGES_DIR + File.separator;
	}

	/**
	 * Copies the banner image into images/ and the about page into the site (when the options name
	 * existing files).
	 */
	protected void copyCustomizedFiles() throws Exception {
		if (options == null) {
			return;
		}
		String banner = options.getBannerImage();
		if (banner != null && banner.length() > 0 && new File(banner).isFile()) {
			new File(pubDir, IMAGES_DIR).mkdirs();
			FileUtil.copyFile(new File(banner), new File(new File(pubDir, IMAGES_DIR), new File(banner).getName()));
		}
		String about = options.getAboutHTML();
		if (about != null && about.length() > 0 && new File(about).isFile()) {
			FileUtil.copyFile(new File(about), new File(pubDir, new File(about).getName()));
		}
	}

	/** The name of the data file of a view: its name made a valid file name, its id, and ext. */
	protected String getViewDataFileName(Bookmark b, String ext) {
		String name = b.getPresentationName() == null ? "view" : StrUtil.makeValidFileName(b.getPresentationName()); //$NON-NLS-1$
		return name.replace(' ', '_') + '_' + b.getUniqueId() + ext;
	}

	public void dispose() {
		builder = null;
	}
}
