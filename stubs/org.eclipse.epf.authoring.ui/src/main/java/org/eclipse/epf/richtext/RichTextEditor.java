/*
 * Stand-in for the framework's org.eclipse.epf.richtext package, written from this project's callers.
 */
package org.eclipse.epf.richtext;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IEditorSite;

/**
 * A rich text with a tool bar above it; {@link #fillToolBar(IRichTextToolBar)} gives the tool bar its
 * actions. The rich text calls go to the rich text ({@link #createRichText}).
 */
public class RichTextEditor implements IRichText {

	protected Composite form;

	protected IRichText richText;

	protected IEditorSite editorSite;

	protected String basePath;

	public RichTextEditor(Composite parent, int style, IEditorSite editorSite, String basePath) {
		this.editorSite = editorSite;
		this.basePath = basePath;
		form = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		form.setLayout(layout);
		RichTextToolBar toolBar = new RichTextToolBar(form);
		// In this stub the editor holds only the rich text, in a plain Composite. EPF's
		// RichTextEditor also puts it in a tab folder, with a second tab for viewing and editing
		// the XHTML markup.
		richText = createRichText(form, style);
		richText.setLayoutData(new GridData(GridData.FILL_BOTH));
		fillToolBar(toolBar);
	}

	/**
	 * The rich text this editor shows.
	 */
	protected IRichText createRichText(Composite parent, int style) {
		return new RichText(parent, style, basePath);
	}

	/**
	 * Adds the tool bar's actions.
	 */
	public void fillToolBar(IRichTextToolBar toolBar) {
	}

	public IRichText getRichTextControl() {
		return richText;
	}

	public IEditorSite getEditorSite() {
		return editorSite;
	}

	public Control getControl() {
		return richText.getControl();
	}

	public String getBasePath() {
		return basePath;
	}

	public String getText() {
		return richText.getText();
	}

	public void setText(String text) {
		richText.setText(text);
	}

	public void setInitialText(String text) {
		richText.setInitialText(text);
	}

	public boolean getModified() {
		return richText.getModified();
	}

	public void setModified(boolean modified) {
		richText.setModified(modified);
	}

	public boolean getEditable() {
		return richText.getEditable();
	}

	public void setEditable(boolean editable) {
		richText.setEditable(editable);
	}

	public RichTextSelection getSelected() {
		return richText.getSelected();
	}

	public int executeCommand(String command) {
		return richText.executeCommand(command);
	}

	public int executeCommand(String command, String param) {
		return richText.executeCommand(command, param);
	}

	public int executeCommand(String command, String[] params) {
		return richText.executeCommand(command, params);
	}

	public void addModifyListener(ModifyListener listener) {
		richText.addModifyListener(listener);
	}

	public void removeModifyListener(ModifyListener listener) {
		richText.removeModifyListener(listener);
	}

	public void addListener(int eventType, Listener listener) {
		richText.addListener(eventType, listener);
	}

	public void removeListener(int eventType, Listener listener) {
		richText.removeListener(eventType, listener);
	}

	public Iterator getListeners() {
		return richText.getListeners();
	}

	public void setLayoutData(Object layoutData) {
		form.setLayoutData(layoutData);
	}

	public Object getLayoutData() {
		return form.getLayoutData();
	}

	public void setFocus() {
		richText.setFocus();
	}

	public boolean hasFocus() {
		return richText.hasFocus();
	}

	public void dispose() {
		form.dispose();
	}

	public boolean isDisposed() {
		return form.isDisposed();
	}
}
