/*
 * Stand-in for the framework's publishing services (org.eclipse.epf.publishing.services), written from this project's callers.
 */
package org.eclipse.epf.publishing.services;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.IWrapperItemProvider;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.configuration.ProcessConfigurator;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.layout.ElementLayoutManager;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.WorkOrder;

/**
 * Writes the page of a method element of a publication: its name and type, descriptions, other
 * text attributes, and links to the published elements it refers to (for an activity, its own and
 * inherited breakdown elements that its process shows). In a configuration the texts are those the
 * configuration gives (its contributors' appended, an extender's empty ones its base's), and its
 * contributors' references are its own. The page is &lt;publish dir&gt;/&lt;element
 * path&gt;/&lt;file name&gt;.html, the location ResourceHelper gives.
 */
public class ElementPageWriter {

	private final String pubDir;

	private final ElementRealizer realizer;

	private final PublishingContentValidator validator;

	private final ElementLayoutManager layoutMgr;

	private final ProcessConfigurator processFilter;

	private ComposedAdapterFactory adapterFactory;

	public ElementPageWriter(String pubDir, ElementRealizer realizer, PublishingContentValidator validator,
			ElementLayoutManager layoutMgr) {
		this.pubDir = pubDir;
		this.realizer = realizer;
		this.validator = validator;
		this.layoutMgr = layoutMgr;
		processFilter = layoutMgr == null ? null : new ProcessConfigurator(layoutMgr.getConfiguration());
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

	/**
	 * Whether the element has a page in the publication (a describable element it shows, not a work
	 * order; a breakdown element only where its process shows it: see {@link #isShown}).
	 */
	public boolean isPublished(MethodElement e) {
		return e instanceof DescribableElement && !(e instanceof ContentDescription) && !(e instanceof WorkOrder)
				&& !e.eIsProxy() && (realizer == null || realizer.canShow(e))
				&& (validator == null || !validator.isDiscarded(null, null, e))
				&& (!(e instanceof BreakdownElement) || isShown(e));
	}

	/**
	 * Whether the process of the breakdown element or wrapper shows it: the configuration shows what
	 * it describes and the layout's suppression of the process does not hide it.
	 */
	private boolean isShown(Object node) {
		if (layoutMgr == null) {
			return true;
		}
		Object top = node;
		while (top instanceof IWrapperItemProvider) {
			top = ((IWrapperItemProvider) top).getOwner();
		}
		Suppression suppression = layoutMgr.getSuppression(TngUtil.getOwningProcess(top));
		return processFilter.accept(node) && !suppression.isSuppressed(node);
	}

	/**
	 * The published breakdown of an activity (or of a wrapper of one): its own breakdown elements
	 * and, as wrappers, those it inherits from the activity it extends, less those its process does
	 * not show.
	 */
	public List<Object> getBreakdown(Object activity) {
		if (adapterFactory == null) {
			adapterFactory = TngAdapterFactory.INSTANCE.createProcessComposedAdapterFactory();
		}
		Object provider = activity instanceof ITreeItemContentProvider ? activity : adapterFactory.adapt(activity,
				ITreeItemContentProvider.class);
		List<Object> result = new ArrayList<Object>();
		for (Object child : ((ITreeItemContentProvider) provider).getChildren(activity)) {
			if (isPublished((MethodElement) TngUtil.unwrap(child)) && isShown(child)) {
				result.add(child);
			}
		}
		return result;
	}

	/** Forgets the item providers made for the breakdowns. */
	public void dispose() {
		if (adapterFactory != null) {
			adapterFactory.dispose();
			adapterFactory = null;
		}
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
		Object brief = ConfigurationHelper.calcAttributeFeatureValue(e, e,
				UmaPackage.Literals.METHOD_ELEMENT__BRIEF_DESCRIPTION, getConfiguration());
		if (brief instanceof String && ((String) brief).length() > 0) {
			// the contributors' briefs come after the element's, each a paragraph
			html.append("<div class=\"briefDescription\">").append(esc((String) brief).replace("&lt;br/&gt;", "<br/>")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.append("</div>\n"); //$NON-NLS-1$
		}
		appendAttributes(html, e, e, true);
		if (e instanceof DescribableElement) {
			ContentDescription d = ((DescribableElement) e).getPresentation();
			if (d != null) {
				appendAttributes(html, d, e, false);
			}
		}
		if (e instanceof Activity) {
			List<MethodElement> children = new ArrayList<MethodElement>();
			for (Object be : getBreakdown(e)) {
				children.add((MethodElement) TngUtil.unwrap(be));
			}
			appendLinks(html, "Breakdown elements", children, e, root.toString()); //$NON-NLS-1$
		}
		// the element's references and those of its contributors
		List<MethodElement> sources = new ArrayList<MethodElement>(Collections.singletonList(e));
		if (e instanceof VariabilityElement && getConfiguration() != null) {
			sources.addAll(ConfigurationHelper.getContributors((VariabilityElement) e, getConfiguration()));
		}
		for (EReference ref : e.eClass().getEAllReferences()) {
			if (ref.isContainment() || ref.isContainer() || ref.isDerived() || ref.isTransient()
					|| ref == UmaPackage.Literals.ACTIVITY__BREAKDOWN_ELEMENTS
					|| !MethodElement.class.isAssignableFrom(ref.getEReferenceType().getInstanceClass() == null ? Object.class
							: ref.getEReferenceType().getInstanceClass())) {
				continue;
			}
			List<MethodElement> targets = new ArrayList<MethodElement>();
			for (MethodElement src : sources) {
				if (!ref.isMany() && !targets.isEmpty() || !src.eClass().getEAllReferences().contains(ref)) {
					continue;
				}
				Object v = src.eGet(ref);
				if (v instanceof List) {
					for (Object o : (List<?>) v) {
						addTarget(targets, e, o);
					}
				} else {
					addTarget(targets, e, v);
				}
			}
			appendLinks(html, label(ref.getName()), targets, e, root.toString());
		}
		html.append("</body>\n</html>\n"); //$NON-NLS-1$
		FileUtil.writeUTF8File(file.getAbsolutePath(), html.toString());
		return file;
	}

	private void addTarget(List<MethodElement> targets, MethodElement owner, Object o) {
		if (o instanceof WorkOrder) {
			o = ((WorkOrder) o).getPred();
		}
		if (!(o instanceof MethodElement)) {
			return;
		}
		MethodElement t = (MethodElement) o;
		MethodElement r = realizer == null ? t : realizer.realize(t);
		if (r != null && isPublished(r)) {
			if (!targets.contains(r) && r != owner) { // no link to itself (a replacer's base, a contributor's base)
				targets.add(r);
			}
			if (validator != null) {
				validator.addReferencedElement(owner, r);
			}
		} else if (validator != null && t instanceof DescribableElement
				&& (!(t instanceof BreakdownElement) || isShown(t)) && (realizer == null
						|| !ConfigurationHelper.getDelegate().getConfigurationData(realizer.getConfiguration()).isSubtracted(t))) {
			// a breakdown element that its process does not show, or an element that the configuration
			// subtracts (a session suppresses), is left out, not missing
			validator.logMissingReference(owner, t);
		}
	}

	/** The configuration the pages show, or null. */
	private MethodConfiguration getConfiguration() {
		return realizer == null ? null : realizer.getConfiguration();
	}

	/** Appends o's text attributes as the configuration shows them for owner (its contributors' appended). */
	private void appendAttributes(StringBuffer html, MethodElement o, MethodElement owner, boolean skipNames) {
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
			Object v = ConfigurationHelper.calcAttributeFeatureValue(o, owner, a, getConfiguration());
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
