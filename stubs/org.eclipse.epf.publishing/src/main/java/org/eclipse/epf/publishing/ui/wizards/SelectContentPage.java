/*
 * Stand-in for the framework's publishing wizard (org.eclipse.epf.publishing.ui.wizards), written from this project's callers.
 */
package org.eclipse.epf.publishing.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.publishing.ui.PublishingUIPlugin;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.epf.publishing.ui.preferences.PublishingUIPreferences;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * The page that chooses what is published: the whole configuration, or some of its processes.
 */
public class SelectContentPage extends BaseWizardPage {

	public static final String PAGE_NAME = SelectContentPage.class.getName();

	protected MethodConfiguration config;

	protected Button publishConfigRadioButton;

	protected Button publishProcessesRadioButton;

	protected CheckboxTableViewer processViewer;

	public SelectContentPage(String pageName) {
		super(pageName);
		setTitle(PublishingUIResources.selectContentWizardPage_title);
		setDescription(PublishingUIResources.selectContentWizardPage_text);
		setImageDescriptor(PublishingUIPlugin.getDefault().getImageDescriptor("full/wizban/PublishConfiguration.gif")); //$NON-NLS-1$
	}

	public SelectContentPage() {
		this(PAGE_NAME);
	}

	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 1);
		publishConfigRadioButton = createRadioButton(composite, PublishingUIResources.publishConfigRadioButton_text, 1, true);
		publishProcessesRadioButton = createRadioButton(composite, PublishingUIResources.publishProcessesRadioButton_text, 1,
				false);
		processViewer = createCheckboxTableViewer(composite, 360, 160, 1);
		processViewer.setContentProvider(new ArrayContentProvider());
		processViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return element instanceof Process ? ((Process) element).getName() : super.getText(element);
			}
		});
		SelectionAdapter update = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateControls();
			}
		};
		publishConfigRadioButton.addSelectionListener(update);
		publishProcessesRadioButton.addSelectionListener(update);
		processViewer.addCheckStateListener(e -> {
			setPageComplete(isPageComplete());
		});
		initControls();
		setControl(composite);
	}

	/** Lists the processes of the configuration and the choice stored for it. */
	protected void initControls() {
		if (processViewer == null) {
			return;
		}
		processViewer.setInput(getProcesses(config).toArray());
		boolean whole = PublishingUIPreferences.getPublishEntireConfig(config == null ? null : config.getGuid());
		publishConfigRadioButton.setSelection(whole);
		publishProcessesRadioButton.setSelection(!whole);
		updateControls();
	}

	protected void updateControls() {
		processViewer.getControl().setEnabled(publishProcessesRadioButton.getSelection());
		setPageComplete(isPageComplete());
	}

	/** The processes of the configuration's plug-ins. */
	protected static List<Process> getProcesses(MethodConfiguration config) {
		List<Process> result = new ArrayList<Process>();
		if (config == null) {
			return result;
		}
		for (MethodPlugin plugin : config.getMethodPluginSelection()) {
			for (TreeIterator<EObject> it = plugin.eAllContents(); it.hasNext();) {
				EObject o = it.next();
				if (o instanceof ProcessComponent) {
					Process p = ((ProcessComponent) o).getProcess();
					if (p != null && !result.contains(p)) {
						result.add(p);
					}
					it.prune();
				}
			}
		}
		return result;
	}

	public void onEnterPage(Object obj) {
		if (obj instanceof MethodConfiguration) {
			config = (MethodConfiguration) obj;
			initControls();
		}
	}

	public boolean isPageComplete() {
		return publishConfigRadioButton == null || getPublishConfigSelection() || !getSelectedProcesses().isEmpty();
	}

	/** Whether the whole configuration is published. */
	public boolean getPublishConfigSelection() {
		return publishConfigRadioButton == null || publishConfigRadioButton.getSelection();
	}

	/** The checked processes. */
	public List<Process> getSelectedProcesses() {
		List<Process> result = new ArrayList<Process>();
		if (processViewer != null) {
			for (Object o : processViewer.getCheckedElements()) {
				result.add((Process) o);
			}
		}
		return result;
	}

	public void savePreferences() {
		if (config != null) {
			PublishingUIPreferences.setPublishEntireConfig(config.getGuid(), getPublishConfigSelection());
		}
	}

	public Object getNextPageData() {
		return config;
	}
}
