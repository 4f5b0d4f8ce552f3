/*
 * Stand-in for the framework's publishing services (org.eclipse.epf.publishing.services), written from this project's callers.
 */
package org.eclipse.epf.publishing.services;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.layout.IContentValidator;
import org.eclipse.epf.uma.MethodElement;

/**
 * Decides which elements a publication shows and records what it could not link: the report of
 * missing references is written to &lt;publish dir&gt;/PublishingReport.txt at the end.
 */
public class PublishingContentValidator implements IContentValidator {

	public static final String REPORT_FILE = "PublishingReport.txt"; //$NON-NLS-1$

	protected String pubDir;

	protected PublishOptions options;

	protected final List<String> messages = new ArrayList<String>();

	/** The elements pages link to (their pages are made too). */
	protected final Set<MethodElement> referencedElements = new LinkedHashSet<MethodElement>();

	public PublishingContentValidator(String pubDir, PublishOptions options) {
		this.pubDir = pubDir;
		this.options = options;
	}

	public String getPublishDir() {
		return pubDir;
	}

	public PublishOptions getOptions() {
		return options;
	}

	/**
	 * Whether the element is left out of the publication (as the target of the owner's feature;
	 * owner and feature may be null). Every element of the configuration is published.
	 */
	public boolean isDiscarded(MethodElement owner, Object feature, MethodElement element) {
		return element == null;
	}

	/** A link to an element that is left out keeps its text, unless broken links are converted. */
	public boolean showBrokenLinks() {
		return options == null || !options.isConvertBrokenLinks();
	}

	public void addReferencedElement(MethodElement owner, MethodElement e) {
		if (e != null) {
			referencedElements.add(e);
		}
	}

	public Set<MethodElement> getReferencedElements() {
		return referencedElements;
	}

	/** Records that owner refers to an element that is not published. */
	public void logMissingReference(MethodElement owner, MethodElement target) {
		messages.add("Missing reference: " + name(owner) + " -> " + name(target)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void logMissingResource(MethodElement owner, File file, String url) {
		messages.add("Missing resource: " + name(owner) + " -> " + (file != null ? file.getPath() : url)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void logWarning(String message) {
		messages.add("Warning: " + message); //$NON-NLS-1$
	}

	public void logError(String message, Throwable th) {
		messages.add("Error: " + message + (th != null ? " (" + th + ')' : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public void logInfo(String message) {
		messages.add(message);
	}

	/** Writes the messages to the report file of the publish folder (nothing when there are none). */
	public void writeReport() {
		if (messages.isEmpty() || pubDir == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		for (String m : messages) {
			sb.append(m).append(System.getProperty("line.separator")); //$NON-NLS-1$
		}
		FileUtil.writeUTF8File(new File(pubDir, REPORT_FILE).getAbsolutePath(), sb.toString());
	}

	public void dispose() {
		messages.clear();
		referencedElements.clear();
	}

	private static String name(MethodElement e) {
		return e == null ? "null" : e.getName() + " (" + e.getGuid() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
