/*
 * Shows the practices of the chosen configuration as a checklist and keeps its own list of checked
 * ones, which the wizard reads at finish. The wizard calls onEnterPage on leaving the
 * configuration page. That call loads the practices, trims the kept list to what is still checked,
 * selects the first row and reattaches the button listeners. Check events and the select-all and
 * deselect-all buttons keep checkedPracticeList and checkedCount in step. The page is complete
 * only while a library is open, no error shows and at least one practice counts as checked.
 */
package com.ibm.rmc.export.jtp.ui.wizards;

import com.ibm.rmc.export.jtp.ui.Activator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.export.services.ConfigurationExportData;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIImages;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * Page from which the user selects the practices of the configuration to export.
 *
 */
public class SelectPracticePage extends BaseWizardPage implements
		ISelectionChangedListener, ICheckStateListener, Listener {

	public static final String PAGE_NAME = SelectPracticePage.class.getName();

	private Table table;
	/**
	 * Created in createControl, and its input is set in onEnterPage.
	 */
	private CheckboxTableViewer ctrl_chkboxTableViewer;

	private Text ctrl_briefDesc;
	/**
	 * Tracks the size of checkedPracticeList; isPageComplete decides on this count alone.
	 */
	private int checkedCount = 0;
	/**
	 * Returned as is by getCheckedPracticeList, so later check events change what callers hold.
	 */
	private List<Practice> checkedPracticeList = new ArrayList<Practice>();

	private ConfigurationExportData data;
	
	private Button selectAllButton;
	private Button deselectAllButton;
	/**
	 * Kept so each onEnterPage can remove the previous handler before adding one bound to the new
	 * practice list, and a button never runs stale handlers.
	 */
	private SelectionListener selectAllListener;
	private SelectionListener deselectAllListener;


	public SelectPracticePage(ConfigurationExportData data) {
		super(PAGE_NAME);
		setTitle(Messages.SelectPracticePage_0);
		setDescription(Messages.SelectPracticePage_1);
		setImageDescriptor(Activator.getDefault().getImageDescriptor("full/wizban/exp_jtp_wizban.gif")); //$NON-NLS-1$
		this.data = data;
	}

	/**
	 * Returns the first selected configuration, or null when there is no data or nothing is
	 * selected.
	 */
	private MethodConfiguration getConfig() {
		if (data == null){
			return null;
		}
		
		if (data.selectedConfigs == null || data.selectedConfigs.isEmpty()) {
			return null;
		}

		return data.selectedConfigs.get(0);
	}

	/**
	 * Create contents of the wizard page.
	 * 
	 * @param parent
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());

		Composite container1 = new Composite(container, SWT.NONE);
		// Three columns: the label, then select all, then deselect all.
		container1.setLayout(new GridLayout(3, false));
		
		
		createLabel(container1, Messages.SelectPracticePage_2);
		selectAllButton = createButton(
				container1,
				AuthoringUIResources.AuthoringUIPlugin_SaveAllEditorsPage_SelectAllButtonLabel);
		deselectAllButton = createButton(
				container1,
				AuthoringUIResources.AuthoringUIPlugin_SaveAllEditorsPage_DeselectAllButtonLabel);
		
		ctrl_chkboxTableViewer = createCheckboxTableViewer(container, 1);
		table = ctrl_chkboxTableViewer.getTable();

		LabelProvider labelProvider = new LabelProvider() {
			@Override
			public Image getImage(Object element) {
				return LibraryUIImages.IMG_PRACTICE;
			}

			@Override
			public String getText(Object element) {
				if (element instanceof Practice) {
					String name = ((Practice) element).getName();
					// A practice named "Design" in plugin "core" is shown as "Design (core)".
					String pluginName = UmaUtil.getMethodPlugin(
							(Practice) element).getName();
					return name + " (" + pluginName + ")"; //$NON-NLS-1$ //$NON-NLS-2$
				}
				return element.toString();
			}
		};
		ctrl_chkboxTableViewer.setLabelProvider(labelProvider);
		ctrl_chkboxTableViewer.setContentProvider(new ArrayContentProvider());

		// Brief description section start
		createLabel(container, AuthoringUIText.BRIEF_DESCRIPTION_TEXT);
		ctrl_briefDesc = createMultiLineText(container, "", 360, 80, 3); //$NON-NLS-1$
		// Brief description section end

		setControl(container);

		// The page starts incomplete until something is checked.
		setPageComplete(false);
	}

	private void addListeners(final List<Practice> practices){
		ctrl_chkboxTableViewer.addSelectionChangedListener(this);
		ctrl_chkboxTableViewer.addCheckStateListener(this);
		// The library is read once per onEnterPage. The button handlers change the list only if a
		// library was open at that moment.
		final MethodLibrary lib = LibraryService.getInstance()
				.getCurrentMethodLibrary();
		if (selectAllListener != null) {
			selectAllButton.removeSelectionListener(selectAllListener);
		}
		selectAllButton.addSelectionListener(
				selectAllListener = new SelectionListener() {

					public void widgetSelected(SelectionEvent e) {
						ctrl_chkboxTableViewer.setAllChecked(true);
						if (lib != null) {
							checkedPracticeList.clear();
							// Makes the list equal to the practices from the latest onEnterPage,
							// matching the all-checked table.
							checkedPracticeList.addAll(practices);
							checkedCount = checkedPracticeList.size();
						}
						// Recomputes completion and refreshes Next and Finish.
						setPageComplete(isPageComplete());
						getWizard().getContainer().updateButtons();
					}

					public void widgetDefaultSelected(SelectionEvent e) {
						// Default selection is handled the same as a click.
						widgetSelected(e);
					}
				});
		if (deselectAllListener != null) {
			deselectAllButton.removeSelectionListener(deselectAllListener);
		}
		deselectAllButton.addSelectionListener(
				deselectAllListener = new SelectionListener() {

					public void widgetSelected(SelectionEvent e) {
						ctrl_chkboxTableViewer.setAllChecked(false);
						if (lib != null) {
							checkedPracticeList.clear();
							checkedCount = 0;
						}
						setPageComplete(isPageComplete());
						getWizard().getContainer().updateButtons();
					}

					public void widgetDefaultSelected(SelectionEvent e) {
						widgetSelected(e);
					}
				});
	}
	/**
	 * @see org.eclipse.jface.viewers.ICheckStateListener#checkStateChanged(org.eclipse.jface.viewers.CheckStateChangedEvent)
	 */
	public void checkStateChanged(CheckStateChangedEvent event) {
		Object obj = event.getElement();
		if (obj instanceof Practice) {
			if (event.getChecked()) {
				// The count and the list change together. For example, checking A, checking B and
				// then unchecking A leaves a count of 1 and the list [B].
				checkedCount++;
				checkedPracticeList.add((Practice) obj);
			} else {
				checkedCount--;
				checkedPracticeList.remove(obj);
			}

			setPageComplete(isPageComplete());
			getWizard().getContainer().updateButtons();

		}

	}

	/**
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		StructuredSelection selection = (StructuredSelection) event
				.getSelection();
		if (!selection.isEmpty()) {
			Object[] practice = selection.toArray();
			// Only the first selected row's brief description is shown, and the cast assumes the
			// viewer holds only practices.
			setDisplayAttributes((Practice) practice[0]);
		}

	}

	public void handleEvent(Event event) {
		// Recomputes completion for any event this listener receives.
		setPageComplete(isPageComplete());
		getWizard().getContainer().updateButtons();
	}

	private void setDisplayAttributes(MethodElement element) {
		ctrl_briefDesc.setText(element.getBriefDescription());
	}

	public boolean isPageComplete() {

		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			// With no library open, a warning is shown and the page cannot complete.
			setErrorMessage(LibraryUIResources.noOpenLibraryWarning_msg);
			return false;
		}
		// Any error message already shown keeps the page incomplete.
		if (getErrorMessage() != null) {
			return false;
		}

		if (checkedCount > 0) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public IWizardPage getNextPage() {
		return super.getNextPage();
	}

	public void onEnterPage(Object obj) {
		// getConfig may give null here when no configuration has been chosen.
		List<Practice> practices = LibraryUtil.getPractices(getConfig());
		
		if (practices != null) {
			// A null list leaves the previous input in the table.
			ctrl_chkboxTableViewer.setInput(practices.toArray());
		}
		// A new input keeps only the checks of the practices still in it, so the list keeps the same
		// ones: a practice of a configuration chosen before is not exported.
		checkedPracticeList.retainAll(Arrays.asList(ctrl_chkboxTableViewer.getCheckedElements()));
		// The count is resynced to the trimmed list so both agree again.
		checkedCount = checkedPracticeList.size();
		if (practices != null && !practices.isEmpty()) {
			// SWT does not fire selection events for a programmatic select, so the description is
			// set directly.
			table.select(0);
			setDisplayAttributes(practices.get(0));
		}
		
		// Listeners are bound after the input changes, so select-all uses this configuration's
		// practices.
		addListeners(practices);
	}

	public List<Practice> getCheckedPracticeList() {
		return checkedPracticeList;
	}

	/**
	 * Tests if all practices are checked.
	 * 
	 * @return <code>true</code> if all practices are checked, <code>false</code>
	 *         otherwise.
	 */
	public boolean isAllSelected() {
		// The input is an Object[] because onEnterPage passes an array. Before any input is set it
		// is null, and the method returns false.
		Object[] selectedPractices = ctrl_chkboxTableViewer.getCheckedElements();
		Object[] practices = (Object[]) ctrl_chkboxTableViewer.getInput();
		if (selectedPractices == null || practices == null) {
			return false;
		}
		// Compares only the counts; for example, 5 practices with 5 checked gives true, and 4
		// checked gives false.
		if (selectedPractices.length != practices.length) {
			return false;
		}
		return true;
	}
}
