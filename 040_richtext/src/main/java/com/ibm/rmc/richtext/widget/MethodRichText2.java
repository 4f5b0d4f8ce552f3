/*
 * Adds a spell-check context menu item, image selection tracking and an extra script to the method
 * rich text widget. The browser reports selections through status text. The listener parses a
 * status code and stores an image URL, or an empty string, in the RichTextSelection2 created in
 * the constructor. A static field records the instance that last took focus. Modify listeners can
 * be moved to a backup list and later restored, so disable and enable are meant to be called in
 * pairs.
 */
package com.ibm.rmc.richtext.widget;

import com.ibm.rmc.richtext.Activator;
import com.ibm.rmc.richtext.RMCRichTextImages;
import com.ibm.rmc.richtext.RMCRichTextMessages;
import com.ibm.rmc.richtext.RichTextSelection2;
import com.ibm.rmc.richtext.dialogs.SpellCheckDialog;
import com.ibm.rmc.richtext.spelling.RichTextSpellChecker;
import com.ibm.rmc.richtext.spelling.SpellChecker;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.epf.authoring.ui.editors.MethodRichText;
import org.eclipse.epf.authoring.ui.richtext.MethodRichTextContext;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.browser.StatusTextListener;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class MethodRichText2 extends MethodRichText {
	/**
	 * Shared by every instance and set only in setFocus; nothing here clears it, so it holds the
	 * last instance focused.
	 */
	private static MethodRichText2 focusRichText;

	/**
	 * @return the focusRichText
	 */
	public static MethodRichText2 getFocusRichText() {
		return focusRichText;
	}

	// Modify listeners held aside while they are disabled
	//
	private List<ModifyListener> backupOfmodifyListensers = new ArrayList<ModifyListener>();

	/**
	 * Status type for receiving selected image map events from JS
	 */
	protected static final int STATUS_SELECT_IMAGE = 50;

	/**
	 * Creates a new <code>RichText</code> with the given
	 * <code>RichTextContext</code>.
	 * 
	 * @param context
	 *            rich text context instance
	 */
	public MethodRichText2(MethodRichTextContext context) {
		super(context);

		// Used to maintain current selection
		//
		richTextSelection = new RichTextSelection2();
	}

	/*
	 * @see org.eclipse.epf.richtext.RichText#fillContextMenu(org.eclipse.swt.widgets.Menu)
	 */
	@Override
	protected void fillContextMenu(Menu contextMenu) {
		super.fillContextMenu(contextMenu);

		// Spell Check Action
		//
		final MenuItem spellcheckItem = new MenuItem(contextMenu, SWT.PUSH);
		spellcheckItem
				.setText(RMCRichTextMessages.spellCheckAction_label);
		spellcheckItem.setImage(RMCRichTextImages.IMG_SPELL_CHECK);

		spellcheckItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				SpellChecker spellChecker = new RichTextSpellChecker(
						MethodRichText2.this);

				if (spellChecker.hasMisspelling()) {

					SpellCheckDialog dlg = new SpellCheckDialog(Display
							.getCurrent().getActiveShell(), spellChecker);
					dlg.open();
				} else {
					Activator.getDefault().getMsgDialog().displayInfo(
							RMCRichTextMessages.spellCheckAction_label,
							RMCRichTextMessages.spellCheckComplete_msg);
				}
			}
		});

		contextMenu.addMenuListener(new MenuAdapter() {
			@Override
			public void menuShown(MenuEvent e) {
				// Checked each time the menu opens, so the item follows the current editable
				// state.
				spellcheckItem.setEnabled(editable);
			}
		});
	}

	/*
	 * @see org.eclipse.epf.richtext.RichText#addStatusTextListener()
	 */
	@Override
	protected void addStatusTextListener() {
		super.addStatusTextListener();

		// browser status text listener
		//
		editor.addStatusTextListener(new StatusTextListener() {

			public void changed(StatusTextEvent event) {
				String eventText = event.text;

				int eventTextLength = eventText.length();

				if (eventText.startsWith(STATUS_PREFIX)
						&& eventTextLength > STATUS_PREFIX_LENGTH) {
					
					try {
						// Reset in finally, even when parsing throws.
						processingJSEvent = true;
						
						// The code is one or two digits: prefix plus "50x" parses 50, prefix plus
						// "3x" parses 3; the length test keeps charAt in range.
						int endStatusIndex = STATUS_PREFIX_LENGTH + 1;
						
						if(eventText.length() > STATUS_PREFIX_LENGTH + 1 && Character.isDigit(eventText.charAt(endStatusIndex))) {
							endStatusIndex++;
						}
						
						int statusType = Integer.parseInt(eventText
								.substring(STATUS_PREFIX_LENGTH, endStatusIndex));

						
						switch (statusType) {

						case STATUS_SELECT_TEXT:
						// Code 8 is treated exactly like a text selection.
						case 8:
							// Non-image selection: clear the image URL
							((RichTextSelection2) richTextSelection).setImageURL("");
							// KeyUp listeners hear of the changed selection only while this widget
							// has focus.
							if (hasFocus())
								MethodRichText2.this.notifyListeners(SWT.KeyUp,
										new Event());
							break;

						case STATUS_SELECT_IMAGE:
							
							// The URL starts three characters past the prefix, after the two-digit
							// code and one more character; a split limit of 1 leaves that whole
							// remaining text in strings[0].
							String[] strings = eventText.substring(STATUS_PREFIX_LENGTH+3).split("\\$", 1);
							((RichTextSelection2) richTextSelection).setImageURL(strings[0]);
							if (hasFocus())
								MethodRichText2.this.notifyListeners(SWT.KeyUp,
										new Event());
							
							break;
						}

					} catch (Exception e) {
						
					} finally {
						processingJSEvent = false;
					}
				}
			}

		});

	}

	/**
	 * Generates the editor HTML code with the RMC script inserted after the
	 * first script block.
	 * 
	 * @return editable HTML code
	 */
	@Override
	protected String generateEditorHTML()
			throws Exception {
		String content = super.generateEditorHTML();

		// Get original script close tag
		//
		String SCRIPT = "</script>"; //$NON-NLS-1$
		
		// Only the first closing tag is used; without one the HTML is returned unchanged.
		int originalScriptEnd = content.indexOf(SCRIPT);

		if (originalScriptEnd > -1) {
			originalScriptEnd += SCRIPT.length();

			// Get new Java-JS interface extension
			//
			InputStream is = FileLocator.openStream(Activator.getDefault()
					.getBundle(), new Path("rte/rmc-rte.js"), false); //$NON-NLS-1$
			String rmcScript;
			try {
				rmcScript = FileUtil.readInputStream(is);
			} finally {
				// Closed even when reading fails.
				is.close();
			}
			
			// Wrapped in its own script element and spliced in right after the first script block.
			rmcScript = new StringBuilder("<script>\r\n").append(rmcScript).append("</script>\r\n").toString();

			// Insert custom methods at end of extension script
			//
			content = content.substring(0, originalScriptEnd) + rmcScript
					+ content.substring(originalScriptEnd);
		}
		
		
		return content;
	}
	
	@Override
	public void setFocus() {
		super.setFocus();
		focusRichText = this;
	}

	/**
	 * Temporarily disables the ModifyListeners on the MethodRichText2 editor.
	 */
	public void disableModifyListeners() {
		// Moves the live listeners into the backup; a null or empty list changes nothing, and a
		// repeated call only backs up listeners added in between.
		if (modifyListeners != null) {
			if(!modifyListeners.isEmpty()){
				backupOfmodifyListensers.addAll(modifyListeners);
				modifyListeners.clear();
			}
		}
	}

	/**
	 * Re-enables the ModifyListeners on the MethodRichText2 editor.
	 */
	public void enableModifyListeners() {
		if (modifyListeners != null) {
			// Backed-up listeners are appended after any registered while disabled, and the backup
			// is emptied so a second call adds nothing.
			if(!backupOfmodifyListensers.isEmpty()){
				modifyListeners.addAll(backupOfmodifyListensers);
				backupOfmodifyListensers.clear();
			}
		}
	}
}
