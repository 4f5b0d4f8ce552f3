package com.ibm.rmc.publishing.ui.wizards;

import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.publishing.ui.wizards.SelectContentPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.Process;

/**
 * Wizard page that lets the user publish the whole configuration or some of its processes. When the
 * saved options are used and reviewed, the page shows the choice saved in the configuration.
 */
public class RMCSelectContentPage extends SelectContentPage {

	public static final String PAGE_NAME = RMCSelectContentPage.class.getName();

	private boolean isUseAndReviewSavedOptions;

	public RMCSelectContentPage(String pageName) {
		super(pageName);
	}

	public RMCSelectContentPage() {
		this(PAGE_NAME);
	}

	@Override
	public void onEnterPage(Object obj) {
		super.onEnterPage(obj);
		if (obj instanceof MethodConfiguration && isUseAndReviewSavedOptions) {
			updateWithSavedOptions();
		}
	}

	/**
	 * Switching from true to false shows the preference values again; switching to true shows the
	 * saved options from the next onEnterPage on.
	 */
	public void setUseAndReviewSavedOptions(boolean isUseAndReviewSavedOptions) {
		if (this.isUseAndReviewSavedOptions && !isUseAndReviewSavedOptions) {
			initControls();
		}
		this.isUseAndReviewSavedOptions = isUseAndReviewSavedOptions;
	}

	/** Shows the scope saved in the configuration: the whole configuration or its saved processes. */
	private void updateWithSavedOptions() {
		if (config == null || processViewer == null) {
			return;
		}
		boolean publishConfig = ConfigurationPublishOptionHelper.getPublishConfiguration(config);
		publishConfigRadioButton.setSelection(publishConfig);
		publishProcessesRadioButton.setSelection(!publishConfig);
		List<Process> checked = new ArrayList<Process>();
		List<String> guids = ConfigurationPublishOptionHelper.getProcesses(config);
		for (Process p : getProcesses(config)) {
			if (guids.contains(p.getGuid())) {
				checked.add(p);
			}
		}
		processViewer.setCheckedElements(checked.toArray());
		updateControls();
	}
}
