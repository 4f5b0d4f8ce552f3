/*
 * Builds the document publishing options page, where the user picks a report library, a theme,
 * which optional sections to publish, and a template name for each element type. Two pieces of
 * state are shared by every handler: the TemplateManager loaded for the current library path, and
 * the map of element type keys to TemplateSpec rows that feeds the table. A path change reloads
 * the manager, each checkbox adds or removes its map entry and refreshes the template names
 * offered, and validate turns the result into an error, a warning or a complete page.
 * createControl must run before onEnterPage fills the controls.
 */
package com.ibm.rmc.publishing.ui.wizards;

import com.ibm.rmc.library.configuration.ConfigurationPublishDocOptionHelper;
import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;
import com.ibm.rmc.publishing.doc.service.PublishDocOptions;
import com.ibm.rmc.publishing.doc.service.TemplateManager;
import com.ibm.rmc.publishing.doc.service.TemplateSpec;
import com.ibm.rmc.publishing.ui.RMCPublishingUIPlugin;
import com.ibm.rmc.publishing.ui.RMCPublishingUIResources;
import com.ibm.rmc.publishing.ui.preferences.RMCPublishingUIPreferences;
import com.ibm.rmc.publishing.ui.provider.TemplateTableLabelProvider;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.epf.authoring.ui.AuthoringUIHelpContexts;
import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.authoring.ui.editors.ColumnDescriptor;
import org.eclipse.epf.common.ui.util.MsgBox;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.publishing.ui.PublishingUIPlugin;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.epf.publishing.ui.preferences.PublishingUIPreferences;
import org.eclipse.epf.publishing.ui.wizards.SelectPublishingOptionsPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

/**
 * RMC Publishing wizard page to let user select report library
 * 
 */
public class RMCSelectDocPublishingOptionsPage extends
		SelectPublishingOptionsPage {

	/**
	 * The superclass's class name, not this class's, so this page is registered under the same
	 * name as the base options page.
	 */
	public static final String PAGE_NAME = SelectPublishingOptionsPage.class.getName();
	/**
	 * Read once, when the class loads. It is the fallback library path in initControls and is
	 * passed along when the path is saved as a preference.
	 */
	private static String defaultReportLibraryPath = PublishDocOptions.getDefaultReportLib();
	/**
	 * Last library path that loaded successfully. Only loadReportTemplate sets it. initControls
	 * shows it on re-entry, and null or empty falls back to the default path.
	 */
	private String current_report_library_path = null;

	protected Combo reportTemplateCombo;
	protected Button browseButton;
	protected Combo themeCombo;
	protected Button publishCoverPageCheckbox;
	protected Button publishTDChexkbox;
	protected Button specifyTemplateCheckbox;
	protected Button selectSkinButton;

	protected TableViewer templatesTableViewer;
	protected Group templateDetailsGroup;

	/**
	 * Manager for the library currently loaded. It is null before the first load or after a failed
	 * one, and its getLibraryPath is compared with the combo text to skip reloading an unchanged
	 * path.
	 */
	protected TemplateManager template;
	/**
	 * Element type key to TemplateSpec row, used as the table's input. It is null whenever no
	 * library is loaded; the keys "CoverPage", "TermDefinition" and "TaskDescriptor" come and go
	 * with their checkboxes.
	 */
	protected Map<String, TemplateSpec> templates;
	
	/**
	 * Holds the template names the loaded library offers for the current cover page, glossary and
	 * task descriptor flags. The cell modifier maps between positions in this list and names.
	 */
	protected ComboBoxCellEditor tableComboCellEditor;
	
	/**
	 * flag to note if we are currently in "Use and Review Saved Options" mode
	 */
	private boolean isUseAndReviewSavedOptions;
	
	/**
	 * Column property ids. The cell modifier compares the property it receives against these to
	 * tell the two columns apart.
	 */
	public static final String COL_TYPE_NAME = "ElementType"; //$NON-NLS-1$
	public static final String COL_TABLE_NAME = "TableName"; //$NON-NLS-1$

	public static final ColumnDescriptor COL_DESC_TYPE = new ColumnDescriptor(
			COL_TYPE_NAME, RMCPublishingUIResources.columnText_elementType, 0, 200, true, 1, 16384);
	public static final ColumnDescriptor COL_DESC_TABLE = new ColumnDescriptor(
			COL_TABLE_NAME, RMCPublishingUIResources.columnText_tableName, 0, 400, true, 1,
			16384);

	/**
	 * Array order is column order: index 0 is the read-only element type column, and index 1 is
	 * the column that gets the combo cell editor.
	 */
	final static ColumnDescriptor columnDescriptors[] = { COL_DESC_TYPE,
			COL_DESC_TABLE };
	
	/**
	 * Constructor
	 */
	public RMCSelectDocPublishingOptionsPage() {
		super(PAGE_NAME);
		setTitle(RMCPublishingUIResources.selectDocPublishingOptionsWizardPage_title); 
		setDescription(RMCPublishingUIResources.selectDocPublishingOptionsWizardPage_text); 
		setImageDescriptor(PublishingUIPlugin.getDefault().getImageDescriptor(
		"full/wizban/PublishConfiguration.gif")); //$NON-NLS-1$
	}
	
	public void createControl(Composite parent) {
		// Stored in the inherited shell field.
		shell = parent.getShell();

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		// The groups must be built before addListeners, which attaches handlers to the controls
		// these calls create. Controls get their values later, in initControls.
		createReportTemplatesGroup(composite);
		createLookAndFeelGroup(composite);
		createLayoutGroup(composite);
		createTemplateDetailsGroup(composite);
		
		addListeners();

		setControl(composite);
		// set help
		PlatformUI
				.getWorkbench()
				.getHelpSystem()
				.setHelp(composite,
						AuthoringUIHelpContexts.CONFIGURATION_PUBLISH_WIZARD_ALL_PAGES_CONTEXT);
	}

	/**
	 *creates the report group
	 * 
	 * @param composite
	 * @return Group
	 */
	protected Group createReportTemplatesGroup(Composite composite) {
		// A three-column grid, so the label, the path combo and the browse button share one row.
		Group reportTemplatesGroup = createGridLayoutGroup(composite,
				RMCPublishingUIResources.reportTemplatesGroup_text, 3);

		createLabel(reportTemplatesGroup, RMCPublishingUIResources.reportLibraryLabel_text); 

		reportTemplateCombo = createCombobox(reportTemplatesGroup);
		browseButton = createButton(reportTemplatesGroup,
				AuthoringUIText.BROWSE_BUTTON_TEXT);

		publishCoverPageCheckbox = createCheckbox(reportTemplatesGroup,RMCPublishingUIResources.publishCoverPage, 3);  

		// Assigned to an inherited field; this class does not declare it.
		publishGlossaryCheckbox = createCheckbox(reportTemplatesGroup,RMCPublishingUIResources.publishGlossary, 3);  

		specifyTemplateCheckbox = createCheckbox(reportTemplatesGroup,RMCPublishingUIResources.specifyTemplateCheckboxLabel_text, 3);  

		return reportTemplatesGroup;
	}

	/**
	 * creates the report table details group
	 * 
	 * @param composite
	 * @return Group
	 */
	protected Group createTemplateDetailsGroup(Composite composite) {
		
		templateDetailsGroup = new Group(composite, SWT.NONE);
		templateDetailsGroup.setLayout(new GridLayout(1, false));
		templateDetailsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		templateDetailsGroup.setText(RMCPublishingUIResources.reportTemplateDetails); 

		
		templatesTableViewer = new TableViewer(templateDetailsGroup, SWT.SINGLE | SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.HIDE_SELECTION | SWT.BORDER);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.verticalIndent = 0;
		data.heightHint = 210;
		data.minimumWidth = 100;
		templatesTableViewer.getTable().setLayoutData(data);
		
		// add columns
		Table table = templatesTableViewer.getTable();
		// Each column's property id is collected in the same order the columns are created, so
		// property index i names column i.
		String[] colProps = new String[columnDescriptors.length];
		for (int i = 0; i < columnDescriptors.length; i++) {
			colProps[i] = columnDescriptors[i].id;
			TableColumn column = new TableColumn(table,
					columnDescriptors[i].alignment);
			column.setText(columnDescriptors[i].label);
			column.setResizable(columnDescriptors[i].resizable);
			column.setWidth(columnDescriptors[i].width);
		}
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		templatesTableViewer.setColumnProperties(colProps);
		
		templatesTableViewer.setLabelProvider(new TemplateTableLabelProvider());
		
		// Rows are the map's values, in the map's iteration order. Any input that is not a Map,
		// including null after a failed load, yields no elements.
		templatesTableViewer.setContentProvider(new IStructuredContentProvider() {

			public Object[] getElements(Object inputElement) {
				if(inputElement instanceof Map)
					return ((Map)inputElement).values().toArray();
				return null;
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
			
		});
		
		templatesTableViewer.setInput(templates);
		
		// Starts with no items; loadReportTemplate and the checkbox handlers fill it once a
		// library is loaded.
		tableComboCellEditor = new ComboBoxCellEditor(templatesTableViewer.getTable(), new String[0]);
		
		// Slot 0 stays null, so the element type column has no editor at all.
		CellEditor[] cellEditors = new CellEditor[2];
		cellEditors[1] = tableComboCellEditor;
		
		templatesTableViewer.setCellEditors(cellEditors);
		
		ICellModifier modifier = new ICellModifier(){

			public boolean canModify(Object element, String property) {
				if(property.equals(RMCSelectDocPublishingOptionsPage.COL_TYPE_NAME))
					return false;
				return true;
			}

			public Object getValue(Object element, String property) {
				if(!(element instanceof TemplateSpec))
					return null;
				TemplateSpec temp = (TemplateSpec)element;
				
				if(property.equals(RMCSelectDocPublishingOptionsPage.COL_TYPE_NAME))
					return temp.getElementType();
				else if(property.equals(RMCSelectDocPublishingOptionsPage.COL_TABLE_NAME))
				{
					// Translates the row's template name into its position among the combo items.
					// A name that isn't offered falls back to 0: with items ["A","B"] and name
					// "C", the editor opens showing "A".
					String[] items = tableComboCellEditor.getItems();
					String table = temp.getTemplateName();
					int index = 0;
					for(int i=0; i<items.length; i++)
					{
						if(items[i].equals(table))
						{
							index = i;
							break;
						}
					}
					return index;
				}
				else return null;
			}

			// The viewer passes the TableItem here, not the TemplateSpec.
			public void modify(Object element, String property, Object value) {
				if(!(value instanceof Integer))
					return;
				
				TemplateSpec temp = null;
				if(element instanceof TableItem)
				{
					// The row's first-column text serves as the map key. If it doesn't match a
					// key, the lookup yields null and the edit is dropped.
					String type = ((TableItem)element).getText();					
					temp = templates.get(type);
				}
				if(temp == null)
					return;
				
				int index = (Integer)value;
				// An index of -1 means no listed item was chosen, so the current name is kept.
				if(index == -1)
					return;
				
				if(property.equals(RMCSelectDocPublishingOptionsPage.COL_TABLE_NAME))
				{
					String table = tableComboCellEditor.getItems()[index];
					if(!temp.getTemplateName().equals(table))
						temp.setTemplateName(table);
				}
				
				// After the refresh shows the new name, validate reports any warning the library
				// raises for the new combination.
				templatesTableViewer.refresh();
				
				validate();
			}
			
		};
		
		templatesTableViewer.setCellModifier(modifier);
		
		return templateDetailsGroup;
	}
	
	/**
	 * creates the Look and feel group
	 * 
	 * @param composite
	 * @return Group
	 */
	@Override
	protected Group createLookAndFeelGroup(Composite composite) {
		Group lookAndFeelGroup = new Group(composite, SWT.NONE);
		lookAndFeelGroup.setLayout(new GridLayout(1, false));
		lookAndFeelGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		lookAndFeelGroup.setText(PublishingUIResources.lookAndFeelGroup_text); 

		Composite skinComposite = new Composite(lookAndFeelGroup, SWT.NONE);
		skinComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The negative top and left margins pull the theme row up and left inside the group.
		skinComposite.setLayout(new GridLayout(3, false));
		((GridLayout)skinComposite.getLayout()).marginTop = -3;
		((GridLayout)skinComposite.getLayout()).marginLeft = -3;
		
		createLabel(skinComposite, RMCPublishingUIResources.theme); 
		themeCombo = createCombobox(skinComposite, 2);

		return lookAndFeelGroup;
	}
	
	/**
	 * create the layout group
	 * 
	 * @param composite
	 * @return Group
	 */
	protected Group createLayoutGroup(Composite composite) {
		Group layoutGroup = createGridLayoutGroup(composite,
				PublishingUIResources.layoutGroup_text, 1); 

		// Its selection is restored only while it is enabled, because a library without task
		// descriptor support leaves it cleared and disabled.
		publishTDChexkbox = createCheckbox(layoutGroup, RMCPublishingUIResources.publishTaskDescirptors);

		// Assigned to an inherited field, like the glossary checkbox.
		showRelatedDescriptors = createCheckbox(layoutGroup, PublishingUIResources.showRelatedDescriptors_text); 

		return layoutGroup;
	}
	
	@Override
	protected void initControls() {
		// Without a configuration, preferences are read under an empty id.
		String configId = config != null ? config.getGuid() : ""; //$NON-NLS-1$
		// Captured before the combo is touched. Setting the combo text fires the modify listener,
		// which reloads the library and can overwrite current_report_library_path.
		String libpath = current_report_library_path;
		
		String[] prepLibPaths = RMCPublishingUIPreferences.getReportLibrary(configId);
		if (prepLibPaths != null && prepLibPaths.length > 0) {
			reportTemplateCombo.setItems(prepLibPaths);
		}
		// The first stored path is selected, but the setText below then replaces the shown text
		// with the last loaded path or the default.
		if (reportTemplateCombo.getItemCount() > 0) {
			reportTemplateCombo.select(0);
		}
		
		if(libpath == null || libpath.length() == 0)
		{
			libpath = defaultReportLibraryPath;
		}
		reportTemplateCombo.setText(libpath);
		
		// The checkboxes are restored before loadReportTemplate, because the default template map
		// and the offered names are built from their states.
		publishCoverPageCheckbox.setSelection(RMCPublishingUIPreferences.getPublishCoverPage(configId));
		publishGlossaryCheckbox.setSelection(PublishingUIPreferences.getIncludeGlossary(configId));
		specifyTemplateCheckbox
		.setSelection(RMCPublishingUIPreferences.getSpecifyTemplate(configId));
		
		if(publishTDChexkbox.getEnabled())
			publishTDChexkbox.setSelection(RMCPublishingUIPreferences.getPublishTD(configId));
		
		showRelatedDescriptors.setSelection(PublishingUIPreferences
				.getShowRelatedDescriptors(configId));
		
		// The modify listener fired by setText ran with the old checkbox states. This call
		// rebuilds the map from the restored states; it does so even when the path is unchanged
		// and no reload is needed.
		loadReportTemplate();
		
		if(template != null)
		{
			String themePref = RMCPublishingUIPreferences
					.getThemeName(configId);
			// A stored theme is applied only when it is non-empty, is offered by the loaded
			// library, and differs from the current text.
			if (themePref.length()>0 && template.getThemes().contains(themePref)
					&& !themeCombo.getText().equals(themePref)) {
				themeCombo.setText(themePref);
			}
			List<String> tempNames = template.
					getTemplateNames(publishCoverPageCheckbox.getSelection(), 
							publishGlossaryCheckbox.getSelection(), 
							publishTDChexkbox.getSelection());
			
			Set<String> keys = templates.keySet();
			Iterator<String> it = keys.iterator();
			while(it.hasNext())
			{
				String key = it.next();
				TemplateSpec temp = templates.get(key);
				String tempPref = RMCPublishingUIPreferences.getElementTemplate(configId, key);
				// A stored template name is applied only when the library offers it under the
				// current flags. For example, a stored name that exists only while cover pages are
				// published is ignored when cover pages are off.
				if( tempPref.length()>0 && tempNames.contains(tempPref) && !tempPref.equals(temp.getTemplateName()))
				{
					temp.setTemplateName(tempPref);
				}
			}
			templatesTableViewer.refresh();
		}
		
		// Hiding the group leaves the map untouched, so getPublishingOptions still passes every
		// row.
		templateDetailsGroup.setVisible(specifyTemplateCheckbox.getSelection());
		
		// The last step, so the page state reflects the restored controls.
		validate();
	}
	
	protected void addListeners() {

		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				try
				{
				FileDialog fd = new FileDialog(Display.getCurrent()
						.getActiveShell(), SWT.OPEN);
				fd.setFilterExtensions(new String[] { "*.rptlibrary", "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$
				// Null when the dialog is cancelled. A chosen path goes through setText, which
				// fires the modify listener below, which loads the library.
				String path = fd.open();
				if (path != null) {
					reportTemplateCombo.setText(path);
				}
				}catch(Exception e)
				{
					// Errors from the dialog are logged and do not reach the user.
					RMCPublishingUIPlugin.getDefault().getLogger().logError(e);
				}
			}
		});

		reportTemplateCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Blank text skips the load, so any previously loaded library and its map stay in
				// place.
				if(!StrUtil.isBlank(reportTemplateCombo.getText()))
					loadReportTemplate();
				if(template != null && templates != null)
				{
					// The task descriptor template is added for validateTemplates, to test
					// whether the loaded library supports task descriptors, and is kept only
					// while the checkbox is checked and the check passes. If the check fails,
					// the task descriptor checkbox is cleared and disabled so it cannot be chosen
					// for this library.
					templates.put("TaskDescriptor", template.getTDTemplate()); //$NON-NLS-1$
					String message = template.validateTemplates(templates);
					if(message != null || !publishTDChexkbox.getSelection())
						templates.remove("TaskDescriptor"); //$NON-NLS-1$
					// Success re-enables the checkbox, undoing a disable left by an earlier
					// library without task descriptor support.
					if(message == null)
					{
						publishTDChexkbox.setEnabled(true);
					}else
					{
						publishTDChexkbox.setSelection(false);
						publishTDChexkbox.setEnabled(false);
					}
				}
				validate();
			}
		});
		
		specifyTemplateCheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Only visibility changes here; the chosen template names stay in the map.
				if (specifyTemplateCheckbox.getSelection()) {
					templateDetailsGroup.setVisible(true);
				} else {
					templateDetailsGroup.setVisible(false);
				}
			}
		});
		
		publishCoverPageCheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// With no library loaded, only the checkbox state changes. The next successful
				// load builds the map from it.
				if(template == null || templates == null)
					return;
				if(publishCoverPageCheckbox.getSelection())
				{
					templates.put("CoverPage", template.getCoverPageTemplate()); //$NON-NLS-1$
				}else
				{
					templates.remove("CoverPage"); //$NON-NLS-1$
				}
				// The names the library offers depend on all three flags, so the combo items are
				// recomputed after every toggle.
				List<String> tables = template.getTemplateNames(publishCoverPageCheckbox.getSelection(), 
						publishGlossaryCheckbox.getSelection(), 
						publishTDChexkbox.getSelection());
				tableComboCellEditor.setItems(tables.toArray(new String[tables.size()]));
				templatesTableViewer.refresh();
				validate();
			}
		});
		
		publishGlossaryCheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(template == null || templates == null)
					return;
				if(publishGlossaryCheckbox.getSelection())
				{
					// Same pattern as the cover page handler, for the "TermDefinition" entry.
					templates.put("TermDefinition", template.getGlossaryTemplate()); //$NON-NLS-1$
				}else
				{
					templates.remove("TermDefinition"); //$NON-NLS-1$
				}
				List<String> tables = template.getTemplateNames(publishCoverPageCheckbox.getSelection(), 
						publishGlossaryCheckbox.getSelection(), 
						publishTDChexkbox.getSelection());
				tableComboCellEditor.setItems(tables.toArray(new String[tables.size()]));
				templatesTableViewer.refresh();
				validate();
			}
		});
		
		publishTDChexkbox.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				if(template == null || templates == null)
					return;
				if(publishTDChexkbox.getSelection())
				{
					// Same pattern, for the "TaskDescriptor" entry.
					templates.put("TaskDescriptor", template.getTDTemplate()); //$NON-NLS-1$
				}else
				{
					templates.remove("TaskDescriptor"); //$NON-NLS-1$
				}
				List<String> tables = template.getTemplateNames(publishCoverPageCheckbox.getSelection(), 
						publishGlossaryCheckbox.getSelection(), 
						publishTDChexkbox.getSelection());
				tableComboCellEditor.setItems(tables.toArray(new String[tables.size()]));
				templatesTableViewer.refresh();
				validate();
			}
		});
		
	}		
		
	protected void loadReportTemplate()
	{
		final String templatePath = reportTemplateCombo.getText();
		
		// A new manager is fetched only when none is loaded or the combo path differs from the
		// loaded one.
		if(template == null || !templatePath.equals(template.getLibraryPath()))
		{
			// The load runs synchronously on the page's display, inside a progress runnable. The
			// result is stored in the field, because the anonymous runnable cannot assign a local
			// variable.
			getDisplay().syncExec(new Runnable() {
				public void run() {
					UserInteractionHelper.runWithProgress(
							new Runnable()
							{
								public void run() {
									template = TemplateManager.getInstance(templatePath);
								}
							}, 
							RMCPublishingUIResources.loadingReportTemplate_message);
				}
			});
		}
		if(template == null)
		{
			// The error message set here is what makes isPageComplete return false.
			setErrorMessage(RMCPublishingUIResources.failToLoadReportTemplate);
			themeCombo.clearSelection();
			themeCombo.deselectAll();
			themeCombo.removeAll();
			
			// Clearing the editor items and the map keeps stale rows from the previous library
			// from being edited or published.
			tableComboCellEditor.setItems(new String[0]);
			
			templates = null;
			templatesTableViewer.setInput(null);
			templatesTableViewer.refresh();
		}else
		{
			List<String> themes = template.getThemes();
			// Theme items are replaced only when the library has themes. If the default theme is
			// not in the list, indexOf gives -1, which Combo.select ignores, and nothing is
			// selected.
			if(themes.size()>0)
			{
				themeCombo.setItems(themes.toArray(new String[themes.size()]));
				themeCombo.select(themes.indexOf(template.getDefaultTheme()));
			}
			
			List<String> tables = template.getTemplateNames(publishCoverPageCheckbox.getSelection(), 
					publishGlossaryCheckbox.getSelection(), 
					publishTDChexkbox.getSelection());
			tableComboCellEditor.setItems(tables.toArray(new String[tables.size()]));
			
			// Rebuilt from the library defaults on every call, including when the path is
			// unchanged, so template names picked earlier in the table are replaced.
			templates = template.getDefaultTemplates(
					publishCoverPageCheckbox.getSelection(), 
					publishGlossaryCheckbox.getSelection(), 
					publishTDChexkbox.getSelection());
			templatesTableViewer.setInput(templates);
			templatesTableViewer.refresh();
			
			// Reached only on success, so a failed path is never remembered.
			current_report_library_path = templatePath;
		}
		
	}
	
	private Display getDisplay() {
		// Uses the display of the page's shell when there is one, and otherwise falls back to
		// MsgBox.getDisplay().
		Display display = null;
		Shell shell = getShell();
		if (shell != null) {
			display = shell.getDisplay();
		}
		if (display == null) {
			display = MsgBox.getDisplay();
		}
		return display;
	}
	
	@Override
	public void onEnterPage(Object obj) {
		// Any argument that is not a MethodConfiguration leaves the page unchanged.
		if(obj != null && obj instanceof MethodConfiguration) {
			config = (MethodConfiguration) obj;
			// Added to the inherited selectedConfigs list at most once, however often the page is
			// entered.
			if (!selectedConfigs.contains(config)) {
				selectedConfigs.add(config);
			}

			initControls();
			// This runs after initControls, so in review mode the options saved in the
			// configuration override the preference values.
			if(isUseAndReviewSavedOptions) {
				updateWithSavedOptions();
			}
		}
	}

	/**
	 * @see org.eclipse.epf.publishing.ui.wizards.SelectPublishingOptionsPage#getPublishingOptions()
	 */ 
	@Override
	public PublishOptions getPublishingOptions() {
		// A fresh options object is built from the current control states each time. templates is
		// null when no library is loaded.
		PublishDocOptions options = new PublishDocOptions();
		options.setReportLib(reportTemplateCombo.getText());
		options.setPublishCoverPage(publishCoverPageCheckbox.getSelection());
		options.setPublishGlossary(publishGlossaryCheckbox.getSelection());
		options.setTheme(themeCombo.getText());
		options.setTemplates(templates);
		options.setPublishTD(publishTDChexkbox.getSelection());

		options.setShowRelatedDescriptors(getShowRelatedDescriptorsSelection());
		return options;
	}

	/**
	 * @see org.eclipse.epf.publishing.ui.wizards.SelectPublishingOptionsPage#savePreferences()
	 */
	@Override
	public void savePreferences() {
		// Nothing is saved without a configuration, because every preference is keyed by its GUID.
		if(config != null)
		{
			String configId = config.getGuid();
			RMCPublishingUIPreferences.addReportLibrary(configId, reportTemplateCombo.getText(), defaultReportLibraryPath);
			RMCPublishingUIPreferences.setPublishCoverPage(configId, publishCoverPageCheckbox.getSelection());
			PublishingUIPreferences.setIncludeGlossary(configId, publishGlossaryCheckbox.getSelection());
			RMCPublishingUIPreferences.setSpecifyTemplate(configId, specifyTemplateCheckbox.getSelection());
			RMCPublishingUIPreferences.setThemeName(configId, themeCombo.getText());
			
			// Each row's template name is stored under its element type key; initControls reads it
			// back with getElementTemplate.
			Set<String> keys = templates.keySet();
			Iterator<String> it = keys.iterator();
			while(it.hasNext())
			{
				String key = it.next();
				TemplateSpec temp = templates.get(key);
				RMCPublishingUIPreferences.setElementTemplate(configId, key, temp.getTemplateName());
			}
			
			RMCPublishingUIPreferences.setPublishTD(configId, publishTDChexkbox.getSelection());

			PublishingUIPreferences.setShowRelatedDescriptors(configId,
					getShowRelatedDescriptorsSelection());
		}
	}
	
	private void validate()
	{
		// No library or no map is the only blocking state. It sets an error and marks the page
		// incomplete.
		if(template == null || templates == null)
		{
			setErrorMessage(RMCPublishingUIResources.noValidTemplateError);
			setPageComplete(false);
		}else
		{
			// Clears an earlier error, such as a failed load, so the page can complete.
			if(getErrorMessage() != null)
			{
				setErrorMessage(null);
			}
			setPageComplete(true);
			
			// Template problems are shown as a warning, which does not block the page.
			String message = template.validateTemplates(templates);
			if(message == null)
			{
				setMessage(null);
			}else
			setMessage(message, IMessageProvider.WARNING);
		}
	}
	
	public boolean isPageComplete() {
		// Completion depends only on whether an error message is showing, not on the flag set by
		// setPageComplete; warnings never block.
		if(getErrorMessage() == null)
			return true;
		else
			return false;
	}
	
	/**
	 * @param isUseAndReviewSavedOptions
	 * @see org.eclipse.epf.publishing.ui.wizards.SelectPublishingOptionsPage#setUseAndReviewSavedOptions
	 */
	public void setUseAndReviewSavedOptions(boolean isUseAndReviewSavedOptions) {
		//if true is passed here the controls will be updated
		//immediately. if false is passed here use and
		//review has been canceled and controls should
		//go back to their standard values
		if(this.isUseAndReviewSavedOptions && !isUseAndReviewSavedOptions) {
			// Leaving review mode resets the controls from preferences. Entering it only sets the
			// flag, and saved options are applied at the next onEnterPage.
			initControls();
		}
		this.isUseAndReviewSavedOptions = isUseAndReviewSavedOptions;
	}
	
	private void updateWithSavedOptions(){
		// Without a configuration there is nothing saved to read.
		if(config == null) {
			return;
		}
		
		boolean publishCover = ConfigurationPublishDocOptionHelper.getPublishCoverPage(config);
		boolean publishGlossary = ConfigurationPublishOptionHelper.getPublishGlossary(config);
		boolean publishTD = ConfigurationPublishDocOptionHelper.getPublishTD(config);
		
		//report lib
		String reportLib = ConfigurationPublishDocOptionHelper.getReportLib(config);
		// An empty stored library keeps the current path. A non-empty one goes through setText,
		// which fires the modify listener and loads it with the old checkbox states.
		if(reportLib != null && reportLib.length() > 0) {
			reportTemplateCombo.setText(reportLib);
		}
		
		publishCoverPageCheckbox.setSelection(publishCover);
		publishGlossaryCheckbox.setSelection(publishGlossary);
		specifyTemplateCheckbox
		.setSelection(ConfigurationPublishDocOptionHelper.getBooleanProperty(config, "specifyTemplates")); //$NON-NLS-1$
		publishTDChexkbox.setSelection(publishTD);
		
		// The library is reloaded with the restored cover page, glossary and task descriptor state
		// before the theme and template names are matched against it.
		loadReportTemplate();
		
		String themePref = null;
		// The saved theme is applied only when the loaded library offers it exactly.
		if(template != null) {
			themePref = ConfigurationPublishDocOptionHelper.getTheme(config);
			if(themePref!= null) {
				List<String> themes = template.getThemes();
				boolean foundIt = false;
				for(String theme : themes) {
					if(theme.equals(themePref)) {
						foundIt = true;
						break;
					}
				}
				if(foundIt) {
					themeCombo.setText(themePref);
				}
			}
		}
				
		showRelatedDescriptors.setSelection(ConfigurationPublishDocOptionHelper.getBooleanProperty(config, "showRelatedDescriptors")); //$NON-NLS-1$
		
		if(template != null) {
			// The offered names are computed from the saved flags, the same flags the checkboxes
			// were just set to.
			List<String> tempNames = template.
					getTemplateNames(publishCover, 
							publishGlossary, 
							publishTD);
			
			Map<String, String> storedTemplates = ConfigurationPublishDocOptionHelper.getTemplates(config);
			
			Set<String> keys = templates.keySet();
			Iterator<String> it = keys.iterator();
			while(it.hasNext())
			{
				String key = it.next();
				TemplateSpec temp = templates.get(key);
				String tempPref = storedTemplates.get(key);
				// A saved name is applied only when it is non-empty, offered by the library and
				// different from the row's current name. Keys with nothing saved keep the library
				// default.
				if( tempPref != null && tempPref.length()>0 && tempNames.contains(tempPref) && !tempPref.equals(temp.getTemplateName()))
				{
					temp.setTemplateName(tempPref);
				}
			}

			// The group's visibility and the table refresh are updated only when a library loaded.
			templateDetailsGroup.setVisible(specifyTemplateCheckbox.getSelection());

			templatesTableViewer.refresh();
		}
	}
}
