/*
 * Runs a spell-check pass over rich text through a SpellChecker. Each step asks the checker for
 * the next misspelling and shows the word with its suggestions. The user's choice (ignore, ignore
 * all, replace, replace all, add to dictionary) goes back to the checker before the next step.
 * Widgets sit in two columns, word fields on the left and stacked button groups on the right, with
 * the usual dialog button bar suppressed. The first step runs at the end of createDialogArea,
 * after every widget exists. When the checker has no more misspellings, the dialog closes,
 * disposes the checker and shows a completion message.
 */
package com.ibm.rmc.richtext.dialogs;

import com.ibm.rmc.richtext.Activator;
import com.ibm.rmc.richtext.RMCRichTextMessages;
import com.ibm.rmc.richtext.spelling.SpellChecker;

import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.richtext.dialogs.BaseDialog;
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
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Allows the user to spell check text in rich text content.
 */
public class SpellCheckDialog extends BaseDialog {

	protected int verticalSpacing = convertVerticalDLUsToPixels(4);
	protected int horizontalSpacing = convertHorizontalDLUsToPixels(4);
	protected int verticalMargin = convertVerticalDLUsToPixels(7);
	protected int horizontalMargin = convertHorizontalDLUsToPixels(7);
	protected int leftMargin = convertHorizontalDLUsToPixels(20);

	/**
	 * Gets the dialog's shell in configureShell and is disposed in close, so it is tied to one
	 * opening of this dialog.
	 */
	protected SpellChecker spellChecker;

	protected Text replaceText;

	protected ListViewer suggestionsListViewer;

	/**
	 * Not assigned anywhere in this class; getCurrentMisspelling here reads the bad-word field
	 * instead.
	 */
	protected SpellChecker.MisspellingWithSuggestions currentMisspelling;

	/**
	 * Kept as a field, like the Replace All and Look Up buttons, because updateButtonStates
	 * toggles all three after creation.
	 */
	private Button replaceButton;

	private Button replaceAllButton;

	private Button lookUpButton;

	/**
	 * A constructor.
	 * 
	 * @param parent
	 *            the parent Shell
	 * @param checker
	 *            the spell checker
	 */
	public SpellCheckDialog(Shell parent, SpellChecker checker) {
		super(parent);
		// The shell is application modal, but with block-on-open off, open returns at once and the
		// caller keeps running while the user works through the misspellings.
		setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL
				| getDefaultOrientation());
		setBlockOnOpen(false);

		spellChecker = checker;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		// Use a composite with standard margins and spacing
		Composite mainComposite = (Composite) super.createDialogArea(parent);
		// Two columns filled in creation order: the left composite first, then the button
		// composite.
		mainComposite.setLayout(new GridLayout(2, false));

		// word not found
		Composite leftComposite = new Composite(mainComposite, SWT.NONE);
		leftComposite.setLayout(new GridLayout());

		// buttons
		Composite buttonComposite = new Composite(mainComposite, SWT.NONE);
		buttonComposite.setLayout(new GridLayout());
		// The button column fills and grabs the spare height, so the Close button pushed to the
		// bottom has room to drop below the groups.
		GridData data = new GridData(SWT.FILL,
				SWT.FILL, true, true);
		buttonComposite.setLayoutData(data);

		// The calls alternate between the two columns, but each column's top-to-bottom order comes
		// only from the order of calls on that parent.
		createBadWordWidgets(leftComposite);

		createIgnoreButtons(buttonComposite);

		createReplaceWithWidgets(leftComposite);

		createReplaceButtons(buttonComposite);

		createSuggestionsViewer(leftComposite);

		createDictionaryButtons(buttonComposite);

		createCloseButton(buttonComposite);

		// Must run last because it writes the bad-word viewer, the suggestion list, the replace
		// field and the three button fields. If there is no misspelling at all, it closes the
		// dialog before this method returns.
		goToNextMisspelling();

		return mainComposite;
	}

	protected void createSuggestionsViewer(Composite parent) {
		Label suggestionsLabel = new Label(parent, SWT.NONE);
		suggestionsLabel.setText(RMCRichTextMessages.spellCheckDialog_suggestions_label);
		GridData data = new GridData();
		suggestionsLabel.setLayoutData(data);

		// Single selection, so at most one suggestion feeds the replace field.
		// ArrayContentProvider shows the String arrays passed to setInput.
		suggestionsListViewer = new ListViewer(parent, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL
				| SWT.H_SCROLL);
		suggestionsListViewer.setContentProvider(new ArrayContentProvider());
		suggestionsListViewer.setLabelProvider(new LabelProvider());
		data = new GridData();
		data.widthHint = 200;
		data.heightHint = 100;
		suggestionsListViewer.getList().setLayoutData(data);

		suggestionsListViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						ISelection selection = event.getSelection();
						// An empty selection leaves the replace field alone. Setting the text also
						// fires the replace field's modify listener, which runs updateButtonStates
						// as well.
						if (!selection.isEmpty()) {
							replaceText
									.setText(((IStructuredSelection) selection)
											.getFirstElement().toString());
							updateButtonStates();
						}
					}
				});
	}

	protected void createReplaceWithWidgets(Composite parent) {
		Label replaceWithLabel = new Label(parent, SWT.NONE);
		replaceWithLabel.setText(RMCRichTextMessages.spellCheckDialog_replaceWith_label);
		GridData data = new GridData(SWT.FILL,
				SWT.BOTTOM, false, false);
		data.widthHint = 200;
		data.horizontalSpan = 2;
		replaceWithLabel.setLayoutData(data);

		replaceText = new Text(parent, SWT.BORDER | SWT.SINGLE);
		data = new GridData(SWT.FILL,
				SWT.CENTER, false, false);
		data.widthHint = 200;
		data.horizontalSpan = 2;
		replaceText.setLayoutData(data);
		// Keeps Replace, Replace All and Look Up in step with the field, including when
		// goToNextMisspelling clears it.
		replaceText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				updateButtonStates();
			}

		});
	}

	protected void createBadWordWidgets(Composite parent) {
		Label badWordLabel = new Label(parent, SWT.NONE);
		badWordLabel.setText(RMCRichTextMessages.spellCheckDialog_wordNotInDictionary_label);

		// Read-only. Its widget text is what getCurrentMisspelling returns for Ignore All and Add
		// to Dictionary.
		badWordTextViewer = new TextViewer(parent, SWT.BORDER | SWT.SINGLE);
		badWordTextViewer.setDocument(new Document());
		badWordTextViewer.setEditable(false);

		GridData data = new GridData(SWT.FILL,
				SWT.CENTER, false, false);
		data.widthHint = 200;
		badWordTextViewer.getTextWidget().setLayoutData(data);
	}
	
	protected TextViewer badWordTextViewer;

	/**
	 * Each button group gets its own composite, so its buttons stack with the tight spacing set in
	 * createButtonComposite.
	 */
	protected void createIgnoreButtons(Composite parent) {
		Composite composite = createButtonComposite(parent);
		createIgnoreButton(composite);
		createIgnoreAllButton(composite);
	}

	protected void createIgnoreButton(Composite parent) {
		Button ignoreButton = new Button(parent, SWT.PUSH);
		ignoreButton.setText(RMCRichTextMessages.spellCheckDialog_ignoreButton_text);
		GridData data = new GridData(SWT.FILL,
				SWT.CENTER, true, false);
		ignoreButton.setLayoutData(data);
		ignoreButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Skips only this occurrence: it advances without telling the checker anything.
				goToNextMisspelling();
			}
		});
	}

	protected void createIgnoreAllButton(Composite parent) {
		Button ignoreAllButton = new Button(parent, SWT.PUSH);
		ignoreAllButton.setText(RMCRichTextMessages.spellCheckDialog_ignoreAllButton_text);
		GridData data = new GridData(SWT.FILL,
				SWT.CENTER, true, false);
		ignoreAllButton.setLayoutData(data);
		ignoreAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Hands the shown word to the checker's ignore before advancing, unlike Ignore,
				// which passes nothing.
				spellChecker.ignore(getCurrentMisspelling());
				goToNextMisspelling();
			}
		});
	}

	protected void createReplaceButtons(Composite parent) {
		Composite composite = createButtonComposite(parent);
		createReplaceButton(composite);
		createReplaceAllButton(composite);

	}

	protected void createReplaceButton(Composite parent) {
		replaceButton = new Button(parent, SWT.PUSH);
		replaceButton.setText(RMCRichTextMessages.spellCheckDialog_replaceButton_text);
		replaceButton.setEnabled(false);
		GridData data = new GridData(SWT.FILL,
				SWT.CENTER, true, false);
		replaceButton.setLayoutData(data);
		replaceButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String replaceStr = replaceText.getText();
				// A blank replacement does nothing. The button is also disabled in that case,
				// since updateButtonStates uses the same StrUtil.isNull test.
				if (!StrUtil.isNull(replaceStr)) {
					spellChecker.replace(replaceStr);
					goToNextMisspelling();
				}
			}
		});
	}

	/**
	 * Pulls the next misspelling and resets the view for it: the word, its suggestions, an empty
	 * replace field and, through updateButtonStates, all three replace-dependent buttons disabled.
	 * A null result ends the pass: close disposes the checker before the completion message is
	 * shown.
	 */
	protected void goToNextMisspelling() {
		SpellChecker.MisspellingWithSuggestions misspelling = spellChecker
				.nextMisspelling();
		if (misspelling != null) {
			badWordTextViewer.getTextWidget().setText(misspelling.getMisspelling());
			suggestionsListViewer.setInput(misspelling.getSuggestions());
			replaceText.setText(""); //$NON-NLS-1$
			updateButtonStates();
		} else {
			close();
			Activator
					.getDefault()
					.getMsgDialog()
					.displayInfo(
							RMCRichTextMessages.spellCheckDialog_title,
							RMCRichTextMessages.spellCheckComplete_msg);
		}

	}

	protected void updateButtonStates() {
		// Example: after goToNextMisspelling clears the field, isNull gives true, so Replace,
		// Replace All and Look Up are all disabled. Once a suggestion or typed text fills the
		// field, all three are enabled together.
		boolean canReplace = !StrUtil.isNull(replaceText.getText());
		replaceAllButton.setEnabled(canReplace);
		replaceButton.setEnabled(canReplace);
		lookUpButton.setEnabled(canReplace);
	}

	protected void createReplaceAllButton(Composite parent) {
		replaceAllButton = new Button(parent, SWT.PUSH);
		replaceAllButton.setText(RMCRichTextMessages.spellCheckDialog_replaceAllButton_text);
		replaceAllButton.setEnabled(false);
		GridData data = new GridData(SWT.FILL,
				SWT.CENTER, true, false);
		replaceAllButton.setLayoutData(data);
		replaceAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// No blank check here; this relies on the button being enabled only when
				// updateButtonStates finds non-blank text.
				spellChecker.replaceAll(replaceText.getText());
				goToNextMisspelling();
			}
		});
	}

	protected void createDictionaryButtons(Composite parent) {
		Composite composite = createButtonComposite(parent);
		createLookUpButton(composite);
		createAddToDictionaryButton(composite);
	}

	protected void createLookUpButton(Composite parent) {
		lookUpButton = new Button(parent, SWT.PUSH);
		lookUpButton.setText(RMCRichTextMessages.spellCheckDialog_lookUpButton_text);
		lookUpButton.setEnabled(false);
		GridData data = new GridData(SWT.FILL,
				SWT.CENTER, true, false);
		lookUpButton.setLayoutData(data);
		lookUpButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The typed word is trimmed before lookup. The results replace the suggestion list
				// but not the replace field, so the buttons stay enabled.
				String word = replaceText.getText().trim();

				String[] suggestions = SpellChecker
						.getSuggestions(word, false);
				suggestionsListViewer.setInput(suggestions);
			}
		});
	}

	protected void createAddToDictionaryButton(Composite parent) {
		Button addToDictionaryButton = new Button(parent, SWT.PUSH);
		addToDictionaryButton.setText(RMCRichTextMessages.spellCheckDialog_addToDictionaryButton_text);
		GridData data = new GridData(SWT.FILL,
				SWT.CENTER, true, false);
		addToDictionaryButton.setLayoutData(data);
		addToDictionaryButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Adds the shown word through the checker, then advances to the next misspelling.
				spellChecker.addToDictionary(getCurrentMisspelling());
				goToNextMisspelling();
			}
		});
	}
	
	/**
	 * Returns the word the bad-word viewer shows, which goToNextMisspelling sets for each
	 * misspelling.
	 */
	protected String getCurrentMisspelling() {
		return badWordTextViewer.getTextWidget().getText();
	}

	protected void createCloseButton(Composite parent) {
		// With CANCEL_ID, JFace's buttonPressed calls cancelPressed, which ends in close below and
		// so disposes the checker.
		cancelButton = createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CLOSE_LABEL, false);

		// createButton adds a column to the layout; take it back out
		((GridLayout) parent.getLayout()).numColumns--;
		// The cast relies on createButton having given the button GridData; that data is changed
		// in place.
		GridData data = (GridData) cancelButton.getLayoutData();
		// bump the button to the bottom
		data.verticalAlignment = SWT.BOTTOM;
		data.grabExcessVerticalSpace = true;
	}

	protected Composite createButtonComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Fill and grab, so the spare height is shared among the button groups.
		GridData data = new GridData(SWT.FILL,
				SWT.FILL, true, true);
		composite.setLayoutData(data);
		GridLayout layout = new GridLayout();
		// Zero margins keep each group's buttons flush with the column edges; the vertical spacing
		// of 2 keeps a group's buttons close together.
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		// adjust the spacing
		layout.verticalSpacing = 2;
		composite.setLayout(layout);
		return composite;
	}

	/**
	 * Don't want any buttons.
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {

	}

	/**
	 * Don't want any buttons.
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createButtonBar(Composite parent) {
		// Returning null means no button bar is built, so the Close button from createCloseButton
		// is the dialog's only button.
		return null;
	}

	/**
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		// Window calls this while creating the shell, before createDialogArea, so the checker has
		// the shell before the first nextMisspelling.
		super.configureShell(newShell);
		newShell.setText(RMCRichTextMessages.spellCheckDialog_title);

		// let the spell checker use the dialog's shell
		spellChecker.setShell(newShell);
	}

	/**
	 * @see org.eclipse.jface.window.Window#close()
	 */
	public boolean close() {
		// Every close path comes through here, whether from the Close button, the end of the pass
		// or the window trim, so the checker is disposed before the shell goes.
		spellChecker.dispose();
		return super.close();
	}

}
