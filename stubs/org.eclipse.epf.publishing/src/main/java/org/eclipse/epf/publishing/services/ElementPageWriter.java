/*
 * Stand-in for the framework's publishing services (org.eclipse.epf.publishing.services), written from this project's callers.
 */
package org.eclipse.epf.publishing.services;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;

/**
 * Writes the page of a method element of a publication: its name and type, descriptions, other
 * text attributes, and links to the published elements it refers to (breakdown elements for an
 * activity). The page is &lt;publish dir&gt;/&lt;element path&gt;/&lt;file name&gt;.html, the
 * location ResourceHelper gives.
 */
public class ElementPageWriter {

	private final String pubDir;

	private final ElementRealizer realizer;

	private final PublishingContentValidator validator;

	public ElementPageWriter(String pubDir, ElementRealizer realizer, PublishingContentValidator validator) {
		this.pubDir = pubDir;
		this.realizer = realizer;
		this.validator = validator;
	}

	/** The site-relative URL of the element's page. */
	public static String getUrl(MethodElement e) {
		String path = ResourceHelper.getElementPath(e);
		String file = ResourceHelper.getFileName(e, ".html"); //$NON-NLS-1$
		path = path == null ? "" : path.replace('\\', '/'); //$NON-NLS-1$
		if (path.length() > 0 && !path.endsWith("/")) { //$NON-NLS-1$
			path = path + '/';
		}
		return path + file;
	}

	/** Whether the element has a page in the publication (a describable element it shows). */
	public boolean isPublished(MethodElement e) {
		return e instanceof DescribableElement && !(e instanceof ContentDescription) && !e.eIsProxy()
				&& (realizer == null || realizer.canShow(e))
				&& (validator == null || !validator.isDiscarded(null, null, e));
	}

	/** Writes the element's page and returns its file. */
	public File write(MethodElement e) {
		String url = getUrl(e);
		File file = new File(pubDir, url);
		file.getParentFile().mkdirs();
		StringBuffer root = new StringBuffer();
		for (int i = url.indexOf('/'); i >= 0; i = url.indexOf('/', i + 1)) {
			root.append("../"); //$NON-NLS-1$
		}
		String name = displayName(e);
		StringBuffer html = new StringBuffer();
		html.append("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>") //$NON-NLS-1$
				.append(esc(name)).append("</title>\n<link rel=\"stylesheet\" href=\"").append(root) //$NON-NLS-1$
				.append("css/default.css\">\n<script type=\"text/javascript\">var nodeInfo=null;</script>\n</head>\n<body>\n"); //$NON-NLS-1$
		html.append("<div class=\"pageTitle\"><span class=\"elementType\">").append(esc(e.eClass().getName())) //$NON-NLS-1$
				.append("</span>: ").append(esc(name)).append("</div>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		if (e.getBriefDescription() != null && e.getBriefDescription().length() > 0) {
			html.append("<div class=\"briefDescription\">").append(esc(e.getBriefDescription())).append("</div>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		appendAttributes(html, e, true);
		if (e instanceof DescribableElement) {
			ContentDescription d = ((DescribableElement) e).getPresentation();
			if (d != null) {
				appendAttributes(html, d, false);
			}
		}
		if (e instanceof Activity) {
			List<MethodElement> children = new ArrayList<MethodElement>();
			for (BreakdownElement be : ((Activity) e).getBreakdownElements()) {
				if (isPublished(be)) {
					children.add(be);
				}
			}
			appendLinks(html, "Breakdown elements", children, e, root.toString()); //$NON-NLS-1$
		}
		for (EReference ref : e.eClass().getEAllReferences()) {
			if (ref.isContainment() || ref.isContainer() || ref.isDerived() || ref.isTransient()
					|| !MethodElement.class.isAssignableFrom(ref.getEReferenceType().getInstanceClass() == null ? Object.class
							: ref.getEReferenceType().getInstanceClass())) {
				continue;
			}
			List<MethodElement> targets = new ArrayList<MethodElement>();
			Object v = e.eGet(ref);
			if (v instanceof List) {
				for (Object o : (List<?>) v) {
					addTarget(targets, e, o);
				}
			} else {
				addTarget(targets, e, v);
			}
			appendLinks(html, label(ref.getName()), targets, e, root.toString());
		}
		html.append("</body>\n</html>\n"); //$NON-NLS-1$
		FileUtil.writeUTF8File(file.getAbsolutePath(), html.toString());
		return file;
	}

	private void addTarget(List<MethodElement> targets, MethodElement owner, Object o) {
		if (!(o instanceof MethodElement)) {
			return;
		}
		MethodElement t = (MethodElement) o;
		MethodElement r = realizer == null ? t : realizer.realize(t);
		if (r != null && isPublished(r)) {
			if (!targets.contains(r)) {
				targets.add(r);
			}
			if (validator != null) {
				validator.addReferencedElement(owner, r);
			}
		} else if (validator != null && t instanceof DescribableElement) {
			validator.logMissingReference(owner, t);
		}
	}

	private void appendAttributes(StringBuffer html, EObject o, boolean skipNames) {
		for (EAttribute a : o.eClass().getEAllAttributes()) {
			if (a.isMany() || a.getEAttributeType().getInstanceClass() != String.class) {
				continue;
			}
			String n = a.getName();
			if (skipNames && (n.equals("name") || n.equals("guid") || n.equals("presentationName") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					|| n.equals("briefDescription"))) { //$NON-NLS-1$
				continue;
			}
			if (!skipNames && (n.equals("name") || n.equals("guid"))) { //$NON-NLS-1$ //$NON-NLS-2$
				continue;
			}
			Object v = o.eGet(a);
			if (v instanceof String && ((String) v).trim().length() > 0) {
				html.append("<div class=\"section\"><h3>").append(esc(label(n))).append("</h3>\n<div class=\"").append(n) //$NON-NLS-1$ //$NON-NLS-2$
						.append("\">").append(v).append("</div></div>\n"); //$NON-NLS-1$ //$NON-NLS-2$ (rich text kept as HTML)
			}
		}
	}

	private static void appendLinks(StringBuffer html, String title, List<MethodElement> targets, MethodElement owner,
			String root) {
		if (targets.isEmpty()) {
			return;
		}
		html.append("<div class=\"section\"><h3>").append(esc(title)).append("</h3>\n<ul>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		for (MethodElement t : targets) {
			html.append("<li><a href=\"").append(root).append(getUrl(t)).append("\">") //$NON-NLS-1$ //$NON-NLS-2$
					.append(esc(displayName(t))).append("</a></li>\n"); //$NON-NLS-1$
		}
		html.append("</ul></div>\n"); //$NON-NLS-1$
	}

	/** The presentation name of the element, else its name. */
	public static String displayName(MethodElement e) {
		String n = null;
		if (e instanceof DescribableElement) {
			n = ((DescribableElement) e).getPresentationName();
		}
		if (n == null || n.length() == 0) {
			n = e.getName();
		}
		return n == null ? "" : n; //$NON-NLS-1$
	}

	/** "mainDescription" as "Main description". */
	static String label(String featureName) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < featureName.length(); i++) {
			char c = featureName.charAt(i);
			if (i == 0) {
				sb.append(Character.toUpperCase(c));
			} else if (Character.isUpperCase(c)) {
				sb.append(' ').append(Character.toLowerCase(c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	static String esc(String s) {
		return DefaultSiteGenerator.escape(s);
	}
}
