/*
 * Stand-in for the framework's org.eclipse.epf.richtext package, written from this project's callers.
 */
package org.eclipse.epf.richtext;

import java.util.Iterator;

import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

/**
 * An editor of HTML text.
 */
public interface IRichText {

	Control getControl();

	String getBasePath();

	String getText();

	void setText(String text);

	void setInitialText(String text);

	boolean getModified();

	void setModified(boolean modified);

	boolean getEditable();

	void setEditable(boolean editable);

	RichTextSelection getSelected();

	int executeCommand(String command);

	int executeCommand(String command, String param);

	int executeCommand(String command, String[] params);

	void addModifyListener(ModifyListener listener);

	void removeModifyListener(ModifyListener listener);

	void addListener(int eventType, Listener listener);

	void removeListener(int eventType, Listener listener);

	Iterator getListeners();

	void setLayoutData(Object layoutData);

	Object getLayoutData();

	void setFocus();

	boolean hasFocus();

	void dispose();

	boolean isDisposed();
}
