/*
 * Stand-in for the framework's publishing services (org.eclipse.epf.publishing.services), written from this project's callers.
 */
package org.eclipse.epf.publishing.services;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.IWrapperItemProvider;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.layout.Bookmark;
import org.eclipse.epf.library.layout.HtmlBuilder;
import org.eclipse.epf.publishing.PublishingResources;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.DisciplineGrouping;
import org.eclipse.epf.uma.Domain;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.RoleSet;
import org.eclipse.epf.uma.RoleSetGrouping;
import org.eclipse.epf.uma.Tool;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.WorkProductType;
import org.eclipse.osgi.util.NLS;

/**
 * Publishes a configuration: one page per element of the configuration that the publication shows
 * (ElementPageWriter), then the navigation: a bookmark tree per view of the configuration (per
 * published process when processes are published), handed to the site generator.
 */
public class ConfigurationViewBuilder extends AbstractViewBuilder {

	/** Guards the bookmark trees against categories that contain themselves. */
	private static final int MAX_DEPTH = 30;

	public ConfigurationViewBuilder(ISiteGenerator siteGenerator) {
		super(siteGenerator);
	}

	public void publish(MethodConfiguration config, IProgressMonitor monitor) throws Exception {
		PublishOptions options = getOptions();
		ElementRealizer realizer = getRealizer();
		PublishingContentValidator validator = getValidator();
		HtmlBuilder builder = getHtmlBuilder();
		ElementPageWriter writer = new ElementPageWriter(siteGenerator.getPublishDir(), realizer, validator,
				builder == null ? null : builder.getLayoutManager());

		monitor.subTask(PublishingResources.copyingFilesTask_name);
		siteGenerator.prePublish();
		if (monitor.isCanceled()) {
			return;
		}

		monitor.subTask(NLS.bind(PublishingResources.publishingTask_name, config.getName()));
		Set<MethodElement> published = new LinkedHashSet<MethodElement>();
		for (MethodElement e : getElements(config)) {
			if (monitor.isCanceled()) {
				return;
			}
			if (writer.isPublished(e) && published.add(e)) {
				writer.write(e);
			}
		}
		// pages the published pages link to
		if (validator != null) {
			for (MethodElement e : new ArrayList<MethodElement>(validator.getReferencedElements())) {
				if (writer.isPublished(e) && published.add(e)) {
					writer.write(e);
				}
			}
		}

		monitor.subTask(PublishingResources.generatingNavigationTask_name);
		List<Bookmark> bookmarks = new ArrayList<Bookmark>();
		Bookmark defaultView = null;
		if (options != null && options.isPublishProcess() && options.getProcesses() != null) {
			for (Process p : options.getProcesses()) {
				Bookmark b = createBookmark(p, writer, realizer, new HashSet<Object>(), 0);
				if (b != null) {
					bookmarks.add(b);
				}
			}
		} else {
			for (ContentCategory view : config.getProcessViews()) {
				// a replaced view is published as its replacer
				Bookmark b = createBookmark(realizer == null ? view : realizer.realize(view), writer, realizer,
						new HashSet<Object>(), 0);
				if (b != null) {
					bookmarks.add(b);
					if (view == config.getDefaultView()) {
						defaultView = b;
					}
				}
			}
			if (bookmarks.isEmpty()) {
				for (MethodPlugin plugin : config.getMethodPluginSelection()) {
					Bookmark b = new Bookmark(plugin.getName(), plugin.getGuid());
					b.setOwner(plugin);
					for (MethodElement e : published) {
						if (e instanceof ContentCategory || e instanceof Process) {
							if (plugin.equals(pluginOf(e))) {
								Bookmark c = createBookmark(e, writer, realizer, new HashSet<Object>(), 0);
								if (c != null) {
									b.addChild(c);
								}
							}
						}
					}
					bookmarks.add(b);
				}
			}
		}
		writer.dispose();
		siteGenerator.writePublishedBookmarks(bookmarks, defaultView);
		if (validator != null) {
			validator.writeReport();
		}
	}

	/**
	 * The elements of the configuration that may get a page: the describable elements of its
	 * plug-ins (content, categories, processes and their breakdown elements).
	 */
	protected Collection<MethodElement> getElements(MethodConfiguration config) {
		List<MethodElement> result = new ArrayList<MethodElement>();
		PublishOptions options = getOptions();
		if (options != null && options.isPublishProcess() && options.getProcesses() != null) {
			for (Process p : options.getProcesses()) {
				addWithContents(p, result);
			}
		}
		for (MethodPlugin plugin : config.getMethodPluginSelection()) {
			if (plugin.eIsProxy()) {
				continue;
			}
			for (TreeIterator<EObject> it = plugin.eAllContents(); it.hasNext();) {
				EObject o = it.next();
				if (o instanceof DescribableElement && !(o instanceof org.eclipse.epf.uma.ContentDescription)) {
					result.add((MethodElement) o);
				}
			}
		}
		return result;
	}

	private static void addWithContents(MethodElement e, List<MethodElement> result) {
		result.add(e);
		for (TreeIterator<EObject> it = e.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof DescribableElement && !(o instanceof org.eclipse.epf.uma.ContentDescription)) {
				result.add((MethodElement) o);
			}
		}
	}

	private static MethodPlugin pluginOf(EObject e) {
		for (EObject o = e; o != null; o = o.eContainer()) {
			if (o instanceof MethodPlugin) {
				return (MethodPlugin) o;
			}
		}
		return null;
	}

	/**
	 * The bookmark of the element (or of the wrapper of an inherited breakdown element) with its
	 * children (null when the element is not shown).
	 */
	protected Bookmark createBookmark(Object node, ElementPageWriter writer, ElementRealizer realizer,
			Set<Object> path, int depth) {
		MethodElement e = (MethodElement) TngUtil.unwrap(node);
		if (e == null || !writer.isPublished(e) || depth > MAX_DEPTH || !path.add(e)) {
			return null;
		}
		Bookmark b = new Bookmark(ElementPageWriter.displayName(e), e.getGuid());
		b.setOwner(e);
		b.setUrl(ElementPageWriter.getUrl(e));
		b.setFileName(ElementPageWriter.getUrl(e));
		String icon = e.eClass().getName().toLowerCase() + ".gif"; //$NON-NLS-1$
		b.setClosedIconName(icon);
		b.setOpenIconName(icon);
		List<Object> children = new ArrayList<Object>(e instanceof Activity ? writer.getBreakdown(node) : getChildren(e));
		if (!(e instanceof Activity) && e instanceof VariabilityElement && realizer != null
				&& realizer.getConfiguration() != null) {
			// what the element's contributors add, as on its page
			for (Object contributor : ConfigurationHelper.getContributors((VariabilityElement) e, realizer.getConfiguration())) {
				children.addAll(getChildren((MethodElement) contributor));
			}
		}
		Set<Object> shown = new HashSet<Object>();
		for (Object child : children) {
			if (child instanceof MethodElement || child instanceof IWrapperItemProvider) {
				Object c = realizer == null || !(child instanceof MethodElement) ? child
						: realizer.realize((MethodElement) child);
				if (!shown.add(c)) { // a replacer once, in its base's place
					continue;
				}
				Bookmark cb = createBookmark(c, writer, realizer, path, depth + 1);
				if (cb != null) {
					b.addChild(cb);
				}
			}
		}
		path.remove(e);
		return b;
	}

	/** The children of an element other than an activity in a navigation tree. */
	protected List<?> getChildren(MethodElement e) {
		List<Object> children = new ArrayList<Object>();
		if (e instanceof CustomCategory) {
			children.addAll(((CustomCategory) e).getCategorizedElements());
			for (ContentCategory c : ((CustomCategory) e).getSubCategories()) {
				if (!children.contains(c)) {
					children.add(c);
				}
			}
		} else if (e instanceof Discipline) {
			children.addAll(((Discipline) e).getSubdiscipline());
			children.addAll(((Discipline) e).getTasks());
		} else if (e instanceof DisciplineGrouping) {
			children.addAll(((DisciplineGrouping) e).getDisciplines());
		} else if (e instanceof Domain) {
			children.addAll(((Domain) e).getSubdomains());
			children.addAll(((Domain) e).getWorkProducts());
		} else if (e instanceof RoleSet) {
			children.addAll(((RoleSet) e).getRoles());
		} else if (e instanceof RoleSetGrouping) {
			children.addAll(((RoleSetGrouping) e).getRoleSets());
		} else if (e instanceof WorkProductType) {
			children.addAll(((WorkProductType) e).getWorkProducts());
		} else if (e instanceof Tool) {
			children.addAll(((Tool) e).getToolMentors());
		}
		return children;
	}
}
