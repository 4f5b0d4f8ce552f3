/*
 * Extends the EPF scope viewer with a row of radio buttons for the search scope: entire library,
 * selected plugins, the library view's plugins and working set. On construction it restores the
 * last checked types and scope from RMCSearchUIPreferences. getSearchScope reads the selected
 * radio and the checked types, builds a MethodSearchScope2 that carries the plugin list for the
 * library-view scope, and saves both choices back to the preferences, so every call also persists
 * the user's selection. selectTypes restores the checked types, and getLibraryViewPlugins lists
 * the plugins at the top of the library tree.
 */
package com.ibm.rmc.search.ui.extensions;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rmc.search.ui.RMCSearchUIPreferences;
import com.ibm.rmc.search.ui.RMCSearchUIResources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.PluginUIPackageContext;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.search.ui.internal.MethodSearchScope;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class MethodSearchScopeViewer extends
		org.eclipse.epf.search.ui.internal.MethodSearchScopeViewer {

	// Scopes
	//
	static private final int SCOPE_ENTIRE_LIBRARY = 0;

	static private final int SCOPE_SELECTED_PLUGINS = 1;

	static private final int SCOPE_AS_SHOWN_IN_LIBRARY_VIEW = 2;

	static private final int SCOPE_WORKING_SET = 3;

	/**
	 * Radio buttons stored in the order of the scope constants. Each button's data holds its
	 * constant, and the code indexes this array by those constants, so the two orders must match.
	 */
	private Button[] searchScopes;

	public MethodSearchScopeViewer(Composite parent, int style) {
		super(parent, style);

		// The scope controls go in a three-column grid added to the same parent after the base
		// viewer's controls.
		Composite scopeComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(3, false);
		layout.horizontalSpacing = 10;
		scopeComposite.setLayout(layout);
		scopeComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Entire method library
		// Selected method plugins
		// Filtered element in Library View
		// Working Set (not implemented)		
		//
		searchScopes = new Button[] {
				createButton(scopeComposite, SWT.RADIO,
						RMCSearchUIResources.scope_entire_library_label,
						SCOPE_ENTIRE_LIBRARY, false),
				createButton(scopeComposite, SWT.RADIO,
						RMCSearchUIResources.scope_selected_plugins_label,
						SCOPE_SELECTED_PLUGINS, false),
				createButton(scopeComposite, SWT.RADIO,
						RMCSearchUIResources.scope_filtered_library_view_label,
						SCOPE_AS_SHOWN_IN_LIBRARY_VIEW, false),
				createButton(scopeComposite, SWT.RADIO,
						RMCSearchUIResources.working_set_label,
						SCOPE_WORKING_SET, false)};

		// The four radios fill three columns, so the working set radio starts a second row and
		// this composite spans the two columns beside it. The text in it is read-only, and the
		// Choose button gets no listener here.
		Composite workingSetComposite = new Composite(scopeComposite, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		workingSetComposite.setLayoutData(gridData);
		workingSetComposite.setLayout(new GridLayout(2, false));
		Text selectedWorkingSetText = new Text(workingSetComposite, SWT.BORDER);
		selectedWorkingSetText.setEditable(false);
		selectedWorkingSetText.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL));
		Button chooseButton = new Button(workingSetComposite, SWT.PUSH);
		chooseButton.setText(RMCSearchUIResources.choose_label);

		// selected plugins and working set scopes are not available
		searchScopes[SCOPE_SELECTED_PLUGINS].setEnabled(false);
		searchScopes[SCOPE_WORKING_SET].setEnabled(false);

		// check the customized types and search scope
		selectTypes(RMCSearchUIPreferences.getTypes());
		// The saved scope is restored only onto an enabled button. A saved value of 1 or 3 matches
		// a disabled button, so no radio is selected and getSelectedScope falls back to the entire
		// library.
		int scopeType = RMCSearchUIPreferences.getScopeType();
		for (Button btn : searchScopes) {
			if (btn.isEnabled() && ((Integer) btn.getData()).intValue() == scopeType) {
				btn.setSelection(true);
				break;
			}
		}		
	}

	private Button createButton(Composite parent, int style, String text,
			int data, boolean isSelected) {
		Button button = new Button(parent, style);
		button.setText(text);
		// The scope constant is stored as the button's data so that getSelectedScope and the
		// restore loop can map a button back to its scope.
		button.setData(new Integer(data));
		button.setLayoutData(new GridData());
		button.setSelection(isSelected);
		return button;
	}

	// checks the given comma separated types and grays partially checked parents
	private void selectTypes(String types) {
		// Each token between commas becomes one element to check; blank or null input leaves the
		// tree as the base viewer set it.
		if (types == null || StrUtil.isBlank(types)) {
			return;
		}
		ArrayList<String> typeList = new ArrayList<String>();
		StringTokenizer tokenizer = new StringTokenizer(types, ","); //$NON-NLS-1$
		while (tokenizer.hasMoreTokens()) {
			typeList.add(tokenizer.nextToken());
		}
		viewer.setCheckedElements(typeList.toArray());

		ITreeContentProvider cp = (ITreeContentProvider) viewer
				.getContentProvider();

		// A parent is grayed when at least one of its children is unchecked, and parents already
		// found grayed are not tested again. For example, a parent P with children a and b where
		// only a was saved ends up grayed.
		HashSet<Object> grayedElements = new HashSet<Object>();
		for (String type : typeList) {
			Object parent = cp.getParent(type);
			if (parent != null && !grayedElements.contains(parent)) {
				Object[] children = cp.getChildren(parent);
				if (children != null && children.length > 0) {
					boolean grayed = false;
					for (Object child : children) {
						if (!viewer.getChecked(child)) {
							grayed = true;
							break;
						}
					}
					if (grayed) {
						grayedElements.add(parent);
					}
				}
			}
		}
		viewer.setGrayedElements(grayedElements.toArray());
	}

	/**
	 * Returns the scope constant of the first selected radio, or the entire-library scope when
	 * none is selected.
	 */
	private int getSelectedScope() {
		for (Button btn : searchScopes) {
			if (btn.getSelection()) {
				return ((Integer) btn.getData()).intValue();
			}
		}
		return SCOPE_ENTIRE_LIBRARY;
	}

	public MethodSearchScope getSearchScope() {
		Collection<MethodPlugin> selectedPlugins = null;
		int scopeType = getSelectedScope();
		// Only the library-view scope yields a plugin list; the other scopes leave it null, which
		// MethodSearchScope2 keeps as no plugin restriction.
		switch (scopeType) {
		case SCOPE_ENTIRE_LIBRARY:
			break;
		case SCOPE_SELECTED_PLUGINS:
			break;
		case SCOPE_AS_SHOWN_IN_LIBRARY_VIEW:
			selectedPlugins = getLibraryViewPlugins();
			break;
		default:
		}
		MethodSearchScope2 searchScope = new MethodSearchScope2(viewer
				.getCheckedElements(), true, selectedPlugins);
		// Saves the scope's string form as the types and saves the scope constant; the constructor
		// reads both back the next time a viewer is created.
		RMCSearchUIPreferences.setTypes(searchScope.toString());
		RMCSearchUIPreferences.setScopeType(scopeType);
		return searchScope;
	}

	private Collection<MethodPlugin> getLibraryViewPlugins() {
		ArrayList<MethodPlugin> plugins = new ArrayList<MethodPlugin>();

		// The navigator adapter factory is asked for the library's children with the flat layout
		// forced on. The previous layout is restored in the finally block even when listing fails.
		AdapterFactory adapterFactory = TngAdapterFactory.INSTANCE
				.getNavigatorView_ComposedAdapterFactory();
		boolean isFlat = PluginUIPackageContext.INSTANCE.isFlatLayout();
		PluginUIPackageContext.INSTANCE.setLayoutFlatWithoutNotify(true);
		try {
			MethodLibrary lib = LibraryService.getInstance()
					.getCurrentMethodLibrary();
			ITreeItemContentProvider ip = (ITreeItemContentProvider) adapterFactory
					.adapt(lib, ITreeItemContentProvider.class);
			Collection<?> children = ip.getChildren(lib);
			for (Object child : children) {
				// Only direct MethodPlugin children are kept; any other children of the library
				// node are skipped.
				if (child instanceof MethodPlugin) {
					plugins.add((MethodPlugin) child);
				}
			}
		} finally {
			PluginUIPackageContext.INSTANCE.setLayoutFlatWithoutNotify(isFlat);
		}
		return plugins;
	}
}
