/*
 * A column on a method element's description page that shows the element's tags in a table and
 * lets the user add a typed tag, remove selected tags, or pick existing tags from a dialog.
 * setColumn fixes the target element, builds the widgets, attaches listeners, loads the tag
 * collection and applies editability, in that order, because loadTags and refresh use the widgets.
 * Every change goes through a SetTagCommand executed by the editor's action manager. The table
 * follows the TagCollection through collectionListener, which schedules a refresh. Preference
 * changes to the tag sets reconfigure the shared tag service and reload the collection. dispose
 * detaches both listeners and disposes the collection.
 */
package com.ibm.rmc.authoring.ui.forms;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.commands.SetTagCommand;
import com.ibm.rmc.authoring.ui.dialogs.FilteredTagSelectionDialog;
import com.ibm.rmc.authoring.ui.util.TagUtil;
import com.ibm.rmc.library.preferences.RMCLibraryPreferences;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.tag.ITagManager;
import com.ibm.rmc.library.tag.ITagService;
import com.ibm.rmc.library.tag.TagCollection;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.forms.IColumnProvider;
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
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class DescriptionPageTagColumnProvider implements IColumnProvider {
	/**
	 * Taken from the editor in setColumn; every tag command runs through it.
	 */
	private IActionManager actionMgr = null;
	/**
	 * The element whose tags are shown; for a ProcessComponent this is its process instead.
	 */
	private MethodElement element = null;

	// UI components
	private Text tagText;
	private FormToolkit toolkit;
	private TableViewer tagViewer;
	private Button addButton;
	private Button browseButton;
	private Button removeButton;
	/**
	 * Owned by this instance: loadTags replaces and disposes the previous one, and dispose
	 * releases the last one.
	 */
	private TagCollection tagCollection;
	/**
	 * Holds the proposals for the text field; they are refreshed each time the field gains focus.
	 */
	private SimpleContentProposalProvider contentProposalProvider;
	private ContentAssistCommandAdapter contentAssistAdapter;

	private IPreferenceStoreWrapper prefStore = RMCLibraryPreferences
			.getPreferenceStore();

	/**
	 * Responds to preference changes. A change to the active or selected tag set pushes both
	 * values into the default tag service and reloads the tags. A change to the show-tag-set
	 * option only refreshes the table.
	 */
	private IPropertyChangeListenerWrapper prefStoreListener = new IPropertyChangeListenerWrapper() {
		public void propertyChange(IPropertyChangeEventWrapper event) {
			if ("ACTIVE_TAG_SET" //$NON-NLS-1$
					.equals(event.getProperty())
					|| "SELECTED_TAG_SET".equals(event //$NON-NLS-1$
							.getProperty())) {
				ITagService tagService = AbstractTagService
						.getInstance(AbstractTagService.DEFAULT_CONTEXT);
				MethodLibrary lib = LibraryService.getInstance()
						.getCurrentMethodLibrary();
				if (lib != null) {
					String activeTagSet = RMCLibraryPreferences
							.getActiveTagSet(lib);
					List<String> selectedTagSet = RMCLibraryPreferences
							.getSelectedTagSet(lib);
					// The array is sized exactly so that toArray fills it in place.
					String[] tagSets = new String[selectedTagSet.size()];
					// With no current library, or no active tag set, the service is left as it was
					// and the table keeps its old tags.
					if (activeTagSet != null) {
						try {
							tagService.setTagSetsToUse(selectedTagSet
									.toArray(tagSets));
							tagService.setActiveTagManager(activeTagSet);
							loadTags();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

			}
			// This is checked separately rather than as an else branch, so one event can both
			// reload and refresh.
			if ("SHOW_TAGSET_OPTION" //$NON-NLS-1$
					.equals(event.getProperty())) {
				tagViewer.refresh();
			}
		}
	};

	/**
	 * Refreshes the table whenever the tag collection notifies of a change. The refresh is
	 * deferred through SafeUpdateController, and the disposed check skips it if the table has
	 * closed by the time it runs.
	 */
	protected Adapter collectionListener = new AdapterImpl() {
		public void notifyChanged(Notification msg) {
			SafeUpdateController.asyncExec(new Runnable() {
				public void run() {
					if (!tagViewer.getControl().isDisposed()) {
						tagViewer.refresh();
					}
				}
			});
		}
	};

	private class TagContentProvider implements IStructuredContentProvider {
		/**
		 * Returns the elements of the input, which must be an instance of
		 * <code>Collection</code>.
		 */
		public Object[] getElements(Object input) {
			// Any input that is not a Collection yields null.
			if (input instanceof Collection) {
				return ((Collection) input).toArray();
			}
			return null;
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	public Composite setColumn(MethodElementEditor editor, FormToolkit toolkit,
			Composite parent) {
		Composite composite = toolkit.createComposite(parent, SWT.NONE);
		MethodElement e = editor.getMethodElement();
		// Tags of a process component are stored on its process, so that is the element used.
		if (e instanceof ProcessComponent)
			element = ((ProcessComponent) e).getProcess();
		else
			element = e;
		this.toolkit = toolkit;
		this.actionMgr = editor.getActionManager();

		createControls(composite);
		addListeners();

		loadTags();
		refresh(true);
		return composite;
	}

	/**
	 * Editability is decided from the element alone. A VariabilityElement that TngUtil reports as
	 * a contributor is read-only, and any other element is editable, whatever value is passed in.
	 * The add and remove buttons are left to their own listeners.
	 */
	public void refresh(boolean editable) {
		if (element instanceof VariabilityElement
				&& TngUtil.isContributor((VariabilityElement) element)) {
			editable = false;
		} else {
			editable = true;
		}
		// Clearing the selection means no stale selection remains to enable removal.
		tagViewer.setSelection(null);
		browseButton.setEnabled(editable);
		tagText.setEditable(editable);
		contentAssistAdapter.setEnabled(editable);
		tagViewer.getControl().setEnabled(editable);
	}

	/**
	 * Dispose of all resources associated with this instance.
	 */
	public void dispose() {
		// Both listeners must be detached here, otherwise the preference store and the collection
		// would keep calling into disposed widgets.
		prefStore.removePropertyChangeListener(prefStoreListener);
		if (tagCollection != null) {
			tagCollection.eAdapters().remove(collectionListener);
			tagCollection.dispose();
		}
		// Nulled even when it was already null, so a later loadTags will not dispose it a second
		// time.
		tagCollection = null;
	}

	/**
	 * Create the controls.
	 * 
	 * @param parent
	 */
	private void createControls(Composite parent) {
		// the toplevel section
		Section tagSection = toolkit.createSection(parent,
				Section.DESCRIPTION | Section.TITLE_BAR | Section.TWISTIE
						| Section.EXPANDED);
		tagSection.setText(RMCAuthoringUIResources.tagSection_text);
		GridData td = new GridData(GridData.FILL_BOTH);
		tagSection.setLayoutData(td);
		Composite tagComposite = toolkit.createComposite(tagSection, SWT.NONE);
		tagComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		tagComposite.setLayout(new GridLayout());
		tagSection.setClient(tagComposite);

		tagViewer = new TableViewer(tagComposite);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// These hints give the table a fixed preferred size of 400 by 150 inside the
		// fill-horizontal cell.
		gd.heightHint = 400;
		gd.widthHint = 150;
		tagViewer.getControl().setLayoutData(gd);
		tagViewer.setContentProvider(new TagContentProvider());
		tagViewer.setLabelProvider(new TagLabelProvider());

		tagText = toolkit.createText(tagComposite, "", SWT.NONE); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_HORIZONTAL);
		tagText.setLayoutData(gd);

		// With no auto-activation characters, proposals appear only when content assist is
		// invoked. The true argument installs the field decoration.
		char[] autoActivationCharacters = new char[] {};
		String proposals[] = AbstractTagService.getInstance(
				AbstractTagService.DEFAULT_CONTEXT).getAllAvailableTags();
		// These proposals are a snapshot taken at creation time; the focus listener replaces them
		// later.
		contentProposalProvider = new SimpleContentProposalProvider(proposals);

		contentAssistAdapter = new ContentAssistCommandAdapter(tagText,
				new TextContentAdapter(), contentProposalProvider, null,
				autoActivationCharacters, true);

		Composite buttonComposite = new Composite(tagComposite, SWT.NONE);
		// Two equal columns place add and remove side by side, and browse spans both columns below
		// them.
		buttonComposite.setLayout(new GridLayout(2, true));
		buttonComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		addButton = toolkit.createButton(buttonComposite,
				RMCAuthoringUIResources.add_button_text, SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
		addButton.setLayoutData(gd);
		// Add starts disabled and is enabled by the modify listener only while the text is
		// non-blank.
		addButton.setEnabled(false);

		removeButton = toolkit.createButton(buttonComposite,
				RMCAuthoringUIResources.remove_button_text, SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
		removeButton.setLayoutData(gd);
		removeButton.setEnabled(false);

		browseButton = toolkit.createButton(buttonComposite,
				RMCAuthoringUIResources.add_existing_button_text, SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
		gd.horizontalSpan = 2;
		browseButton.setLayoutData(gd);

		toolkit.paintBordersFor(tagComposite);
	}

	/**
	 * Add listeners to all the UI widgets.
	 */
	private void addListeners() {
		prefStore.addPropertyChangeListener(prefStoreListener);
		tagText.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent e) {
				// Reloading on focus means that tags created since the page opened are offered.
				contentProposalProvider
						.setProposals(AbstractTagService
								.getInstance(AbstractTagService.DEFAULT_CONTEXT)
								.getAllAvailableTags());
			}
		});
		tagText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				// Text made only of whitespace keeps Add disabled, for example "  " trims to "".
				if (!tagText.getText().trim().equals("")) { //$NON-NLS-1$
					addButton.setEnabled(true);
				} else
					addButton.setEnabled(false);
			}
		});
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The raw, untrimmed text is sent. Clearing the field first fires the modify
				// listener, which disables Add again.
				String tag = tagText.getText();
				tagText.setText(""); //$NON-NLS-1$
				// Unlike the browse path, no table refresh is done here after the command runs.
				SetTagCommand cmd = new SetTagCommand(element, tag,
						0);
				actionMgr.execute(cmd);
			}
		});

		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Every selected item is passed in one command, so a multi-selection is removed in
				// a single step.
				IStructuredSelection selection = (IStructuredSelection) tagViewer
						.getSelection();
				SetTagCommand cmd = new SetTagCommand(element,
						selection.toList(), 3);
				actionMgr.execute(cmd);
				// Disabled after removal because the removed items are no longer a valid
				// selection.
				removeButton.setEnabled(false);
			}
		});

		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ITagManager tagMgr = TagUtil.getActiveTagManager();
				// Without an active tag manager the dialog is not opened; the user gets a warning
				// and nothing changes.
				if (tagMgr == null) {
					RMCAuthoringUIPlugin.getDefault().getMsgDialog()
							.displayWarning(
									RMCAuthoringUIResources.set_active_tag_error_dialog_title,
									RMCAuthoringUIResources.set_active_tag_error_dialog_message);
					return;
				}
				List<String> input = Arrays.asList(AbstractTagService
						.getInstance(AbstractTagService.DEFAULT_CONTEXT)
						.getAllAvailableTags());
				FilteredTagSelectionDialog dlg = new FilteredTagSelectionDialog(
						Display.getCurrent().getActiveShell(), true, input);
				if (dlg.open() == Window.OK) {
					Object result[] = dlg.getResult();
					// The dialog returns Objects, so they are cast one by one into the String
					// array the command takes.
					String[] selectedTags = new String[result.length];
					for (int i = 0; i < result.length; i++) {
						selectedTags[i] = (String) result[i];
					}
					SetTagCommand cmd = new SetTagCommand(element,
							selectedTags, 1);
					boolean status = actionMgr.execute(cmd);
					// The table is refreshed only when the action manager reports that the command
					// succeeded.
					if (status) {
						tagViewer.refresh();
					}
				}
			}
		});

		tagViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent e) {
				IStructuredSelection selection = (IStructuredSelection) tagViewer
						.getSelection();
				// Remove is enabled only if no selected ITag belongs to a tag manager other than
				// the active one. Tags with no manager, and non-ITag items, do not block it. For
				// example, with two selected tags where the second comes from another manager, the
				// loop disables Remove at the second tag and stops.
				if (selection.size() > 0) {
					removeButton.setEnabled(true);
					for (Iterator<?> itor = selection.iterator(); itor
							.hasNext();) {
						Object obj = itor.next();
						if (obj instanceof ITag) {
							ITag tag = (ITag) obj;
							ITagManager tagMgr = tag.geTagManager();
							if (tagMgr != null
									&& !tagMgr.equals(TagUtil
											.getActiveTagManager())) {
								removeButton.setEnabled(false);
								return;
							}
						}
					}
				} else {
					removeButton.setEnabled(false);
				}
			}
		});
	}

	/**
	 * Load the tags of the element from the tag service.
	 * 
	 */
	private void loadTags() {
		// The old collection is detached and disposed before being replaced, so it stops notifying
		// this table.
		if (tagCollection != null) {
			tagCollection.eAdapters().remove(collectionListener);

			tagCollection.dispose();
		}
		tagCollection = AbstractTagService.getInstance(
				AbstractTagService.DEFAULT_CONTEXT).getTagCollection(element);
		tagViewer.setInput(tagCollection);
		// The listener is attached after the input is set, so collection changes from this point
		// on trigger refreshes.
		tagCollection.eAdapters().add(collectionListener);
		tagViewer.refresh();
	}
}
