/*
 * A content view that reuses ContentView. It treats every source as a configuration source and
 * reports itself visible only when its part is actually visible on the active page. It takes its
 * element layout from the configuration of the current tailoring session.
 */
package com.ibm.rmc.tailoring.ui.views;

import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringSession;

import org.eclipse.epf.authoring.ui.views.ContentView;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.layout.ElementLayoutManager;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPage;

/**
 * TailoringContentView
 * 
 */
public class TailoringContentView extends ContentView {
	/**
	 * The registered view ID of this view.
	 */
	public static final String VIEW_ID = TailoringContentView.class.getName();

	public TailoringContentView() {
		super();
	}

	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
	}

	/**
	 * Always true, so the base class handles any source as a configuration source.
	 */
	protected boolean isConfigSource(Object source) {
		return true;
	}

	protected String getViewId() {
		return VIEW_ID;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.epf.authoring.ui.views.ContentView#isViewVisible()
	 */
	protected boolean isViewVisible() {
		if (!super.isViewVisible()) {
			return false;
		}
		
		IWorkbenchPage activePage = getSite().getWorkbenchWindow().getActivePage();
		// Beyond the base check, the part must also be visible on the active page; a view stacked
		// behind another tab fails this.
		if (!activePage.isPartVisible(activePage.findView(getViewId()))) {
			return false;
		}
		
		return true;
	}

	
	/**
	 * Returns null when there is no current tailoring session, so callers must cope with having no
	 * layout manager.
	 */
	protected ElementLayoutManager getLayoutMgr() {
		TailoringSession session = ITailoringService.INSTANCE.getCurrentSession();
		if (session != null) {
			MethodConfiguration config = session.getConfiguration();
			return LibraryService.getInstance().getConfigurationManager(config).getElementLayoutManager();
		}		
		return null;
	}
}
