/*
 * Re-runs the stored query of a single method configuration and saves it only when its selections
 * changed. After a confirmation dialog, run closes method editors with saving and calls doIt under
 * a busy cursor. doIt gets a builder from the factory, applies its stored answers, and saves
 * through a helper that compares selection data read before and after. It disposes the builder in
 * finally. Unlike the recursive action, it visits no configurations in scope and makes no file
 * modification check.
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

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.authoring.ui.editors.EditorChooser;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;

public class RunStoredQueryAction extends Action {
	 
	private MethodConfiguration config;

	public RunStoredQueryAction(String name) {
		super(name);
	}

	public void setMethodConfiguration(MethodConfiguration config) {
		this.config = config;
	}

	public void run() {
		boolean result = MessageDialog.openConfirm(null, RMCAuthoringUIResources.Run_storedQuery_warn_title, RMCAuthoringUIResources.Run_storedQuery_warn_msg);

		if (result) {
			// Method editors are closed with saving before the configuration is changed underneath
			// them.
			EditorChooser.getInstance().closeAllMethodEditorsWithSaving();
			
			try {
				PlatformUI.getWorkbench().getProgressService().busyCursorWhile(new IRunnableWithProgress() {

					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						try {
							monitor.beginTask(RMCAuthoringUIResources.Run_storedQuery_msg, IProgressMonitor.UNKNOWN);
							doIt();

						} finally {
							monitor.done();
						}
					}
				});
				
			} catch (Exception e) {
				// Exceptions from busyCursorWhile, including those wrapped in
				// InvocationTargetException, are only logged; the user sees no error dialog.
				RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
			}
		}
	}

	private void doIt() {
		QueryConfigBuilder builder = QueryConfigBuilderFactory.getInstance().newQueryConfigBuilder(config, false);

		// A null builder means nothing is run or disposed.
		if (builder != null) {
			try {
				 ConfigurationData configurationData = (ConfigurationData) ConfigurationHelper.getDelegate().getConfigurationData(config);
				 // Read before updateConfigWithGivenAnswers so that the save helper can compare it
				 // with the state at save time.
				 final SelectionCacheData selectionsBefore = configurationData.getSelectionCacheData();
				 
				 List<? extends IAnswerDef> answers = builder.getStoredAnswers();
				 builder.updateConfigWithGivenAnswers(answers, null);
				 
				 ImplicitConfigMgr.SaveHelper saveHelper = new QueryConfigSaveHelper() {
					 public void save(MethodConfiguration config, ImplicitConfigMgr.ConfigData configData) {
							 SelectionCacheData selectionsAfter = configurationData.getSelectionCacheData();
							 if (selectionsBefore.same(selectionsAfter)) {
								 // Here config is the save method's parameter, which hides the
								 // field of the same name.
								 RMCAuthoringUIPlugin.getDefault().getLogger().logInfo("No change after running stored query for configuration: " + config.getName());
							 } else {
								 // Only a difference in selection data leads to the inherited
								 // save.
								 super.save(config, configData);								
							 }	
					 }
				 };
				 builder.saveChanges(builder.getStoredDefXmlString(), saveHelper, null);
			} catch (Exception e) {
				RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
			} finally {
				// The builder goes back to the factory on success and on failure alike.
				QueryConfigBuilderFactory.getInstance().disposeQueryConfigBuilder(builder);
			}
		}
	}

}
