/*
 * Shows the tailoring processes of a session in a checkbox table and publishes the checked ones.
 * onEnterPage receives the session from the session page and loads the table, each check change
 * recomputes completeness, and getSelectedProcesses maps the checked entries to their linked
 * processes. The pages after this one are entered with the session's configuration from
 * getNextPageData.
 */
package com.ibm.rmc.tailoring.publishing.ui.wizard;

import com.ibm.rmc.tailoring.publishing.ui.TailoringPublishingUIResources;
import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.services.TailoringSession;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.publishing.ui.PublishingUIPlugin;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.Process;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * Lists the tailoring processes of the session chosen on the session page; the checked ones are
 * published.
 */
public class TailoringPublishSelectProcessPage extends BaseWizardPage {

	public static final String PAGE_NAME = TailoringPublishSelectProcessPage.class.getName();

	protected CheckboxTableViewer processViewer;

	protected TailoringSession session;

	public TailoringPublishSelectProcessPage() {
		super(PAGE_NAME);
		setTitle(TailoringPublishingUIResources.selectContentWizardPage_title);
		setDescription(TailoringPublishingUIResources.selectContentWizardPage_text);
		setImageDescriptor(PublishingUIPlugin.getDefault().getImageDescriptor("full/wizban/PublishConfiguration.gif")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 1);
		processViewer = createCheckboxTableViewer(composite, 360, 160, 1);
		processViewer.setContentProvider(new ArrayContentProvider());
		processViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				// The label provider casts every entry, so the table input must hold only
				// TailoringProcess objects, as onEnterPage supplies.
				return ((TailoringProcess) element).getName();
			}
		});
		processViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				// Recomputed on every check or uncheck, so the wizard's Next and Finish buttons
				// follow the selection.
				setPageComplete(isPageComplete());
			}
		});
		setControl(composite);
	}

	/** Lists the processes of the session (the session page enters this page with it). */
	public void onEnterPage(Object obj) {
		// When the same session is entered again, the table input and its checks are left as they
		// are; a different session replaces the input.
		if (obj instanceof TailoringSession && obj != session) {
			session = (TailoringSession) obj;
			if (processViewer != null) {
				// The input is only set once createControl has built the viewer.
				processViewer.setInput(session.getTailoringProcesses().toArray());
			}
		}
	}

	/** The following pages are entered with the session's configuration. */
	public Object getNextPageData() {
		// Null until a session has been entered.
		return session == null ? null : session.getConfiguration();
	}

	public boolean isPageComplete() {
		// Complete only while at least one process is checked; an empty or unchecked table leaves
		// the page incomplete.
		return !getSelectedProcesses().isEmpty();
	}

	/** The processes of the checked tailoring processes. */
	public List<Process> getSelectedProcesses() {
		List<Process> result = new ArrayList<Process>();
		if (processViewer != null) {
			// Returns an empty list before createControl has run.
			for (Object o : processViewer.getCheckedElements()) {
				result.add(((TailoringProcess) o).getLinkedProcess());
			}
		}
		return result;
	}
}
