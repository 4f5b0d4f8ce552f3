/*
 * Adapts the authoring content view to the process builder. While that perspective is active, a
 * content page is shown only when the selection source is a ProcessBuilderConfigViewPage. That
 * check stores the page's configuration, which getLayoutMgr uses to fetch the element layout
 * manager from the library service. The view also counts as hidden unless its part is visible on
 * the active workbench page.
 */
package com.ibm.rmc.authoring.ui.views;

import com.ibm.rmc.authoring.ui.RMCProcessBuilderPerspective;

import org.eclipse.epf.authoring.ui.views.ContentView;
import org.eclipse.epf.common.ui.util.PerspectiveUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.layout.ElementLayoutManager;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Content view of the process builder perspective
 */
public class ProcessBuilderContentView extends ContentView {

	private MethodConfiguration config;
	
	/*
	 * @see org.eclipse.epf.authoring.ui.views.ContentView#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
	}

	/*
	 * Remembers the configuration of the source if it is a configuration view page.
	 */
	protected boolean isConfigSource(Object source) {
		if(source!=null && source instanceof ProcessBuilderConfigViewPage) {
			config = ((ProcessBuilderConfigViewPage)source).getMethodConfiguration();
			return true;
		}
		return false;
	}
	
	protected String getViewId() {
		return VIEW_ID;
	}
	
	/*
	 * @see org.eclipse.epf.authoring.ui.views.ContentView#isViewVisible()
	 */
	protected boolean isViewVisible() {
		if(!super.isViewVisible()) {
			return false;
		}
	
        // Runs only after the base check passes, and looks this view up on the active page by
        // getViewId.
        IWorkbenchPage activePage = getSite().getWorkbenchWindow().getActivePage();
        if(!activePage.isPartVisible(activePage.findView(getViewId()))) {
        	return false;
        }
        return true;
	}
	
	protected ElementLayoutManager getLayoutMgr() {
		// Null until a configuration page has been seen as a selection source.
		if(config != null) {
			LibraryService libraryService = LibraryService.getInstance();
			return libraryService.getConfigurationManager(config).getElementLayoutManager();
		}
		return null;
	}
	
	/**
	 * For the process builder perspective, only display content coming from the configuration view page
	 */
	protected boolean displayContentPage(Object source, Object raw_element) {
		boolean isProcessBuilder = PerspectiveUtil.isActivePerspective(RMCProcessBuilderPerspective.PERSPECTIVE_ID);
		// Outside the process builder perspective every source goes to the base logic.
		// isConfigSource runs only inside it, so the stored configuration changes only there.
		if (isProcessBuilder && !isConfigSource(source)) {
			return false;
		}
		return super.displayContentPage(source, raw_element);
	}

	/**
	 * The class's fully qualified name, which getViewId returns.
	 */
	public static final String VIEW_ID = ProcessBuilderContentView.class.getName(); 
}
