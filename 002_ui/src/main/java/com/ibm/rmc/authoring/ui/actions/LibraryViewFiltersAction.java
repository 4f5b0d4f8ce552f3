/*
 * Lets the user set a name pattern that filters the library view. run opens a dialog seeded with
 * the stored pattern, saves a changed pattern to preferences, updates the view's description line
 * and refreshes the viewer. addFilter installs a ViewerFilter that rereads the preference on every
 * select call, which is why a refresh alone applies the new pattern. matches keeps an element when
 * its own name or any descendant's name matches.
 */
package com.ibm.rmc.authoring.ui.actions;

import com.ibm.rmc.authoring.ui.dialogs.LibraryViewFiltersDialog;
import com.ibm.rmc.common.utils.ComposedStringMatcher;
import com.ibm.rmc.library.edit.RMCLibraryEditPreferences;
import com.ibm.rmc.library.edit.RMCLibraryEditResources;

import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class LibraryViewFiltersAction implements IViewActionDelegate {
	private LibraryView libView;

	/**
	 * Constructor
	 */
	public LibraryViewFiltersAction() {
		super();
	}

	/**
	 * @see IViewActionDelegate#init(IViewPart)
	 */
	public void init(IViewPart view) {
		this.libView = (LibraryView) view;
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		String patternStr = RMCLibraryEditPreferences.getLibraryViewFilterPattern();
		// A missing preference is treated as empty so the equals comparison below cannot fail on
		// null.
		if (patternStr == null) {
			patternStr = "";
		}		

		LibraryViewFiltersDialog dlg = new LibraryViewFiltersDialog(libView.getSite().getShell(), patternStr);

		if (dlg.open() == Window.OK) {
			String patternsText = dlg.getPatternString();
			// If OK is pressed with the same text, the save, description update and refresh are
			// all skipped.
			if (!patternStr.equals(patternsText)) {
				RMCLibraryEditPreferences.setLibraryViewFilterPattern(patternsText);
				String desc;
				// A blank pattern clears the description line instead of showing an empty filter
				// label.
				if(StrUtil.isBlank(patternsText)) {
					desc = "";
				}
				else {
					desc = createDescriptionFromFilterString(patternsText);
				}
				libView.setContentDescription(desc);
				libView.getViewer().refresh();
			}
		}
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// do nothing
	}
	
	/**
	 * Makes the view's tree show only the elements whose names match the stored pattern, with the
	 * nodes above them, and shows the pattern above the tree; the refresh in run applies a new one.
	 */
	public static void addFilter(LibraryView view) {
		((StructuredViewer) view.getViewer()).addFilter(new ViewerFilter() {
			// The pattern and a new matcher are built on every call, so each element checked
			// reparses the pattern. A blank pattern lets every element through.
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				String pattern = RMCLibraryEditPreferences.getLibraryViewFilterPattern();
				return StrUtil.isBlank(pattern) || matches(new ComposedStringMatcher(pattern),
						(ITreeContentProvider) ((StructuredViewer) viewer).getContentProvider(), element);
			}
		});
		// Shows the stored pattern at install time so the description matches a filter that is
		// already in effect.
		String pattern = RMCLibraryEditPreferences.getLibraryViewFilterPattern();
		if (!StrUtil.isBlank(pattern)) {
			view.setContentDescription(createDescriptionFromFilterString(pattern));
		}
	}

	/**
	 * Recursive check of a subtree. Example: a parent whose name fails the matcher but whose
	 * child's name matches returns true through the loop, so the parent stays visible above the
	 * child. The name is read from the unwrapped element, while the children come from the content
	 * provider using the element as given. The whole subtree is searched for each element.
	 */
	private static boolean matches(ComposedStringMatcher matcher, ITreeContentProvider cp, Object element) {
		Object e = TngUtil.unwrap(element);
		if (e instanceof MethodElement && matcher.match(((MethodElement) e).getName())) {
			return true;
		}
		for (Object child : cp.getChildren(element)) {
			if (matches(matcher, cp, child)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * NLS.bind puts filterStr into the placeholder of the message template.
	 */
	private static String createDescriptionFromFilterString(String filterStr) { 
		   return NLS.bind(RMCLibraryEditResources.library_view_filter_desc, filterStr);
	}
	
}
