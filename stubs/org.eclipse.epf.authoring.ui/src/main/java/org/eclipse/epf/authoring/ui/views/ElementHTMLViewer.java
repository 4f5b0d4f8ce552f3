/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.views;

import java.io.File;

import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.layout.ElementLayoutManager;
import org.eclipse.epf.library.layout.HtmlBuilder;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Shows the page of a method element, made by an {@link HtmlBuilder} with the layout manager set,
 * in a browser (where no browser can be made, its HTML as text).
 */
public class ElementHTMLViewer {

	private ElementLayoutManager layoutManager;

	private Browser browser;

	private Text text;

	public ElementHTMLViewer(Composite parent) {
		try {
			browser = new Browser(parent, SWT.NONE);
		} catch (SWTError e) {
			text = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.WRAP | SWT.BORDER);
		}
		getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	public Control getControl() {
		return browser != null ? browser : text;
	}

	public void setLayoutManager(ElementLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	/**
	 * Makes the element's page and shows it.
	 */
	public void showElementContent(MethodElement element) {
		if (layoutManager == null || element == null) {
			return;
		}
		String path = new HtmlBuilder(layoutManager).generateHtml(element);
		if (path == null) {
			return;
		}
		if (browser != null) {
			browser.setUrl(new File(path).toURI().toString());
		} else {
			try {
				text.setText(FileUtil.readFile(new File(path), "UTF-8").toString()); //$NON-NLS-1$
			} catch (Exception e) {
				text.setText(path);
			}
		}
	}
}
