/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

import java.util.Collection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.configuration.ActivityDeepCopyConfigurator;
import org.eclipse.epf.library.configuration.ConfigurationApplicator;
import org.eclipse.epf.library.edit.IConfigurator;
import org.eclipse.epf.library.edit.IConfiguratorFactory;
import org.eclipse.epf.library.edit.IResourcePersister;
import org.eclipse.epf.library.edit.Providers;
import org.eclipse.epf.library.edit.util.ILibraryEditUtilProvider;
import org.eclipse.epf.library.edit.util.LibraryEditUtil;
import org.eclipse.epf.persistence.MethodLibraryPersister;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;

/**
 * Gives the edit layer (which cannot see this bundle) the library knowledge it asks for: the
 * current library, configuration resolution, and saving through the library's persister. Called
 * once, when the library service is first used.
 */
final class LibraryServiceHooks {

	private static boolean installed;

	private LibraryServiceHooks() {
	}

	static synchronized void install() {
		if (installed) {
			return;
		}
		installed = true;
		LibraryEditUtil.setProvider(new ILibraryEditUtilProvider() {
			public MethodLibrary getCurrentMethodLibrary() {
				return LibraryService.getInstance().getCurrentMethodLibrary();
			}
		});
		Providers.setConfigurationApplicator(ConfigurationApplicator.INSTANCE);
		Providers.setConfiguratorFactory(new IConfiguratorFactory() {
			public IConfigurator createConfigurator(MethodConfiguration config) {
				return new ActivityDeepCopyConfigurator(config);
			}
		});
		Providers.setResourcePersister(new IResourcePersister() {
			public IStatus attachResources(Collection<?> newElements) {
				for (Object o : newElements) {
					if (o instanceof EObject) {
						MethodLibraryPersister.attachResource((EObject) o);
					}
				}
				return Status.OK_STATUS;
			}

			public IStatus save(Collection<Resource> resources) {
				MultiStatus status = new MultiStatus(LibraryPlugin.PLUGIN_ID, 0, "", null); //$NON-NLS-1$
				if (resources.isEmpty()) {
					return status;
				}
				ILibraryPersister.FailSafeMethodLibraryPersister persister = LibraryServiceUtil.getPersisterFor(
						resources.iterator().next()).getFailSafePersister();
				try {
					for (Resource r : resources) {
						persister.save(r);
					}
					persister.commit();
				} catch (Exception e) {
					persister.rollback();
					status.add(new Status(IStatus.ERROR, LibraryPlugin.PLUGIN_ID, 0, String.valueOf(e.getMessage()), e));
				}
				return status;
			}
		});
	}
}
