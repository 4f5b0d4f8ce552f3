/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIImages;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The main page of the new method plug-in wizard: name, brief description, authors and the
 * plug-ins the new one references. Subclasses change the page by overriding the create, init and
 * validate hooks.
 */
public class NewPluginMainPage extends BaseWizardPage {

	public static final String PAGE_NAME = NewPluginMainPage.class.getName();

	protected Composite composite;

	protected Label nameTextLabel;

	protected Text nameText;

	protected Text briefDescText;

	protected Text authorsText;

	protected Label referencedPluginsLabel;

	protected CheckboxTableViewer referencedPluginsViewer;

	public NewPluginMainPage() {
		this(PAGE_NAME);
	}

	public NewPluginMainPage(String pageName) {
		super(pageName);
		setTitle("New Method Plug-in"); //$NON-NLS-1$
		setDescription("Create a new method plug-in."); //$NON-NLS-1$
		setImageDescriptor(AuthoringUIPlugin.getDefault().getImageDescriptor("full/wizban/New.gif")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		composite = createGridLayoutComposite(parent, 2);
		createNameField(composite);
		createBriefDescField(composite);
		createAuthorsField(composite);
		createReferencedModelsViewer(composite);
		initControls();
		addListeners();
		setControl(composite);
		setPageComplete(false);
	}

	protected void createNameField(Composite composite) {
		nameTextLabel = createLabel(composite, "Name:"); //$NON-NLS-1$
		nameText = createEditableText(composite);
	}

	protected void createBriefDescField(Composite composite) {
		createVerticallyAlignedLabel(composite, "Brief description:"); //$NON-NLS-1$
		briefDescText = createEditableText(composite, "", 360, 60, 1); //$NON-NLS-1$
	}

	protected void createAuthorsField(Composite composite) {
		createVerticallyAlignedLabel(composite, "Authors:"); //$NON-NLS-1$
		authorsText = createEditableText(composite, "", 360, 40, 1); //$NON-NLS-1$
	}

	protected void createReferencedModelsViewer(Composite composite) {
		referencedPluginsLabel = createLabel(composite, "Referenced plug-ins:", 2); //$NON-NLS-1$
		referencedPluginsViewer = createCheckboxTableViewer(composite, 2);
	}

	/** Fills the fields. */
	protected void initControls() {
		initNameField();
		initReferencedModelsViewer();
	}

	protected void initNameField() {
		nameText.setFocus();
	}

	/** Lists the plug-ins of the current library. */
	protected void initReferencedModelsViewer() {
		if (referencedPluginsViewer == null) {
			return;
		}
		referencedPluginsViewer.setContentProvider(new ArrayContentProvider());
		referencedPluginsViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return element instanceof MethodPlugin ? ((MethodPlugin) element).getName() : super.getText(element);
			}

			public Image getImage(Object element) {
				return LibraryUIImages.IMG_METHOD_PLUGIN;
			}
		});
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		referencedPluginsViewer.setInput(lib == null ? new Object[0] : lib.getMethodPlugins().toArray());
	}

	/** Validates the name while it is typed. */
	protected void addListeners() {
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
				if (getWizard() != null && getWizard().getContainer() != null
						&& getWizard().getContainer().getCurrentPage() != null) {
					getWizard().getContainer().updateButtons();
				}
			}
		});
	}

	/** Hook for listeners on the brief description field. */
	protected void addBriefDescFieldListeners() {
	}

	/** Hook for listeners on the authors field. */
	protected void addAuthorsFieldListeners() {
	}

	/**
	 * Whether the text can name a new plug-in; otherwise the reason is shown as the page's error
	 * message.
	 */
	protected boolean validatePluginName(String text) {
		if (text == null || text.length() == 0) {
			setErrorMessage(null);
			return false;
		}
		String msg = LibraryUtil.checkPluginName(null, text);
		setErrorMessage(msg);
		return msg == null;
	}

	public boolean isPageComplete() {
		if (nameText == null) {
			return false;
		}
		return validatePluginName(getPluginName());
	}

	public Object getNextPageData() {
		return getPluginName();
	}

	public String getPluginName() {
		return nameText == null ? "" : nameText.getText().trim(); //$NON-NLS-1$
	}

	public String getBriefDescription() {
		return briefDescText == null ? "" : briefDescText.getText().trim(); //$NON-NLS-1$
	}

	public String getAuthors() {
		return authorsText == null ? "" : authorsText.getText().trim(); //$NON-NLS-1$
	}

	/** The checked plug-ins. */
	public Object[] getReferencedPlugins() {
		if (referencedPluginsViewer == null || referencedPluginsViewer.getControl().isDisposed()) {
			return new Object[0];
		}
		List<Object> result = new ArrayList<Object>();
		for (Object o : referencedPluginsViewer.getCheckedElements()) {
			result.add(o);
		}
		return result.toArray();
	}
}
