/*
 * Extends the open-library page with a checkbox. Checking it fills the path combo with the
 * workspace root's absolute path and disables the path label, combo and browse button. Unchecking
 * it re-enables them and puts back the path held before.
 */
package com.ibm.rmc.library.ui.xmi.wizards;

import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIResources;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.epf.library.ui.wizards.OpenLibraryMainPage;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;

public class RMCOpenLibraryMainPage extends OpenLibraryMainPage {
	
	public static final String PAGE_NAME = RMCOpenLibraryMainPage.class.getName();

	protected Button openWorkspaceLibraryCheckbox;
	protected String savedLibraryPath;
			
	public RMCOpenLibraryMainPage() {
		super(PAGE_NAME);
	}	
	
	protected void initControls() {		
		// The blank label and the checkbox are created before super.initControls runs, ahead of
		// the controls the superclass adds.
		createLabel(composite, "", 3);
		openWorkspaceLibraryCheckbox = createCheckbox(composite, RMCXMILibraryUIResources.openWorkspaceLibraryCheckbox_text, 3);
		super.initControls();
	}
	
	protected void addListeners() {
		super.addListeners();
		openWorkspaceLibraryCheckbox.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				boolean enableLibraryControls = !getOpenWorkspaceLibrarySelection();
				if (enableLibraryControls) {
					pathLabel.setEnabled(true);
					libraryPathCombo.setEnabled(true);
					libraryPathCombo.setText(savedLibraryPath);
					browseButton.setEnabled(true);
				}
				else {
					pathLabel.setEnabled(false);
					// Remember the user's path before it is overwritten with the workspace root,
					// so unchecking can restore it.
					savedLibraryPath = getLibraryPath();						
					IWorkspaceRoot wsroot = ResourcesPlugin.getWorkspace().getRoot();
					libraryPathCombo.setText(wsroot.getLocation().toFile()
							.getAbsolutePath());
					libraryPathCombo.setEnabled(false);
					browseButton.setEnabled(false);								
				}
			}

			public void widgetDefaultSelected(SelectionEvent event) {
				// no-op
			}
		});
	}
	
	/**
	 * Reads the live widget state, so call it only while the page's controls exist.
	 */
	public boolean getOpenWorkspaceLibrarySelection() {
		return openWorkspaceLibraryCheckbox.getSelection();
	}

}
