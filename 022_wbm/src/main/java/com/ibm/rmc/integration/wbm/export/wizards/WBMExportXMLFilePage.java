/*
 * The destination page of the WBM export wizard: a file path field with Browse, plus a group for
 * optionally linking exported content to a publish root. isPageComplete validates the path,
 * records an accepted path in the path field and mirrors the result into the wizard's okToComplete
 * flag. The publish root field and its folder browser are enabled only while the checkbox is
 * ticked. The getters read widgets, so createControl must run before performFinish calls them.
 */
package com.ibm.rmc.integration.wbm.export.wizards;

import com.ibm.rmc.integration.wbm.WBMIntegrationResources;
import com.ibm.rmc.integration.wbm.WBMPreferences;
import com.ibm.rmc.integration.wbm.WbmPlugin;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.epf.export.xml.ExportXMLResources;
import org.eclipse.epf.export.xml.wizards.SelectXMLFilePage;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The select location page that receives the location where to save the WBM XML
 * file to.
 * 
 *
 */

public class WBMExportXMLFilePage extends BaseWizardPage {

	/**
	 * The page name comes from SelectXMLFilePage's class name, not from this class.
	 */
	public static final String PAGE_NAME = SelectXMLFilePage.class.getName();

	protected Composite container;
	protected Text pathText;
	/**
	 * Holds the last path that passed isValidPath; text that fails validation leaves it unchanged.
	 */
	protected String path;
	
	protected Text publishRootText;
	protected Button publishRootTextCheckBox;
	protected Button publishRootBrowseButton;

	public WBMExportXMLFilePage() {
		super(PAGE_NAME);

		setTitle(WBMIntegrationResources.ExportWBMXMLWizard_title);
		setDescription(WBMIntegrationResources.ExportSelectXMLFilePage_desc);
		setImageDescriptor(WbmPlugin.getDefault().getImageDescriptor(
				"full/wizban/wbm_export_wizban.gif"));
	}

	/**
	 * Reads pathText, so it needs createControl to have run first. The text is trimmed before
	 * validation, so leading or trailing spaces are ignored.
	 */
	public boolean isPageComplete() {

		WBMExportWizard wizard = (WBMExportWizard) getWizard();
		if (isValidPath(pathText.getText().trim())) {
			wizard.okToComplete = true;
			return true;
		}
		wizard.okToComplete = false;
		return false;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout());

		Composite composite = new Composite(container, SWT.NULL);
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label fileLabel = new Label(composite, SWT.NULL);
		fileLabel.setText(ExportXMLResources.fileLabel_text);

		pathText = new Text(composite, SWT.BORDER);
		pathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Defaults to the stored export file and falls back to the stored import file when the
		// export preference is empty.
		String thePath = WBMPreferences.getExportFile();
		if(thePath.equals("")) {
			thePath = WBMPreferences.getImportFile();
		}
		pathText.setText(thePath);

		// Each edit revalidates the path and shows the invalid-file error while it fails.
		pathText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (isPageComplete()) {
					setErrorMessage(null);
					setPageComplete(true);
				} else {
					setErrorMessage(WBMIntegrationResources.invalidXMLFile_error);
					setPageComplete(false);
				}
			}
		});

		Button browseButton = new Button(composite, SWT.PUSH);
		browseButton.setLayoutData(new GridData(3));
		browseButton.setText(ExportXMLResources.browseButton_text);
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog fd = new FileDialog(Display.getCurrent()
						.getActiveShell(), SWT.SAVE);
				fd.setFilterExtensions(new String[] { "*.xml", "*.*" });
				// A cancelled dialog returns null, so no text is set and ok stays false; setText
				// otherwise also fires the modify listener.
				String path = fd.open();
				boolean ok = false;
				if (path != null) {
					pathText.setText(path);
					ok = isValidPath(path);
				}

				setPageComplete(ok);
				// updateButtons makes the wizard ask canFinish again, which reads okToComplete.
				getWizard().getContainer().updateButtons();
			}
		});
		
		// Group with the checkbox boolean value indicating publish content or skip
		
		Group thePublishContentGrp = createGridLayoutGroup(container, WBMIntegrationResources.WBMExportFilepage_PublishContentGroup_Label, 1);
		publishRootTextCheckBox = createCheckbox(thePublishContentGrp, WBMIntegrationResources.WBMExportFilepage_PublishContentCheckBox_Label);
		
		Composite thePublishedContentContainer = new Composite(thePublishContentGrp, 0);
		thePublishedContentContainer.setLayout(new GridLayout(3,false));
		thePublishedContentContainer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		
		createLabel(thePublishedContentContainer, WBMIntegrationResources.WBMExportFilepage_PublishContent_PublishRoot_Label);
		publishRootText = createText(thePublishedContentContainer,"http://");
		String theDefaultRoot = WBMPreferences.getPublishContentRoot();
		if(theDefaultRoot != null && !theDefaultRoot.equals("")) {
			publishRootText.setText(theDefaultRoot);
		}
		publishRootText.setEditable(false);
		
		publishRootBrowseButton = createButton(thePublishedContentContainer, ExportXMLResources.browseButton_text);
		publishRootBrowseButton.setLayoutData(new GridData(3));
		publishRootBrowseButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				DirectoryDialog theDD = new DirectoryDialog(container.getShell(), SWT.NULL);
				String theFolder = theDD.open();

				if (theFolder != null && !theFolder.equals("")) {					
					publishRootText.setText(formatPublishRootURL(theFolder));
				}
				// Completeness depends only on the file path, so this only refreshes the page
				// state.
				setPageComplete(isPageComplete());
			}
			
		});
		publishRootBrowseButton.setEnabled(false);
		
		publishRootTextCheckBox.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent event) {
				// no need
			}

			public void widgetSelected(SelectionEvent event) {
				Object obj = event.getSource();
				// Ticking the checkbox unlocks the root text and its Browse button; unticking
				// locks both again.
				if (obj instanceof Button) {
					if (((Button) obj).getSelection()) {
						publishRootText.setEditable(true);
						publishRootBrowseButton.setEnabled(true);
					} else {
						publishRootText.setEditable(false);
						publishRootBrowseButton.setEnabled(false);
					}
				}
			}
		});
		// End Group with the checkbox boolean value indicating publish content or skip
		
		setControl(container);
		
		// Sets the initial state from the prefilled path, so a remembered valid path lets Finish
		// enable once this page is shown.
		boolean canComplete = isPageComplete();
		setPageComplete(canComplete);
	}

	/**
	 * Accepts a path that IPath judges valid and that ends in lowercase .xml, so out.XML is
	 * rejected; as a side effect, an accepted path is stored in the path field.
	 */
	private boolean isValidPath(String path) {
		IPath ecPath = Path.fromOSString(path);
		if (ecPath.isValidPath(path) && path.endsWith(".xml")) {
			this.path = path;
			return true;
		}
		return false;
	}
	
	protected String formatPublishRootURL(String pFilePath) {
		
		String theURI = pFilePath;
		theURI = theURI.replaceAll("\\\\", "/");
		theURI = "file:///" + theURI;
		return theURI;
	}

	/**
	 * This is the last page, so Next stays unavailable.
	 */
	public IWizardPage getNextPage() {
		return null;
	}

	public String getPath() {
		return path;
	}
	
	public String getPublishContentRoot() {
		// Returns the text even when the checkbox is off; performFinish checks publishContentLink
		// before using it.
		return publishRootText.getText();
	}
	
	public boolean publishContentLink() {
		return publishRootTextCheckBox.getSelection();
	}
}
