/*
 * Extends the base plug-in main page so that edits to the brief description, the authors, the
 * referenced plug-ins and a valid plug-in name are copied into a MethodPluginFieldData object
 * shared with the wizard's other pages. That object must be supplied through
 * setMethodPluginFieldData before any listener fires or refresh runs. A page-changing listener on
 * the wizard dialog calls refresh each time this page is entered. refresh proposes a name when a
 * single existing plug-in is being copied, and shows or hides the referenced plug-ins list.
 * Further pages are offered only when the current library's resource set is distributed.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;

import org.eclipse.epf.authoring.ui.wizards.NewPluginMainPage;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.dialogs.IPageChangingListener;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;

/**
 * The plug-in name page of the New Method Plug-in wizard.
 * 
 * 
 */
public class NewPluginPluginNamePage extends NewPluginMainPage implements
		IMethodPluginWizardPage {

	/**
	 * Shared with the sibling pages; every listener, validatePluginName and refresh read or write
	 * it, so a null value fails as soon as any of them runs.
	 */
	protected MethodPluginFieldData fieldData;

	public static final String PAGE_NAME = NewPluginPluginNamePage.class
			.getName();

	public NewPluginPluginNamePage() {
		super(PAGE_NAME);
	}

	/**
	 * Returning null makes this the last page. The cast requires the current library manager's
	 * editing domain to use an XMILibraryResourceSet.
	 */
	public IWizardPage getNextPage() {
		XMILibraryResourceSet resourceSet = (XMILibraryResourceSet) LibraryService
				.getInstance().getCurrentLibraryManager().getEditingDomain()
				.getResourceSet();
		if (resourceSet.isDistributed()) {
			return super.getNextPage();
		}

		return null;
	}

	@Override
	public void createControl(Composite parent) {
		// The base page must build the text fields and the viewer first, because the listeners
		// below attach to them.
		super.createControl(parent);
		doAddListeners();
		addPageListener();
	}

	protected void addBriefDescFieldListeners() {
		
		briefDescText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The text is trimmed, so input of only spaces is stored as an empty string.
				fieldData.setBriefDescription(briefDescText.getText().trim());
			}
		});
	}

	protected void addAuthorsFieldListeners() {
		authorsText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fieldData.setAuthors(authorsText.getText().trim());
			}
		});
	}

	protected void addReferencedPluginFieldListeners() {
		referencedPluginsViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				// The whole checked set is stored again on every toggle, so the field data always
				// mirrors the viewer.
				fieldData.setReferencedPlugins(referencedPluginsViewer
						.getCheckedElements());
			}
		});
	}

	protected void doAddListeners() {
		addBriefDescFieldListeners();
		addAuthorsFieldListeners();
		addReferencedPluginFieldListeners();
	}

	private void addPageListener() {
		// Without a wizard, or with a container that is not a WizardDialog, no listener is added
		// and refresh is not called on page entry.
		if (getWizard() != null) {
			IWizardContainer container = getWizard().getContainer();
			if (container instanceof WizardDialog) {
				((WizardDialog) container)
						.addPageChangingListener(new IPageChangingListener() {
							public void handlePageChanging(PageChangingEvent event) {
								if (event.getTargetPage() == NewPluginPluginNamePage.this) {
									NewPluginPluginNamePage.this.refresh();
								}
							}
						});
			}
		}
	}

	@Override
	protected boolean validatePluginName(String text) {
		// Keeps the field data in step with validity: a valid name is stored and an invalid one
		// clears it to null, so a name that has since become invalid is not kept.
		boolean result = super.validatePluginName(text);

		if (result) {
			fieldData.setNewPluginName(getPluginName());
		} else {
			fieldData.setNewPluginName(null);
		}

		return result;
	}

	public void setMethodPluginFieldData(MethodPluginFieldData fieldData) {
		this.fieldData = fieldData;
	}

	public void refresh() {
		// nameText is null until createControl has run, so an early call only updates the list
		// visibility.
		if (nameText != null) {
			if (LibraryService.getInstance().getCurrentMethodLibrary() != null) {
				// A name is proposed only when exactly one existing object is being copied and it
				// is a method plug-in. The proposal comes from TngUtil.getNextAvailableName,
				// checked against the plug-ins already in the open library.
				if (fieldData.getExistingObjectsToCopy() != null
						&& fieldData.getExistingObjectsToCopy().size() == 1) {
					Object obj = fieldData.getExistingObjectsToCopy().get(0);
					if (obj instanceof MethodPlugin) {
						String name = TngUtil
								.getNextAvailableName(LibraryService
										.getInstance()
										.getCurrentMethodLibrary()
										.getMethodPlugins(), ((MethodPlugin) obj)
										.getName());
						nameText.setText(name);
						// This runs after setText, so the base page's entry handling sees the
						// proposed name.
						super.onEnterPage(getNextPageData());
					}
				}
			}
		}

		// The template and existing creation methods hide the referenced plug-ins list, and any other value shows
		// it. This runs even when no library is open.
		if (fieldData.getCreationMethod() != MethodPluginFieldData.CREATION_EXISTING && fieldData.getCreationMethod() != MethodPluginFieldData.CREATION_TEMPLATE) {
			referencedPluginsLabel.setVisible(true);
			referencedPluginsViewer.getControl().setVisible(true);
		} else {
			referencedPluginsLabel.setVisible(false);
			referencedPluginsViewer.getControl().setVisible(false);
		}
	}

}
