/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.common.plugin.AbstractPlugin;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * The hooks that the layers above fill at start: the library layer registers its configuration
 * applicator and configurator factory, the authoring UI its plug-in (preferences). Until then a
 * plain applicator reads the elements' own values, a plain configurator accepts the elements of
 * the plug-ins a configuration selects, and resources are saved with EMF.
 */
public final class Providers {

	private static IConfigurationApplicator configurationApplicator;

	private static IConfiguratorFactory configuratorFactory;

	private static AbstractPlugin authoringPlugin;

	private static IResourcePersister resourcePersister;

	private Providers() {
	}

	public static IConfigurationApplicator getConfigurationApplicator() {
		if (configurationApplicator == null) {
			configurationApplicator = new PlainConfigurationApplicator();
		}
		return configurationApplicator;
	}

	public static void setConfigurationApplicator(IConfigurationApplicator applicator) {
		configurationApplicator = applicator;
	}

	public static IConfiguratorFactory getConfiguratorFactory() {
		if (configuratorFactory == null) {
			configuratorFactory = new IConfiguratorFactory() {
				public IConfigurator createConfigurator(MethodConfiguration config) {
					return new PlainConfigurator(config);
				}
			};
		}
		return configuratorFactory;
	}

	public static void setConfiguratorFactory(IConfiguratorFactory factory) {
		configuratorFactory = factory;
	}

	/** The authoring UI plug-in (its preference store holds the breakdown structure columns). */
	public static AbstractPlugin getAuthoringPlugin() {
		return authoringPlugin;
	}

	public static void setAuthoringPlugin(AbstractPlugin plugin) {
		authoringPlugin = plugin;
	}

	/** Saves what the commands change (see {@link IResourcePersister}). */
	public static IResourcePersister getResourcePersister() {
		if (resourcePersister == null) {
			resourcePersister = new IResourcePersister() {
				public IStatus attachResources(Collection<?> newElements) {
					return Status.OK_STATUS;
				}

				public IStatus save(Collection<Resource> resources) {
					MultiStatus status = new MultiStatus(LibraryEditPlugin.INSTANCE.getSymbolicName(), 0, "", null); //$NON-NLS-1$
					for (Resource r : resources) {
						if (r != null && r.getURI() != null) {
							try {
								r.save(null);
							} catch (IOException e) {
								status.add(new Status(IStatus.ERROR, LibraryEditPlugin.INSTANCE.getSymbolicName(),
										0, e.toString(), e));
							}
						}
					}
					return status;
				}
			};
		}
		return resourcePersister;
	}

	public static void setResourcePersister(IResourcePersister persister) {
		resourcePersister = persister;
	}

	/** Reads the elements' own feature values, without variability. */
	static class PlainConfigurationApplicator implements IConfigurationApplicator {

		/**
		 * The config argument is ignored here, so each read gives the element's own value with no
		 * contributor, replacer or inherited value mixed in, unlike the library layer's
		 * applicator, which computes the value the configuration realizes.
		 */
		public Object getAttribute(VariabilityElement ve, EAttribute attribute, MethodConfiguration config) {
			return ve.eGet(attribute);
		}

		public Object getAttribute(ContentDescription desc, DescribableElement owner, EAttribute attribute,
				MethodConfiguration config) {
			return desc.eGet(attribute);
		}

		public Object getReference(VariabilityElement ve, EReference ref, MethodConfiguration config) {
			return ve.eGet(ref);
		}

		public Object getReference(ContentDescription desc, DescribableElement owner, EReference ref,
				MethodConfiguration config) {
			return desc.eGet(ref);
		}

		public Object getReference(MethodElement element, OppositeFeature feature, MethodConfiguration config) {
			return element.getOppositeFeatureValue(feature);
		}

		public Object resolve(Object object, MethodConfiguration config) {
			return object;
		}
	}

	/** Accepts the elements whose plug-in the configuration selects (all when there is none). */
	static class PlainConfigurator implements IConfigurator {

		private MethodConfiguration config;

		PlainConfigurator(MethodConfiguration config) {
			this.config = config;
		}

		public boolean accept(Object obj) {
			if (config == null) {
				return true;
			}
			obj = org.eclipse.epf.library.edit.util.TngUtil.unwrap(obj);
			if (obj instanceof MethodPlugin) {
				return config.getMethodPluginSelection().contains(obj);
			}
			if (obj instanceof MethodElement) {
				// Only the plug-in selection is checked: the configuration's package selection
				// plays no part, and an element with no plug-in is accepted.
				MethodPlugin plugin = UmaUtil.getMethodPlugin((MethodElement) obj);
				return plugin == null || config.getMethodPluginSelection().contains(plugin);
			}
			return true;
		}

		public MethodConfiguration getMethodConfiguration() {
			return config;
		}

		public void setMethodConfiguration(MethodConfiguration config) {
			this.config = config;
		}

		public Collection getChildren(Object obj, EStructuralFeature childFeature) {
			return null;
		}

		public Object resolve(Object element) {
			return element;
		}

		public VariabilityInfo getVariabilityInfo(VariabilityElement ve) {
			VariabilityInfo info = new VariabilityInfo(ve);
			List<VariabilityElement> list = info.getInheritanceList();
			// Only the inheritance list is filled, walking the based-on chain from the element
			// itself and stopping at null or at an element already listed, so A based on B based
			// on A gives [A, B]; nothing is added here for contributors or replacers.
			for (VariabilityElement e = ve; e != null && !list.contains(e); e = e.getVariabilityBasedOnElement()) {
				list.add(e);
			}
			return info;
		}
	}
}
