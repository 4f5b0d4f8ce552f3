/*
 * Stand-in for the framework's org.eclipse.epf.richtext package, written from this project's callers.
 */
package org.eclipse.epf.richtext;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.browser.StatusTextListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;

/**
 * An HTML editor in a browser: the page that {@link #generateEditorHTML()} makes has an editable body
 * and a script with the functions that {@link #executeCommand} calls (a command names a script
 * function, or else a document.execCommand command). The script reports to Java through the status
 * text: {@link #STATUS_PREFIX} followed by a status number ({@link #STATUS_MODIFIED},
 * {@link #STATUS_SELECT_TEXT} with the selected text). Where no browser can be made, the HTML is
 * edited as plain text. Once its content is loaded, the rich text fires {@link #EVENT_LOADED} (on
 * win32 {@link #EVENT_LOADED_WIN32}) to its listeners.
 */
public class RichText implements IRichText {

	public static final String STATUS_PREFIX = "$$$"; //$NON-NLS-1$

	public static final int STATUS_PREFIX_LENGTH = STATUS_PREFIX.length();

	protected static final int STATUS_MODIFIED = 2;

	protected static final int STATUS_SELECT_TEXT = 6;

	/** The SWT event type fired once the content is loaded (not on win32). */
	private static final int EVENT_LOADED = 98979694;

	/** The SWT event type fired once the content is loaded, on win32. */
	private static final int EVENT_LOADED_WIN32 = 98979695;

	/** The browser that shows the editable page; null when no browser could be made. */
	protected Browser editor;

	/** The plain text field used when there is no browser. */
	protected Text textEditor;

	protected String basePath;

	protected boolean editable = true;

	protected boolean modified;

	protected boolean processingJSEvent;

	protected RichTextSelection richTextSelection = new RichTextSelection();

	protected List<ModifyListener> modifyListeners = new ArrayList<ModifyListener>();

	protected List<RichTextListener> listeners = new ArrayList<RichTextListener>();

	private String text = ""; //$NON-NLS-1$

	private boolean loaded;

	private boolean settingText;

	public RichText(Composite parent, int style, String basePath) {
		this.basePath = basePath;
		try {
			editor = new Browser(parent, SWT.NONE);
		} catch (SWTError e) {
			editor = null;
		}
		if (editor != null) {
			editor.addProgressListener(new ProgressAdapter() {
				public void completed(ProgressEvent event) {
					loaded = true;
					setEditable(editable);
					editor.execute("setHTML(" + toJS(text) + ");"); //$NON-NLS-1$ //$NON-NLS-2$
					notifyLoaded();
				}
			});
			addStatusTextListener();
			try {
				editor.setText(generateEditorHTML());
			} catch (Exception e) {
				editor.setText("<html><body></body></html>"); //$NON-NLS-1$
			}
		} else {
			textEditor = new Text(parent, style | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
			textEditor.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if (!settingText) {
						notifyModifyListeners();
					}
				}
			});
			// the selection is kept as the user or a command leaves it, as the page's script does
			Listener keepSelection = new Listener() {
				public void handleEvent(Event event) {
					richTextSelection.setText(textEditor.getSelectionText());
				}
			};
			textEditor.addListener(SWT.MouseUp, keepSelection);
			textEditor.addListener(SWT.KeyUp, keepSelection);
			// the text is there at once; the listeners, added after the constructor, hear of it next
			textEditor.getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (!textEditor.isDisposed()) {
						notifyLoaded();
					}
				}
			});
		}
		Menu menu = new Menu(getControl());
		fillContextMenu(menu);
		getControl().setMenu(menu);
	}

	/**
	 * Listens to the status text of the page's script.
	 */
	protected void addStatusTextListener() {
		editor.addStatusTextListener(new StatusTextListener() {
			public void changed(StatusTextEvent event) {
				String status = event.text;
				if (status == null || !status.startsWith(STATUS_PREFIX) || status.length() <= STATUS_PREFIX_LENGTH) {
					return;
				}
				int end = STATUS_PREFIX_LENGTH + 1;
				while (end < status.length() && Character.isDigit(status.charAt(end))) {
					end++;
				}
				try {
					processingJSEvent = true;
					int type = Integer.parseInt(status.substring(STATUS_PREFIX_LENGTH, end));
					if (type == STATUS_MODIFIED) {
						notifyModifyListeners();
					} else if (type == STATUS_SELECT_TEXT) {
						richTextSelection.setText(status.substring(end));
					}
				} catch (NumberFormatException e) {
					// not a status of this editor's script
				} finally {
					processingJSEvent = false;
				}
			}
		});
	}

	/**
	 * The editable page: an editable body and the script the editor calls.
	 */
	protected String generateEditorHTML() throws Exception {
		StringBuilder html = new StringBuilder("<html><head>"); //$NON-NLS-1$
		if (basePath != null && basePath.length() > 0) {
			html.append("<base href=\"").append(new File(basePath).toURI()).append("\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		html.append("<script>\n") //$NON-NLS-1$
				.append("function status(code, text) { window.status = '").append(STATUS_PREFIX).append("' + code + (text ? text : ''); }\n") //$NON-NLS-1$ //$NON-NLS-2$
				.append("function setHTML(html) { document.body.innerHTML = html; }\n") //$NON-NLS-1$
				.append("function getHTML() { return document.body.innerHTML; }\n") //$NON-NLS-1$
				.append("function setEditable(on) { document.body.contentEditable = on ? 'true' : 'false'; }\n") //$NON-NLS-1$
				.append("function findText(text) { return window.find(text) ? 1 : 0; }\n") //$NON-NLS-1$
				.append("function replaceText(text) { document.execCommand('insertText', false, text); status(").append(STATUS_MODIFIED).append("); return 1; }\n") //$NON-NLS-1$ //$NON-NLS-2$
				.append("function executeCommand(command, args) {\n") //$NON-NLS-1$
				.append("  if (typeof window[command] == 'function') { var r = window[command].apply(null, args); return typeof r == 'number' ? r : 0; }\n") //$NON-NLS-1$
				.append("  document.execCommand(command, false, args.length > 0 ? args[0] : null); status(").append(STATUS_MODIFIED).append("); return 0;\n") //$NON-NLS-1$ //$NON-NLS-2$
				.append("}\n") //$NON-NLS-1$
				.append("document.addEventListener('input', function() { status(").append(STATUS_MODIFIED).append("); });\n") //$NON-NLS-1$ //$NON-NLS-2$
				.append("document.addEventListener('selectionchange', function() { status(").append(STATUS_SELECT_TEXT).append(", String(window.getSelection())); });\n") //$NON-NLS-1$ //$NON-NLS-2$
				.append("</script></head><body contenteditable=\"true\"></body></html>"); //$NON-NLS-1$
		return html.toString();
	}

	/**
	 * The items of the context menu: cut, copy and paste.
	 */
	protected void fillContextMenu(Menu contextMenu) {
		for (final String command : new String[] { "cut", "copy", "paste" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			MenuItem item = new MenuItem(contextMenu, SWT.PUSH);
			item.setText(Character.toUpperCase(command.charAt(0)) + command.substring(1));
			item.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					executeCommand(command);
				}
			});
		}
	}

	private static String toJS(String s) {
		StringBuilder b = new StringBuilder("'"); //$NON-NLS-1$
		for (char c : (s == null ? "" : s).toCharArray()) { //$NON-NLS-1$
			if (c == '\'' || c == '\\') {
				b.append('\\').append(c);
			} else if (c == '\n') {
				b.append("\\n"); //$NON-NLS-1$
			} else if (c == '\r') {
				b.append("\\r"); //$NON-NLS-1$
			} else {
				b.append(c);
			}
		}
		return b.append('\'').toString();
	}

	/** Fires the event that tells the listeners the content is loaded. */
	protected void notifyLoaded() {
		notifyListeners("win32".equals(SWT.getPlatform()) ? EVENT_LOADED_WIN32 : EVENT_LOADED, new Event()); //$NON-NLS-1$
	}

	protected void notifyModifyListeners() {
		modified = true;
		Event e = new Event();
		e.widget = getControl();
		ModifyEvent event = new ModifyEvent(e);
		for (ModifyListener l : new ArrayList<ModifyListener>(modifyListeners)) {
			l.modifyText(event);
		}
	}

	public Control getControl() {
		return editor != null ? editor : textEditor;
	}

	public String getBasePath() {
		return basePath;
	}

	public String getText() {
		if (editor != null) {
			if (loaded) {
				Object html = editor.evaluate("return getHTML();"); //$NON-NLS-1$
				if (html instanceof String) {
					text = (String) html;
				}
			}
			return text;
		}
		return textEditor.getText();
	}

	public void setText(String text) {
		this.text = text == null ? "" : text; //$NON-NLS-1$
		if (editor != null) {
			if (loaded) {
				editor.execute("setHTML(" + toJS(this.text) + ");"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			settingText = true;
			try {
				textEditor.setText(this.text);
			} finally {
				settingText = false;
			}
		}
		modified = false;
	}

	public void setInitialText(String text) {
		setText(text);
	}

	public boolean getModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean getEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		if (editor != null) {
			if (loaded) {
				editor.execute("setEditable(" + editable + ");"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			textEditor.setEditable(editable);
		}
	}

	/**
	 * The text of the last selection (without a browser: as the user or selectAll / findText left
	 * it; setting the text does not clear it).
	 */
	public RichTextSelection getSelected() {
		return richTextSelection;
	}

	public int executeCommand(String command) {
		return executeCommand(command, new String[0]);
	}

	public int executeCommand(String command, String param) {
		return executeCommand(command, new String[] { param });
	}

	/**
	 * Runs the command on the page (see the class comment); without a browser, runs select-all, cut,
	 * copy, paste, find and replace on the text field. The result is the script function's number, 1
	 * or 0 for a find or replace, else 0.
	 */
	public int executeCommand(String command, String[] params) {
		if (editor != null) {
			if (!loaded) {
				return 0;
			}
			StringBuilder args = new StringBuilder();
			for (String p : params) {
				args.append(args.length() > 0 ? "," : "").append(toJS(p)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			Object r = editor.evaluate("return executeCommand(" + toJS(command) + ", [" + args + "]);"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return r instanceof Number ? ((Number) r).intValue() : 0;
		}
		if ("selectAll".equals(command)) { //$NON-NLS-1$
			textEditor.selectAll();
			richTextSelection.setText(textEditor.getSelectionText());
		} else if ("copy".equals(command)) { //$NON-NLS-1$
			textEditor.copy();
		} else if ("cut".equals(command)) { //$NON-NLS-1$
			textEditor.cut();
		} else if ("paste".equals(command)) { //$NON-NLS-1$
			textEditor.paste();
		} else if ("findText".equals(command) && params.length > 0) { //$NON-NLS-1$
			String all = textEditor.getText();
			int from = textEditor.getSelection().y;
			int at = all.indexOf(params[0], from);
			if (at < 0) {
				at = all.indexOf(params[0]);
			}
			if (at < 0) {
				return 0;
			}
			textEditor.setSelection(at, at + params[0].length());
			richTextSelection.setText(textEditor.getSelectionText());
			return 1;
		} else if ("replaceText".equals(command) && params.length > 0) { //$NON-NLS-1$
			textEditor.insert(params[0]);
			return 1;
		}
		return 0;
	}

	public void addModifyListener(ModifyListener listener) {
		if (!modifyListeners.contains(listener)) {
			modifyListeners.add(listener);
		}
	}

	public void removeModifyListener(ModifyListener listener) {
		modifyListeners.remove(listener);
	}

	public void addListener(int eventType, Listener listener) {
		listeners.add(new RichTextListener(eventType, listener));
		getControl().addListener(eventType, listener);
	}

	public void removeListener(int eventType, Listener listener) {
		for (Iterator<RichTextListener> it = listeners.iterator(); it.hasNext();) {
			RichTextListener l = it.next();
			if (l.getEventType() == eventType && l.getListener() == listener) {
				it.remove();
			}
		}
		getControl().removeListener(eventType, listener);
	}

	public Iterator getListeners() {
		return new ArrayList<RichTextListener>(listeners).iterator();
	}

	public void notifyListeners(int eventType, Event event) {
		getControl().notifyListeners(eventType, event);
	}

	public void setLayoutData(Object layoutData) {
		getControl().setLayoutData(layoutData);
	}

	public Object getLayoutData() {
		return getControl().getLayoutData();
	}

	public void setFocus() {
		getControl().setFocus();
	}

	public boolean hasFocus() {
		return getControl().isFocusControl();
	}

	public void dispose() {
		getControl().dispose();
	}

	public boolean isDisposed() {
		return getControl().isDisposed();
	}
}
