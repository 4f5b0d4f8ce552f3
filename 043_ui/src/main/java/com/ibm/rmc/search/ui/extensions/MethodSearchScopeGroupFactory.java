/*
 * Builds the search scope area of the search page. It creates a titled SWT group that fills its
 * parent, with a preferred height of 240 pixels, places this package's MethodSearchScopeViewer
 * inside it, and returns an IMethodSearchScopeGroup that hands that viewer back.
 */
package com.ibm.rmc.search.ui.extensions;

import org.eclipse.epf.search.ui.SearchUIResources;
import org.eclipse.epf.search.ui.internal.IMethodSearchScopeGroup;
import org.eclipse.epf.search.ui.internal.IMethodSearchScopeGroupFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class MethodSearchScopeGroupFactory implements
		IMethodSearchScopeGroupFactory {

	public IMethodSearchScopeGroup createSearchScopeGroup(Composite composite) {

		Group searchScopeGroup = new Group(composite, SWT.NONE);
		searchScopeGroup.setLayout(new GridLayout(1, false));
		GridData searchScopeGroupGridData = new GridData(GridData.FILL_BOTH);
		// heightHint is only a preferred height; FILL_BOTH still lets the group grow with the
		// dialog.
		searchScopeGroupGridData.heightHint = 240;
		searchScopeGroup.setLayoutData(searchScopeGroupGridData);
		searchScopeGroup.setText(SearchUIResources.scopeGroup_text);

		final MethodSearchScopeViewer viewer = new MethodSearchScopeViewer(
				searchScopeGroup, SWT.BORDER);

		// The anonymous group holds nothing but the viewer captured at creation, so each call
		// makes a new group and a new viewer.
		return new IMethodSearchScopeGroup() {

			public MethodSearchScopeViewer getSearchScopeViewer() {
				return viewer;
			}
		};
	}

}
