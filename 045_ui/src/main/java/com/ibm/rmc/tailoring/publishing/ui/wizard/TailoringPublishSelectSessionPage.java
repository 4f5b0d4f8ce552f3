/*
 * Wizard page that lists tailoring sessions in a single-column table instead of the base
 * configuration table. Sessions are loaded from ITailoringService.INSTANCE when the controls are
 * built, and selecting one updates the text below the table and re-checks completion.
 * isPageComplete stores the selected session and sets the base's selectedConfigName and
 * processViews from its configuration, so later pages and getConfigName depend on it having run.
 * getNextPage hands the next page either the session or its configuration through onEnterPage.
 */
package com.ibm.rmc.tailoring.publishing.ui.wizard;

import java.util.List;

import com.ibm.rmc.tailoring.publishing.ui.TailoringPublishingUIResources;
import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringSession;

import org.eclipse.epf.authoring.ui.AuthoringUIHelpContexts;
import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.publishing.ui.PublishingUIPlugin;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.epf.publishing.ui.wizards.SelectConfigPage;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public class TailoringPublishSelectSessionPage extends SelectConfigPage {

	/**
	 * Shows each session by its name in every column, with no images.
	 */
	protected class ConfigurationTableLabelProvider extends LabelProvider
			implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			TailoringSession session = (TailoringSession) element;
			return session.getName();
		}
	}

	/**
	 * Set only in isPageComplete, from the table's first selected item; null until then.
	 */
	protected TailoringSession selectedSession;

	public TailoringPublishSelectSessionPage(){
		super();
		setTitle(TailoringPublishingUIResources.selectConfigWizardPage_title);
		setDescription(TailoringPublishingUIResources.selectConfigWizardPage_text);
		setImageDescriptor(PublishingUIPlugin.getDefault()
				.getImageDescriptor("full/wizban/PublishConfiguration.gif"));
	}
	
	@Override
	public void createControl(Composite parent) {
		// Widgets are created before initControls, which needs configViewer, table and
		// briefDescText to exist before it fills them.
		Composite page = createGridLayoutComposite(parent, 1);

		// Configurations label
		createLabel(page, TailoringPublishingUIResources.configLabel_text);

		// Configurations table and viewer
		table = new Table(page, SWT.BORDER | SWT.V_SCROLL);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		// Size hints of 280 by 120 pixels; FILL_BOTH lets the table grow beyond them.
		gridData.heightHint = 120;
		gridData.widthHint = 280;
		table.setLayoutData(gridData);

		configViewer = new TableViewer(table);

		// Brief Description label
		createLabel(page, AuthoringUIText.DESCRIPTION_TEXT);

		// Brief Description viewer
		briefDescText = createMultiLineText(page, StrUtil.EMPTY_STRING, 360,
				80, 1);

		// The table is filled before listeners are attached, so the first-row selection made there
		// does not pass through the selection listener.
		initControls();
		
		addListeners();
		
		setControl(page);

		// help context
		IWorkbench wb = PlatformUI.getWorkbench();
		wb.getHelpSystem().setHelp(
				page,
				AuthoringUIHelpContexts.CONFIGURATION_PUBLISH_WIZARD_ALL_PAGES_CONTEXT);
	}
	
	protected void initControls() {
		configViewer.setLabelProvider(new ConfigurationTableLabelProvider());
		configViewer.setContentProvider(new ArrayContentProvider());
		
		// The list is copied to an array for ArrayContentProvider; an empty list leaves nothing
		// selected, so the page stays incomplete.
		List<TailoringSession> sessionList = ITailoringService.INSTANCE.getSessionList();
		TailoringSession[] sessions = sessionList.toArray(new TailoringSession[0]);
		configViewer.setInput(sessions);

		// select the first session
		if (sessions.length > 0) {
			table.select(0);
			setBriefDescription(sessions[0]);
		}
	}

	
	protected void addListeners() {
		configViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				StructuredSelection s = (StructuredSelection) event
						.getSelection();
				// An empty selection leaves the description text unchanged but still re-evaluates
				// completion.
				if (!s.isEmpty()) {
					Object o[] = s.toArray();
					setBriefDescription((TailoringSession) o[0]);
				}
				// isPageComplete is also called for its side effects: it stores the selected
				// session and updates messages before the wizard buttons are refreshed.
				setPageComplete(isPageComplete());
				getWizard().getContainer().updateButtons();
			}
		});
		
	}
	
	public boolean isPageComplete() {

		// A missing library sets an error, which the next check turns into an incomplete page.
		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			setErrorMessage(LibraryUIResources.noOpenLibraryWarning_msg);
		}

		// Any error message, whether set here or earlier, makes the page incomplete before the
		// selection is read.
		if (getErrorMessage() != null) {
			return false;
		}

		int count = table.getSelectionCount();
		if (count > 0) {
			TableItem[] items = table.getSelection();
			// The table is created without SWT.MULTI, so it is single-select and the first
			// selected item is the chosen session.
			this.selectedSession = (TailoringSession) items[0].getData();
			MethodConfiguration config = this.selectedSession.getConfiguration(); 
			// A session without a configuration gives a null name and no views, so the page stays
			// incomplete and shows the missing-view warning.
			super.selectedConfigName = config != null ? config.getName() : null;

			processViews = null;
			if (config != null) {
				processViews = getValidConfigViews(config);
			}
			// Example: a configuration with two valid views completes the page and clears all
			// messages; one with none shows a warning rather than an error and returns false.
			if (processViews != null && processViews.size() > 0) {
				setErrorMessage(null);
				setMessage(null);
				return true;
			} else {
				setErrorMessage(null);
				setMessage(PublishingUIResources.missingViewError_msg,
						IMessageProvider.WARNING);
			}
		}
		return false;

	}
	
	public IWizardPage getNextPage() {
		// The next page is asked of the wizard rather than taken from the order in which pages
		// were added.
		IWizardPage nextPage = getWizard().getNextPage(this);
		// A null session, or a next page that is not a BaseWizardPage, throws inside this try; the
		// exception is caught and the page is returned without onEnterPage.
		try {
			Object config = getSelectedSession();
			// The process page receives the session itself; every other page receives the
			// session's configuration.
			if( !(nextPage instanceof TailoringPublishSelectProcessPage) ){
				config = getSelectedSession().getConfiguration();
			}
			((BaseWizardPage) nextPage).onEnterPage(config);
		} catch (Exception e) {
		}
		return nextPage;
	}

	public TailoringSession getSelectedSession() {
		return selectedSession;
	}
	
	private void setBriefDescription(TailoringSession session) {
		briefDescText.setText(session.getName());
	}

	
}
