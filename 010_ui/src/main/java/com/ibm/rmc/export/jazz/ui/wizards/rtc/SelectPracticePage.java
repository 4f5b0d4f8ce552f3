/*
 * Builds a wizard page that lists the current configuration's practices in a check box table, with
 * select-all and deselect-all buttons and a brief-description box. The table is filled each time
 * onEnterPage runs. Every check change rebuilds the chosen set returned by getPractices, and marks
 * the page complete only while at least one practice is checked.
 */
package com.ibm.rmc.export.jazz.ui.wizards.rtc;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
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
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class SelectPracticePage extends BaseWizardPage {

	private static final String PAGE_NAME = SelectPracticePage.class.getName();

	private Button selectAllBtn;
	private Button deselectAllBtn;
	private CheckboxTableViewer practiceViewer;
	private Text briefDesc;
	/**
	 * Stays null until the first check change or button press. Each update replaces the set rather
	 * than changing it.
	 */
	private Set<Practice> practices;

	public SelectPracticePage() {
		super(PAGE_NAME);

		setTitle(ExportJazzUIResources.selectPracticesPage_title);
		setDescription(ExportJazzUIResources.selectPracticesPage_desc);

		setImageDescriptor(AuthoringUIPlugin.getDefault()
				.getImageDescriptor("full/wizban/New.gif")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite topLevel = BaseWizardPage.createGridLayoutComposite(parent, 1);

		Composite mixComp = BaseWizardPage.createGridLayoutComposite(topLevel, 2);
		GridLayout layout = (GridLayout) mixComp.getLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;

		BaseWizardPage.createLabel(mixComp,RMCAuthoringUIResources.newPluginWizard_SelectPracticePage_practice_label);

		Composite btnComp = new Composite(mixComp,SWT.NONE);
		btnComp.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));		
		GridLayout btnCompLayout = new GridLayout(2, true);
		btnCompLayout.marginWidth = 0;
		btnCompLayout.marginHeight = 0;
		btnComp.setLayout(btnCompLayout);
		selectAllBtn = BaseWizardPage.createButton(btnComp,RMCAuthoringUIResources.newPluginWizard_SelectPracticePage_btn_selectAll);
		selectAllBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		deselectAllBtn = BaseWizardPage.createButton(btnComp,RMCAuthoringUIResources.newPluginWizard_SelectPracticePage_btn_deselectAll);
		deselectAllBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));		

		practiceViewer = BaseWizardPage.createCheckboxTableViewer(topLevel, SWT.DEFAULT, 300, 1);
		practiceViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		// Labels a practice as its presentation name under the current configuration, followed by
		// its plugin's name in parentheses. For example, practice "Iteration" in plugin "core"
		// shows "Iteration (core)".
		practiceViewer.setLabelProvider(new AdapterFactoryLabelProvider(TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory()) {
			public String getColumnText(Object element, int columnIndex) {
				if(element instanceof Practice) {
					Practice practice = (Practice) element;
					MethodConfiguration config = LibraryService.getInstance().getCurrentMethodConfiguration();
					String name = ConfigurationHelper.getPresentationName(practice, config);
					String pluginName = UmaUtil.getMethodPlugin((Practice) element).getName();
					return name+" ("+pluginName+")";
				}
				return super.getText(element);
			}
		});
		// The input is the practice array set in initialControl, returned unchanged as the table
		// rows.
		practiceViewer.setContentProvider(new AdapterFactoryContentProvider(TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory()){
			public Object[] getElements(Object inputElement) {
				return (Object[]) inputElement;
			}
		});
		// The default ViewerComparator sorts rows by their label text.
		practiceViewer.setComparator(new ViewerComparator());
		
		BaseWizardPage.createLabel(topLevel, RMCAuthoringUIResources.newPluginWizard_SelectPracticePage_brief_label);
		briefDesc = BaseWizardPage.createMultiLineText(topLevel,"", SWT.DEFAULT, 50, 1); //$NON-NLS-1$
		
		setControl(topLevel);

		addListener();

		// Starts incomplete because no practice is checked yet.
		setPageComplete(false);

	}
	
	/**
	 * Without a current configuration, the table input is left as it was.
	 */
	private void initialControl() {
		MethodConfiguration config = LibraryService.getInstance().getCurrentMethodConfiguration();
		if(config != null) {
			List<Practice> practices = LibraryUtil.getPractices(config);
			practiceViewer.setInput(practices.toArray());
		}
	}
	
	public void onEnterPage(Object obj) {
		initialControl();
	}
	
	private void addListener() {
		practiceViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Shows the description of the first selected practice only; an empty selection
				// leaves the text unchanged.
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				Practice selectPractice = (Practice) selection.getFirstElement();
				if(selectPractice != null) {
					briefDesc.setText(selectPractice.getBriefDescription());
				}
			}
		});
		
		practiceViewer.addCheckStateListener(new ICheckStateListener() {
			
			@Override
			public void checkStateChanged(CheckStateChangedEvent event) {
				updateData();
				setPageComplete(validate());
			}
		});
		
		
		selectAllBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Programmatic check changes do not notify the check-state listener, so the data
				// and completion state are refreshed here as well.
				practiceViewer.setAllChecked(true);
				updateData();
				setPageComplete(validate());
			}
		});

		deselectAllBtn.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				practiceViewer.setAllChecked(false);
				updateData();
				setPageComplete(validate());
			}
		});
	}
	
	/**
	 * Builds a new set from the checked rows each time, so getPractices always reflects the latest
	 * checks.
	 */
	private void updateData() {
		Set<Practice> practices = new HashSet<Practice>();
		for(Object obj : practiceViewer.getCheckedElements()) {
			practices.add((Practice) obj);
		}
		setPractices(practices);
	}

	/**
	 * Valid only while at least one row is checked.
	 */
	private boolean validate() {
		Object[] objs = practiceViewer.getCheckedElements();
		if(objs.length == 0) {
			return false;
		}
		
		return true;
	}
	
	public Set<Practice> getPractices() {
		return practices;
	}
	
	private void setPractices(Set<Practice> practices) {
		this.practices = practices;
	}

}
