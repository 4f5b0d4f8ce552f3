/*
 * Stand-in for the framework's org.eclipse.epf.search.ui.internal package, written from this project's callers.
 */
package org.eclipse.epf.search.ui.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.search.ui.SearchUIPlugin;
import org.eclipse.epf.search.ui.SearchUIResources;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.search.ui.ISearchPage;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The Method Search page of the Search dialog: search string, name pattern, options, the controls
 * of the input factories and the scope (from the scope group factory, else a
 * {@link MethodSearchScopeViewer}).
 */
public class MethodSearchPage extends DialogPage implements ISearchPage {

	private ISearchPageContainer container;

	private Text searchStringText;

	private Text namePatternText;

	private Button caseSensitiveCheckbox;

	private Button regExpCheckbox;

	private MethodSearchScopeViewer scopeViewer;

	private final List<IMethodSearchInputExtension> inputExtensions = new ArrayList<IMethodSearchInputExtension>();

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText("Containing text:"); //$NON-NLS-1$
		new Label(composite, SWT.NONE);
		searchStringText = new Text(composite, SWT.BORDER);
		searchStringText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		caseSensitiveCheckbox = new Button(composite, SWT.CHECK);
		caseSensitiveCheckbox.setText("Case sensitive"); //$NON-NLS-1$
		new Label(composite, SWT.NONE).setText("Element name pattern (* = any string, ? = any character):"); //$NON-NLS-1$
		new Label(composite, SWT.NONE);
		namePatternText = new Text(composite, SWT.BORDER);
		namePatternText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		namePatternText.setText("*"); //$NON-NLS-1$
		regExpCheckbox = new Button(composite, SWT.CHECK);
		regExpCheckbox.setText("Regular expression"); //$NON-NLS-1$

		for (IMethodSearchInputFactory f : SearchExtensions.create("searchInputFactory", //$NON-NLS-1$
				IMethodSearchInputFactory.class)) {
			IMethodSearchInputExtension ext = f.createSearchInput(composite);
			if (ext != null) {
				inputExtensions.add(ext);
			}
		}

		Composite scopeParent = new Composite(composite, SWT.NONE);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 2;
		scopeParent.setLayoutData(data);
		scopeParent.setLayout(new GridLayout(1, false));
		IMethodSearchScopeGroupFactory groupFactory = SearchExtensions.createFirst("searchScopeGroupFactory", //$NON-NLS-1$
				IMethodSearchScopeGroupFactory.class);
		if (groupFactory != null) {
			scopeViewer = groupFactory.createSearchScopeGroup(scopeParent).getSearchScopeViewer();
		} else {
			Group group = new Group(scopeParent, SWT.NONE);
			group.setText(SearchUIResources.scopeGroup_text);
			group.setLayout(new GridLayout(1, false));
			group.setLayoutData(new GridData(GridData.FILL_BOTH));
			scopeViewer = new MethodSearchScopeViewer(group, SWT.BORDER);
		}
		setControl(composite);
	}

	public boolean performAction() {
		MethodSearchInput input;
		try {
			input = new MethodSearchInput(searchStringText.getText(), namePatternText.getText().trim(),
					caseSensitiveCheckbox.getSelection(), false, regExpCheckbox.getSelection(), scopeViewer
							.getSearchScope());
			for (IMethodSearchInputExtension ext : inputExtensions) {
				java.util.Map<?, ?> m = ext.getInput();
				if (m != null) {
					input.getAdditionalInput().putAll(m);
				}
			}
		} catch (IllegalArgumentException e) {
			SearchUIPlugin.getDefault().getMsgDialog().displayError(SearchUIResources.searchError_title,
					SearchUIResources.searchError_msg, e.getMessage());
			return false;
		}
		NewSearchUI.runQueryInBackground(new MethodSearchQuery(input));
		return true;
	}

	public void setContainer(ISearchPageContainer container) {
		this.container = container;
	}

	public ISearchPageContainer getContainer() {
		return container;
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible && searchStringText != null) {
			searchStringText.setFocus();
		}
	}
}
