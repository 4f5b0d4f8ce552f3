/*
 * Stand-in for the framework's publishing wizard (org.eclipse.epf.publishing.ui.wizards), written from this project's callers.
 */
package org.eclipse.epf.publishing.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.publishing.ui.PublishingUIPlugin;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * The page that picks the configuration to publish: the configurations of the current library,
 * with the brief description of the one selected. A configuration without a view cannot be
 * published.
 */
public class SelectConfigPage extends BaseWizardPage {

	public static final String PAGE_NAME = SelectConfigPage.class.getName();

	protected Table table;

	protected TableViewer configViewer;

	protected Text briefDescText;

	/** The name of the selected configuration. */
	protected String selectedConfigName;

	/** The views of the selected configuration that can be published. */
	protected List processViews;

	public SelectConfigPage(String pageName) {
		super(pageName);
		setTitle(PublishingUIResources.selectConfigWizardPage_title);
		setDescription(PublishingUIResources.selectConfigWizardPage_text);
		setImageDescriptor(PublishingUIPlugin.getDefault().getImageDescriptor("full/wizban/PublishConfiguration.gif")); //$NON-NLS-1$
	}

	public SelectConfigPage() {
		this(PAGE_NAME);
	}

	public void createControl(Composite parent) {
		Composite page = createGridLayoutComposite(parent, 1);
		createLabel(page, PublishingUIResources.configLabel_text);
		table = new Table(page, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 120;
		gridData.widthHint = 280;
		table.setLayoutData(gridData);
		configViewer = new TableViewer(table);
		briefDescText = createMultiLineText(page, "", 360, 80, 1); //$NON-NLS-1$
		initControls();
		addListeners();
		setControl(page);
	}

	/** Lists the configurations of the current library and selects the first. */
	protected void initControls() {
		configViewer.setContentProvider(new ArrayContentProvider());
		configViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return element instanceof MethodConfiguration ? ((MethodConfiguration) element).getName() : super
						.getText(element);
			}
		});
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		MethodConfiguration[] configs = lib == null ? new MethodConfiguration[0] : LibraryServiceUtil
				.getMethodConfigurations(lib);
		configViewer.setInput(configs);
		if (configs.length > 0) {
			configViewer.setSelection(new StructuredSelection(configs[0]));
			updateSelection(configs[0]);
		}
	}

	protected void addListeners() {
		configViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				Object o = ((IStructuredSelection) event.getSelection()).getFirstElement();
				if (o instanceof MethodConfiguration) {
					updateSelection((MethodConfiguration) o);
				}
				setPageComplete(isPageComplete());
				getWizard().getContainer().updateButtons();
			}
		});
	}

	private void updateSelection(MethodConfiguration config) {
		selectedConfigName = config.getName();
		briefDescText.setText(config.getBriefDescription() == null ? "" : config.getBriefDescription()); //$NON-NLS-1$
		processViews = getValidConfigViews(config);
	}

	/** The views of the configuration (those that are set). */
	protected List getValidConfigViews(MethodConfiguration config) {
		List<ContentCategory> views = new ArrayList<ContentCategory>();
		for (ContentCategory view : config.getProcessViews()) {
			if (view != null && !view.eIsProxy()) {
				views.add(view);
			}
		}
		return views;
	}

	public boolean isPageComplete() {
		if (selectedConfigName == null) {
			return false;
		}
		if (processViews == null || processViews.isEmpty()) {
			setMessage(PublishingUIResources.missingViewError_msg, IMessageProvider.WARNING);
			return false;
		}
		setMessage(null);
		return true;
	}

	public String getConfigName() {
		return selectedConfigName;
	}

	/** The selected configuration, or null. */
	public MethodConfiguration getSelectedConfig() {
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		return selectedConfigName == null || lib == null ? null : LibraryServiceUtil.getMethodConfiguration(lib,
				selectedConfigName);
	}

	/** The following pages are entered with the selected configuration. */
	public Object getNextPageData() {
		return getSelectedConfig();
	}
}
