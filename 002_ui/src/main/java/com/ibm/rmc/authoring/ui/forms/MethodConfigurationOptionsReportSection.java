/*
 * Builds the report-publishing part of a method configuration's options form: a report library
 * path with a browse button, check boxes, a theme combo and a two-column table that pairs element
 * types with template names. The library path drives the rest: loadReportTemplate turns it into a
 * TemplateManager, whose themes, template names and default TemplateSpec map fill the combo, the
 * table's cell editor and the table input. refresh copies stored configuration values into these
 * widgets while ignoreModify is raised, and commit writes the path, theme and per-type template
 * names back through the helper classes with the action manager. The check box listeners and the
 * cell modifier all edit the same templates map in place, so the table always shows that map's
 * current values.
 */
package com.ibm.rmc.authoring.ui.forms;

import com.ibm.rmc.library.configuration.ConfigurationPublishDocOptionHelper;
import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;
import com.ibm.rmc.publishing.doc.service.TemplateManager;
import com.ibm.rmc.publishing.doc.service.TemplateSpec;
import com.ibm.rmc.publishing.ui.RMCPublishingUIPlugin;
import com.ibm.rmc.publishing.ui.RMCPublishingUIResources;
import com.ibm.rmc.publishing.ui.provider.TemplateTableLabelProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.authoring.ui.editors.ColumnDescriptor;
import org.eclipse.epf.authoring.ui.forms.BaseFormPage;
import org.eclipse.epf.common.ui.util.MsgBox;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * <p>
 * This class displays a report sections.
 */
public class MethodConfigurationOptionsReportSection extends MethodConfigurationOptionsAbstractSection {

	/**
	 * Holds the report library path; every edit fires the modify listeners in addListeners, which
	 * may load a new TemplateManager.
	 */
	protected Text reportTemplateText;

	protected Button browseButton;

	protected Button publishCoverPageCheckbox;
	protected Button publishTDCheckbox;
	protected Button showRelatedDescriptors;
	protected Button specifyTemplateCheckbox;
	
	protected Button selectSkinButton;
	
	protected ComboViewer themeComboViewer;
	protected TableViewer templatesTableViewer;

	/**
	 * Manager for the library at the current path; replaced only when the path differs from its
	 * getLibraryPath, and null when nothing could be loaded.
	 */
	protected TemplateManager template;
	/**
	 * Rows of the table keyed by element type; this map is the viewer input, is mutated by the
	 * cell modifier and check box listeners, and is null whenever template is null.
	 */
	protected Map<String, TemplateSpec> templates;

	/**
	 * Its item array is the list of allowed template names; the cell modifier converts between
	 * names and indices into this array, so items must be reset whenever the options that decide
	 * the list change.
	 */
	protected ComboBoxCellEditor tableComboCellEditor;

	
	/**
	 * These ids double as the column properties passed to the cell modifier, which compares
	 * against them to tell the columns apart.
	 */
	public static final String COL_TYPE_NAME = "ElementType"; //$NON-NLS-1$
	public static final String COL_TABLE_NAME = "TableName"; //$NON-NLS-1$
	
	public static final ColumnDescriptor COL_DESC_TYPE = new ColumnDescriptor(
			COL_TYPE_NAME, RMCPublishingUIResources.columnText_elementType, SWT.NONE, 100, true, 1, SWT.LEFT);

	public static final ColumnDescriptor COL_DESC_TABLE = new ColumnDescriptor(
			COL_TABLE_NAME, RMCPublishingUIResources.columnText_tableName, SWT.NONE, 100, true, 1, SWT.LEFT);

	/**
	 * Order matters: index 0 is the read-only type column and index 1 the combo-edited column,
	 * matching the cellEditors array built in createClient.
	 */
	static final ColumnDescriptor[] columnDescriptors = { COL_DESC_TYPE, COL_DESC_TABLE };
	
	public MethodConfigurationOptionsReportSection(BaseFormPage formPage,
			Composite parent) {
		super(formPage, parent, Section.TITLE_BAR | Section.EXPANDED);
	}

	/**
	 * Lays out three wrap columns, then builds the path row, check boxes, theme combo and template
	 * table, wires the cell editing and listeners, and only then hands over to the superclass.
	 */
	protected void createClient(Section section, FormToolkit toolkit) {

		section
				.setText(RMCPublishingUIResources.reportSection_text);

		Composite sectionClient = toolkit.createComposite(section);

		GridData sectionData = new GridData(SWT.FILL, SWT.FILL, true, true);
		sectionClient.setLayoutData(sectionData);

		TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = 3;
		sectionClient.setLayout(layout);
		section.setClient(sectionClient);

		// REPORT LABEL
		reportTemplateText = createTextWithLabel(
				sectionClient,
						RMCPublishingUIResources.reportLibraryLabel_text, 1);
		// The cast relies on createTextWithLabel giving the text TableWrapData, which the
		// three-column TableWrapLayout requires.
		TableWrapData td = (TableWrapData) reportTemplateText.getLayoutData();
		td.maxWidth = 100;

		browseButton = toolkit.createButton(sectionClient,
				AuthoringUIText.BROWSE_BUTTON_TEXT, SWT.PUSH);

		td = new TableWrapData();
		td.align = 8;
		td.valign = 32;

		browseButton.setLayoutData(td);
		
		publishCoverPageCheckbox = createCheckButton(sectionClient,
				RMCPublishingUIResources.publishCoverPage,
				"publishCoverPage",3); //$NON-NLS-1$
		
		specifyTemplateCheckbox = createCheckButton(sectionClient,
				RMCPublishingUIResources.specifyTemplateCheckboxLabel_text,
				"specifyTemplates",3); //$NON-NLS-1$

		//SKIN COMBO
		createLabel(sectionClient, RMCPublishingUIResources.theme);
		themeComboViewer = new ComboViewer(sectionClient, SWT.BORDER);
		td = new TableWrapData(128);

		td.colspan = 2;
		td.maxWidth = 100;
		themeComboViewer.getCombo().setLayoutData(td);
		
		themeComboViewer.setContentProvider(new ArrayContentProvider());
		themeComboViewer.setLabelProvider(new LabelProvider());
		
		
		publishTDCheckbox = createCheckButton(sectionClient,
				RMCPublishingUIResources.publishTaskDescirptors,
				"publishTD",3); //$NON-NLS-1$
		
		showRelatedDescriptors = createCheckButton(sectionClient,
				PublishingUIResources.showRelatedDescriptors_text,
				"showRelatedDescriptors",3); //$NON-NLS-1$
		
		// TABLE VIEWER
		// Create the table viewer
		templatesTableViewer = new TableViewer(sectionClient, SWT.SINGLE | SWT.HIDE_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		
		td = new TableWrapData();
		// Fixed height so the table does not grow with its rows; colspan 3 makes it take the full
		// row.
		td.heightHint = 210;
		td.colspan = 3;
		templatesTableViewer.getTable().setLayoutData(td);

		// Create the table columns
		Table table = templatesTableViewer.getTable();
		// Column property ids are collected in descriptor order so they line up with the created
		// columns and with the cell editor array.
		String[] colProps = new String[columnDescriptors.length];
		for (int i = 0; i < columnDescriptors.length; i++) { 		
			colProps[i] = columnDescriptors[i].id;
			TableColumn column = new TableColumn(table, columnDescriptors[i].alignment);
			column.setText(columnDescriptors[i].label);
			column.setResizable(columnDescriptors[i].resizable);
			column.setWidth(columnDescriptors[i].width);
		}
		
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		templatesTableViewer.setColumnProperties(colProps);

		templatesTableViewer.setLabelProvider(new TemplateTableLabelProvider());
		
		templatesTableViewer.setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				// Rows are the map's values; any other input, including null when no template is
				// loaded, yields null.
				if (inputElement instanceof Map){
					return ((Map<?,?>)inputElement).values().toArray();
				}
				return null;
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}
		});
		
		// templates is normally still null here; the real input is set by loadReportTemplate once
		// a library path is known.
		templatesTableViewer.setInput(templates);
		
		// Starts with no items; loadReportTemplate and the check box listeners fill it with the
		// current template names.
		tableComboCellEditor = new ComboBoxCellEditor(templatesTableViewer.getTable(), new String[0]);
		
		// A null editor at index 0 leaves the element type column uneditable in addition to
		// canModify's check.
		CellEditor[] cellEditors = new CellEditor[] { null, tableComboCellEditor };
		templatesTableViewer.setCellEditors(cellEditors);

		
		ICellModifier modifier = new ICellModifier() {
			
			// Every property other than the type column is editable, so only the template name
			// column opens the combo.
			public boolean canModify(Object element, String property) {
				if (property.equals(COL_TYPE_NAME))
					return false;

				return true;
			}

			// For the name column this returns the index of the row's template name in the combo
			// items, e.g. items ["A","B"] with name "B" gives 1; a name not in the list gives 0,
			// so the editor then shows the first item.
			public Object getValue(Object element, String property) {
				if (!(element instanceof TemplateSpec))
					return null;

				TemplateSpec temp = (TemplateSpec) element;
				
				if (property.equals(COL_TYPE_NAME)){
					return temp.getElementType();
				}
				else if (property.equals(COL_TABLE_NAME)) {
					String[] items = tableComboCellEditor.getItems();
					String table = temp.getTemplateName();
					int index = 0;
					for (int i = 0; i < items.length; i++) {
						if (items[i].equals(table)) {
							index = i;
							break;
						}
					}
					
					return index;
				}
				else
					return null;
			}

			// value is the index chosen in the combo editor; non-Integer values and index -1 leave
			// the row unchanged.
			public void modify(Object element, String property, Object value) {
				if ( !(value instanceof Integer))
					return;
				
				// Special case: if the item is a TableItem instance (can
				// happen when clicking very far to the right of an existing
				// row....)
				TemplateSpec temp = null;
				// The row is found by the first column's text, so this lookup depends on that text
				// matching the element type key used in templates; any element that is not a
				// TableItem, or an unknown key, ends the edit.
				if (element instanceof TableItem) {
					String type = ((TableItem) element).getText();
					temp = templates.get(type);
				} 

				if (temp == null)
					return;
					
					int index = ((Integer) value).intValue();
					if (index == -1)
						return;
					
					if (property.equals(COL_TABLE_NAME)){
						// The index maps back to a name, e.g. index 1 with items ["A","B"] sets
						// "B"; the name is set only when it differs.
						String table = tableComboCellEditor.getItems()[index];
						
						if (!temp.getTemplateName().equals(table)){
							temp.setTemplateName(table);
						}
					}
					
				templatesTableViewer.refresh();
				validate();
			}
		};

		templatesTableViewer.setCellModifier(modifier);

		addListeners();
		
		editedProperties.add("reportLib"); //$NON-NLS-1$
		editedProperties.add("theme"); //$NON-NLS-1$
		editedProperties.add("templates"); //$NON-NLS-1$
		
		super.createClient(section, toolkit);
	}

	/**
	 * ignoreModify is raised while widgets are filled from the configuration and lowered just
	 * before super.refresh; setting the path text still fires the modify listeners, so loading may
	 * already happen there and the explicit call below reloads only if the path changed.
	 */
	public void refresh() {
        ignoreModify = true;
        
		String reportLib = ConfigurationPublishDocOptionHelper.getReportLib(config);
		reportTemplateText.setText(reportLib);
		
		loadReportTemplate();
		
		// Stored theme and per-type names are applied only when a library loaded; otherwise the
		// widgets keep whatever loadReportTemplate cleared them to.
		if (template != null){
			
			String themePref = ConfigurationPublishDocOptionHelper.getTheme(config);
			// A stored theme is selected only if the template offers it; otherwise the default
			// theme chosen during loading stays selected.
			if (themePref != null){
				List<String> themes = template.getThemes();
				for (String theme : themes){
					if (theme.equals(themePref)){
						themeComboViewer.setSelection(new StructuredSelection(theme));
						break;
					}
				}
			}

			boolean publishCover = ConfigurationPublishDocOptionHelper.getPublishCoverPage(config);
			boolean publishGlossary = ConfigurationPublishOptionHelper.getPublishGlossary(config);
			boolean publishTD = ConfigurationPublishDocOptionHelper.getPublishTD(config);
			
			// Allowed names come from the stored cover page, glossary and task descriptor options,
			// not from the check boxes.
			List<String> tempNames = template.getTemplateNames(publishCover, publishGlossary, publishTD);
			
			Map<String,String> storedTemplates = ConfigurationPublishDocOptionHelper.getTemplates(config);
			Set<String> keys = templates.keySet();
			for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
				String key = it.next();
				TemplateSpec temp = templates.get(key);
				String tempPref = storedTemplates.get(key);
				// A stored name is applied only to a row that exists in templates and only if it
				// is one of the allowed names; stored entries for other keys are ignored.
				if (tempPref != null && tempPref.length() > 0){
					
					if (tempNames.contains(tempPref)){
						if (!tempPref.equals(temp.getTemplateName())){
							temp.setTemplateName(tempPref);
						}
					}
				}
			}

			templatesTableViewer.refresh();
		}

		// The table's enabled state follows the stored specifyTemplates flag, matching the check
		// box listener's behaviour.
		if (ConfigurationPublishDocOptionHelper.getSpecifyTemplates(config)) {
			templatesTableViewer.getTable().setEnabled(true);
		} else {
			templatesTableViewer.getTable().setEnabled(false);
		}

		ignoreModify = false;
		super.refresh();
	}

	/**
	 * Writes the trimmed path, the selected theme ("" when none) and, when a library is loaded, a
	 * fresh map of element type to template name, then lets the superclass commit.
	 */
	public void commit(boolean onSave) {
		String reportLib = reportTemplateText.getText().trim();
		ConfigurationPublishDocOptionHelper.setReportLib(this, config, reportLib, actionMgr);
				
		String theme = getThemeComboSelection();
		ConfigurationPublishDocOptionHelper.setTheme(this, config, theme, actionMgr);

		if (templates != null){
			Map<String, String> storedTemplates = new HashMap<String, String>();
			Set<String> keys = templates.keySet();
			for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
				String key = it.next();
				TemplateSpec temp = templates.get(key);
				storedTemplates.put(key, temp.getTemplateName());
			}

			ConfigurationPublishDocOptionHelper.setTemplates(this, config, storedTemplates, actionMgr);
		}

		super.commit(onSave);
	}

	protected void addListeners() {
		
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					FileDialog fd = new FileDialog(Display.getCurrent()
							.getActiveShell(), SWT.OPEN);
					// The first filter offers report library files, the second all files; a
					// cancelled dialog returns null and the text is left alone.
					fd.setFilterExtensions(new String[] { "*.rptlibrary", //$NON-NLS-1$
							"*.*" }); //$NON-NLS-1$
					String path = fd.open();
					if (path != null) {
						// Setting the text fires the modify listeners, which load the chosen
						// library.
						reportTemplateText.setText(path);
					}
				} catch (Exception ex) {
					RMCPublishingUIPlugin.getDefault().getLogger().logError(ex);
				}
			}
		});
		reportTemplateText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				
				// A blank path skips loading, so the previous manager and rows stay in place.
				if (!StrUtil.isBlank(reportTemplateText.getText())){
					loadReportTemplate();
				}
				
				if (template != null && templates != null) {	
					
					// TaskDescriptor is put in the map while validateTemplates runs; afterwards the row
					// the defaults loaded is put back, or removed if there was none. A non-null message
					// means the template is not usable here: the row is removed, publishTD is unchecked,
					// written as false to the config and locked.
					TemplateSpec tdRow = templates.put("TaskDescriptor", template.getTDTemplate()); //$NON-NLS-1$
					String message = template.validateTemplates(templates);
					if (tdRow != null) {
						templates.put("TaskDescriptor", tdRow); //$NON-NLS-1$
					} else {
						templates.remove("TaskDescriptor"); //$NON-NLS-1$
					}
					// With a usable task descriptor template the check box is enabled again.
					if (message == null) {
						publishTDCheckbox.setEnabled(true);
					} else {
						
						templates.remove("TaskDescriptor"); //$NON-NLS-1$
						publishTDCheckbox.setSelection(false);
						MethodElementPropertyHelper.setProperty(config,	"publishTD",false); //$NON-NLS-1$
						publishTDCheckbox.setEnabled(false);
					}
					
				}
				
				validate();
				
			}
		});
		// Added after the listener above, so SWT runs that one first and this shared listener sees
		// the reloaded state.
		reportTemplateText.addModifyListener(textListener);

		// Only toggles whether the table can be edited; the flag itself is not written here.
		specifyTemplateCheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (specifyTemplateCheckbox.getSelection()){
					templatesTableViewer.getTable().setEnabled(true);
				}
				else {
					templatesTableViewer.getTable().setEnabled(false);
				}
			}
		});

		// Adds or removes the CoverPage row and rebuilds the allowed names from both check boxes
		// plus the stored glossary option; nothing happens before a library is loaded.
		publishCoverPageCheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (template == null || templates == null){
					return;
				}
				
				if (publishCoverPageCheckbox.getSelection()){
					templates.put("CoverPage", template.getCoverPageTemplate()); //$NON-NLS-1$
				}
				else {
					templates.remove("CoverPage"); //$NON-NLS-1$
				}
				
				List<String> tables = template.getTemplateNames(publishCoverPageCheckbox.getSelection(),
						ConfigurationPublishOptionHelper.getPublishGlossary(config),
						publishTDCheckbox.getSelection());
				tableComboCellEditor.setItems(tables.toArray(new String[tables.size()]));
				templatesTableViewer.refresh();
				validate();
			
			}
		});

		// Same as the cover page listener but for the TaskDescriptor row and its template.
		publishTDCheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (template == null || templates == null){
					return;
				}
				
				if (publishTDCheckbox.getSelection()){
					templates.put("TaskDescriptor", template.getTDTemplate()); //$NON-NLS-1$
				}
				else {
					templates.remove("TaskDescriptor"); //$NON-NLS-1$
				}
				
				List<String> tables = template.getTemplateNames(publishCoverPageCheckbox.getSelection(),
						ConfigurationPublishOptionHelper.getPublishGlossary(config),
						publishTDCheckbox.getSelection());
				tableComboCellEditor.setItems(tables.toArray(new String[tables.size()]));
				templatesTableViewer.refresh();
				validate();
			
			}
		});
	
	}
	
	private void validate(){

	}

	/**
	 * Loads only when there is no manager or the path changed; syncExec runs the load on the
	 * display thread, where runWithProgress shows the loading message while
	 * TemplateManager.getInstance builds the manager.
	 */
	protected void loadReportTemplate() {
		
		final String templatePath = reportTemplateText.getText();
		if (template == null || !templatePath.equals(template.getLibraryPath())){
			MsgBox.getDisplay().syncExec(new Runnable() {
				public void run() {
					UserInteractionHelper.runWithProgress(new Runnable(){
						public void run() {
							template = TemplateManager.getInstance(templatePath);
						}
					},RMCPublishingUIResources.loadingReportTemplate_message);
				}
			});
		}
		
		// A failed load clears the combo input, the cell editor items, the map and the table
		// together so no widget keeps rows from an earlier library.
		if (template == null){
			themeComboViewer.setInput(null);

			tableComboCellEditor.setItems(new String[0]);
			templates = null;
			templatesTableViewer.setInput(null);
			templatesTableViewer.refresh();

		}
		else {
			List<String> themes = template.getThemes();
			// An empty theme list leaves the combo's previous input untouched; otherwise the
			// default theme is selected.
			if (themes.size() > 0){
				themeComboViewer.setInput(themes);
				
				themeComboViewer.setSelection(new StructuredSelection(template.getDefaultTheme()));
			}
			
			List<String> tables = template.getTemplateNames(
					publishCoverPageCheckbox.getSelection(),
					ConfigurationPublishOptionHelper.getPublishGlossary(config),
					publishTDCheckbox.getSelection());
			
			tableComboCellEditor.setItems(tables.toArray(new String[tables.size()]));
			// The rows are replaced with the template's defaults for the current check boxes on
			// every call, even when the path is unchanged, so table edits not yet committed are
			// lost; refresh reapplies stored names afterwards.
			templates =  template.getDefaultTemplates(
					publishCoverPageCheckbox.getSelection(),
					ConfigurationPublishOptionHelper.getPublishGlossary(config), 
					publishTDCheckbox.getSelection());
			
			templatesTableViewer.setInput(templates);
			templatesTableViewer.refresh();
		}
	}

	/**
	 * Returns the first selected string, or "" when the viewer is missing or nothing is selected.
	 */
	protected String getThemeComboSelection() {
		String result = "";
		if (themeComboViewer != null) {
			IStructuredSelection sel = (IStructuredSelection) themeComboViewer
					.getSelection();
			Object selObj = sel.getFirstElement();
			if (selObj instanceof String) {
				return (String) selObj;
			}
		}
		return result;
	}


	
}
