/*
 * Wizard page that lists the open library's method configurations in a sorted table, shows the
 * chosen one's brief description and offers a checkbox for selecting practices. Each choice is
 * written straight into the shared MethodPluginFieldData, which must be set through
 * setMethodPluginFieldData before createControl, because initialControl reads it. The page stays
 * incomplete until a configuration row is selected; the checkbox value is stored but does not
 * affect completion.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NewPluginSelectConfigPage extends BaseWizardPage implements
		IMethodPluginWizardPage {

	private static final String PAGE_NAME = NewPluginSelectConfigPage.class
			.getName();

	/**
	 * Shared with the other wizard pages; it is null until setMethodPluginFieldData is called.
	 */
	private MethodPluginFieldData fieldData;

	private TableViewer configViewer;

	private Text briefDesc;
		
	private Button practiceSelectBtn;
	
	public NewPluginSelectConfigPage() {
		super(PAGE_NAME);
		setTitle(RMCAuthoringUIResources.newPluginWizard_SelectConfigPage_title);
		setDescription(RMCAuthoringUIResources.newPluginWizard_SelectConfigPage_desc);
		setImageDescriptor(AuthoringUIPlugin.getDefault()
				.getImageDescriptor(
						"full/wizban/New.gif")); //$NON-NLS-1$
	}
	

	public void setMethodPluginFieldData(MethodPluginFieldData data) {
		fieldData = data;
	}

	public void createControl(Composite parent) {
		Composite topLevel = createGridLayoutComposite(parent, 1);
		
		createLabel(topLevel, RMCAuthoringUIResources.newPluginWizard_SelectConfigPage_config_label);
		configViewer = createTableViewer(topLevel, -1, 300, 1);
		configViewer.setLabelProvider(new AdapterFactoryLabelProvider(TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory()));
		// The input is the MethodConfiguration array itself, so getElements returns it as is
		// instead of asking the adapter factory for children.
		configViewer.setContentProvider(new AdapterFactoryContentProvider(TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory()) {
			public Object[] getElements(Object inputElement) {
				return (Object[]) inputElement;
			}
		});
		// A plain ViewerComparator sorts rows by their label text, that is, by configuration name
		// as the adapter factory renders it.
		configViewer.setComparator(new ViewerComparator());
		
		createLabel(topLevel, RMCAuthoringUIResources.newPluginWizard_SelectConfigPage_brief_label);	
		briefDesc = createMultiLineText(topLevel, "", -1, 50, 1);
		
		// An empty label fills one row of the single-column grid, as a gap between the description
		// and the checkbox.
		createSpace(topLevel);
		practiceSelectBtn = createCheckbox(topLevel, RMCAuthoringUIResources.newPluginWizard_SelectConfigPage_practice_select);
		
		setControl(topLevel);
		// Initial state is loaded once the widgets exist, and listeners are attached only
		// afterwards; the checkbox starts from fieldData's current value.
		initialControl();
		addListener();
		// No row is selected when the page is built, so it cannot complete until the user picks a
		// configuration.
		setPageComplete(false);
	}
	
	private void createSpace(Composite parent){
		new Label(parent, SWT.NONE);
	}
	
	private void initialControl() {
		MethodLibrary library = LibraryService.getInstance().getCurrentMethodLibrary();
		// With no library open the table stays empty, and the page can never become complete.
		if(library!=null){
			MethodConfiguration[] configs = LibraryServiceUtil.getMethodConfigurations(library);
			configViewer.setInput(configs);
		}
		practiceSelectBtn.setSelection(fieldData.ifSelectPractice());
	}
	
	private void addListener() {
		configViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection select = (IStructuredSelection)configViewer.getSelection();
				MethodConfiguration config = (MethodConfiguration)select.getFirstElement();
				// An empty selection leaves fieldData, the description and the completion state as
				// they were.
				if(config!=null){
					fieldData.setMethodConfiguration(config);
					briefDesc.setText(config.getBriefDescription());
					setPageComplete(validate());
				}
			}
		});
		practiceSelectBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The checkbox value is copied into fieldData on every toggle; completion still
				// depends only on the configuration selection.
				fieldData.setSelectPractice(practiceSelectBtn.getSelection());
				setPageComplete(validate());
			}
		});
	}
	
	/**
	 * True only when a configuration row is selected; the selection is read from the viewer, not
	 * from fieldData.
	 */
	private boolean validate() {		
		IStructuredSelection select = (IStructuredSelection)configViewer.getSelection();
		MethodConfiguration config = (MethodConfiguration)select.getFirstElement();
		if(config == null){
			return false;
		}
		return true;
	}
}
