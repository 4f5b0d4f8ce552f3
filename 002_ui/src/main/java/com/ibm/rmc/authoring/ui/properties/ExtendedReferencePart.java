/*
 * Builds and drives the property-form UI for a method element's extended references, following the
 * counts and order given by a ModifiedTypeMeta. Each extended section becomes a collapsible
 * Section. Each reference in it gets a table viewer, Add and Remove buttons, and Assign and
 * Unassign Qualifier buttons, and each section ends with a read-only brief description and
 * optional ExtendedTablePart tables. Section arrays use the section index, while reference arrays
 * use one flat index that runs across all sections in order. init must run before
 * createFormContent, which builds the widgets and then attaches the listeners. Every model change
 * goes through ChangeReferenceCommand on the editor's action manager, followed by a refresh of all
 * viewers.
 */
package com.ibm.rmc.authoring.ui.properties;

import com.ibm.rmc.library.meta.RmcExtendedReference;
import com.ibm.rmc.library.meta.RmcModifiedTypeMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.dialogs.ItemsFilterDialog;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.filters.AllFilter;
import org.eclipse.epf.authoring.ui.forms.BaseFormPage;
import org.eclipse.epf.authoring.ui.providers.AssociationFormLabelProvider;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.command.ChangeReferenceCommand;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.itemsfilter.FilterConstants;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.PropUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.util.ExtendedReference;
import org.eclipse.epf.uma.util.ExtendedSection;
import org.eclipse.epf.uma.util.ExtendedTable;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.epf.uma.util.QualifiedReference;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;

/**
 * This class is the main control implementation for Extended Referencing UI.
 * Structure: n extended sections, each holding a number of extended
 * references.
 */

public class ExtendedReferencePart {

	/**
	 * Supplies the shell for the qualifier dialog and the action manager that runs every add,
	 * remove and qualifier command.
	 */
	private MethodElementEditor editor;
	/**
	 * Sets how many sections, references and tables the arrays hold and the order they are built
	 * in; handleMetaChange can swap it.
	 */
	private ModifiedTypeMeta meta;
	protected  ExtendedReferencePartOwner owner;

	// One entry per extended section
	private Section[] aSections;
	private Composite[] aComposites;
	private Text[] ctrl_briefDescs;

	// One entry per extended reference, across all sections
	private ILabelProvider[] labelProviders;
	private IStructuredContentProvider[] contentProviders;
	private Button[] manualSortCheckButtons;
	private Button[] ctrl_ups;
	private Button[] ctrl_downs;
	private Button[] assignQualifierButtons;
	private Button[] unassignQualifierButtons;
	private Button[] typeSortButtons;
	private Composite[] tablePanes;
	private Composite[] buttonPanes;
	private Table[] tables;
	private TableViewer[] viewers;
	private Label[] label_Categories;
	private Button[] ctrl_adds;
	private Button[] ctrl_removes;
	private Button[] ctrl_orderings;
	private ComboViewer[] viewer_sorts;
	/**
	 * Uses a flat table counter across sections; entries stay null when createFormContent is
	 * called with skipTable true, so every loop over it checks for null.
	 */
	private ExtendedTablePart[] extendedTableParts;

	/**
	 * Only stores its arguments; no widget or array exists until init and createFormContent run.
	 */
	public ExtendedReferencePart(MethodElementEditor editor, ExtendedReferencePartOwner owner, ModifiedTypeMeta meta) {
		this.editor = editor;
		this.owner = owner;
		this.meta = meta;
	}

	/**
	 * Returns true for every reference here. A false result makes addListeners attach only the
	 * selection listener, and makes enableControls turn the reference's buttons off.
	 */
	protected boolean isEditable(ExtendedReference ref) {
		return true;
	}

	/**
	 * Sizes the per-section and per-reference arrays from the current meta counts. It must run
	 * before createFormContent, because buildReference reads the label and content providers made
	 * here.
	 */
	public void init() {
		int sectionCount = meta.getReferenceSections().size();
		aSections = new Section[sectionCount];
		aComposites = new Composite[sectionCount];
		ctrl_briefDescs = new Text[sectionCount];
		
		int referenceCount = meta.getReferences().size();
		manualSortCheckButtons = new Button[referenceCount];
		ctrl_ups = new Button[referenceCount];
		ctrl_downs = new Button[referenceCount];
		assignQualifierButtons = new Button[referenceCount];
		unassignQualifierButtons = new Button[referenceCount];
		typeSortButtons = new Button[referenceCount];
		labelProviders = new ILabelProvider[referenceCount];
		contentProviders = new IStructuredContentProvider[referenceCount];
		tablePanes = new Composite[referenceCount];
		buttonPanes = new Composite[referenceCount];
		tables = new Table[referenceCount];
		viewers = new TableViewer[referenceCount];
		label_Categories = new Label[referenceCount];
		ctrl_adds = new Button[referenceCount];
		ctrl_removes = new Button[referenceCount];
		ctrl_orderings = new Button[referenceCount];
		viewer_sorts = new ComboViewer[referenceCount];
		
		int tableCount = meta.getTables().size();
		extendedTableParts = new ExtendedTablePart[tableCount];

		// One composed adapter factory serves every label provider created in the loop below.
		AdapterFactory adapterFactory = TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory();

		for (int i = 0; i < meta.getReferences().size(); i++) {
			labelProviders[i] = owner.newLabelProvider(adapterFactory, i);
			buildContentProvider(i);
		}

	}

	public void createFormContent() {
		createFormContent(false);
	}

	/**
	 * With skipTable true no ExtendedTablePart is built, so extendedTableParts keeps only null
	 * entries.
	 */
	public void createFormContent(boolean skipTable) {

		// ix is the flat reference index. For sections holding 2 and 3 references, the first gets
		// 0 and 1 and the second gets 2, 3 and 4. This matches the providers only if
		// meta.getReferences() lists references in the same section-by-section order.
		int ix = 0;
		int ixTable = 0;
		for (int i=0; i < meta.getReferenceSections().size(); i++) {

			ExtendedSection eSection = meta.getReferenceSections().get(i);
			buildSection(eSection, i);
			
			for (ExtendedReference reference : eSection.getReferences()) {
				buildReference(aComposites[i], reference, ix);
				ix++;
			}
			
			// A pane below the reference rows of this section that holds the brief description and
			// any extended tables.
			Composite pane = BaseFormPage.createComposite(getToolKit(), aComposites[i],
					GridData.FILL_BOTH, 1, 1, 1);
			
			ctrl_briefDescs[i] = BaseFormPage.createTextEditWithLabel2a(getToolKit(), pane,
					AuthoringUIResources.AssociationFormPage_BriefDescriptionLabel);
			// Read-only; the table selection listener fills it.
			ctrl_briefDescs[i].setEditable(false);
			
			if (!skipTable) {
			for (ExtendedTable extendedTable : eSection.getTables()) {
				// An empty label goes before each table's name label as a spacer; a widthHint of
				// -1 (SWT.DEFAULT) lets each label take its natural width.
				Label label = BaseFormPage.createLabel(getToolKit(), pane, "");
				((GridData) label.getLayoutData()).widthHint = -1;
				label = BaseFormPage.createLabel(getToolKit(), pane, extendedTable.getName());
				((GridData) label.getLayoutData()).widthHint = -1;
				buildTable(pane, extendedTable, ixTable);
				ixTable++;
				}
			}
			
			getToolKit().paintBordersFor(pane);
			getToolKit().paintBordersFor(aComposites[i]);
		}

		// setEnabledAddButtons and setWidgetWidths do nothing here. addListeners comes last
		// because it attaches to the viewers and buttons created above.
		setEnabledAddButtons(true);
		setWidgetWidths();
		addListeners();

	}

	protected void createFormContent_(IManagedForm managedForm) {

	}

	private void buildSection(ExtendedSection eSection, int ix) {
		aSections[ix] = getToolKit().createSection(owner.getBody(),
				Section.TITLE_BAR | Section.DESCRIPTION | Section.TWISTIE | Section.EXPANDED);
		// The layout data class has to match the layout of the owner's body. GridData is used when
		// the owner is an ExtendedReferenceSection, TableWrapData otherwise.
		Object layoutData = owner instanceof ExtendedReferenceSection ? new GridData(GridData.FILL_BOTH) : new TableWrapData(
				TableWrapData.FILL_GRAB);
		aSections[ix].setLayoutData(layoutData);
		aSections[ix].setText(eSection.getName());
		aSections[ix].setDescription("");
		aSections[ix].setLayout(new GridLayout());
		
		aComposites[ix] = getToolKit().createComposite(aSections[ix]);
		aComposites[ix].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Two columns: for each reference, buildReference puts its table pane in the left cell and
		// its button pane in the right.
		aComposites[ix].setLayout(new GridLayout(2, false));
		aSections[ix].setClient(aComposites[ix]);
	}

	/**
	 * ix and the reference are captured as finals so the anonymous provider keeps answering for
	 * this one reference.
	 */
	private void buildContentProvider(final int ix) {
		final ExtendedReference reference = meta.getReferences().get(ix);
		contentProviders[ix] = new AdapterFactoryContentProvider(TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory()) {
			@Override
			public Object[] getElements(Object object) {
				// When the owner's extender takes over the content APIs, it supplies the rows by
				// index. Otherwise the rows are read through PropUtil from the owner's current
				// element, and the viewer input argument is not used.
				if (owner.getRmcProviderExtender().useContentProviderAPIs()) {
					return owner.getRmcProviderExtender().getElements(object, ix);
				} else {
					
					PropUtil propUtil = PropUtil.getPropUtil();
					List<MethodElement> list = propUtil.getExtendedReferenceList(getElement(), reference, false);
					
					// The PropUtil result is copied into a new list before conversion to an array.
					List<MethodElement> local = new ArrayList<MethodElement>();
					local.addAll(list);
					
					return local.toArray();
				}
			}
		};

	}

	private void buildReference(Composite composite, final ExtendedReference reference, final int ix) {
		// the label and table for the reference
		tablePanes[ix] = BaseFormPage.createComposite(getToolKit(), composite, 1);

		// The label above the table shows the reference name taken from meta.
		label_Categories[ix] = BaseFormPage.createLabelWithNoWrap(getToolKit(), tablePanes[ix], getSelectedLabel(ix), 1, 2);

		tables[ix] = BaseFormPage.createTable(getToolKit(), tablePanes[ix], 1);
		viewers[ix] = new TableViewer(tables[ix]);
		viewers[ix].setLabelProvider(labelProviders[ix]);
		viewers[ix].setContentProvider(contentProviders[ix]);
		// Only an AssociationFormLabelProvider is told which EReference it labels; other providers
		// are used as they are.
		if (labelProviders[ix] instanceof AssociationFormLabelProvider) {
			((AssociationFormLabelProvider) labelProviders[ix]).setReference(reference.getReference());
		}
		viewers[ix].setInput(getElement());

		// A plain ViewerSorter orders rows by their label text.
		viewers[ix].setSorter(new ViewerSorter());		
		getToolKit().paintBordersFor(tablePanes[ix]);

		// the buttons composite
		buttonPanes[ix] = BaseFormPage.createCompositeForButtons(getToolKit(), composite);

		ctrl_adds[ix] = BaseFormPage.createButton(getToolKit(), buttonPanes[ix], BaseFormPage.ADD_BUTTON);
		ctrl_removes[ix] = BaseFormPage.createButton(getToolKit(), buttonPanes[ix], BaseFormPage.REMOVE_BUTTON);

		getToolKit().paintBordersFor(buttonPanes[ix]);
		
		// The qualifier buttons act on the rows currently selected in this reference's table.
		assignQualifierButtons[ix] = getToolKit().createButton(buttonPanes[ix],
				AuthoringUIResources.practiceReferencesPage_assignQualifierButton_text, SWT.PUSH);
		assignQualifierButtons[ix].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		assignQualifierButtons[ix].addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				
				ElementListSelectionDialog dialog = new ElementListSelectionDialog(editor.getSite().getShell(),
						getLabelProviderForSelectQualifierDialog());
				// The dialog offers the reference's qualified references and allows several to be
				// picked.
				Object[] elements = getInputForSelectQualifierDialog(reference);
				dialog.setElements(elements);
				dialog.setMultipleSelection(true);
				dialog.setTitle(AuthoringUIResources.practiceReferencesPage_selectQualifierDialog_title);
				dialog.setMessage(AuthoringUIResources.practiceReferencesPage_selectQualifierDialog_msg);
				dialog.setImage(null);

				// Cancel leaves the model untouched.
				if (dialog.open() == ElementListSelectionDialog.CANCEL) {
					return;
				}
				Object[] objs = dialog.getResult();
				List<QualifiedReference> selectedQualifiers = new ArrayList<QualifiedReference>();
				// Only QualifiedReference results are kept from the dialog.
				for (Object obj : objs) {
					if (obj instanceof QualifiedReference) {
						selectedQualifiers.add((QualifiedReference) obj);
					}
				}
				// The chosen qualifiers are applied to every MethodElement currently selected in
				// this table.
				assignQualifier(getSelectedElement(ix), selectedQualifiers, ix);
				refreshViewers();
			}
		});

		unassignQualifierButtons[ix] = getToolKit().createButton(buttonPanes[ix],
				AuthoringUIResources.practiceReferencesPage_unassignQualifierButton_text, SWT.PUSH);
		unassignQualifierButtons[ix].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		unassignQualifierButtons[ix].addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// Removes every qualifier of this reference that the selected elements hold.
				unassignQualifier(getSelectedElement(ix), ix);
				refreshViewers();
			}
		});

	}

	private void buildTable(Composite composite, ExtendedTable extendedTable, final int ix) {
		
		extendedTableParts[ix] = new ExtendedTablePart(composite, this.getElement(), extendedTable, editor);
	
	}

	/**
	 * Shows a qualifier's name, and falls back to the default text for anything else.
	 */
	private ILabelProvider getLabelProviderForSelectQualifierDialog() {
		ILabelProvider provider = new LabelProvider() {

			@Override
			public String getText(Object element) {
				if (element instanceof QualifiedReference) {
					return ((QualifiedReference) element).getName();
				}
				return super.getText(element);
			}
		};
		return provider;
	}

	private Object[] getInputForSelectQualifierDialog(ExtendedReference extendedReference) {
		return extendedReference.getQualifiedReferences().toArray();
	}

	/**
	 * A null or empty list issues no command. Otherwise one ChangeReferenceCommand with the remove
	 * flag false adds all items to reference ix of the owner's element.
	 */
	public void addItemsToModel(ArrayList addItems, int ix) {
		if (null == addItems || addItems.isEmpty()) {
			return;
		}
		ExtendedReference extendedReference = meta.getReferences().get(ix);
		IActionManager actionMgr = editor.getActionManager();
		actionMgr.execute(new ChangeReferenceCommand(getElement(), addItems, extendedReference, false));
	}

	/**
	 * Mirrors addItemsToModel, but with the remove flag set to true.
	 */
	private void removeItemsFromModel(ArrayList rmItems, int ix) {
		if (null == rmItems || rmItems.isEmpty()) {
			return;
		}
		
		ExtendedReference extendedReference = meta.getReferences().get(ix);
		IActionManager actionMgr = editor.getActionManager();
		actionMgr.execute(new ChangeReferenceCommand(getElement(), rmItems, extendedReference, true));
	}

	/**
	 * Used both as the tab string passed to the items dialog and as its title.
	 */
	protected String getTabString() {
		return FilterConstants.ALL_ELEMENTS;
	}

	/**
	 * For a Jazz-role-permissions RmcExtendedReference, only a Practice whose own meta is an
	 * RmcModifiedTypeMeta of that type passes. Otherwise an object must be a ContentElement,
	 * BreakdownElement or ProcessPackage. If value types are given, it must also match at least
	 * one of them through TypeDefUtil.isTypeOf: with value types ["a","b"], an element of type "b"
	 * passes and one of type "c" does not.
	 */
	public IFilter getFilter(ExtendedReference ref) {
		final List<String> valueTypes = ref.getValueTypes();
		final ExtendedReference fRef = ref;
		AllFilter filter = new AllFilter() {

			protected boolean childAccept(Object obj) {
				if (fRef instanceof RmcExtendedReference) {
					RmcExtendedReference rmcRef = (RmcExtendedReference) fRef;
					if (rmcRef.isJazzRolePermisionsType()) {
						if (!(obj instanceof Practice)) {
							return false;
						}
						ModifiedTypeMeta meta = TypeDefUtil.getMdtMeta((Practice) obj);
						if (!(meta instanceof RmcModifiedTypeMeta)) {
							return false;
						}
						return ((RmcModifiedTypeMeta) meta).isJazzRolePermisionsType();
					}
				}

				if (!(obj instanceof ContentElement) && !(obj instanceof BreakdownElement) && !(obj instanceof ProcessPackage)) {
					return false;
				}

				if (!valueTypes.isEmpty()) {
					MethodElement element = (MethodElement) obj;
					for (String type : valueTypes) {
						if (TypeDefUtil.isTypeOf(element, type)) {
							return true;
						}
					}
					return false;
				}
				return true;
			}
		};
		// ALL_ELEMENTS is preselected only when the reference restricts its value types.
		if (!valueTypes.isEmpty()) {
			filter.addToSelectedTypeStrings(FilterConstants.ALL_ELEMENTS);
		}
		return filter;
	}

	/**
	 * Text shown in the brief description when several rows are selected; empty by default.
	 */
	protected String getMultipleSelectDescription(int count) {
		return "";
	}
	
	/**
	 * Per reference, Add and Assign Qualifier follow the editable flag. Remove and Unassign also
	 * need a non-empty selection and an unlocked element.
	 */
	public void enableControls(boolean enabled) {
		
		// For each extended reference, disable the buttons if not editable, otherwise set them based on the viewer
		for (int ix=0; ix < meta.getReferences().size(); ix++) {
			
			boolean editable = enabled;
			ExtendedReference ref = meta.getReferences().get(ix);
			if ( ! isEditable(ref) ) {
				editable = false;
			}
			
			// the add button
			ctrl_adds[ix].setEnabled(editable);
			assignQualifierButtons[ix].setEnabled(editable);
			
			// the delete button
			IStructuredSelection selection = (IStructuredSelection) viewers[ix].getSelection();
			if (!editable || selection.size() <= 0 || TngUtil.isLocked(getElement())) {
				ctrl_removes[ix].setEnabled(false);
				unassignQualifierButtons[ix].setEnabled(false);
			} else {
				ctrl_removes[ix].setEnabled(true);
				unassignQualifierButtons[ix].setEnabled(true);	
			}
		}
		
		// Sections that meta marks as linked are hidden when the element has no linked element.
		// All other sections are shown. aSections shares the order of getReferenceSections.
		boolean isLinked = TypeDefUtil.getInstance().getLinkedElement(getElement()) != null;

		int ix=0;
		for (ExtendedSection eSection : meta.getReferenceSections()) {
			Section section = aSections[ix++];
			section.setVisible(true);
			if (!isLinked && meta.isLinkedSection(eSection)) {
				section.setVisible(false);
			}
			
		}
		
	}
	
	/**
	 * Walks the sections so each reference's flat index is paired with its section index. This
	 * lets the selection listener write to the right section's brief description.
	 */
	public void addListeners() {
		
		int ix=0;
		for (int i=0; i < meta.getReferenceSections().size(); i++) {
		
			ExtendedSection eSection = meta.getReferenceSections().get(i);
			for (ExtendedReference reference : eSection.getReferences()) {
				addListeners(i, ix);
				ix++;
			} 
		}
	}
	
	private void addListeners(final int sectionIx, final int ix) {
		
		final ExtendedReference ref = this.meta.getReferences().get(ix);
		// add a selection listener to the tables
		viewers[ix].addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				
				IStructuredSelection selection = (IStructuredSelection) viewers[ix].getSelection();
				// This listener can only enable Remove; Remove is turned off by the focus
				// listener, the remove listener and enableControls.
				if (isEditable(ref) && selection.size() > 0 && !TngUtil.isLocked(getElement())) {
					ctrl_removes[ix].setEnabled(true);
				}

				// populate the brief description here.
				if (selection.size() == 1) {
					// Casts the first row to MethodElement without a check.
					String desc = ((MethodElement) selection.getFirstElement()).getBriefDescription();
					if (desc == null)
						desc = "";
					ctrl_briefDescs[sectionIx].setText(desc);
				} else if (selection.size() > 1) {
					
					ctrl_briefDescs[sectionIx].setText(getMultipleSelectDescription(selection.size()));
				}
				// For a non-editable reference the qualifier buttons stay as enableControls left
				// them.
				if (! isEditable(ref) ) {
					return;
				}
				// getSelectedElement counts only MethodElement rows, so a selection with no
				// MethodElement disables both qualifier buttons.
				if (TngUtil.isLocked(getElement()) || getSelectedElement(ix).size() <= 0) {
					// can't modify the qualifiers
					assignQualifierButtons[ix].setEnabled(false);
					unassignQualifierButtons[ix].setEnabled(false);
				} else {
					assignQualifierButtons[ix].setEnabled(true);
					unassignQualifierButtons[ix].setEnabled(true);
				}
			}
		});

		// Non-editable references get no focus, Add or Remove listeners.
		if (! isEditable(ref)) return;
		
		tables[ix].addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {

				// Clears the selection in every table, this one included, and every brief
				// description. Remove is then re-enabled only if this viewer still reports a
				// selection afterwards.
				disableButtonsAndDeselectTables();

				IStructuredSelection selection = (IStructuredSelection) viewers[ix].getSelection();
				if (selection.size() > 0 && !TngUtil.isLocked(getElement())) {
					ctrl_removes[ix].setEnabled(true);
				}

			}
		});

		
		
		/*
		 * add button listener
		 */
		ctrl_adds[ix].addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// get current elements
				TableItem[] items = viewers[ix].getTable().getItems();
				List selectedList = new ArrayList();
				for (int i = 0; i < items.length; i++) {
					selectedList.add(items[i].getData());
				}

				// If the extender handles the add itself, only a refresh follows and the dialog is
				// skipped.
				if (owner.getRmcProviderExtender().useContentProviderAPIs()
						&& owner.getRmcProviderExtender().handleAddItems(viewers[ix].getSelection(), ix)) {
					// RMC code did handle the action,
					refreshViewers();
					return;

				}

				ItemsFilterDialog fd = new ItemsFilterDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), getFilter(meta
						.getReferences().get(ix)), getElement(), getTabString());
				fd.setBlockOnOpen(true);
				fd.setTitle(getTabString());
				fd.setExistingElements(selectedList);

				// getFilterTypes returns null here, so the dialog keeps its default types.
				if (getFilterTypes() != null) {
					fd.setTypes(getFilterTypes());
				}

				fd.open();

				// A null or empty selection from the dialog results in no command.
				addItemsToModel(fd.getSelectedItems(), ix);
				
				// Every built ExtendedTablePart is recreated after a change; null entries from
				// skipTable are skipped.
				for (ExtendedTablePart p : extendedTableParts) {
					if (p != null ) p.reCreateViewer();
				}

				refreshViewers();
			}
		});
		

		/*
		 * remove button listener
		 */
		ctrl_removes[ix].addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection selection = (IStructuredSelection) viewers[ix].getSelection();
				if (selection.size() > 0) {
					// The extender may choose what to remove. A null answer falls back to the
					// selected rows, and a non-ArrayList answer is copied into an ArrayList.
					List items = owner.getRmcProviderExtender().getRemoveList(selection, ix);
					// removeItemsFromModel takes an ArrayList, so any other List from the extender
					// is copied into one; without a list from the extender the selected items go.
					ArrayList rmItems = items instanceof ArrayList ? (ArrayList) items : new ArrayList(items == null ? selection.toList() : items);
					removeItemsFromModel(rmItems, ix);

					refreshViewers();
					// After removal the selection and this section's brief description are
					// cleared.
					viewers[ix].setSelection(null, true);
					ctrl_briefDescs[sectionIx].setText("");
					
					
				}
				// Remove is disabled whether or not anything was selected.
				ctrl_removes[ix].setEnabled(false);

				for (ExtendedTablePart p : extendedTableParts) {
					if (p != null ) p.reCreateViewer();
				}
				refreshViewers();
			}
		});

	}

	/**
	 * Filters the table selection down to MethodElements; an empty selection gives an empty list.
	 */
	private List<MethodElement> getSelectedElement(int ix) {
		List<MethodElement> result = new ArrayList<MethodElement>();
		IStructuredSelection selection = (IStructuredSelection) viewers[ix].getSelection();
		List elements = selection.toList();
		for (Object element : elements) {
			if (element instanceof MethodElement) {
				result.add((MethodElement) element);
			}
		}
		return result;
	}

	/**
	 * Returns the qualifiers of the reference whose lists, read from the owner's element, contain
	 * the given element. The result is sorted by QualifiedReference's natural order. A null
	 * reference gives an empty list.
	 */
	private List<QualifiedReference> getAllQualifiers(MethodElement element, ExtendedReference reference) {
		List<QualifiedReference> result = new ArrayList<QualifiedReference>();
		if (reference == null) {
			return result;
		}
		PropUtil propUtil = PropUtil.getPropUtil();
		for (QualifiedReference ref : reference.getQualifiedReferences()) {
			List<MethodElement> elementList = propUtil.getExtendedReferenceList(getElement(), ref, false);
			if (elementList.contains(element)) {
				result.add(ref);
			}
		}
		Collections.sort(result);
		return result;
	}

	/**
	 * Issues one add command per qualifier and element pair that is not already assigned,
	 * rereading the assignments each time. For example, with 2 qualifiers and 3 elements, where
	 * one element already holds the first qualifier, 5 commands run.
	 */
	private void assignQualifier(List<MethodElement> elements, List<QualifiedReference> qualifiers, int ix) {
		ExtendedReference reference = meta.getReferences().get(ix);
		for (QualifiedReference qualifier : qualifiers) {
			for (MethodElement element : elements) {
				List<QualifiedReference> allQualifiers = getAllQualifiers(element, reference);
				if (!allQualifiers.contains(qualifier)) {
					List<MethodElement> targetList = new ArrayList<MethodElement>();
					targetList.add(element);
					ChangeReferenceCommand cmd = new ChangeReferenceCommand(getElement(), targetList, qualifier, false);
					editor.getActionManager().execute(cmd);
				}
			}
		}
	}

	/**
	 * For each element, one remove command runs for each qualifier it holds; elements with no
	 * qualifiers are skipped.
	 */
	private void unassignQualifier(List<MethodElement> elements, int ix) {
		ExtendedReference reference = meta.getReferences().get(ix);
		for (MethodElement element : elements) {
			List<QualifiedReference> allQualifiers = getAllQualifiers(element, reference);
			if (allQualifiers.size() > 0) {
				List<MethodElement> targetList = new ArrayList<MethodElement>();
				targetList.add(element);
				for (QualifiedReference qualifier : allQualifiers) {
					ChangeReferenceCommand cmd = new ChangeReferenceCommand(getElement(), targetList, qualifier, true);
					editor.getActionManager().execute(cmd);
				}
			}
		}
	}

	/**
	 * Builds a prefix from the element's qualifier names. Qualifiers A and B give "[A,B]" followed
	 * by two spaces, and no qualifiers give null. The object is cast to MethodElement without a
	 * check.
	 */
	public String getDecorator(Object object, EReference ref) {
		ExtendedReference reference = TypeDefUtil.getInstance().getAssociatedExtendedReference(ref);
		List<QualifiedReference> allQualifiers = getAllQualifiers((MethodElement) object, reference);
		if (allQualifiers.isEmpty()) {
			return null;
		}
		StringBuffer buf = new StringBuffer();
		buf.append("[");
		for (QualifiedReference q : allQualifiers) {
			if (buf.length() > 1) {
				buf.append(",");

			}
			buf.append(q.getName());
		}
		buf.append("]  ");

		return buf.toString();
	}

	private String getSelectedLabel(int ix) {
		return meta.getReferences().get(ix).getName();
	}

	protected String getSectionDescription() {
		return "Provide links to extended reference elements";
	}

	protected void setEnabledAddButtons(boolean value) {

	}

	private void setWidgetWidths() {
	}

	/**
	 * Needs the viewers created by createFormContent; every reference viewer is refreshed.
	 */
	public void refreshViewers() {
		for (int ix=0; ix < meta.getReferences().size(); ix++) {
			viewers[ix].refresh();
		}
	}

	protected void disableButtonsAndDeselectTables() {
		for (int ix=0; ix < meta.getReferences().size(); ix++) {	
			
			ctrl_removes[ix].setEnabled(false);
			viewers[ix].setSelection(null, true);
		}
		// Loops over all sections, so every brief description is cleared.
		for (int ix=0; ix < ctrl_briefDescs.length; ix++) {
			ctrl_briefDescs[ix].setText("");
		}
	}

	private String[] getFilterTypes() {
		return null;
	}

	private FormToolkit getToolKit() {
		return owner.getToolKit();
	}

	/**
	 * Read from the owner on each call, so it always follows the owner's current element.
	 */
	private DescribableElement getElement() {
		return owner.getDescribableElement();
	}

	public ModifiedTypeMeta getMeta() {
		return meta;
	}

	/**
	 * Only the extended table parts are disposed here.
	 */
	public void dispose() {
		if (extendedTableParts != null) {
			for (ExtendedTablePart tablePart : extendedTableParts) {
				if (tablePart != null) {
					tablePart.dispose();
				}
			}
		}
	}

	/**
	 * Returns true and adopts newMeta only when it is non-null and a different object. The arrays
	 * and widgets are not rebuilt here and remain sized for the old meta.
	 */
	public boolean handleMetaChange(ModifiedTypeMeta newMeta) {
		
		
		if (newMeta != null && newMeta != meta) {
			meta = newMeta;
			return true;
		}
		return false;
		
	}

	/**
	 * Disposes the section composites, brief descriptions and sections, then nulls those three
	 * arrays. The per-reference arrays are left as they are.
	 */
	protected void removeAllSections() {
		if (aComposites != null) {
			for (Composite composite : aComposites) {
				composite.dispose();
			}
			aComposites = null;
		}
		if (ctrl_briefDescs != null) {
			for (Text text : ctrl_briefDescs) {
				text.dispose();
			}
			ctrl_briefDescs = null;
		}
		if (aSections != null) {
			for (Section section : aSections) {
				section.dispose();
			}
			aSections = null;
		}
	}
	

}
