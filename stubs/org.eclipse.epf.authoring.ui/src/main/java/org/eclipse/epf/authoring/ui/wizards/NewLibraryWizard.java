/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.wizards;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.library.ui.preferences.LibraryUIPreferences;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.ui.wizards.BaseWizard;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;

/**
 * Creates a method library (XMI) in a new folder and makes it the current library.
 */
public class NewLibraryWizard extends BaseWizard implements INewWizard {

	protected MainPage mainPage;

	public NewLibraryWizard() {
		setWindowTitle("New Method Library"); //$NON-NLS-1$
	}

	public void addPages() {
		mainPage = new MainPage();
		addPage(mainPage);
	}

	public boolean doFinish() {
		String path = mainPage.getLibraryPath();
		Map<String, Object> args = new HashMap<String, Object>();
		args.put(ILibraryManager.ARG_LIBRARY_PATH, path);
		try {
			MethodLibrary lib = LibraryService.getInstance().createMethodLibrary(mainPage.getLibraryName(),
					"xmi", args); //$NON-NLS-1$
			String desc = mainPage.getBriefDescription();
			if (lib != null && desc.length() > 0) {
				lib.setBriefDescription(desc);
				LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();
			}
			LibraryUIPreferences.addOpenLibraryPath(new File(path).getAbsolutePath());
			return lib != null;
		} catch (Exception e) {
			AuthoringUIPlugin.getDefault().getLogger().logError(e);
			AuthoringUIPlugin.getDefault().getMsgDialog().displayError(getWindowTitle(),
					"The method library could not be created: " + path, e); //$NON-NLS-1$
			return false;
		}
	}

	/**
	 * Name, folder and brief description of the new library.
	 */
	public static class MainPage extends BaseWizardPage {

		protected Text nameText;

		protected Text briefDescText;

		protected Text pathText;

		protected Button browseButton;

		public MainPage() {
			super(MainPage.class.getName());
			setTitle("New Method Library"); //$NON-NLS-1$
			setDescription("Create a new method library in a new folder."); //$NON-NLS-1$
		}

		public void createControl(Composite parent) {
			Composite composite = createGridLayoutComposite(parent, 3);
			createLabel(composite, "Name:"); //$NON-NLS-1$
			nameText = createEditableText(composite, 2);
			createVerticallyAlignedLabel(composite, "Brief description:"); //$NON-NLS-1$
			briefDescText = createEditableText(composite, "", 360, 60, 2); //$NON-NLS-1$
			createLabel(composite, "Path:"); //$NON-NLS-1$
			pathText = createEditableText(composite);
			browseButton = createButton(composite, LibraryUIResources.browseButton_text);
			ModifyListener validate = new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					setPageComplete(isPageComplete());
				}
			};
			nameText.addModifyListener(validate);
			pathText.addModifyListener(validate);
			browseButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					DirectoryDialog dialog = new DirectoryDialog(getShell());
					dialog.setFilterPath(getLibraryPath());
					String dir = dialog.open();
					if (dir != null) {
						pathText.setText(dir);
					}
				}
			});
			setControl(composite);
			setPageComplete(false);
		}

		public boolean isPageComplete() {
			if (nameText == null) {
				return false;
			}
			String name = getLibraryName();
			String path = getLibraryPath();
			if (name.length() == 0 || path.length() == 0) {
				setErrorMessage(null);
				return false;
			}
			if (!name.equals(StrUtil.makeValidFileName(name))) {
				setErrorMessage("'" + name + "' is not a valid library name."); //$NON-NLS-1$ //$NON-NLS-2$
				return false;
			}
			File dir = new File(path);
			String[] children = dir.list();
			if (dir.isFile() || (children != null && children.length > 0)) {
				setErrorMessage("The folder must be new or empty: " + path); //$NON-NLS-1$
				return false;
			}
			setErrorMessage(null);
			return true;
		}

		public String getLibraryName() {
			return nameText == null ? "" : nameText.getText().trim(); //$NON-NLS-1$
		}

		public String getBriefDescription() {
			return briefDescText == null ? "" : briefDescText.getText().trim(); //$NON-NLS-1$
		}

		public String getLibraryPath() {
			return pathText == null ? "" : pathText.getText().trim(); //$NON-NLS-1$
		}
	}
}
