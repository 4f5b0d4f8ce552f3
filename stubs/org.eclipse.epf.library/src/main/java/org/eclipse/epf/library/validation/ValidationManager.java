/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.validation), written from this project's callers.
 */
package org.eclipse.epf.library.validation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.library.LibraryPlugin;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.util.LibraryProblemMonitor;
import org.eclipse.epf.uma.MethodLibrary;

/**
 * Validates a library: its plug-ins' undeclared dependencies and unresolved base plug-ins
 * (markers). The instance is the subclass contributed to org.eclipse.epf.library.validationManager
 * (attribute "class"), or this class.
 */
public class ValidationManager {

	private static ValidationManager instance;

	private MethodLibrary library;

	private final List<IStatus> problems = new ArrayList<IStatus>();

	public ValidationManager() {
	}

	public static synchronized ValidationManager getInstance() {
		if (instance == null) {
			try {
				if (Platform.getExtensionRegistry() != null) {
					for (IConfigurationElement ce : Platform.getExtensionRegistry().getConfigurationElementsFor(
							LibraryPlugin.PLUGIN_ID, "validationManager")) { //$NON-NLS-1$
						Object o = ce.createExecutableExtension("class"); //$NON-NLS-1$
						if (o instanceof ValidationManager) {
							instance = (ValidationManager) o;
							break;
						}
					}
				}
			} catch (Exception e) {
				LibraryPlugin.log(e);
			}
			if (instance == null) {
				instance = new ValidationManager();
			}
		}
		return instance;
	}

	public MethodLibrary getLibrary() {
		return library != null ? library : LibraryService.getInstance().getCurrentMethodLibrary();
	}

	/** Validates the library (see the class comment) and returns the problems found. */
	public List<IStatus> validate(MethodLibrary library) {
		this.library = library;
		validate();
		return problems;
	}

	protected void validate() {
		problems.clear();
		MethodLibrary lib = getLibrary();
		if (lib == null) {
			return;
		}
		UndeclaredDependencyCheck check = newUndeclaredDependencyCheck();
		check.check(lib);
		problems.addAll(check.getProblems());
		LibraryProblemMonitor.checkUnresolvedBasePlugins(lib);
	}

	protected UndeclaredDependencyCheck newUndeclaredDependencyCheck() {
		return new UndeclaredDependencyCheck(this);
	}

	public List<IStatus> getProblems() {
		return problems;
	}
}
