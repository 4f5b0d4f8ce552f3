/*
 * Wizard page that lists the practices of the configuration chosen earlier in a sorted checkbox
 * table, with each row labelled "name (plugin name)", plus Select All and Deselect All buttons and
 * a brief-description pane. The table is filled in onEnterPage from fieldData's configuration
 * rather than in createControl, so it reflects the choice current whenever the page is entered.
 * Every check change rebuilds fieldData's practice list from the checked rows through updateData,
 * and the page is complete only while at least one practice is checked.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class NewPluginSelectPracticePage extends BaseWizardPage implements IMethodPluginWizardPage {

	private static final String PAGE_NAME = NewPluginSelectPracticePage.class.getName();

	/**
	 * Shared with the other wizard pages; it must be set before onEnterPage runs, since
	 * initialControl reads the configuration from it.
	 */
	private MethodPluginFieldData fieldData;

	private Button selectAllBtn;
	private Button deselectAllBtn;
	private CheckboxTableViewer practiceViewer;

	private Text briefDesc;

	public NewPluginSelectPracticePage() {
		super(PAGE_NAME);
		setTitle(RMCAuthoringUIResources.newPluginWizard_SelectPracticePage_title);
		setDescription(RMCAuthoringUIResources.newPluginWizard_SelectPracticePage_desc);
		setImageDescriptor(AuthoringUIPlugin.getDefault().getImageDescriptor("full/wizban/New.gif")); //$NON-NLS-1$
	}

	public void setMethodPluginFieldData(MethodPluginFieldData data) {
		fieldData = data;
	}

	public void createControl(Composite parent) {
		Composite topLevel = createGridLayoutComposite(parent, 1);

		// A two-column row with the label on the left and the button pair on the right, above the
		// table.
		Composite mixComp = createGridLayoutComposite(topLevel, 2);
		GridLayout layout = (GridLayout) mixComp.getLayout();
		// Zero margins keep this nested row aligned with the table and labels of the outer
		// composite.
		layout.marginWidth = 0;
		layout.marginHeight = 0;

		createLabel(mixComp, RMCAuthoringUIResources.newPluginWizard_SelectPracticePage_practice_label);

		Composite btnComp = new Composite(mixComp, 0);
		// GRAB_HORIZONTAL takes the spare width of the row and HORIZONTAL_ALIGN_END pushes the
		// buttons to its right edge.
		GridData btnLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.GRAB_HORIZONTAL);
		btnComp.setLayoutData(btnLayoutData);
		// Two equal-width columns combined with FILL_HORIZONTAL on each button give both buttons
		// the same width.
		GridLayout btnCompLayout = new GridLayout(2, true);
		btnCompLayout.marginWidth = 0;
		btnCompLayout.marginHeight = 0;
		btnComp.setLayout(btnCompLayout);
		selectAllBtn = createButton(btnComp, RMCAuthoringUIResources.newPluginWizard_SelectPracticePage_btn_selectAll);
		selectAllBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		deselectAllBtn = createButton(btnComp, RMCAuthoringUIResources.newPluginWizard_SelectPracticePage_btn_deselectAll);
		deselectAllBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		practiceViewer = createCheckboxTableViewer(topLevel, -1, 300, 1);
		practiceViewer.getTable().setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));
		practiceViewer.setLabelProvider(new AdapterFactoryLabelProvider(TngAdapterFactory.INSTANCE
				.getNavigatorView_ComposedAdapterFactory()) {
			// Practices are shown with their owning plugin, so practices with the same name can be
			// told apart; a practice "Iteration" in plugin "core" shows as "Iteration (core)". Any
			// other element falls back to getText.
			public String getColumnText(Object element, int columnIndex) {
				if (element instanceof Practice) {
					String name = ((Practice) element).getName();
					String pluginName = UmaUtil.getMethodPlugin(((Practice) element)).getName();
					return name + " (" + pluginName + ")"; //$NON-NLS-1$//$NON-NLS-2$
				}
				return super.getText(element);
			}
		});
		practiceViewer.setContentProvider(new AdapterFactoryContentProvider(TngAdapterFactory.INSTANCE
				.getNavigatorView_ComposedAdapterFactory()) {
			// The input is an Object[] of practices, returned as is instead of asking the adapter
			// factory for children.
			public Object[] getElements(Object inputElement) {
				return (Object[]) inputElement;
			}
		});
		// Sorting by label text orders rows by practice name, then by plugin name.
		practiceViewer.setComparator(new ViewerComparator());

		createLabel(topLevel, RMCAuthoringUIResources.newPluginWizard_SelectPracticePage_brief_label);
		briefDesc = createMultiLineText(topLevel, "", -1, 50, 1); //$NON-NLS-1$

		setControl(topLevel);
		addListener();
		// The table is empty until onEnterPage loads it, so the page starts incomplete.
		setPageComplete(false);
	}

	private void initialControl() {
		// With no configuration chosen, the table and completion state are left untouched.
		MethodConfiguration config = fieldData.getMethodConfiguration();
		if (config != null) {
			List<Practice> practices = LibraryUtil.getPractices(config);
			practiceViewer.setInput(practices.toArray());
			// Syncing right after the new input drops practices from an earlier configuration that
			// are no longer checked in the table.
			updateData();
			setPageComplete(validate());
		}
	}

	public void onEnterPage(Object obj) {
		initialControl();
	}

	private void addListener() {
		practiceViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Selecting (highlighting) a row only changes the description; it is separate from
				// the row's check state.
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				Practice selectPractice = (Practice) selection.getFirstElement();
				if (selectPractice != null) {
					briefDesc.setText(selectPractice.getBriefDescription());
				}
				setPageComplete(validate());
			}
		});
		practiceViewer.addCheckStateListener(new ICheckStateListener() {

			@Override
			public void checkStateChanged(CheckStateChangedEvent event) {
				// The whole list is rebuilt on each change, so its order follows
				// getCheckedElements rather than the order in which rows were checked.
				updateData();
				setPageComplete(validate());
			}
		});
		selectAllBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Programmatic setAllChecked does not notify check-state listeners, so updateData
				// and validation are called here explicitly; the same applies to Deselect All.
				practiceViewer.setAllChecked(true);
				updateData();
				setPageComplete(validate());
			}
		});
		deselectAllBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				practiceViewer.setAllChecked(false);
				updateData();
				setPageComplete(validate());
			}
		});
	}

	/**
	 * A new list replaces the previous one each time; when nothing is checked fieldData receives
	 * an empty list.
	 */
	private void updateData() {
		List<Practice> practices = new ArrayList<Practice>();
		for (Object obj : practiceViewer.getCheckedElements()) {
			// The viewer's input comes only from LibraryUtil.getPractices, so each checked element
			// is a Practice.
			practices.add((Practice) obj);
		}
		fieldData.setPractices(practices);
	}

	/**
	 * True when one or more rows are checked; the highlighted row plays no part.
	 */
	private boolean validate() {
		Object[] objs = practiceViewer.getCheckedElements();
		if (objs.length == 0) {
			return false;
		}
		return true;
	}

}
