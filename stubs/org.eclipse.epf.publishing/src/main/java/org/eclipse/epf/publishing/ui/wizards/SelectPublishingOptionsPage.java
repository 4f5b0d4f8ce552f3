/*
 * Stand-in for the framework's publishing wizard (org.eclipse.epf.publishing.ui.wizards), written from this project's callers.
 */
package org.eclipse.epf.publishing.ui.wizards;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.epf.publishing.services.PublishHTMLOptions;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.publishing.ui.PublishingUIPlugin;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.epf.publishing.ui.preferences.PublishingUIPreferences;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The page of the web site options: title and links, look and feel (banner), glossary and index,
 * link validation, diagrams and the layout of the pages and navigation. Its values are kept per
 * configuration (PublishingUIPreferences).
 */
public class SelectPublishingOptionsPage extends BaseWizardPage {

	public static final String PAGE_NAME = SelectPublishingOptionsPage.class.getName();

	/** The tabs an activity page may open on: id to label. */
	public static final Map<String, String> activityTabMap = new LinkedHashMap<String, String>();

	static {
		activityTabMap.put("Description", PublishingUIResources.activityTabDescription_text); //$NON-NLS-1$
		activityTabMap.put("WBS", PublishingUIResources.activityTabWBS_text); //$NON-NLS-1$
		activityTabMap.put("TBS", PublishingUIResources.activityTabTBS_text); //$NON-NLS-1$
		activityTabMap.put("WPBS", PublishingUIResources.activityTabWPBS_text); //$NON-NLS-1$
	}

	/** The configuration the options are for (set by onEnterPage). */
	protected MethodConfiguration config;

	/** The shell of the page (set by createControl). */
	protected Shell shell;

	/** The configurations this page was entered with. */
	protected List<MethodConfiguration> selectedConfigs = new ArrayList<MethodConfiguration>();

	protected Text titleText;

	protected Text aboutHTMLText;

	protected Button selectAboutHTMLButton;

	protected Text feedbackURLText;

	protected Text bannerImageText;

	protected Button selectImageButton;

	protected Button publishGlossaryCheckbox;

	protected Button publishIndexCheckbox;

	protected Button checkExternalLinksCheckbox;

	protected Button convertBrokenLinksCheckbox;

	protected Button publishUnopenADDCheckbox;

	protected Button publishBaseADCheckbox;

	protected Button publishLightWeightTreeCheckbox;

	protected Button showRelatedLinks;

	protected Button showDescriptorsInNavigationTree;

	protected Button extraDescriptorInfoCtr;

	protected Button showRelatedDescriptors;

	protected Button showRelatedDescriptorsOption;

	protected ComboViewer activityTabViewer;

	public SelectPublishingOptionsPage(String pageName) {
		super(pageName);
		setTitle(PublishingUIResources.selectPublishingOptionsWizardPage_title);
		setDescription(PublishingUIResources.selectPublishingOptionsWizardPage_text);
		setImageDescriptor(PublishingUIPlugin.getDefault().getImageDescriptor("full/wizban/PublishConfiguration.gif")); //$NON-NLS-1$
	}

	public SelectPublishingOptionsPage() {
		this(PAGE_NAME);
	}

	public void createControl(Composite parent) {
		shell = parent.getShell();
		Composite composite = createGridLayoutComposite(parent, 1);
		createTitleAndLinksGroup(composite);
		createLookAndFeelGroup(composite);
		Group more = createGridLayoutGroup(composite, PublishingUIResources.validationGroup_text, 2);
		publishGlossaryCheckbox = createCheckbox(more, PublishingUIResources.publishGlossaryLabel_text);
		publishIndexCheckbox = createCheckbox(more, PublishingUIResources.publishIndexLabel_text);
		checkExternalLinksCheckbox = createCheckbox(more, PublishingUIResources.checkExternalLinksLabel_text);
		convertBrokenLinksCheckbox = createCheckbox(more, PublishingUIResources.convertBrokenLinksLabel_text);
		Group diagrams = createGridLayoutGroup(composite, PublishingUIResources.diagramGroup_text, 1);
		publishUnopenADDCheckbox = createCheckbox(diagrams, PublishingUIResources.publishActivityDetailDiagramsLabel_text);
		publishBaseADCheckbox = createCheckbox(diagrams, PublishingUIResources.publishExtendedActivityDiagramsLabel_text);
		createLayoutGroup(composite);
		initControls();
		addListeners();
		setControl(composite);
	}

	protected Group createTitleAndLinksGroup(Composite composite) {
		Group group = createGridLayoutGroup(composite, PublishingUIResources.titleAndLinksGroup_text, 3);
		createLabel(group, PublishingUIResources.titleLabel_text);
		titleText = createEditableText(group, "", 360, 2); //$NON-NLS-1$
		createLabel(group, PublishingUIResources.aboutHTMLLabel_text);
		aboutHTMLText = createEditableText(group, "", 360, 1); //$NON-NLS-1$
		selectAboutHTMLButton = createButton(group, PublishingUIResources.browseButton_text);
		createLabel(group, PublishingUIResources.feedbackURLLabel_text);
		feedbackURLText = createEditableText(group, "", 360, 2); //$NON-NLS-1$
		return group;
	}

	protected Group createLookAndFeelGroup(Composite composite) {
		Group group = createGridLayoutGroup(composite, PublishingUIResources.lookAndFeelGroup_text, 3);
		createLabel(group, PublishingUIResources.bannerImageLabel_text);
		bannerImageText = createEditableText(group, "", 360, 1); //$NON-NLS-1$
		selectImageButton = createButton(group, PublishingUIResources.browseButton_text);
		return group;
	}

	protected Group createLayoutGroup(Composite composite) {
		Group group = createGridLayoutGroup(composite, PublishingUIResources.layoutGroup_text, 2);
		publishLightWeightTreeCheckbox = createCheckbox(group, PublishingUIResources.publishLightWeightTreeLabel_text, 2);
		showRelatedLinks = createCheckbox(group, PublishingUIResources.showRelatedLinks_text, 2);
		showDescriptorsInNavigationTree = createCheckbox(group, PublishingUIResources.showDescriptorsInNavigationTree_text, 2);
		extraDescriptorInfoCtr = createCheckbox(group, PublishingUIResources.publishExtraDescriptorInfoLabel_text, 2);
		showRelatedDescriptors = createCheckbox(group, PublishingUIResources.showRelatedDescriptors_text, 2);
		showRelatedDescriptorsOption = createCheckbox(group, PublishingUIResources.showRelatedDescriptors_option_text, 2);
		createLabel(group, PublishingUIResources.selectDefaultActivityTab_text);
		activityTabViewer = new ComboViewer(group, SWT.BORDER | SWT.READ_ONLY);
		activityTabViewer.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		activityTabViewer.setContentProvider(new ArrayContentProvider());
		activityTabViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return element instanceof Map.Entry ? String.valueOf(((Map.Entry<?, ?>) element).getValue()) : super.getText(element);
			}
		});
		activityTabViewer.setInput(activityTabMap.entrySet().toArray());
		return group;
	}

	/** Shows the options stored for the configuration (the general ones before it is published). */
	protected void initControls() {
		String id = config != null ? config.getGuid() : null;
		if (titleText != null) {
			String title = PublishingUIPreferences.getTitle(id);
			titleText.setText(title.length() == 0 && config != null ? config.getName() : title);
			aboutHTMLText.setText(PublishingUIPreferences.getAboutHTML(id));
			feedbackURLText.setText(PublishingUIPreferences.getFeedbackURL(id));
		}
		setText(bannerImageText, PublishingUIPreferences.getBannerImage(id));
		select(publishGlossaryCheckbox, PublishingUIPreferences.getIncludeGlossary(id));
		select(publishIndexCheckbox, PublishingUIPreferences.getIncludeIndex(id));
		select(checkExternalLinksCheckbox, PublishingUIPreferences.getCheckExternalLinks(id));
		select(convertBrokenLinksCheckbox, PublishingUIPreferences.getConvertBrokenLinks(id));
		select(publishUnopenADDCheckbox, PublishingUIPreferences.getPublishUnopenADD(id));
		select(publishBaseADCheckbox, PublishingUIPreferences.getPublishBaseAD(id));
		select(publishLightWeightTreeCheckbox, PublishingUIPreferences.getPublishLightWeightTree(id));
		select(showRelatedLinks, PublishingUIPreferences.getShowRelatedLinks(id));
		select(showDescriptorsInNavigationTree, PublishingUIPreferences.getShowDescriptorsInNavigationTree(id));
		select(extraDescriptorInfoCtr, PublishingUIPreferences.getShowMethodContentInDescriptors(id));
		select(showRelatedDescriptors, PublishingUIPreferences.getShowRelatedDescriptors(id));
		select(showRelatedDescriptorsOption, PublishingUIPreferences.getShowRelatedDescriptorsOption(id));
		if (showRelatedDescriptorsOption != null && showRelatedDescriptors != null) {
			showRelatedDescriptorsOption.setEnabled(showRelatedDescriptors.getSelection());
		}
		if (activityTabViewer != null) {
			String tab = PublishingUIPreferences.getDefaultActivityTab(id);
			for (Map.Entry<String, String> entry : activityTabMap.entrySet()) {
				if (entry.getKey().equals(tab)) {
					activityTabViewer.setSelection(new StructuredSelection(entry));
				}
			}
		}
	}

	private static void setText(Text t, String s) {
		if (t != null) {
			t.setText(s == null ? "" : s); //$NON-NLS-1$
		}
	}

	private static void select(Button b, boolean value) {
		if (b != null) {
			b.setSelection(value);
		}
	}

	private static boolean selection(Button b) {
		return b != null && b.getSelection();
	}

	protected void addListeners() {
		if (selectImageButton != null) {
			selectImageButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					browse(bannerImageText, new String[] { "*.gif;*.jpg;*.png;*.bmp", "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$
				}
			});
		}
		if (selectAboutHTMLButton != null) {
			selectAboutHTMLButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					browse(aboutHTMLText, new String[] { "*.htm;*.html", "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$
				}
			});
		}
		if (showRelatedDescriptors != null && showRelatedDescriptorsOption != null) {
			showRelatedDescriptors.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					showRelatedDescriptorsOption.setEnabled(showRelatedDescriptors.getSelection());
				}
			});
		}
	}

	private void browse(Text text, String[] extensions) {
		if (text == null) {
			return;
		}
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
		dialog.setFilterExtensions(extensions);
		String file = dialog.open();
		if (file != null) {
			text.setText(file);
		}
	}

	/** Shows the options of the configuration the page is entered with. */
	public void onEnterPage(Object obj) {
		if (obj instanceof MethodConfiguration) {
			config = (MethodConfiguration) obj;
			if (!selectedConfigs.contains(config)) {
				selectedConfigs.add(config);
			}
			initControls();
		}
	}

	/** The next page is entered with the configuration. */
	public Object getNextPageData() {
		return config;
	}

	public boolean getShowRelatedDescriptorsSelection() {
		return selection(showRelatedDescriptors);
	}

	/** The options of this page (a PublishHTMLOptions). */
	public PublishOptions getPublishingOptions() {
		return collectOptions();
	}

	/** Stores the options of this page for the configuration. */
	public void savePreferences() {
		if (config == null) {
			return;
		}
		String id = config.getGuid();
		PublishHTMLOptions o = collectOptions();
		PublishingUIPreferences.setTitle(id, o.getTitle());
		PublishingUIPreferences.setAboutHTML(id, o.getAboutHTML());
		PublishingUIPreferences.setFeedbackURL(id, o.getFeedbackURL());
		PublishingUIPreferences.setBannerImage(id, o.getBannerImage());
		PublishingUIPreferences.setIncludeGlossary(id, o.isPublishGlossary());
		PublishingUIPreferences.setIncludeIndex(id, o.isPublishIndex());
		PublishingUIPreferences.setCheckExternalLinks(id, o.isCheckExternalLinks());
		PublishingUIPreferences.setConvertBrokenLinks(id, o.isConvertBrokenLinks());
		PublishingUIPreferences.setPublishUnopenADD(id, o.isPublishUnopenADD());
		PublishingUIPreferences.setPublishBaseAD(id, o.isPublishBaseAD());
		PublishingUIPreferences.setPublishLightWeightTree(id, o.isPublishLightWeightTree());
		PublishingUIPreferences.setShowRelatedLinks(id, o.isShowRelatedLinks());
		PublishingUIPreferences.setShowDescriptorsInNavigationTree(id, o.isShowDescriptorsInNavigationTree());
		PublishingUIPreferences.setShowMethodContentInDescriptors(id, o.isShowMethodContentInDescriptors());
		PublishingUIPreferences.setShowRelatedDescriptors(id, o.isShowRelatedDescriptors());
		PublishingUIPreferences.setShowRelatedDescriptorsOption(id, o.isShowRelatedDescriptorsOption());
		if (o.getDefaultActivityTab() != null) {
			PublishingUIPreferences.setDefaultActivityTab(id, o.getDefaultActivityTab());
		}
	}

	/** The values of this page's controls as options. */
	private PublishHTMLOptions collectOptions() {
		PublishHTMLOptions options = new PublishHTMLOptions();
		if (titleText != null) {
			options.setTitle(titleText.getText().trim());
			options.setAboutHTML(aboutHTMLText.getText().trim());
			options.setFeedbackURL(feedbackURLText.getText().trim());
		}
		if (bannerImageText != null) {
			options.setBannerImage(bannerImageText.getText().trim());
		}
		options.setPublishGlossary(selection(publishGlossaryCheckbox));
		options.setPublishIndex(selection(publishIndexCheckbox));
		options.setCheckExternalLinks(selection(checkExternalLinksCheckbox));
		options.setConvertBrokenLinks(selection(convertBrokenLinksCheckbox));
		options.setPublishUnopenADD(selection(publishUnopenADDCheckbox));
		options.setPublishBaseAD(selection(publishBaseADCheckbox));
		options.setPublishLightWeightTree(selection(publishLightWeightTreeCheckbox));
		options.setShowRelatedLinks(selection(showRelatedLinks));
		options.setShowDescriptorsInNavigationTree(selection(showDescriptorsInNavigationTree));
		options.setShowMethodContentInDescriptors(selection(extraDescriptorInfoCtr));
		options.setShowRelatedDescriptors(selection(showRelatedDescriptors));
		options.setShowRelatedDescriptorsOption(selection(showRelatedDescriptorsOption));
		if (activityTabViewer != null) {
			Object sel = ((IStructuredSelection) activityTabViewer.getSelection()).getFirstElement();
			if (sel instanceof Map.Entry) {
				options.setDefaultActivityTab((String) ((Map.Entry<?, ?>) sel).getKey());
			}
		}
		return options;
	}
}
