/*
 * Re-runs the stored question-and-answer query of a method configuration and of each QnA-style
 * configuration reachable through configuration scopes, then saves only those whose selections
 * changed. After the user confirms, run closes method editors with saving and calls doIt under a
 * busy cursor. doIt first walks the scope graph with collectConfigsToUpdate, which fills a builder
 * list and a configuration set and uses the configsOnPath field to detect cycles. It then asks
 * checkFiles whether the collected files may be modified. Only when both steps pass are stored
 * answers applied to each builder in reverse collection order, and all builders are disposed at
 * the end whatever happens.
 */
package com.ibm.rmc.authoring.ui.actions;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.util.QueryConfigSaveHelper;
import com.ibm.rmc.library.configuration.ConfigurationData;
import com.ibm.rmc.library.configuration.IAnswerDef;
import com.ibm.rmc.library.configuration.ImplicitConfigMgr;
import com.ibm.rmc.library.configuration.QueryConfigBuilder;
import com.ibm.rmc.library.configuration.QueryConfigBuilderFactory;
import com.ibm.rmc.library.configuration.SelectionCacheData;
import com.ibm.rmc.library.util.MethodConfigurationPropUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.authoring.ui.editors.EditorChooser;
import org.eclipse.epf.importing.services.FileModifyChecker;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;

public class RecursivelyRunStoredQueryAction extends Action {

	private MethodConfiguration config;

	/**
	 * Configurations on the current recursion path of collectConfigsToUpdate; doIt clears it
	 * before each walk, and each call removes its own entry on return, so it holds only the
	 * ancestors of the configuration being visited.
	 */
	private Set<MethodConfiguration> configsOnPath = new HashSet<MethodConfiguration>();

	public RecursivelyRunStoredQueryAction(String name) {
		super(name);

	}

	public void setMethodConfiguration(MethodConfiguration config) {
		this.config = config;
	}

	public void run() {

		boolean result = MessageDialog.openConfirm(null, RMCAuthoringUIResources.Run_storedQuery_warn_title1, RMCAuthoringUIResources.Run_storedQuery_warn_msg1);

		if (result) {
			// Open method editors are closed, saving their content, before any configuration is
			// rewritten by the query.
			EditorChooser.getInstance().closeAllMethodEditorsWithSaving();

			try {
				// busyCursorWhile runs the runnable off the UI thread, which is why doIt and
				// checkFiles send dialogs and the file check through
				// SafeUpdateController.syncExec; an InvocationTargetException or
				// InterruptedException it throws is only logged.
				PlatformUI.getWorkbench().getProgressService().busyCursorWhile(new IRunnableWithProgress() {

					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						try {
							monitor.beginTask(RMCAuthoringUIResources.Run_storedQuery_msg1, IProgressMonitor.UNKNOWN);
							doIt();

						} finally {
							monitor.done();
						}
					}
				});

			} catch (Exception e) {
				RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
			}
		}
	}

	/**
	 * Collect the list of re-answerable and updateable QnA config recursively,
	 * need to do this before running.
	 * @param currConfig
	 * @return whether the configuration is valid.
	 */
	private boolean collectConfigsToUpdate(List<QueryConfigBuilder> builders, Set<MethodConfiguration> configsToUpdate, MethodConfiguration currConfig) {
		// Stays true unless some branch finds a cycle; after a failure the loop still visits the
		// remaining scope members.
		boolean ret = true;

		// protect from cycles
		if (configsOnPath.contains(currConfig)) {
			// A configuration reached again on its own scope path is a true cycle.
			return false;
		}
		// The path check must come before this add, because every configuration on the path is
		// already in configsToUpdate; testing the set first would treat a cycle as a harmless
		// shared configuration. For example, if A scopes B and C and both scope D, D is collected
		// once via B and skipped via C; if B scoped A instead, A is found on the path {A, B} and
		// false is returned.
		if (!configsToUpdate.add(currConfig)) {
			// Already collected through another scope path that shares it.
			return true;
		}
		configsOnPath.add(currConfig);

		// The builder is appended before its scope is walked, so builders ends up in pre-order: a
		// configuration always comes before the ones it reaches.
		QueryConfigBuilder builder = QueryConfigBuilderFactory.getInstance().newQueryConfigBuilder(currConfig, false);
		builders.add(builder);

		Set<MethodConfiguration> configScope = builder.getConfigsInScope(configsToUpdate);

		MethodConfigurationPropUtil propUtil = MethodConfigurationPropUtil.getMethodConfigurationPropUtil();
		for (MethodConfiguration c : configScope) {
			// Only QnA-style scope members are descended into; other members are neither collected
			// nor re-run.
			if (propUtil.isQnaStyle(c)) {
				if (!collectConfigsToUpdate(builders, configsToUpdate, c)) {
					ret = false;
				}
			}
		}

		// Removing the configuration lets a sibling branch reach it again without a false cycle
		// report.
		configsOnPath.remove(currConfig);
		return ret;
	}

	private void doIt() {
		// A Stack used only as an indexable list in insertion order.
		List<QueryConfigBuilder> builders = new Stack<QueryConfigBuilder>();

		try {
			Set<MethodConfiguration> configsToUpdate = new HashSet<MethodConfiguration>();
			configsOnPath.clear();

			// On a cycle nothing is updated, and the builders created so far are still disposed by
			// the finally block.
			boolean collected = collectConfigsToUpdate(builders, configsToUpdate, config);
			if (!collected) {
				SafeUpdateController.syncExec(new Runnable() {
					public void run() {
						String msg = LibraryEditResources.variability_element_circular_loop_error_msg;

						MessageDialog.openError(null, RMCAuthoringUIResources.Run_storedQuery_msg1, msg);
					}
				});
				return;
			}

			// A null status, returned when no collected configuration has a resource, counts as
			// passing.
			IStatus status = checkFiles(configsToUpdate);

			if (status != null && !status.isOK()) {
				SafeUpdateController.syncExec(new Runnable() {
					public void run() {
						MessageDialog.openError(null, RMCAuthoringUIResources.Run_storedQuery_msg1, status.getMessage());
					}
				});
				return;
			}

			// update in reverse order so that children are processed before their parents.
			for (int i = builders.size() - 1; i >= 0; i--) {
				// With A scoping B and B scoping C, builders holds A, B, C, and they are processed
				// as C, B, A.
				final QueryConfigBuilder builder = builders.get(i);

				 // A wrong runtime type throws ClassCastException, which is caught below.
				 ConfigurationData configurationData = (ConfigurationData) ConfigurationHelper.getDelegate().getConfigurationData(builder.getConfig());
				 // Read before the stored answers are applied, so the save helper can compare it
				 // with the state at save time.
				 final SelectionCacheData selectionsBefore = configurationData.getSelectionCacheData();

				 List<? extends IAnswerDef> answers = builder.getStoredAnswers();
				 builder.updateConfigWithGivenAnswers(answers, null);

				 // Wraps the standard save: when the selection data compares the same as before,
				 // only an info line is logged and nothing is written.
				 ImplicitConfigMgr.SaveHelper saveHelper = new QueryConfigSaveHelper() {
					 public void save(MethodConfiguration config, ImplicitConfigMgr.ConfigData configData) {
							 SelectionCacheData selectionsAfter = configurationData.getSelectionCacheData();
							 if (selectionsBefore.same(selectionsAfter)) {
								RMCAuthoringUIPlugin.getDefault().getLogger().logInfo("No change after running stored query for configuration: " + builder.getConfig().getName());
							 } else {
								 super.save(config, configData);
							 }
					 }
				 };
				 // The helper above is passed in here, so its save method decides whether this
				 // configuration is written.
				 builder.saveChanges(builder.getStoredDefXmlString(), saveHelper, null);
			}

		} catch (Exception e) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
		} finally {
			// Runs on every exit path, including the early returns after a cycle or a failed file
			// check.
			disposeBuilders(builders);
		}
	}

	/**
	 * Gathers the file path of each collected configuration that has a resource, skipping those
	 * without one, and checks all of them in one call on the UI thread.
	 */
	private IStatus checkFiles(Set<MethodConfiguration> configsToUpdate) {
		List fileNamesToCheck = new ArrayList();

		Iterator<MethodConfiguration> iterator = configsToUpdate.iterator();
		while (iterator.hasNext()) {
			MethodConfiguration c = iterator.next();
			Resource resource = c.eResource();
			if (resource != null) {
				String fileName = resource.getURI().toFileString();
				fileNamesToCheck.add(fileName);
			}
		}

		// A one-element array lets the anonymous Runnable hand back its result; it stays null when
		// there are no files to check.
		IStatus fileCheckedOutStatus[] = new IStatus[1];
		if (fileNamesToCheck.size() > 0) {
			final List modifiedFiles = fileNamesToCheck;
			SafeUpdateController.syncExec(new Runnable() {
				public void run() {
					fileCheckedOutStatus[0] = FileModifyChecker.checkModify(modifiedFiles);
				}
			});
		}
		return fileCheckedOutStatus[0];
	}

	private void disposeBuilders(List<QueryConfigBuilder> builders) {
		for (final QueryConfigBuilder builder : builders) {
			QueryConfigBuilderFactory.getInstance().disposeQueryConfigBuilder(builder);
		}
	}
}
