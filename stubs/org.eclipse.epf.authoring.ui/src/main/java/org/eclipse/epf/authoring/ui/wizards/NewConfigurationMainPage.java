/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.wizards;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * The main page of the new method configuration wizard: name and brief description.
 */
public class NewConfigurationMainPage extends BaseWizardPage {

	public static final String PAGE_NAME = NewConfigurationMainPage.class.getName();

	protected Composite composite;

	protected Text nameText;

	protected Text briefDescText;

	public NewConfigurationMainPage() {
		this(PAGE_NAME);
	}

	public NewConfigurationMainPage(String pageName) {
		super(pageName);
		setTitle("New Method Configuration"); //$NON-NLS-1$
		setDescription("Create a new method configuration."); //$NON-NLS-1$
		setImageDescriptor(AuthoringUIPlugin.getDefault().getImageDescriptor("full/wizban/New.gif")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		composite = createGridLayoutComposite(parent, 2);
		createLabel(composite, "Name:"); //$NON-NLS-1$
		nameText = createEditableText(composite);
		createVerticallyAlignedLabel(composite, "Brief description:"); //$NON-NLS-1$
		briefDescText = createEditableText(composite, "", 360, 80, 1); //$NON-NLS-1$
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
				if (getWizard() != null && getWizard().getContainer() != null
						&& getWizard().getContainer().getCurrentPage() != null) {
					getWizard().getContainer().updateButtons();
				}
			}
		});
		nameText.setFocus();
		setControl(composite);
		setPageComplete(false);
	}

	/** A name is needed, valid as a file name and not used by another configuration. */
	public boolean isPageComplete() {
		String name = getConfigurationName();
		if (name.length() == 0) {
			setErrorMessage(null);
			return false;
		}
		if (!name.equals(StrUtil.makeValidFileName(name))) {
			setErrorMessage("'" + name + "' is not a valid configuration name."); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		if (lib != null && LibraryServiceUtil.getMethodConfiguration(lib, name) != null) {
			setErrorMessage("A configuration named '" + name + "' already exists."); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		setErrorMessage(null);
		return true;
	}

	public Object getNextPageData() {
		return getConfigurationName();
	}

	public String getConfigurationName() {
		return nameText == null ? "" : nameText.getText().trim(); //$NON-NLS-1$
	}

	public String getBriefDescription() {
		return briefDescText == null ? "" : briefDescText.getText().trim(); //$NON-NLS-1$
	}
}
