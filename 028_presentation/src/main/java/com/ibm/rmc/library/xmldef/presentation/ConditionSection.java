/*
 * Edits a single query Condition in a tabbed property page through three stacked fields: a
 * read-only name combo, an operator combo and a value field. The value field switches between a
 * combo and a free text box with tag content assist. The combo lists the library's plug-ins or the
 * selectable UMA types plus user-defined types, depending on the chosen name. setInput must run
 * before refresh, which copies the condition's name, operator and value into the widgets while the
 * ignoreModify flag stops the listeners from writing back into the model. After that, user edits
 * flow through the selection and modify listeners into the condition's setName, setOperator and
 * setValue.
 */
package com.ibm.rmc.library.xmldef.presentation;

import com.ibm.rmc.library.query.QueryUtil;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.util.RMCLibraryUtil;
import com.ibm.rmc.library.xmldef.Condition;
import com.ibm.rmc.library.xmldef.NameType;
import com.ibm.rmc.library.xmldef.OperatorType;
import com.ibm.rmc.library.xmldef.provider.XMLDefEditPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.UserDefinedTypeMeta;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class ConditionSection
		extends
			AbstractPropertySectionEx {

	/**
	 * Set by setInput from the first selected element and read and written by refresh and every
	 * handler, so setInput has to run before any of them.
	 */
	protected Condition condition;

	protected Combo nameCCombo;
	protected ComboViewer nameComboViewer;
	/**
	 * Its input is the NameType.VALUES list, so each name kind appears as one entry.
	 */
	protected IContentProvider nameComboContentProvider = new ArrayContentProvider();
	protected ILabelProvider nameComboLabelProvider = new LabelProvider();
	protected Combo opCCombo;
	protected ComboViewer opComboViewer;
	protected IContentProvider opComboContentProvider = new ArrayContentProvider();
	protected ILabelProvider opComboLabelProvider = new LabelProvider() {
		@Override
		public String getText(Object element) {
			// Only the is and not operators get localized labels from the plugin's resources; any
			// other operator, or any non-operator element, falls back to LabelProvider's default
			// text.
			if (element instanceof OperatorType) {
				if (((OperatorType) element).getValue() == OperatorType.IS_VALUE) { // is
					return XMLDefEditPlugin.INSTANCE
							.getString("_UI_OperatorType_is_literal");
				} else if (((OperatorType) element).getValue() == OperatorType.NOT_VALUE) { // not
					return XMLDefEditPlugin.INSTANCE
							.getString("_UI_OperatorType_not_literal");
				} else {
					return super.getText(element);
				}
			} else {
				return super.getText(element);
			}
		}
	};
	/**
	 * True while refresh pushes model values into the widgets, so the selection and modify events
	 * this causes do not write back into the condition.
	 */
	private boolean ignoreModify = false;

	// value field
	protected static List<EClass> selectableTypesList = new ArrayList<EClass>();
	static {
		// add all required EClass to this static array

		// base types
		selectableTypesList.add(UmaPackage.Literals.ROLE);
		// Insertion order does not decide the display order, because getElements sorts this list,
		// which every section instance shares, in place each time type values are requested.
		selectableTypesList.add(UmaPackage.Literals.TASK);
		selectableTypesList.add(UmaPackage.Literals.WORK_PRODUCT);

		// work product types
		selectableTypesList.add(UmaPackage.Literals.ARTIFACT);
		selectableTypesList.add(UmaPackage.Literals.DELIVERABLE);
		selectableTypesList.add(UmaPackage.Literals.OUTCOME);

		selectableTypesList.add(UmaPackage.Literals.GUIDANCE);
		selectableTypesList.add(UmaPackage.Literals.CHECKLIST);
		selectableTypesList.add(UmaPackage.Literals.CONCEPT);
		selectableTypesList
				.add(UmaPackage.Literals.ESTIMATION_CONSIDERATIONS);
		selectableTypesList.add(UmaPackage.Literals.EXAMPLE);
		selectableTypesList.add(UmaPackage.Literals.GUIDELINE);
		selectableTypesList.add(UmaPackage.Literals.PRACTICE);
		selectableTypesList.add(UmaPackage.Literals.REPORT);
		selectableTypesList.add(UmaPackage.Literals.REUSABLE_ASSET);
		selectableTypesList.add(UmaPackage.Literals.ROADMAP);
		selectableTypesList.add(UmaPackage.Literals.SUPPORTING_MATERIAL);
		selectableTypesList.add(UmaPackage.Literals.TEMPLATE);
		selectableTypesList.add(UmaPackage.Literals.TERM_DEFINITION);
		selectableTypesList.add(UmaPackage.Literals.TOOL_MENTOR);
		selectableTypesList.add(UmaPackage.Literals.CUSTOM_CATEGORY);
		selectableTypesList.add(UmaPackage.Literals.DISCIPLINE_GROUPING);
		selectableTypesList.add(UmaPackage.Literals.DISCIPLINE);
		selectableTypesList.add(UmaPackage.Literals.DOMAIN);
		selectableTypesList.add(UmaPackage.Literals.ROLE_SET_GROUPING);
		selectableTypesList.add(UmaPackage.Literals.ROLE_SET);
		selectableTypesList.add(UmaPackage.Literals.TOOL);
		selectableTypesList.add(UmaPackage.Literals.WORK_PRODUCT_TYPE);
		selectableTypesList.add(UmaPackage.Literals.WHITEPAPER);

		selectableTypesList.add(UmaPackage.Literals.METHOD_PLUGIN);
		selectableTypesList.add(UmaPackage.Literals.CAPABILITY_PATTERN);
		selectableTypesList.add(UmaPackage.Literals.DELIVERY_PROCESS);
		// add more types to this static array if necessary
	}

	// value field either has a CCombo or a textbox for tags
	protected Composite valueComboComposite;
	protected Composite valueTextComposite;
	/**
	 * Shown instead of the value combo when the condition's name is tag.
	 */
	protected Text tagText; // for tag value
	private SimpleContentProposalProvider tagContentProposalProvider;
	private ContentAssistCommandAdapter tagContentAssistAdapter;
	protected CCombo valueCCombo;
	protected ComboViewer valueComboViewer;
	/**
	 * The input is the condition's NameType: plugin yields every plug-in of the current library,
	 * and type yields the built-in EClasses followed by all user-defined type metas.
	 */
	protected IContentProvider valueComboContentProvider = new IStructuredContentProvider() {
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof NameType) {
				int value = ((NameType) inputElement).getValue();
				switch (value) {
					case NameType.PLUGIN_VALUE : // plugin
						return LibraryService.getInstance()
								.getCurrentMethodLibrary().getMethodPlugins()
								.toArray();
					case NameType.TYPE_VALUE : // type
						List<Object> allTypeValues = new ArrayList<Object>();
						// The sort puts the built-in types in comparator order, and the
						// user-defined types added after them keep the order LibraryUtil returns
						// them in.
						Collections.sort(selectableTypesList,
								LibraryUtil.typeComparator);
						allTypeValues.addAll(selectableTypesList);
						allTypeValues.addAll(LibraryUtil.getAllUDTMetas());
						return allTypeValues.toArray();
				}
			}
			// Tag names, any other name kind and non-NameType inputs get an empty array, which
			// leaves the combo without items.
			return Collections.emptyList().toArray();
		}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
		public void dispose() {}
	};
	/**
	 * Plug-ins show their name, EClasses the text TngUtil gives their type, and user-defined types
	 * the "typeName" entry of their RTE name map.
	 */
	protected ILabelProvider valueComboLabelProvider = new LabelProvider() {
		@Override
		public String getText(Object element) {
			if (element instanceof MethodPlugin) {
				return ((MethodPlugin) element).getName();
			} else if (element instanceof EClass) {
				return TngUtil.getTypeText((EClass) element);
			} else if (element instanceof UserDefinedTypeMeta) {
				return ((UserDefinedTypeMeta) element).getRteNameMap()
						.get("typeName");
			} else {
				return super.getText(element);
			}
		}
	};

	/**
	 * These listeners only forward to the handle methods, which check ignoreModify before touching
	 * the model.
	 */
	private ISelectionChangedListener nameComboListener = new ISelectionChangedListener() {
		public void selectionChanged(SelectionChangedEvent event) {
			handleNameSelected(event);
		}
	};

	private ISelectionChangedListener opComboListener = new ISelectionChangedListener() {
		public void selectionChanged(SelectionChangedEvent event) {
			handleOpSelected(event);
		}
	};

	private ISelectionChangedListener valueComboListener = new ISelectionChangedListener() {
		public void selectionChanged(SelectionChangedEvent event) {
			handleValueSelected(event);
		}
	};

	private ModifyListener valueTextListener = new ModifyListener() {
		public void modifyText(ModifyEvent e) {
			handleValueTextModified();
		}
	};

	private ModifyListener valueComboModifyListener = new ModifyListener() {
		public void modifyText(ModifyEvent e) {
			handleValueComboTextModified();
		}
	};

	/**
	 * The fields must be created in this order, since the operator combo's top is attached to the
	 * name combo and the value field's top to the operator combo.
	 */
	public void createControls(Composite parent,
			final TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		Composite composite = getWidgetFactory().createFlatFormComposite(
				parent);
		createNameField(composite);
		createOperatorField(composite);
		createValueField(composite);
	}

	private void createNameField(Composite composite) {
		// Read-only, so the name can only be one of the listed NameType values.
		nameCCombo = new Combo(composite, SWT.READ_ONLY);
		FormData data = new FormData();
		// FormAttachment(0, 100) puts the left edge 100 pixels in from the composite's left edge;
		// that strip holds the label, which ends 5 pixels left of the combo and is vertically
		// centred on it.
		data.left = new FormAttachment(0, 100);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 4);
		nameCCombo.setLayoutData(data);
		nameComboViewer = new ComboViewer(nameCCombo);
		nameComboViewer.setContentProvider(nameComboContentProvider);
		nameComboViewer.setLabelProvider(nameComboLabelProvider);
		nameComboViewer.addSelectionChangedListener(nameComboListener);
		nameComboViewer.setInput(NameType.VALUES);

		CLabel nameLabel = getWidgetFactory().createCLabel(composite,
				XMLDefEditorResources.QueryEditor_conditionPage_nameLabel);
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(nameCCombo, -5);
		data.top = new FormAttachment(nameCCombo, 0, SWT.CENTER);
		nameLabel.setLayoutData(data);
	}

	private void createOperatorField(Composite composite) {
		// Created with SWT.NONE, unlike the read-only name combo, but only a selected OperatorType
		// ever reaches the model.
		opCCombo = new Combo(composite, SWT.NONE);
		FormData data = new FormData();
		data.left = new FormAttachment(0, 100);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(nameCCombo, 4);
		opCCombo.setLayoutData(data);

		opComboViewer = new ComboViewer(opCCombo);
		opComboViewer.setContentProvider(opComboContentProvider);
		opComboViewer.setLabelProvider(opComboLabelProvider);
		opComboViewer.setInput(OperatorType.VALUES);
		opComboViewer.addSelectionChangedListener(opComboListener);

		CLabel nameLabel = getWidgetFactory().createCLabel(composite,
				XMLDefEditorResources.QueryEditor_conditionPage_operatorLabel);
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(opCCombo, -5);
		data.top = new FormAttachment(opCCombo, 0, SWT.CENTER);
		nameLabel.setLayoutData(data);
	}

	/**
	 * Two composites are laid out at the same spot, 4 pixels below the operator combo: one holds
	 * the value CCombo and the other the tag text box, and setTagMode decides which one is
	 * visible.
	 */
	private void createValueField(Composite composite) {
		// valueCCombo field composite
		valueComboComposite = getWidgetFactory().createFlatFormComposite(
				composite);
		valueComboComposite.setLayout(new FormLayout());
		FormData data = new FormData();
		data.left = new FormAttachment(0, 100);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(opCCombo, 4);
		valueComboComposite.setLayoutData(data);
		valueComboComposite.setBackground(ColorConstants.blue);

		// tag field composite
		valueTextComposite = getWidgetFactory().createFlatFormComposite(
				composite);
		valueTextComposite.setLayout(new FormLayout());
		data = new FormData();
		data.left = new FormAttachment(0, 100);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(opCCombo, 4);
		valueTextComposite.setLayoutData(data);
		valueTextComposite.setBackground(ColorConstants.green);

		// valueCCombo field
		valueCCombo = getWidgetFactory()
				.createCCombo(valueComboComposite, SWT.BORDER);
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		valueCCombo.setLayoutData(data);
		valueComboViewer = new ComboViewer(valueCCombo);
		valueComboViewer.setLabelProvider(valueComboLabelProvider);
		valueComboViewer.setContentProvider(valueComboContentProvider);
		valueComboViewer.addSelectionChangedListener(valueComboListener);
		// The modify listener lets typed plug-in name patterns reach the condition, not only items
		// picked from the list.
		valueCCombo.addModifyListener(valueComboModifyListener);

		// tag field
		tagText = getWidgetFactory().createText(valueTextComposite, "", //$NON-NLS-1$
				SWT.SINGLE | SWT.BORDER);
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		tagText.setLayoutData(data);
		tagText.addModifyListener(valueTextListener);
		valueTextComposite.setVisible(false); // default mode is the value combo

		// initialize tag content assist
		char[] autoActivationCharacters = new char[0];
		// Proposals are read from the tag service here and read again on every focus gain below,
		// so tags added after creation still show up.
		String[] proposals = AbstractTagService.getInstance(null)
				.getAllAvailableTags();
		tagContentProposalProvider = new SimpleContentProposalProvider(
				proposals);
		// With an empty auto-activation array, proposals open only through the content assist
		// command and not while typing; the final true installs the decoration showing that assist
		// is available.
		tagContentAssistAdapter = new ContentAssistCommandAdapter(tagText,
				new TextContentAdapter(), tagContentProposalProvider, null,
				autoActivationCharacters, true);
		tagText.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				tagContentProposalProvider.setProposals(AbstractTagService
						.getInstance(null).getAllAvailableTags());
			}
		});

		// value label
		CLabel nameLabel = getWidgetFactory().createCLabel(composite,
				XMLDefEditorResources.QueryEditor_conditionPage_valueLabel);
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		// Since both value composites share one position, the label lines up with whichever of
		// them is visible.
		data.right = new FormAttachment(valueComboComposite, -5);
		data.top = new FormAttachment(valueComboComposite, 0, SWT.CENTER);
		nameLabel.setLayoutData(data);
	}

	/**
	 * Assumes a structured selection whose first element is a Condition; the cast throws
	 * ClassCastException for anything else.
	 */
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		Object input = ((IStructuredSelection) selection).getFirstElement();

		condition = (Condition) input;
	}

	public void refresh() {
		ignoreModify = true;
		NameType nameValue = condition.getName();
		// Selecting the name fires handleNameSelected, which still switches the value field's mode
		// and input but, with ignoreModify set, leaves the condition's name and value alone.
		nameComboViewer.setSelection(new StructuredSelection(nameValue));

		OperatorType opValue = condition.getOperator();
		opComboViewer.setSelection(new StructuredSelection(opValue));

		try {
			// Loads the combo items for the current name before any stored value is looked up and
			// selected among them.
			valueComboViewer.setInput(nameValue);
			String valueValue = condition.getValue();
			// When the value is null, the value field stays as the name-selection handler left it.
			if (valueValue != null) {
				Object item = null;
				if (nameValue.getValue() == NameType.PLUGIN_VALUE) { // plugin
					// setTagMode clears the combo text and selection, so it has to run before the
					// pattern is shown and the found item is selected below.
					setTagMode(false);

					// A stored name pattern is shown as editable combo text rather than selected
					// as an item; getPatterns reverses the wrapping done by
					// handleValueComboTextModified.
					if (QueryUtil.isPluginNamePattern(valueValue)) {
						valueCCombo.setText(QueryUtil.getPatterns(valueValue));
					} else if (!StrUtil.isBlank(valueValue)) {
						// Any other non-blank value is the plug-in GUID that handleValueSelected
						// stores; it is looked up in the current library, and a match becomes the
						// item selected below.
						item = RMCLibraryUtil.getMethodElement(
								LibraryService.getInstance()
										.getCurrentMethodLibrary(), valueValue,
								false);

						LibraryService.getInstance()
								.getCurrentLibraryManager().getMethodElement(
										valueValue);
					}
				} else if (nameValue.getValue() == NameType.TAG_VALUE) { // tag
					setTagMode(true);
					tagText.setText(valueValue);
				} else if (nameValue.getValue() == NameType.TYPE_VALUE) { // type
					// Built-in types are matched by EClass name, which is what handleValueSelected
					// stores for them, so choosing the TASK literal and refreshing selects TASK
					// again.
					for (EClass eClass : selectableTypesList) {
						if (valueValue.equals(eClass.getName())) {
							item = eClass;
							break;
						}
					}
					if (item == null) {
						// not found. try to find the UDT with the id valueValue
						item = LibraryUtil.getUDTMetaFromId(valueValue);
					}
					setTagMode(false);
				}
				// When nothing matched, no item is selected and the combo stays empty.
				if (item != null) {
					valueComboViewer
							.setSelection(new StructuredSelection(item));
				}
			}
		} finally {
			// Resetting in finally means an exception in a lookup cannot leave every handler
			// muted.
			ignoreModify = false;
		}
		
		// let the widgets be editable unless they are for read-only
		boolean enabled = !isReadOnly();
		nameCCombo.setEnabled(enabled);
		opCCombo.setEnabled(enabled);
		// Enabling is separate from the combo's editable flag, which setValueMode sets per name
		// kind.
		valueCCombo.setEnabled(enabled);
		tagText.setEditable(enabled);
		tagContentAssistAdapter.setEnabled(enabled);
	}

	/**
	 * Shows exactly one value composite, clears the combo selection and the tag text, and enables
	 * content assist only in tag mode. Because the field is wiped, the model value must be shown
	 * after this call. Clearing the text fires the tag modify listener, which writes an empty
	 * value into the condition unless ignoreModify is set.
	 */
	private void setTagMode(boolean tagMode) {
		valueComboComposite.setVisible(!tagMode);
		valueComboViewer.setSelection(StructuredSelection.EMPTY);

		valueTextComposite.setVisible(tagMode);
		tagText.setText("");//$NON-NLS-1$
		tagContentAssistAdapter.setEnabled(tagMode);
	}

	/**
	 * Plug-in values can be picked or typed as a name pattern, so their combo is editable, while
	 * type values must be one of the listed items. Tag mode leaves the combo input unchanged, and
	 * a name kind not handled here changes nothing.
	 */
	private void setValueMode(NameType item) {
		if (item.getValue() == NameType.TAG_VALUE) {
			setTagMode(true); // tag value
		} else if (item.getValue() == NameType.PLUGIN_VALUE) {
			setTagMode(false);
			valueComboViewer.setInput(item); // editable for plugin pattern
			valueCCombo.setEditable(true);
		} else if (item.getValue() == NameType.TYPE_VALUE) {
			setTagMode(false);
			valueComboViewer.setInput(item); // not editable for type
			valueCCombo.setEditable(false);
		}
	}

	/**
	 * The UI switch happens even during refresh. Only a real user choice updates the model,
	 * replacing the name and clearing the value so that a value of the old kind, for example a
	 * plug-in GUID, is not kept under a type name.
	 */
	private void handleNameSelected(SelectionChangedEvent event) {
		ISelection sel = event.getSelection();
		if (sel instanceof StructuredSelection) {
			Object item = ((StructuredSelection) sel).getFirstElement();
			if (item instanceof NameType) {
				setValueMode((NameType) item); // has to do UI update
											   // regardless of ignoreModify
											   // flag

				if (ignoreModify) {
					return;
				}
				condition.setName((NameType) item);
				condition.setValue("");//$NON-NLS-1$
			}
		}
	}

	/**
	 * Only an OperatorType selection updates the model; empty selections are ignored.
	 */
	private void handleOpSelected(SelectionChangedEvent event) {
		if (ignoreModify) {
			return;
		}
		ISelection sel = event.getSelection();
		if (sel instanceof StructuredSelection) {
			Object item = ((StructuredSelection) sel).getFirstElement();
			if (item instanceof OperatorType) {
				condition.setOperator((OperatorType) item);
			}
		}
	}

	/**
	 * Turns the picked item into the string the condition stores: a plug-in's GUID, an EClass's
	 * name, a tag's text or a user-defined type's "typeId" map entry, and refresh performs the
	 * matching reverse lookups. Empty selections, such as the one setTagMode makes, change
	 * nothing.
	 */
	private void handleValueSelected(SelectionChangedEvent event) {
		if (ignoreModify) {
			return;
		}
		ISelection sel = event.getSelection();
		if (sel instanceof StructuredSelection) {
			Object item = ((StructuredSelection) sel).getFirstElement();
			if (item instanceof MethodPlugin) {
				condition.setValue(((MethodPlugin) item).getGuid());
			} else if (item instanceof EClass) {
				condition.setValue(((EClass) item).getName());
			} else if (item instanceof ITag) {
				condition.setValue(((ITag) item).getText());
			} else if (item instanceof UserDefinedTypeMeta) {
				String id = ((UserDefinedTypeMeta) item)
						.getRteNameMap().get("typeId");
				condition.setValue(id);
			}
		}
	}

	/**
	 * The text is trimmed before it is stored, so "  review " is saved as "review", and an empty
	 * box stores the empty string.
	 */
	private void handleValueTextModified() {
		if (ignoreModify) {
			return;
		}
		String newText = tagText.getText().trim();
		condition.setValue(newText);
	}

	/**
	 * Typed combo text only matters for plug-in conditions: the trimmed text is wrapped by
	 * QueryUtil.createPluginPatternValue, and on the next refresh isPluginNamePattern recognises
	 * it and shows it as text again. For other name kinds the typed text is ignored.
	 */
	private void handleValueComboTextModified() {
		if (ignoreModify) {
			return;
		}

		if (condition.getName().getValue() == NameType.PLUGIN_VALUE) { // plugin
			String txt = valueCCombo.getText();
			String pluginNamePatterns = txt.trim();
			condition.setName(NameType.PLUGIN);
			condition.setValue(QueryUtil
					.createPluginPatternValue(pluginNamePatterns));
		}
	}

}
