/*
 * Steps through the non-empty string attributes of a set of method elements one field at a time,
 * showing each in a plain or rich text editor and letting the user ignore, replace or add each
 * misspelled word. createDialogArea builds the widgets and the ordered SpellCheckInfo list, and
 * open then starts doSepllChecking. doSepllChecking advances position, rebuilds the display area
 * and creates a fresh SpellChecker for that field. goToNextMisspelling feeds words from that
 * checker into the bad-word, replacement and suggestion widgets. When a field has no more
 * misspellings, it writes the edited text back through the action manager, carries ignored words
 * and replace-all pairs over to the next checker, and moves on. After the last field the dialog
 * reports completion and closes, saving the current method library.
 */
package com.ibm.rmc.richtext.dialogs;

import com.ibm.rmc.export.html.HTMLMapResource;
import com.ibm.rmc.richtext.Activator;
import com.ibm.rmc.richtext.RMCRichTextMessages;
import com.ibm.rmc.richtext.spelling.BatchTextSpellChecker;
import com.ibm.rmc.richtext.spelling.RichTextSpellChecker;
import com.ibm.rmc.richtext.spelling.SpellChecker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.authoring.ui.forms.MethodFormToolkit;
import org.eclipse.epf.authoring.ui.richtext.IMethodRichText;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceException;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.services.LibraryModificationHelper;
import org.eclipse.epf.richtext.dialogs.BaseDialog;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A batch spell check dialog for a set of LMC elements.
 * 
 */
public class BatchSpellCheckDialog extends BaseDialog {

	/**
	 * Set from getShell when the dialog area is built; on platforms other than win32 the rich text
	 * listener uses its display to pump pending events.
	 */
	protected Shell shell = null;
	protected Image dialogIcon = null;

	protected Composite clientComposite;
	protected Text replaceText;
	protected ListViewer suggestionsListViewer;
	protected int verticalSpacing = convertVerticalDLUsToPixels(4);
	protected int horizontalSpacing = convertHorizontalDLUsToPixels(4);
	protected int verticalMargin = convertVerticalDLUsToPixels(7);
	protected int horizontalMargin = convertHorizontalDLUsToPixels(7);
	protected int leftMargin = convertHorizontalDLUsToPixels(20);
	/**
	 * Checker for the field at position. doSepllChecking disposes and replaces it for each new
	 * field: a RichTextSpellChecker for rich text fields and a BatchTextSpellChecker for text
	 * fields.
	 */
	protected SpellChecker spellChecker;
	private Button replaceButton;
	private Button replaceAllButton;
	private Button lookUpButton;
	/**
	 * Editable rather than read-only, and getCurrentMisspelling reads it, so Ignore All and Add To
	 * Dictionary act on whatever this box holds.
	 */
	protected Text badWordText;
	/**
	 * Every write-back of an edited field runs through this as a SET action; disposeResources
	 * disposes it together with the checker.
	 */
	private LibraryModificationHelper.CheckActionManager actionMgr;
	private Collection<MethodElement> allElementsToCheck;
	private Collection<String> attributeCheckList;
	private Collection<String> textAttributeCheckList;
	/**
	 * Fields to check in element-then-attribute order, built once in createDialogArea.
	 */
	private SpellCheckInfo[] infos;
	/**
	 * Index into infos of the field on screen: -1 until the first doSepllChecking call, and never
	 * raised past infos.length - 1.
	 */
	private int position;
	private Text pluginName;
	private Text elementName;
	private Text attributeName;
	private Composite displayComposite;
	/**
	 * At most one of textContent and richTextContent is non-null at a time. createDisplayArea
	 * disposes both before creating the editor the field needs, and updateSepllCheckInfo reads
	 * whichever one exists.
	 */
	private TextViewer textContent;
	private IMethodRichText richTextContent;
	/**
	 * Copied out of each checker when its field ends and handed to the next one, so Ignore All
	 * choices hold for the rest of the session.
	 */
	private Set<String> ignoredWords = new HashSet<String>();
	/**
	 * Carried from checker to checker the same way as ignoredWords, so a Replace All pair also
	 * applies to later fields.
	 */
	protected Map<String, String> replaceAllMap = new HashMap<String, String>();

	/**
	 * Creates a batch spell checker dialog
	 * 
	 * @param parent
	 * @param allElementsToCheck
	 *            a set of LMC Method Elements to check
	 * @param attributeCheckList
	 *            a set of element attribute names to check spelling.
	 * @param textAttributeCheckList
	 *            a set of element attribute names that are text based.
	 */
	public BatchSpellCheckDialog(Shell parent, Collection<MethodElement> allElementsToCheck,
			Collection<String> attributeCheckList, Collection<String> textAttributeCheckList) {
		super(parent);

		actionMgr = new LibraryModificationHelper.CheckActionManager(parent);
		this.allElementsToCheck = allElementsToCheck;
		this.attributeCheckList = attributeCheckList;
		this.textAttributeCheckList = textAttributeCheckList;
		// The shell is application modal and uses only the trim styles plus the default
		// orientation.
		int options = SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | getDefaultOrientation();
		this.setShellStyle(options);
		// With blocking off, super.open returns as soon as the shell is shown, which lets the
		// overridden open start the first check straight afterwards.
		setBlockOnOpen(false);
	}

	protected Control createDialogArea(Composite parent) {
		shell = getShell();
		// The icon is applied only when the plug-in can load it.
		dialogIcon = Activator.getDefault().getImage("full/etool16/product.gif");
		if (dialogIcon != null) {
			shell.setImage(dialogIcon);
		}
		Composite mainComposite = (Composite) super.createDialogArea(parent);
		GridData gdMain = (GridData) mainComposite.getLayoutData();
		// These hints ask for a 600 by 630 pixel area; the client composite below is sized
		// slightly smaller so it fits inside the scrolled area.
		gdMain.heightHint = 630;
		gdMain.widthHint = 600;

		ScrolledComposite scrolledComposite = new ScrolledComposite(mainComposite, SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gdScrolled = new GridData(GridData.FILL_BOTH);
		gdScrolled.horizontalSpan = 2;
		scrolledComposite.setLayoutData(gdScrolled);
		scrolledComposite.setLayout(new GridLayout(1, false));

		clientComposite = new Composite(scrolledComposite, SWT.NONE);
		clientComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		clientComposite.setLayout(new GridLayout(2, false));
		// The ScrolledComposite is not set to expand its content, so the client composite is given
		// an explicit size, and anything beyond that size is reached with the scroll bars.
		scrolledComposite.setContent(clientComposite);
		Point defaultSize = clientComposite.computeSize(580, 610);
		clientComposite.setSize(defaultSize);

		// The message rows span both grid columns across the top.
		Composite messageComposite = new Composite(clientComposite, SWT.NONE);
		GridData gdMsg = new GridData(GridData.FILL_BOTH);
		gdMsg.heightHint = 80;
		gdMsg.horizontalSpan = 2;
		messageComposite.setLayoutData(gdMsg);
		messageComposite.setLayout(new GridLayout(2, false));

		// The left column holds the bad word, the replacement box and the suggestions list; the
		// right column holds the button groups.
		Composite leftComposite = new Composite(clientComposite, SWT.NONE);
		GridData gdLeft = new GridData(GridData.FILL_BOTH);
		gdLeft.heightHint = 250;
		gdLeft.widthHint = 400;
		leftComposite.setLayoutData(gdLeft);
		leftComposite.setLayout(new GridLayout());

		Composite buttonComposite = new Composite(clientComposite, SWT.NONE);
		buttonComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		buttonComposite.setLayout(new GridLayout());

		// Each create call adds to its own column, so calls for the two columns can interleave;
		// only the order within a column sets top-to-bottom placement. updateButtonStates needs
		// all three buttons it touches, and they exist once these calls have run.
		createMessageArea(messageComposite);
		// create left
		createBadWordWidgets(leftComposite);
		createIgnoreButtons(buttonComposite);
		createReplaceWithWidgets(leftComposite);
		createReplaceButtons(buttonComposite);
		createSuggestionsViewer(leftComposite);
		createDictionaryButtons(buttonComposite);

		createCloseButton(buttonComposite);

		// Built after the widgets exist, which doSepllChecking (run from open) fills with the
		// first field.
		infos = buildSpellCheckInfo();
		// Starting at -1 makes the first doSepllChecking step land on index 0.
		position = -1;

		return mainComposite;
	}

	/**
	 * The first check runs once the shell is open, since it closes the dialog when there is
	 * nothing to correct.
	 */
	public int open() {
		int code = super.open();
		// If infos is empty, this shows the completion message and closes the dialog at once; the
		// code returned is the one super.open gave before that.
		doSepllChecking();
		return code;
	}

	/**
	 * Builds three label and read-only text pairs in the two-column message composite;
	 * updateSpellCheckingMsg fills the text fields for each new field.
	 */
	protected void createMessageArea(Composite parent) {

		Label pluginNameLabel = new Label(parent, SWT.NONE);
		pluginNameLabel.setText(RMCRichTextMessages.spellCheckDialog_pluginName);
		pluginName = new Text(parent, SWT.READ_ONLY | SWT.WRAP);
		pluginName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label elementNameLabel = new Label(parent, SWT.NONE);
		elementNameLabel.setText(RMCRichTextMessages.spellCheckDialog_elementName);
		elementName = new Text(parent, SWT.READ_ONLY | SWT.WRAP);
		elementName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label attributeNameLabel = new Label(parent, SWT.NONE);
		attributeNameLabel.setText(RMCRichTextMessages.spellCheckDialog_attributeName);
		attributeName = new Text(parent, SWT.READ_ONLY | SWT.WRAP);
		attributeName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	}

	/**
	 * Rebuilds the bottom area for one field. Old widgets are disposed first so only one editor is
	 * ever shown. The new composite is added to the parent's grid after the existing rows and
	 * spans both columns.
	 */
	protected void createDisplayArea(Composite parent, SpellCheckInfo info) {

		if (displayComposite != null) {
			displayComposite.dispose();
			displayComposite = null;
		}

		if (textContent != null) {
			if (textContent.getTextWidget() != null) {
				textContent.getTextWidget().dispose();
			}
			textContent = null;
		}
		if (richTextContent != null) {
			richTextContent.dispose();
			richTextContent = null;
		}

		displayComposite = new Composite(parent, SWT.NONE);
		GridData gdDisplay = new GridData(GridData.FILL_BOTH);
		gdDisplay.heightHint = 300;
		gdDisplay.horizontalSpan = 2;
		displayComposite.setLayoutData(gdDisplay);
		displayComposite.setLayout(new GridLayout(1, true));

		Label msgLabel = new Label(displayComposite, SWT.NONE);
		// The heading differs for plain text and rich text fields.
		if (info.isText()) {
			msgLabel.setText(RMCRichTextMessages.spellCheckDialog_text_label);
		} else {
			msgLabel.setText(RMCRichTextMessages.spellCheckDialog_richText_label);
		}
		Text msgText = new Text(displayComposite, SWT.READ_ONLY | SWT.WRAP);

		msgText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Shows the attribute and element path built by getSpellCheckingFieldMsg.
		msgText.setText(getSpellCheckingFieldMsg(info));

		// A zero-margin wrapper with SWT.BORDER draws the frame around whichever editor goes
		// inside it.
		Composite fakeBorderComposite = new Composite(displayComposite, SWT.BORDER);
		fakeBorderComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout fakeBorderCompositeLayout = new GridLayout(1, true);
		fakeBorderCompositeLayout.marginHeight = 0;
		fakeBorderCompositeLayout.marginWidth = 0;
		fakeBorderComposite.setLayout(fakeBorderCompositeLayout);

		if (info.isText()) {
			// Plain text fields get an editable TextViewer whose widget holds the field value; the
			// BatchTextSpellChecker created next works on this viewer.
			textContent = new TextViewer(fakeBorderComposite, SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
			textContent.setDocument(new Document());
			textContent.getTextWidget().setLayoutData(new GridData(GridData.FILL_BOTH));
			textContent.getTextWidget().setText(info.getValue());
		} else {
			// Rich text is bound to the presentation ContentDescription when the attribute came
			// from it, otherwise to the element itself.
			MethodElement element = null;
			if (info.getCd() == null) {
				element = info.getElement();
			} else {
				element = info.getCd();
			}
			richTextContent = MethodFormToolkit.createRichText(null, fakeBorderComposite,
					info.getValue(), SWT.MULTI | SWT.V_SCROLL | SWT.WRAP | SWT.BORDER,
					"", element, null);//$NON-NLS-1$
			richTextContent.setLayoutData(new GridData(GridData.FILL_BOTH));

			// The two branches listen for different custom event types from the rich text control.
			// Both then run doCheck and show the first misspelling, which is how rich text fields
			// start checking. The listener reads the spellChecker field when the event arrives and
			// expects the RichTextSpellChecker that doSepllChecking stores after this method
			// returns.
			if (Platform.getOS().equals("win32")) {
				richTextContent.addListener(98979695, new Listener() {
					public void handleEvent(Event event) {
						((RichTextSpellChecker) spellChecker).doCheck();
						goToNextMisspelling();
					}
				});
			} else {
				richTextContent.addListener(98979694, new Listener() {
					public void handleEvent(Event event) {
						String value = ((RichTextSpellChecker) spellChecker).getText();
						Display display = shell.getDisplay();
						// keep dispatching events until the rich text content is available
						while (value == null || value.equals("")) { //$NON-NLS-1$
							try {
								while (display.readAndDispatch()) {
								}
								value = ((RichTextSpellChecker) spellChecker).getText();
							} catch (Exception e) {
								Activator.getDefault().getLogger().logError(e);
							}
						}
						((RichTextSpellChecker) spellChecker).doCheck();
						goToNextMisspelling();
					}
				});
			}
		}
		// Lays out the client composite again so the new display area takes its place.
		parent.layout();
	}

	/**
	 * Produces one entry per element and attribute pair whose value is a non-empty String, ordered
	 * by element and then by attribute. The attribute is looked up on the element's own EClass
	 * first. Only if the element lacks it and is a DescribableElement is the presentation
	 * searched, and then cd is kept so the write-back targets the presentation. Example: 2
	 * elements and 3 attributes, where one value is empty and one attribute exists on neither
	 * object, give 4 entries.
	 */
	private SpellCheckInfo[] buildSpellCheckInfo() {
		List<SpellCheckInfo> result = new ArrayList<SpellCheckInfo>();
		Iterator<MethodElement> it = allElementsToCheck.iterator();
		while (it.hasNext()) {
			MethodElement element = it.next();
			Iterator<String> itr = attributeCheckList.iterator();
			while (itr.hasNext()) {
				String attr = itr.next();
				EStructuralFeature feature = element.eClass().getEStructuralFeature(attr);
				Object featureValue = null;
				ContentDescription cd = null;
				if (feature != null) {
					featureValue = element.eGet(feature);
				} else if (element instanceof DescribableElement) {
					cd = ((DescribableElement) element).getPresentation();
					if (cd != null) {
						feature = cd.eClass().getEStructuralFeature(attr);
						if (feature != null) {
							featureValue = cd.eGet(feature);
						}
					}
				}
				// Null values, values that are not Strings and empty strings produce no entry.
				if (featureValue != null && featureValue instanceof String) {
					String value = (String) featureValue;
					if (value.length() > 0) {
						SpellCheckInfo info = new SpellCheckInfo();
						info.setElement(element);
						if (cd != null) {
							info.setCd(cd);
						}
						info.setAttr(attr);
						info.setFeature(feature);
						info.setValue(value);
						// The text or rich text choice depends only on whether the attribute name
						// is in textAttributeCheckList.
						info.setText(textAttributeCheckList.contains(attr));
						result.add(info);
					}
				}
			}
		}
		return result.toArray(new SpellCheckInfo[result.size()]);
	}

	/**
	 * Writes the editor text back to the model when it differs from the value captured in
	 * buildSpellCheckInfo, then saves the library. It does nothing while position is -1. The
	 * captured value is not refreshed here, so another call on the same field compares against the
	 * original text again.
	 */
	private void updateSepllCheckInfo() {
		SpellCheckInfo info = null;

		if (position >= 0) {
			info = infos[position];
		}
		if (info != null) {
			MethodElement element = info.getElement();
			ContentDescription cd = info.getCd();
			EStructuralFeature feature = info.getFeature();

			String oldValue = info.getValue();
			String newValue = null;
			if (textContent != null) {
				newValue = textContent.getTextWidget().getText();
			} else if (richTextContent != null) {
				newValue = richTextContent.getText();
			}

			if (newValue != null && !newValue.equals(oldValue)) {
				// The SET targets the presentation when the attribute was found there, otherwise
				// the element.
				if (cd == null) {
					actionMgr.doAction(IActionManager.SET, element, feature, newValue, -1);
				} else {
					actionMgr.doAction(IActionManager.SET, cd, feature, newValue, -1);

				}
				// Each changed field is saved at once rather than at the end of the session.
				doSave();
			}

		}
	}

	/**
	 * Advances to the next field or, past the last one, reports completion and closes. Example:
	 * with 3 infos and position 1, position becomes 2 and field 2 is shown; the next call finds 2
	 * < 2 false and closes.
	 */
	private void doSepllChecking() {
		if (position < infos.length - 1) {
			position++;
			SpellCheckInfo info = infos[position];
			updateSpellCheckingMsg(info);
			updateFields();

			createDisplayArea(clientComposite, info);

			// The previous field's checker is disposed before a new one replaces it.
			if (spellChecker != null) {
				spellChecker.dispose();
				spellChecker = null;
			}

			// Each new checker gets the carried ignore set and replace-all map. Rich text checking
			// starts from the rich text event listener, so only text fields jump to their first
			// misspelling here.
			if (!info.isText()) {
				spellChecker = new RichTextSpellChecker(richTextContent);
				spellChecker.setIgnoredWords(ignoredWords);
				spellChecker.setReplaceAllMap(replaceAllMap);
			} else {
				spellChecker = new BatchTextSpellChecker(textContent);
				spellChecker.setIgnoredWords(ignoredWords);
				spellChecker.setReplaceAllMap(replaceAllMap);
				// For a text field with no misspelling, this goes straight on to the next field,
				// so runs of clean fields pass through nested calls.
				goToNextMisspelling();
			}

		} else {
			Activator.getDefault().getMsgDialog().displayInfo(RMCRichTextMessages.spellCheckDialog_title,
					RMCRichTextMessages.spellCheckComplete_msg);
			// The overridden close writes back and saves before disposing resources.
			close();
		}

	}

	private void updateFields() {
		// Clears the previous field's word, replacement and suggestions before the new field is
		// shown.
		badWordText.setText(""); //$NON-NLS-1$
		replaceText.setText(""); //$NON-NLS-1$
		suggestionsListViewer.setInput(null);
	}

	private void updateSpellCheckingMsg(SpellCheckInfo info) {
		// The attribute name is shown through its HTMLMapResource label rather than the raw
		// feature name.
		String plugin = UmaUtil.getMethodPlugin(info.getElement()).getName();
		pluginName.setText(plugin);
		elementName.setText(info.getElement().getName());
		attributeName.setText(HTMLMapResource.getResourceString(info.getAttr()));

	}

	/**
	 * Wraps the attribute path in parentheses; for attribute label X and element path "A,B" the
	 * result is "(X,B/A)".
	 */
	private String getSpellCheckingFieldMsg(SpellCheckInfo info) {
		StringBuffer buf = new StringBuffer();

		String path = TngUtil.getLabelWithPath(info.getElement());
		String attr = HTMLMapResource.getResourceString(info.getAttr());
		String attrPath = getPathForAttribute(path, attr);

		buf.append("("); //$NON-NLS-1$
		buf.append(attrPath);
		buf.append(")"); //$NON-NLS-1$

		return buf.toString();
	}

	/**
	 * Splits the element path on commas and returns the attribute, a comma, the second piece, a
	 * slash and the first piece; pieces after the second are dropped and spaces are kept. The path
	 * needs at least one comma, or reading subPath[1] throws ArrayIndexOutOfBoundsException.
	 */
	private String getPathForAttribute(String elementPath, String attr) {
		StringBuffer buf = new StringBuffer();

		String[] subPath = elementPath.split(","); //$NON-NLS-1$
		buf.append(attr);
		buf.append(","); //$NON-NLS-1$
		buf.append(subPath[1]);
		buf.append("/"); //$NON-NLS-1$
		buf.append(subPath[0]);

		return buf.toString();
	}

	/**
	 * Creates the suggestions list box for the misspelled word.
	 * 
	 * @param parent
	 *            the parent control
	 */
	protected void createSuggestionsViewer(Composite parent) {
		Label suggestionsLabel = new Label(parent, SWT.NONE);
		suggestionsLabel.setText(RMCRichTextMessages.spellCheckDialog_suggestions_label);
		suggestionsListViewer = new ListViewer(parent, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL |
				SWT.BORDER);
		suggestionsListViewer.setContentProvider(new ArrayContentProvider());
		suggestionsListViewer.setLabelProvider(new LabelProvider());
		suggestionsListViewer.getList().setLayoutData(new GridData(GridData.FILL_BOTH));
		// Picking a suggestion copies it into the replacement box; an empty selection leaves the
		// box unchanged.
		suggestionsListViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				if (!selection.isEmpty()) {
					replaceText.setText(((IStructuredSelection) selection).getFirstElement().toString());
					// The replacement box's modify listener also runs updateButtonStates, so the
					// button states follow the new text either way.
					updateButtonStates();
				}
			}
		});
	}

	/**
	 * Creates the label and text box for the replacement.
	 * 
	 * @param parent
	 *            a parent control.
	 */
	protected void createReplaceWithWidgets(Composite parent) {
		Label replaceWithLabel = new Label(parent, SWT.NONE);
		replaceWithLabel.setText(RMCRichTextMessages.spellCheckDialog_replaceWith_label);
		replaceText = new Text(parent, SWT.BORDER | SWT.SINGLE);

		GridData replaceTextData = new GridData(GridData.FILL_HORIZONTAL);
		replaceText.setLayoutData(replaceTextData);
		// Every change to the box, typed or set by code, enables or disables Replace, Replace All
		// and Look Up together.
		replaceText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateButtonStates();
			}
		});
	}

	/**
	 * Creates the label and text box for the misspelled word.
	 * 
	 * @param parent
	 *            a parent control.
	 */
	protected void createBadWordWidgets(Composite parent) {
		Label badWordLabel = new Label(parent, SWT.NONE);
		badWordLabel.setText(RMCRichTextMessages.spellCheckDialog_wordNotInDictionary_label);
		badWordText = new Text(parent, SWT.BORDER | SWT.SINGLE);
		GridData badWordTextData = new GridData(GridData.FILL_HORIZONTAL);
		badWordText.setLayoutData(badWordTextData);
	}

	/**
	 * Creates the "Ignore" button and the "Ignore All" button.
	 * 
	 * @param parent
	 *            a parent control.
	 */
	protected void createIgnoreButtons(Composite parent) {
		Composite composite = createButtonComposite(parent);
		createIgnoreButton(composite);
		createIgnoreAllButton(composite);
	}

	/**
	 * Creates the "Ignore" button.
	 * 
	 * @param parent
	 *            a parent control.
	 */
	protected void createIgnoreButton(Composite parent) {
		Button ignoreButton = new Button(parent, SWT.PUSH);
		ignoreButton.setText(RMCRichTextMessages.spellCheckDialog_ignoreButton_text);
		ignoreButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ignoreButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Ignore only skips this occurrence and adds nothing to the checker's ignore list.
				goToNextMisspelling();
			}
		});
	}

	/**
	 * Creates the "Ignore All" button.
	 * 
	 * @param parent
	 *            a parent control.
	 */
	protected void createIgnoreAllButton(Composite parent) {
		Button ignoreAllButton = new Button(parent, SWT.PUSH);
		ignoreAllButton.setText(RMCRichTextMessages.spellCheckDialog_ignoreAllButton_text);
		ignoreAllButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ignoreAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The word from the bad-word box joins the checker's ignore list, which
				// goToNextMisspelling carries on to later fields.
				spellChecker.ignore(getCurrentMisspelling());
				goToNextMisspelling();
			}
		});
	}

	/**
	 * Creates the "Replace" button and the "Replace All" button.
	 * 
	 * @param parent
	 *            the parent control
	 */
	protected void createReplaceButtons(Composite parent) {
		Composite composite = createButtonComposite(parent);
		createReplaceButton(composite);
		createReplaceAllButton(composite);
	}

	/**
	 * Creates the "Replace" button, which replaces the misspelled word with the replacement text.
	 * 
	 * @param parent
	 *            the parent control
	 */
	protected void createReplaceButton(Composite parent) {
		replaceButton = new Button(parent, SWT.PUSH);
		replaceButton.setText(RMCRichTextMessages.spellCheckDialog_replaceButton_text);
		// Stays disabled until updateButtonStates finds replacement text.
		replaceButton.setEnabled(false);
		replaceButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		replaceButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String replaceStr = replaceText.getText();
				// Replace edits the editor, writes the field back and saves at once, then moves
				// on; Replace All leaves the write-back to the end of the field.
				if (!StrUtil.isNull(replaceStr)) {
					spellChecker.replace(replaceStr);
					updateSepllCheckInfo();
					goToNextMisspelling();
				}
			}
		});
	}

	/**
	 * Go to the next misspelled word, if any, if not move on to the next field to check.
	 * 
	 */
	protected void goToNextMisspelling() {
		SpellChecker.MisspellingWithSuggestions misspelling = null;
		if (spellChecker != null) {
			// Without a checker, no misspelling is found and the field is treated as finished.
			misspelling = spellChecker.nextMisspelling();
		}
		if (misspelling != null) {
			badWordText.setText(misspelling.getMisspelling());
			suggestionsListViewer.setInput(misspelling.getSuggestions());
			// The replacement box is cleared, so the Replace buttons stay disabled until the user
			// types or picks a suggestion.
			replaceText.setText(""); //$NON-NLS-1$
			updateButtonStates();

		} else {
			// The field is finished, so its edits are written back. The checker's ignore list and
			// replace-all map are then copied into new collections so they outlive its disposal in
			// doSepllChecking and reach the next checker.
			updateSepllCheckInfo();

			ignoredWords = new HashSet<String>();
			ignoredWords.addAll(spellChecker.getIgnoredWords());

			replaceAllMap = new HashMap<String, String>();
			replaceAllMap.putAll(spellChecker.getReplaceAllMap());

			// This may call back here for a text field, or close the dialog after the last field.
			doSepllChecking();
		}
	}

	protected void updateButtonStates() {
		// All three buttons follow one rule: enabled only when StrUtil.isNull returns false for
		// the replacement text.
		boolean canReplace = !StrUtil.isNull(replaceText.getText());
		replaceAllButton.setEnabled(canReplace);
		replaceButton.setEnabled(canReplace);
		lookUpButton.setEnabled(canReplace);
	}

	/**
	 * Creates the "Replace All" button, which replaces all words matching the misspelled word with the replacement text.
	 * 
	 * @param parent
	 *            the parent control
	 */
	protected void createReplaceAllButton(Composite parent) {
		replaceAllButton = new Button(parent, SWT.PUSH);
		replaceAllButton.setText(RMCRichTextMessages.spellCheckDialog_replaceAllButton_text);
		replaceAllButton.setEnabled(false);
		replaceAllButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		replaceAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// There is no emptiness check here because the button is enabled only while
				// replacement text exists. The changed text reaches the model when the field ends,
				// through updateSepllCheckInfo in goToNextMisspelling.
				spellChecker.replaceAll(replaceText.getText());
				goToNextMisspelling();
			}
		});
	}

	/**
	 * Creates the look up and add to dictionary buttons.
	 * 
	 * @param parent
	 *            the parent control
	 */
	protected void createDictionaryButtons(Composite parent) {
		Composite composite = createButtonComposite(parent);
		createLookUpButton(composite);
		createAddToDictionaryButton(composite);
	}

	/**
	 * Creates the Look Up button. This button will cause the replacement text to be looked up in the dictionary and its
	 * suggestions to be shown.
	 * 
	 * @param parent
	 *            the parent control
	 */
	protected void createLookUpButton(Composite parent) {
		lookUpButton = new Button(parent, SWT.PUSH);
		lookUpButton.setText(RMCRichTextMessages.spellCheckDialog_lookUpButton_text);
		lookUpButton.setEnabled(false);
		lookUpButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		lookUpButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The trimmed replacement text is looked up with the static
				// SpellChecker.getSuggestions and the result replaces the list; the bad word and
				// the editor are untouched.
				String word = replaceText.getText().trim();
				String[] suggestions = SpellChecker.getSuggestions(word, false);
				suggestionsListViewer.setInput(suggestions);
			}
		});
	}

	/**
	 * Creates the "Add To Dictionary" button.
	 * 
	 * @param parent
	 *            the parent control
	 */
	protected void createAddToDictionaryButton(Composite parent) {
		Button addToDictionaryButton = new Button(parent, SWT.PUSH);
		addToDictionaryButton.setText(RMCRichTextMessages.spellCheckDialog_addToDictionaryButton_text);
		addToDictionaryButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addToDictionaryButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The word from the bad-word box is added, then checking moves on in the same
				// field.
				spellChecker.addToDictionary(getCurrentMisspelling());
				goToNextMisspelling();
			}
		});
	}

	protected String getCurrentMisspelling() {
		// Reads the box rather than the checker, so a user edit there changes which word Ignore
		// All and Add To Dictionary act on.
		return badWordText.getText();
	}

	/**
	 * Creates the close button.
	 * 
	 * @param parent
	 *            the parent control
	 */
	protected void createCloseButton(Composite parent) {
		Composite composite = createButtonComposite(parent);
		Button closeButton = new Button(composite, SWT.PUSH);
		closeButton.setText(IDialogConstants.CLOSE_LABEL);
		closeButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		closeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Takes the Cancel path, where JFace's buttonPressed ends in the overridden close,
				// which writes back and saves.
				buttonPressed(IDialogConstants.CANCEL_ID);
			}
		});
	}

	/**
	 * Creates a composite to hold buttons.
	 * 
	 * @param parent
	 *            a parent control.
	 */
	protected Composite createButtonComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// The button group grabs spare space, has no margins and leaves 2 pixels between buttons.
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		composite.setLayoutData(data);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 2;
		composite.setLayout(layout);

		return composite;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createButtonBar(Composite parent) {
		// Returning null leaves the dialog without the standard button bar; the Close button in
		// the right column takes its place.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);

		newShell.setText(RMCRichTextMessages.spellCheckDialog_title);

		// The shell is passed on only if a checker already exists when the shell is configured.
		if (spellChecker != null) {
			spellChecker.setShell(newShell);
		}
	}

	@Override
	public boolean close() {
		// Writes back the field on screen and saves the library even when nothing changed, then
		// disposes the checker and action manager before the window closes.
		updateSepllCheckInfo();

		doSave();
		disposeResources();

		return super.close();
	}

	private void doSave() {
		try {
			// Saves the whole current method library, not just the edited element; failures are
			// only logged.
			LibraryService.getInstance().saveCurrentMethodLibrary();
		} catch (LibraryServiceException e) {
			Activator.getDefault().getLogger().logError(e);
		}
	}

	private void disposeResources() {
		// Releases the current checker and the action manager.
		if (spellChecker != null) {
			spellChecker.dispose();
		}
		if (actionMgr != null) {
			actionMgr.dispose();
		}
	}

	protected void handleShellCloseEvent() {
		// A window close request asks for confirmation; if it is declined, the dialog stays open
		// on the same word.
		boolean result = Activator.getDefault().getMsgDialog().displayConfirmation(
				RMCRichTextMessages.spellCheckDialog_title,
				RMCRichTextMessages.spellCheckQuit_msg);

		if (result) {
			setReturnCode(CANCEL);
			disposeResources();
			// Calls the inherited close directly and skips this class's close, so the field on
			// screen is not written back or saved. Replace edits are already saved, but Replace
			// All changes in the current field are not.
			super.close();
		}
	}

}
