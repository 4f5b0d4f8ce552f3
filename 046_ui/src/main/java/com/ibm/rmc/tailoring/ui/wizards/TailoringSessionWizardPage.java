/*
 * Wizard page that collects a name and brief description for a new tailoring session and can
 * optionally base it on an existing session chosen from a combo. Modify and focus-out events on
 * the name field go to handleEvent. When a library is open, handleEvent validates the name and
 * then recomputes completeness through isPageComplete, which caches its answer in okToComplete.
 * The combo exists only when the tailoring service already has sessions. Its selection index maps
 * to the same index in the service's session list, and that index drives baseSession.
 * canFlipToNextPage blocks the next page when the chosen base session already has tailoring
 * processes.
 */
package com.ibm.rmc.tailoring.ui.wizards;

import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringSession;
import com.ibm.rmc.tailoring.ui.TailoringUIImage;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;

import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.validation.IValidator;
import org.eclipse.epf.library.edit.validation.IValidatorFactory;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class TailoringSessionWizardPage extends BaseWizardPage implements
		Listener {
	public static final String PAGE_NAME = TailoringSessionWizardPage.class
			.getName();
	private Text nameText;
	private Text briefDescText;
	/**
	 * Stays null when there were no sessions at initControls time. Its item order matches
	 * ITailoringService.INSTANCE.getSessionList().
	 */
	private Combo sesssionCombox;

	/**
	 * Set only by updateBaseSession. A non-null value means the user chose to build on an existing
	 * session.
	 */
	protected TailoringSession baseSession;

	protected boolean disableNextButton = false;

	protected Composite composite;

	/*
	 * The configuration used to validate the session name. This is created
	 * the first time the name is validated.
	 */
	private MethodConfiguration config;

	/**
	 * Holds the result of the most recent isPageComplete call.
	 */
	private boolean okToComplete;

	/**
	 * Creates a new wizard page.
	 */
	public TailoringSessionWizardPage() {
		super(PAGE_NAME);
		setTitle(TailoringUIResources.newTailoredSessionWizardPage_title);
		setDescription(TailoringUIResources.newTailoredSessionWizardPage_txt);
		setImageDescriptor(TailoringUIImage.IMG_WIZARD_BAN_SESSION);
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		// Each label gets its own GridData of this style. Top alignment keeps the description label
		// level with the first line of the multi-line text.
		GridData labelGridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);

		// Three columns: each label sits in the first column and its field spans the other two.
		composite = createGridLayoutComposite(parent, 3);

		// name label and text field
		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(AuthoringUIText.NAME_TEXT);
		nameLabel.setLayoutData(labelGridData);

		nameText = new Text(composite, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		((GridData) nameText.getLayoutData()).horizontalSpan = 2;
		nameText.setText(TailoringUIResources.DEFAULT_TAILOREDPROCESS_NAME);

		// brief description
		Label briefDescLabel = new Label(composite, SWT.NONE);
		briefDescLabel.setText(AuthoringUIText.DESCRIPTION_TEXT);
		briefDescLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		briefDescText = new Text(composite, SWT.MULTI | SWT.WRAP
				 | SWT.BORDER | SWT.V_SCROLL);
		briefDescText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		((GridData) briefDescText.getLayoutData()).horizontalSpan = 2;
		((GridData) briefDescText.getLayoutData()).heightHint = 70;
		((GridData) briefDescText.getLayoutData()).widthHint = 480;
		// initControls appends the session rows below the description, so it must run after the
		// text fields have been created.
		initControls();
		addListeners();

		setControl(composite);

		Shell shell = parent.getShell();
        Display display = shell.getDisplay();
        if(display != null && !display.isDisposed()){
	        // Deferring this to the UI thread's queue runs it after the page is shown, so the
	        // default name is focused and fully selected and typing replaces it.
	        display.asyncExec(new Runnable() {
				public void run() {
		            nameText.setFocus();
		            nameText.setSelection(0, nameText.getText().length());
				}
			});
        }
	}

	protected void initControls() {
		// With a null or empty session list, no combo is built. Every later use of the combo
		// checks it for null.
		if (ITailoringService.INSTANCE.getSessionList() != null
				&& ITailoringService.INSTANCE.getSessionList().size() > 0) {
			
			// The first empty label spans three columns as a spacer row, and the second fills
			// column one so the caption spans columns two and three.
			createLabel(composite,"",3); //$NON-NLS-1$
			createLabel(composite,""); //$NON-NLS-1$
			
			createLabel(
					composite,
					TailoringUIResources.baseOnOldSession_button,2);
			
			// An empty first-column cell pushes the combo into the two right-hand columns.
			createLabel(composite,""); //$NON-NLS-1$
			
			
			sesssionCombox = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
			
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			sesssionCombox.setLayoutData(gd);

			String[] items = new String[ITailoringService.INSTANCE
					.getSessionList().size()];
			// Filling the items in list order keeps combo index i equal to session list index i.
			// updateBaseSession and isExistingSesionHasProcess depend on this.
			for (int i = 0; i < ITailoringService.INSTANCE.getSessionList()
					.size(); i++) {
				items[i] = ((TailoringSession) ITailoringService.INSTANCE
						.getSessionList().get(i)).getName();
			}
			sesssionCombox.setItems(items);

			sesssionCombox.addSelectionListener(new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					// The base session is updated before completeness is recomputed, so the button
					// state reflects the new choice.
					updateBaseSession();
					setPageComplete(isPageComplete());
					getWizard().getContainer().updateButtons();
				}

				public void widgetDefaultSelected(SelectionEvent e) {

				}

			});
		}
	}

	protected void addListeners() {
		// Both typing and leaving the name field route to handleEvent.
		nameText.addListener(SWT.Modify, this);
		nameText.addListener(SWT.FocusOut, this);		
	}

	/**
	 * {@inheritDoc}
	 */
	public void handleEvent(Event event) {
		
		// The name is validated only when a library is open, because validation reads that
		// library's configurations. isPageComplete reports the missing library itself.
		if (LibraryService.getInstance().getCurrentMethodLibrary() != null){
			if (event.widget == nameText) {
				validateName();		
			}
		}
		
		setPageComplete(isPageComplete());
		getWizard().getContainer().updateButtons();
	}
	
	private boolean validateSessionCheck(){
		return true;
	}

	/**
	 * Runs the checks in order and stops at the first message: an empty name, the plugin-name
	 * check, a case-insensitive clash with a predefined configuration, an '&' in the name, and
	 * finally the library's name validator. It shows the result as the page error or the normal
	 * message and returns true only when no check failed.
	 */
	private boolean validateName() {
		try {
			String inputName = nameText.getText().trim();
			String msg = null;
			if (inputName.length() > 0) {
				msg = LibraryUtil.checkPluginName(null, inputName);
			} else {
				msg = TailoringUIResources.noTailoringSessionNameErrorMsg;
			}
			
			boolean prefixPluginNameDuplicated = false;
			if(msg == null){
				msg = LibraryUtil.checkPluginName(null, inputName + "");
				if (msg != null){
					prefixPluginNameDuplicated = true;
				}
			}
			
			boolean prefixConfigurationNameDuplicated = false;
			if (msg == null) {
				//Check to see if a configuration with the session name already exists
				List configs = LibraryService.getInstance()
						.getCurrentMethodLibrary()
						.getPredefinedConfigurations();
				if (configs != null) {
					for (Iterator it = configs.iterator(); it.hasNext();) {
						MethodConfiguration config = (MethodConfiguration) it
								.next();
						// A case-insensitive comparison, so the name "Agile" clashes with an
						// existing configuration named "agile".
						if ((inputName + "")
								.equalsIgnoreCase(config.getName())) {
							msg = AuthoringUIResources.bind(
									TailoringUIResources.duplicateTailoringConfigNameError_msg,
									inputName + "");
							prefixConfigurationNameDuplicated = true;
							break;
						}
					}
				}
				
				if (msg == null) {
					if ((inputName + "").indexOf("&")>-1){
						msg = NLS.bind(
								LibraryEditResources.invalidElementNameError4_msg,
								inputName);
					}else{
						// One configuration object is created on the first call and reused
						// afterwards, with its name overwritten each time before the library name
						// validator checks it.
						if (config == null) {
							config = UmaFactory.eINSTANCE
									.createMethodConfiguration();
						} 
						config.setName(inputName+"");	
						
						IValidator validator = IValidatorFactory.INSTANCE
								.createNameValidator(
										LibraryService.getInstance()
												.getCurrentMethodLibrary(),
										config);
						msg = validator.isValid(inputName+"");
						if (msg != null) {
							prefixConfigurationNameDuplicated = true;
						}
					}
				}
			}
			boolean answer = false;
			if (msg == null) {
				answer = true;
				setErrorMessage(null);
				setMessage(TailoringUIResources.newTailoredSessionWizardPage_txt);
			} else {
				// A second plugin-name failure or a name-validator failure is replaced by the
				// duplicate-name message that quotes the entered name.
				if (prefixPluginNameDuplicated || prefixConfigurationNameDuplicated) {
					msg = TailoringUIResources.bind(
							TailoringUIResources.duplicateTailoringConfigNameError_msg,
							inputName);
				}
				setErrorMessage(msg);
				setMessage(null);
			}

			return answer;
		} catch (Exception e) {
			// Any exception is logged and the name counts as invalid, which keeps the page
			// incomplete.
			TailoringUIPlugin.getDefault().getLogger().logError(e);
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isPageComplete() {		
		// Without an open library the page can never complete, and the user is told why.
		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			setErrorMessage(LibraryUIResources.noOpenLibraryWarning_msg);
			okToComplete = false;
		} else {
			// Short-circuit order: an empty name skips validation. The final error-message test
			// also catches errors set elsewhere on the page.
			okToComplete = isTextNonEmpty(nameText) && validateName() && validateSessionCheck()
				&& getErrorMessage() == null;
		}
		
		return okToComplete;
	}

	protected static boolean isTextNonEmpty(Text t) {
		String text = t.getText();

		// If text is null or empty it is incomplete
		if ((text == null) || (text.trim().length() <= 0)) {
			return false;
		} else {
			return true;
		}
	}

	public String getSessionName() {
		return nameText.getText();
	}

	public String getBriefDescription() {
		return briefDescText.getText();
	}

	public boolean isMakeCopyOptionSeleted() {
		return baseSession != null;
	}

	public TailoringSession getBaseSession() {
		return baseSession;
	}
	
	private void updateBaseSession(){
		// An index of -1 means nothing is selected. A missing combo means no sessions were
		// offered, and both cases clear baseSession.
		if(sesssionCombox!=null && sesssionCombox.getSelectionIndex() != -1){
			baseSession = (TailoringSession) ITailoringService.INSTANCE.getSessionList().get(
					sesssionCombox.getSelectionIndex());
		}else{
			baseSession = null;
		}
	}

	public boolean isExistingSesionHasProcess() {
		if (sesssionCombox == null || sesssionCombox.getSelectionIndex() == -1) {
			return false;
		}
		TailoringSession session = (TailoringSession) ITailoringService.INSTANCE.getSessionList().get(
					sesssionCombox.getSelectionIndex());
		// Reads the session through the same index mapping used to fill the combo.
		return !session.getTailoringProcesses().isEmpty();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean canFlipToNextPage() {
		// Going on to the next page is refused when the chosen base session already holds
		// processes. Otherwise the superclass decides.
		if (isMakeCopyOptionSeleted() && isExistingSesionHasProcess()) {
			return false;
		} else {
			return super.canFlipToNextPage();
		}
	}

	public boolean isOkToComplete() {
		return okToComplete;
	}

	public boolean isDisableNextButton() {
		return disableNextButton;
	}
}
