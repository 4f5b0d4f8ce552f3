/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout), written from this project's callers.
 */
package org.eclipse.epf.library.layout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.library.LibraryPlugin;
import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.configuration.ProcessConfigurator;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.epf.library.layout.elements.AbstractElementLayout;
import org.eclipse.epf.library.layout.elements.ActivityLayout;
import org.eclipse.epf.library.layout.elements.DescriptorLayout;
import org.eclipse.epf.library.layout.elements.GeneralLayout;
import org.eclipse.epf.library.layout.elements.RoleLayout;
import org.eclipse.epf.library.layout.elements.TaskDescriptorLayout;
import org.eclipse.epf.library.layout.elements.WorkProductDescriptorLayout;
import org.eclipse.epf.library.layout.elements.WorkProductLayout;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.WorkProductDescriptor;

/**
 * Makes and keeps the layouts of the elements of a configuration, for pages written under the
 * publish folder. The realizer, validator (and suppression) are those given, else those of the
 * layout extension contributed to org.eclipse.epf.library.layoutExtensions, else the defaults.
 */
public class ElementLayoutManager {

	private final MethodConfiguration config;
	private String pubDir;
	private IContentValidator validator;
	private final boolean publishingMode;
	private ElementRealizer realizer;
	private final Map<MethodElement, IElementLayout> layouts = new HashMap<MethodElement, IElementLayout>();
	private LayoutExtension extension;
	private boolean extensionLoaded;

	/** A manager for pages shown in the program (written under a temporary folder). */
	public ElementLayoutManager(MethodConfiguration config) {
		this(config, null, null, false);
	}

	public ElementLayoutManager(MethodConfiguration config, String pubDir, IContentValidator validator,
			boolean publishingMode) {
		this.config = config;
		this.pubDir = pubDir;
		this.validator = validator;
		this.publishingMode = publishingMode;
	}

	public MethodConfiguration getConfiguration() {
		return config;
	}

	/** The folder pages are written under (created; a temporary one when none was given). */
	public String getPublishDir() {
		if (pubDir == null) {
			pubDir = new File(FileManager.getTempDir(), "layout").getAbsolutePath(); //$NON-NLS-1$
		}
		File dir = new File(pubDir);
		dir.mkdirs();
		String path = dir.getAbsolutePath();
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	public void setPublishDir(String pubDir) {
		this.pubDir = pubDir;
	}

	public boolean isPublishingMode() {
		return publishingMode;
	}

	protected synchronized LayoutExtension getLayoutExtension() {
		if (!extensionLoaded) {
			extensionLoaded = true;
			try {
				if (Platform.getExtensionRegistry() != null) {
					for (IConfigurationElement ce : Platform.getExtensionRegistry().getConfigurationElementsFor(
							LibraryPlugin.PLUGIN_ID, "layoutExtensions")) { //$NON-NLS-1$
						Object o = ce.createExecutableExtension("class"); //$NON-NLS-1$
						if (o instanceof LayoutExtension) {
							extension = (LayoutExtension) o;
							break;
						}
					}
				}
			} catch (Exception e) {
				LibraryPlugin.log(e);
			}
		}
		return extension;
	}

	public IContentValidator getValidator() {
		if (validator == null) {
			LayoutExtension ext = getLayoutExtension();
			validator = ext == null ? null : ext.getValidator();
			if (validator == null) {
				validator = new RichTextContentValidator();
			}
		}
		return validator;
	}

	public void setValidator(IContentValidator validator) {
		this.validator = validator;
	}

	public ElementRealizer getElementRealizer() {
		if (realizer == null) {
			LayoutExtension ext = getLayoutExtension();
			realizer = ext == null ? null : ext.getElementRealizer();
			if (realizer == null) {
				realizer = DefaultElementRealizer.newElementRealizer(config);
			}
		}
		return realizer;
	}

	public void setElementRealizer(ElementRealizer realizer) {
		this.realizer = realizer;
	}

	/** The layout of the element (made and kept when create is true; else null if none yet). */
	public synchronized IElementLayout getLayout(MethodElement element, boolean create) {
		IElementLayout layout = layouts.get(element);
		if (layout == null && create && element != null) {
			layout = createLayout(element);
			layout.init(this, element);
			layouts.put(element, layout);
		}
		return layout;
	}

	/** The layout object for the element's type. */
	protected AbstractElementLayout createLayout(MethodElement element) {
		if (element instanceof Role) {
			return new RoleLayout();
		}
		if (element instanceof WorkProduct) {
			return new WorkProductLayout();
		}
		if (element instanceof TaskDescriptor) {
			return new TaskDescriptorLayout();
		}
		if (element instanceof WorkProductDescriptor) {
			return new WorkProductDescriptorLayout();
		}
		if (element instanceof Descriptor) {
			return new DescriptorLayout();
		}
		if (element instanceof Activity) {
			return new ActivityLayout();
		}
		return new GeneralLayout();
	}

	/** The suppression of the process's breakdown (the layout extension's, else the process's). */
	public Suppression getSuppression(org.eclipse.epf.uma.Process process) {
		LayoutExtension ext = getLayoutExtension();
		Suppression s = ext == null ? null : ext.getSuppression(process);
		return s != null ? s : Suppression.getSuppression(process);
	}

	private ComposedAdapterFactory wbs, tbs, wpbs, cbs;

	private ComposedAdapterFactory filtered(ComposedAdapterFactory f) {
		if (f instanceof ConfigurableComposedAdapterFactory) {
			((ConfigurableComposedAdapterFactory) f).setFilter(new ProcessConfigurator(config, (org.eclipse.jface.viewers.Viewer) null));
		}
		return f;
	}

	/** The work breakdown of processes in the configuration. */
	public synchronized ComposedAdapterFactory getWBSAdapterFactory() {
		if (wbs == null) {
			wbs = filtered(TngAdapterFactory.INSTANCE.createWBSComposedAdapterFactory());
		}
		return wbs;
	}

	/** The team breakdown of processes in the configuration. */
	public synchronized ComposedAdapterFactory getTBSAdapterFactory() {
		if (tbs == null) {
			tbs = filtered(TngAdapterFactory.INSTANCE.createTBSComposedAdapterFactory());
		}
		return tbs;
	}

	/** The work product breakdown of processes in the configuration. */
	public synchronized ComposedAdapterFactory getWPBSAdapterFactory() {
		if (wpbs == null) {
			wpbs = filtered(TngAdapterFactory.INSTANCE.createWPBSComposedAdapterFactory());
		}
		return wpbs;
	}

	/** The consolidated breakdown of processes in the configuration. */
	public synchronized ComposedAdapterFactory getCBSAdapterFactory() {
		if (cbs == null) {
			cbs = filtered(TngAdapterFactory.INSTANCE.createProcessComposedAdapterFactory());
		}
		return cbs;
	}

	/** Forgets the layouts made. */
	public synchronized void clear() {
		layouts.clear();
		for (ComposedAdapterFactory f : new ComposedAdapterFactory[] { wbs, tbs, wpbs, cbs }) {
			if (f != null) {
				f.dispose();
			}
		}
		wbs = tbs = wpbs = cbs = null;
	}
}
