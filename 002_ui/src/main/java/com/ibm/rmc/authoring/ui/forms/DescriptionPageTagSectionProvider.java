/*
 * Builds and runs the tag section of a method element's description page: a table of the element's
 * tags, a text field with content assist, buttons to add typed tags, pick existing ones or remove
 * selected ones, and a label and link for the active tag set. createSection resolves the element,
 * builds the controls, wires the listeners, then loads the element's tag collection into the
 * table. Every tag change runs as a SetTagCommand through the editor's action manager.
 * collectionListener redraws the table whenever the tag collection sends a notification.
 * prefStoreListener reloads the tags when the active or selected tag sets change, and dispose
 * detaches both listeners.
 */
package com.ibm.rmc.authoring.ui.forms;

import com.ibm.icu.text.Collator;
import com.ibm.icu.util.StringTokenizer;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.commands.SetTagCommand;
import com.ibm.rmc.authoring.ui.dialogs.FilteredTagSelectionDialog;
import com.ibm.rmc.authoring.ui.preferences.RMCAuthoringPreferences;
import com.ibm.rmc.authoring.ui.util.TagUtil;
import com.ibm.rmc.library.preferences.RMCLibraryPreferences;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.tag.ITagManager;
import com.ibm.rmc.library.tag.ITagService;
import com.ibm.rmc.library.tag.TagCollection;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.forms.ISectionProvider;
import org.eclipse.epf.common.preferences.IPreferenceStoreWrapper;
import org.eclipse.epf.common.preferences.IPropertyChangeEventWrapper;
import org.eclipse.epf.common.preferences.IPropertyChangeListenerWrapper;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;

public class DescriptionPageTagSectionProvider implements ISectionProvider {

	/**
	 * Taken from the editor in createSection; every SetTagCommand built here is executed through
	 * it.
	 */
	private IActionManager actionMgr = null;

	/**
	 * Element whose tags are shown; for a ProcessComponent it holds the component's process
	 * instead.
	 */
	private MethodElement element = null;

	private Text tagText;

	private FormToolkit toolkit;

	private TableViewer tagViewer;

	private Button addButton;

	private Button browseButton;

	private Button removeButton;

	private Label currentActiveTagSetLabel;

	private Hyperlink manageTagGroup;

	/**
	 * Input of tagViewer, replaced by loadTags, which first detaches collectionListener from the
	 * old collection and disposes it.
	 */
	private TagCollection tagCollection;

	/**
	 * Proposals behind tagText's content assist, reset to all available tags each time tagText
	 * gains focus.
	 */
	private SimpleContentProposalProvider contentProposalProvider;

	private ContentAssistCommandAdapter contentAssistAdapter;

	private MethodElementEditor editor;

	/**
	 * Library preference store; prefStoreListener is added to it in addListeners and removed in
	 * dispose.
	 */
	private IPreferenceStoreWrapper prefStore = RMCLibraryPreferences
			.getPreferenceStore();

	private MenuItem sortMenuItem;

	/**
	 * True only while the Sort menu item's refresh runs, so TagContentProvider sorts for that
	 * single refresh; every other refresh shows collection order.
	 */
	private boolean doSort = false;

	/**
	 * Orders tags by the ID of their tag manager, using the ICU collator for the default locale;
	 * an object that is not an ITag compares with a null name.
	 */
	private static final Comparator TAGSET_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			Collator collator = Collator.getInstance();
			String name1 = (o1 instanceof ITag) ? ((ITag) o1).geTagManager()
					.getID() : null;
			String name2 = (o2 instanceof ITag) ? ((ITag) o2).geTagManager()
					.getID() : null;
			return collator.compare(name1, name2);
		}
	};

	/**
	 * Orders tags by text; with the show-tag-set option on, tags from different sets compare by
	 * set ID first. Example: with the option on, tag alpha in set B and tag beta in set A sort as
	 * beta, alpha.
	 */
	private static final Comparator TAG_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			Collator collator = Collator.getInstance();
			String name1 = (o1 instanceof ITag) ? ((ITag) o1).getText() : null;
			String name2 = (o2 instanceof ITag) ? ((ITag) o2).getText() : null;
			// With the tag set option on, tags from different sets are ordered by set ID.
			// Collections.sort is stable, so this second pass keeps the set grouping from
			// TAGSET_COMPARATOR and only orders names within each set.
			if (RMCLibraryPreferences.getShowTagSetOption()) {
				String tagSet1 = (o1 instanceof ITag) ? ((ITag) o1)
						.geTagManager().getID() : null;
				String tagSet2 = (o2 instanceof ITag) ? ((ITag) o2)
						.geTagManager().getID() : null;
				if (!tagSet1.equals(tagSet2)) {
					return collator.compare(tagSet1, tagSet2);
				}
			}
			return collator.compare(name1, name2);
		}
	};

	/**
	 * Supplies table rows from a Collection input and returns null for any other input.
	 */
	private class TagContentProvider implements IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof Collection) {
				if (doSort) {
					// Sorting works on a fixed-size list over a fresh array copy, so the tag
					// collection itself is never reordered.
					List tags = Arrays.asList(((Collection) inputElement)
							.toArray());
					if (RMCLibraryPreferences.getShowTagSetOption()) {
						Collections.sort(tags, TAGSET_COMPARATOR);
					}
					Collections.sort(tags, TAG_COMPARATOR);
					return tags.toArray();
				} else {
					return ((Collection) inputElement).toArray();
				}
			}

			return null;
		}

		public void dispose() {

		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}

	}

	/**
	 * Must run before refresh or dispose, since it creates the widgets and the tag collection
	 * those methods use. The order inside matters: addListeners attaches to widgets made by
	 * createControls, and loadTags needs tagViewer.
	 */
	public void createSection(MethodElementEditor editor,
			FormToolkit toolkit, Composite parent) {
		this.editor = editor;
		MethodElement e = editor.getMethodElement();
		// The tags of a process component are kept on its process.
		if (e instanceof ProcessComponent) {
			element = ((ProcessComponent) e).getProcess();
		} else {
			element = e;
		}

		this.toolkit = toolkit;

		actionMgr = editor.getActionManager();

		Section section = toolkit.createSection(parent,
				ExpandableComposite.TITLE_BAR | Section.DESCRIPTION
						| ExpandableComposite.TWISTIE
						| ExpandableComposite.EXPANDED);

		GridData td = new GridData(GridData.FILL, GridData.FILL, true, false);
		section.setLayoutData(td);
		section.setText(RMCAuthoringUIResources.tagSection_text);
		section
				.setDescription(RMCAuthoringUIResources.tagSectionDescription_text);
		// The expanded state is read from the authoring preference and written back by the
		// listener below, so every editor opens the section the same way.
		section
				.setExpanded(RMCAuthoringPreferences.getTagSectionExpandedOption());
		section.setLayout(new GridLayout());

		section.addExpansionListener(new IExpansionListener() {

			public void expansionStateChanged(ExpansionEvent e) {
				// The preference is written only when the new state differs from the stored one.
				if (e.getState() != RMCAuthoringPreferences
						.getTagSectionExpandedOption()) {
					RMCAuthoringPreferences.setTagSectionExpandedOption(e
							.getState());
				}
			}

			public void expansionStateChanging(ExpansionEvent e) {
			}

		});

		final Composite composite = toolkit.createComposite(section, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		composite.setLayout(new GridLayout(3, false));
		section.setClient(composite);

		createControls(composite);
		addListeners();
		loadTags();

		// Sets the initial enablement of the controls; refresh works out editability itself.
		refresh(true);

		toolkit.paintBordersFor(composite);
	}

	/**
	 * The editable argument is replaced: controls are disabled only when the element is a
	 * VariabilityElement that TngUtil reports as a contributor, and enabled otherwise. The
	 * selection is cleared before the browse button, text field, content assist and table are
	 * updated.
	 */
	public void refresh(boolean editable) {
		if ((element instanceof VariabilityElement)
				&& TngUtil.isContributor((VariabilityElement) element)) {
			editable = false;
		} else {
			editable = true;
		}

		tagViewer.setSelection(null);
		browseButton.setEnabled(editable);
		tagText.setEditable(editable);
		contentAssistAdapter.setEnabled(editable);
		tagViewer.getControl().setEnabled(editable);
	}

	/**
	 * Removes the preference listener, then detaches collectionListener before disposing the
	 * collection. Nulling tagCollection makes a later loadTags skip its cleanup step.
	 */
	public void dispose() {
		prefStore.removePropertyChangeListener(prefStoreListener);
		if (tagCollection != null) {
			tagCollection.eAdapters().remove(collectionListener);
			tagCollection.dispose();
		}
		tagCollection = null;
	}

	/**
	 * The tag table sits on the left; on the right the Add, Add Existing and Remove buttons stand
	 * beside the text field, above the active tag set row and the manage link. Add and Remove
	 * start disabled until text is typed or tags are selected.
	 */
	private void createControls(Composite composite) {
		Composite comp = toolkit.createComposite(composite);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		comp.setLayout(layout);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite leftComposite = toolkit.createComposite(comp);
		leftComposite.setLayout(new GridLayout());
		leftComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		this.tagViewer = new TableViewer(leftComposite);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 125;
		gd.widthHint = 200;
		this.tagViewer.getControl().setLayoutData(gd);
		tagViewer.setContentProvider(new TagContentProvider());
		tagViewer.setLabelProvider(new TagLabelProvider());

		Composite rightComposite = toolkit
				.createComposite(comp, SWT.NONE);
		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		rightComposite.setLayout(layout);
		rightComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite buttonComposite = toolkit.createComposite(
				rightComposite, SWT.NONE);
		layout = new GridLayout();
		layout.marginWidth = 0;
		buttonComposite.setLayout(layout);
		buttonComposite.setLayoutData(new GridData(SWT.BEGINNING));

		addButton = toolkit
				.createButton(buttonComposite,
						RMCAuthoringUIResources.add_button_text, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL | SWT.BEGINNING);
		addButton.setLayoutData(gd);
		addButton.setEnabled(false);

		browseButton = toolkit.createButton(buttonComposite,
				RMCAuthoringUIResources.add_existing_button_text, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL | SWT.BEGINNING);
		browseButton.setLayoutData(gd);

		removeButton = toolkit.createButton(buttonComposite,
				RMCAuthoringUIResources.remove_button_text, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL | SWT.BEGINNING);
		removeButton.setLayoutData(gd);
		removeButton.setEnabled(false);

		Composite textComposite = toolkit.createComposite(
				rightComposite, SWT.NONE);
		textComposite.setLayout(new GridLayout());
		textComposite.setLayoutData(new GridData(
				GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
						| GridData.VERTICAL_ALIGN_BEGINNING));

		tagText = toolkit.createText(textComposite, "", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		tagText.setLayoutData(gd);

		// With no auto-activation characters, the proposal popup opens only when the content
		// assist command is invoked, not while typing.
		char[] autoActivationCharacters = new char[] {};
		String[] proposals = AbstractTagService.getInstance(
				AbstractTagService.DEFAULT_CONTEXT).getAllAvailableTags();
		contentProposalProvider = new SimpleContentProposalProvider(proposals);
		contentAssistAdapter = new ContentAssistCommandAdapter(tagText,
				new TextContentAdapter(), contentProposalProvider, null,
				autoActivationCharacters, true);

		Label currentActiveLabel = toolkit.createLabel(rightComposite,
				RMCAuthoringUIResources.current_active_tag_text);
		gd = new GridData(GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_END
				| SWT.BEGINNING);
		currentActiveLabel.setLayoutData(gd);

		currentActiveTagSetLabel = toolkit.createLabel(rightComposite, "");
		gd = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL
				| GridData.VERTICAL_ALIGN_END);
		currentActiveTagSetLabel.setLayoutData(gd);

		manageTagGroup = toolkit.createHyperlink(rightComposite,
				RMCAuthoringUIResources.manage_tagGroup_text, SWT.NONE);
		gd = new GridData(SWT.BEGINNING);
		manageTagGroup.setLayoutData(gd);

		// Pop-up menu on the table holding the single Sort item.
		Menu menu = new Menu(comp.getShell(), SWT.POP_UP);
		sortMenuItem = new MenuItem(menu, SWT.PUSH);
		sortMenuItem.setText(RMCAuthoringUIResources.sort_tag_text);

		tagViewer.getControl().setMenu(menu);

		toolkit.paintBordersFor(buttonComposite);
		toolkit.paintBordersFor(textComposite);
		toolkit.paintBordersFor(leftComposite);
		toolkit.paintBordersFor(rightComposite);
		toolkit.paintBordersFor(comp);

	}

	/**
	 * Adds every event handler; the widget listeners need the controls from createControls.
	 */
	private void addListeners() {
		prefStore.addPropertyChangeListener(prefStoreListener);
		sortMenuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// doSort is raised only around this refresh, so the sort applies once and later
				// refreshes return collection order.
				doSort = true;
				tagViewer.refresh();
				doSort = false;
			}
		});

		tagText.addFocusListener(new FocusAdapter() {
			// Reloads the proposals so tags created since the section opened are offered, and
			// updates the active tag set label.
			public void focusGained(FocusEvent e) {
				contentProposalProvider.setProposals(AbstractTagService
						.getInstance(AbstractTagService.DEFAULT_CONTEXT)
						.getAllAvailableTags());
				showActiveTagGroupName();
			}
		});

		tagText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Add is enabled only for text that is not blank after trimming.
				if (!tagText.getText().trim().equals("")) {
					addButton.setEnabled(true);
				} else {
					addButton.setEnabled(false);
				}
			}
		});

		tagText.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				// Enter adds the typed text as the Add button does, then clears the field.
				if (e.keyCode == SWT.CR) {
					addTag(tagText.getText());
					tagText.setText("");
				}
			}

			public void keyReleased(KeyEvent e) {

			}

		});

		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addTag(tagText.getText());
				tagText.setText("");
			}
		});

		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// All selected tags go into one command. The button is disabled right after, until
				// the selection changes again.
				IStructuredSelection selection = (IStructuredSelection) tagViewer
						.getSelection();
				SetTagCommand cmd = new SetTagCommand(element, selection
						.toList(), 3);
				actionMgr.execute(cmd);
				removeButton.setEnabled(false);
			}
		});

		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Without an active tag manager the selection dialog is not opened and a warning
				// is shown instead.
				ITagManager tagMgr = TagUtil.getActiveTagManager();
				if (tagMgr == null) {
					RMCAuthoringUIPlugin
							.getDefault()
							.getMsgDialog()
							.displayWarning(
									RMCAuthoringUIResources.set_active_tag_error_dialog_title,
									RMCAuthoringUIResources.set_active_tag_error_dialog_message);
					return;
				}

				List<String> input = Arrays
						.asList(AbstractTagService
								.getInstance(
										AbstractTagService.DEFAULT_CONTEXT)
								.getAllAvailableTags());
				FilteredTagSelectionDialog dlg = new FilteredTagSelectionDialog(
						Display.getCurrent().getActiveShell(), true, input);

				// The dialog returns tag names as strings, copied into an array for the command;
				// the table is refreshed only when execute reports success.
				if (dlg.open() == Dialog.OK) {
					Object[] result = dlg.getResult();
					String[] selectedTags = new String[result.length];
					for (int i = 0; i < result.length; i++) {
						selectedTags[i] = (String) result[i];
					}
					SetTagCommand cmd = new SetTagCommand(element, selectedTags,
							1);
					boolean status = actionMgr.execute(cmd);
					if (status) {
						tagViewer.refresh();
					}
				}
			}
		});
		// Remove is enabled only when every selected tag has no tag manager or belongs to the
		// active one. Example: selecting one tag from the active set and one from set X leaves
		// Remove disabled.
		tagViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent e) {
				IStructuredSelection selection = (IStructuredSelection) tagViewer
						.getSelection();
				if (selection.size() > 0) {
					removeButton.setEnabled(true);
					Iterator<?> itor = selection.iterator();
					while (itor.hasNext()) {
						Object obj = itor.next();
						if (obj instanceof ITag) {
							ITag tag = (ITag) obj;
							ITagManager tagMgr = tag.geTagManager();
							if (tagMgr != null
									&& !tagMgr
											.equals(TagUtil
													.getActiveTagManager())) {
								removeButton.setEnabled(false);
								break;
							}
						}
					}

				} else {
					removeButton.setEnabled(false);
				}
			}
		});

		manageTagGroup.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent e) {
				// Opens the tag preference page by its page ID on the editor's shell.
				PreferenceDialog tagPrefDlg = PreferencesUtil
						.createPreferenceDialogOn(editor.getEditorSite()
								.getShell(),
								"com.ibm.rmc.authoring.ui.preferences.tag", //$NON-NLS-1$
								null, null);
				tagPrefDlg.open();
			}
		});
	}

	/**
	 * Splits the text on commas, trims each piece and adds all names in one command. Example: " a,
	 * b ,c" becomes a, b and c. Adjacent commas yield no token, but a piece of only spaces becomes
	 * an empty string in the list.
	 */
	private void addTag(String tag) {
		StringTokenizer tokens = new StringTokenizer(tag, ","); //$NON-NLS-1$
		List<String> tags = new ArrayList<String>();
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken().trim();
			tags.add(token);
		}
		String[] tagList = new String[tags.size()];
		SetTagCommand cmd = new SetTagCommand(element, tags.toArray(tagList),
				1);

		actionMgr.execute(cmd);
	}

	/**
	 * Handles three preference keys: a change to the active or selected tag sets pushes the stored
	 * values into the tag service and reloads the tags, while the show-tag-set option only needs
	 * the table redrawn.
	 */
	private IPropertyChangeListenerWrapper prefStoreListener = new IPropertyChangeListenerWrapper() {

		public void propertyChange(IPropertyChangeEventWrapper event) {
			if ("ACTIVE_TAG_SET".equals(event //$NON-NLS-1$
					.getProperty())
					|| "SELECTED_TAG_SET".equals(event //$NON-NLS-1$
							.getProperty())) {
				ITagService tagService = AbstractTagService
						.getInstance(AbstractTagService.DEFAULT_CONTEXT);
				MethodLibrary library = LibraryService.getInstance()
						.getCurrentMethodLibrary();
				// Nothing changes when no library is open or no active tag set is stored for it.
				if (library != null) {

					String activeTagSet = RMCLibraryPreferences
							.getActiveTagSet(library);
					List<String> selectedTagSet = RMCLibraryPreferences
							.getSelectedTagSet(library);
					String[] tagSets = new String[selectedTagSet.size()];
					if (activeTagSet != null) {
						try {
							tagService.setActiveTagManager(activeTagSet);
							tagService.setTagSetsToUse(selectedTagSet
									.toArray(tagSets));
							loadTags();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
			if ("SHOW_TAGSET_OPTION".equals(event //$NON-NLS-1$
					.getProperty())) {
				tagViewer.refresh();
			}
		}
	};

	/**
	 * Fetches a fresh tag collection for element from the tag service. The old collection loses
	 * collectionListener and is disposed first, so notifications from it no longer refresh the
	 * table. The table and active tag set label are then updated directly.
	 */
	private void loadTags() {
		if (tagCollection != null) {
			tagCollection.eAdapters().remove(collectionListener);
			tagCollection.dispose();
		}
		tagCollection = AbstractTagService.getInstance(
				AbstractTagService.DEFAULT_CONTEXT).getTagCollection(element);
		tagViewer.setInput(tagCollection);
		tagCollection.eAdapters().add(collectionListener);
		tagViewer.refresh();
		showActiveTagGroupName();
	}

	/**
	 * Does nothing once the label is disposed, since focus, preference and collection callbacks
	 * can run after dispose. Shows the active manager's ID, an empty string when there is none,
	 * and the localized default layer name for the ID DEFAULT.
	 */
	private void showActiveTagGroupName() {
		if (currentActiveTagSetLabel != null
				&& !currentActiveTagSetLabel.isDisposed()) {
			ITagService tagService = AbstractTagService
					.getInstance(AbstractTagService.DEFAULT_CONTEXT);
			ITagManager activeTagMgr = tagService.getActiveTagManager();
			String activeTagSet = (activeTagMgr != null) ? activeTagMgr.getID()
					: ""; //$NON-NLS-1$

			if (activeTagSet.equals("DEFAULT")) { //$NON-NLS-1$
				currentActiveTagSetLabel
						.setText(RMCXMILibraryUIResources.default_tag_layer_name);
			} else {
				currentActiveTagSetLabel.setText(activeTagSet);
			}
		}
	}

	/**
	 * Each collection notification posts a refresh through SafeUpdateController.asyncExec instead
	 * of running it inside the notification; the table may be disposed by the time it runs, hence
	 * the check before refreshing.
	 */
	protected Adapter collectionListener = new AdapterImpl() {

		public void notifyChanged(Notification msg) {
			SafeUpdateController.asyncExec(new Runnable() {
				public void run() {
					if (!tagViewer.getControl().isDisposed()) {
						tagViewer.refresh();
					}
					// Safe to call even after disposal, because showActiveTagGroupName checks its
					// label itself.
					showActiveTagGroupName();
				}
			});
		}
	};
}
