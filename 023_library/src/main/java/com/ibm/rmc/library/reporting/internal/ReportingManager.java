/*
 * Writes a report file for a method library, its selected plugins or a method configuration, as
 * chosen by the ReportOptions scope. executeReporting opens a buffered writer on the report file,
 * then prepare resolves the plugin list and collects system packages and root custom categories
 * into an exclusion set. executeReporting_ then drives FieldHandler to write a header and element
 * lines. The FieldHandler created with this manager shares its writer, options, exclude and
 * isInScope, which depend on state set by prepare.
 */
package com.ibm.rmc.library.reporting.internal;

import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.reporting.IReportingManager;
import com.ibm.rmc.library.reporting.ReportOptions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.common.serviceability.Logger;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;

public class ReportingManager implements IReportingManager {

	public BufferedWriter getBufferedWriter() {
		return bufferedWriter;
	}

	public ReportOptions getOptions() {
		return options;
	}

	/**
	 * Created lazily with null options, so prepare returns false for this shared instance.
	 */
	private static ReportingManager instance;

	public static ReportingManager getInstance() {
		if (instance == null) {
			instance = new ReportingManager();
		}
		return instance;
	}

	private ReportingManager() {
		this(null);
	}

	public ReportingManager(ReportOptions reportOptions) {
		this.options = reportOptions;
		// FieldHandler receives this manager as a back-reference.
		this.fieldHandler = new FieldHandler(this);
	}

	private FieldHandler fieldHandler;

	private ReportOptions options;

	private BufferedWriter bufferedWriter;

	private MethodConfiguration config;
	private List<MethodPlugin> plugins;

	private Set<MethodElement> systemElements;

	private Logger logger() {
		return LibraryActivator.getDefault().getLogger();
	}

	/**
	 * Returns false when options or the scope's source (configuration, plugin list or library) is
	 * missing; a missing writer is only logged and does not stop reporting. Any other scope value
	 * leaves plugins unchanged.
	 */
	private boolean prepare() {
		if (options == null) {
			return false;
		}
		if (bufferedWriter == null) {
			logger().logError("Failed to create the reprot file");
		}
		if (options.getScope() == ReportOptions.Scope_config) {
			config = options.getConfig();
			if (config == null) {
				return false;
			}
			// In configuration scope the plugins are the configuration's plugin selection.
			plugins = config.getMethodPluginSelection();

		} else if (options.getScope() == ReportOptions.Scope_plugins) {
			plugins = options.getSelectedPlugins();
			if (plugins == null) {
				return false;
			}

		} else if (options.getScope() == ReportOptions.Scope_library) {
			if (options.getLib() == null) {
				return false;
			}
			plugins = options.getLib().getMethodPlugins();
		}

		// The set is rebuilt on every run; with no plugins it stays empty, so exclude returns
		// false for everything.
		systemElements = new HashSet<MethodElement>();
		if (plugins == null || plugins.isEmpty()) {
			return true;
		}
		for (MethodPlugin p : plugins) {
			systemElements.addAll(TngUtil.getAllSystemPackages(p));
			CustomCategory ccRoot = TngUtil.getRootCustomCategory(p);
			if (ccRoot != null)
				systemElements.add(ccRoot);
		}
		return true;
	}

	/**
	 * Valid only after prepare has created systemElements; before that the set is null.
	 */
	public boolean exclude(Object element) {
		return systemElements.contains(element);
	}

	private IStatus getWarning(String msg) {
		return new Status(IStatus.WARNING, "com.ibm.rmc.library", msg); //$NON-NLS-1$
	}

	private IStatus getError(String msg) {
		return new Status(IStatus.ERROR, "com.ibm.rmc.library", msg); //$NON-NLS-1$
	}

	@Override
	public IStatus executeReporting() {
		logger().logInfo("Begin executing reporting"); //$NON-NLS-1$
		try {
			// FileWriter without append truncates an existing file; any exception here leaves
			// bufferedWriter null instead of aborting.
			File file = options.getReportFile();
			if (!file.exists()) {
				file.createNewFile();
			}
			FileWriter fw = new FileWriter(file.getAbsolutePath());
			bufferedWriter = new BufferedWriter(fw);

		} catch (Exception e) {
			bufferedWriter = null;
		} 

		// On a failed prepare the writer is closed and a warning with an empty message is
		// returned, so nothing is written.
		if (!prepare()) {
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (Exception e) {
					logger().logError(e);
				}
			}
			logger().logWarning("Reporting not executed. Please check the selected options."); //$NON-NLS-1$
			return getWarning(""); //$NON-NLS-1$
		}
		// Any Throwable from writing becomes an error status, and finally flushes and closes the
		// writer on both paths.
		try {
			return executeReporting_();
		} catch (Throwable e) {
			logger().logError(e);
			return getError(""); //$NON-NLS-1$
		} finally {
			if (bufferedWriter != null) {
				try {
					bufferedWriter.flush();
					bufferedWriter.close();
				} catch (Exception e) {
					logger().logError(e);
				}
			}
			logger().logInfo("End executing reporting"); //$NON-NLS-1$

		}
	}

	private IStatus executeReporting_() throws IOException {

		// With no plugins, OK is returned and not even the header line is written.
		if (plugins == null || plugins.isEmpty()) {
			return Status.OK_STATUS;
		}

		// The library is taken from the first plugin.
		MethodLibrary lib = UmaUtil.getMethodLibrary(plugins.get(0));
		if (lib == null) {
			logger().logError("Data error: library == null"); //$NON-NLS-1$
			return getError(""); //$NON-NLS-1$
		}

		fieldHandler.writeHeaderLine();

		fieldHandler.writeElementLines(lib);
		fieldHandler.writeElementLines(config);

		for (MethodPlugin p : plugins) {
			fieldHandler.writeElementLines(p);
		}

		// Iterates every plugin of the library, not only those in plugins, visiting all nested
		// contents depth-first through eAllContents.
		for (MethodPlugin p : lib.getMethodPlugins()) {
			for (TreeIterator iterator = p.eAllContents(); iterator.hasNext();) {
				EObject obj = (EObject) iterator.next();
				fieldHandler.writeElementLines(obj);
			}
		}
		return Status.OK_STATUS;
	}

	/**
	 * Only method elements can be in scope. In configuration scope, other configurations are
	 * rejected and the rest must pass ConfigurationHelper.inConfig; in plugin scope, the element's
	 * owning plugin must be in the selected list; in library scope, every method element is
	 * accepted.
	 */
	public boolean isInScope(Object element) {
		if (!(element instanceof MethodElement)) {
			return false;
		}
		if (options.getScope() == ReportOptions.Scope_config) {
			if (element instanceof MethodConfiguration && element != config) {
				return false;
			}
			return ConfigurationHelper.inConfig((MethodElement) element, config);
		} else if (options.getScope() == ReportOptions.Scope_plugins) {
			MethodPlugin plugin = UmaUtil
					.getMethodPlugin((MethodElement) element);
			return plugins.contains(plugin);
		}
		return true;
	}

}
