/*
 * Page of a new-plugin wizard that lets the user start from a template: it lists templates from
 * extension providers and from a custom template directory, shows the chosen template's
 * description, and loads that template's library so its plugins fill the inherited plugin tree. A
 * page change builds the template list and feeds the table, and a new table selection updates the
 * description and calls loadPluginsViewer. Loading copies the template into a fresh temporary
 * directory, checks its tool version, opens it, loads the library and removes unresolved plugins.
 * The loaded library is kept in lastTempLib and is released before the next load and again on
 * dispose.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.icu.util.Calendar;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.util.MethodPluginTemplate;
import com.ibm.rmc.authoring.ui.util.MethodPluginTemplateExtensionHandler;
import com.ibm.rmc.library.util.RMCLibraryUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.importing.ImportResources;
import org.eclipse.epf.importing.services.ConfigurationImportService;
import org.eclipse.epf.library.util.ResourceUtil;
import org.eclipse.epf.persistence.MultiFileResourceSetImpl;
import org.eclipse.epf.persistence.migration.UpgradeCallerInfo;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class NewPluginSelectTemplatePage extends NewPluginSelectExistingPage {

	protected TableViewer templatesViewer;

	protected TextViewer templateDescViewer;

	protected IContentProvider templatesContentProvider = new ArrayContentProvider();

	/**
	 * Shows a template's name, and falls back to the default text for any other element.
	 */
	protected ILabelProvider templatesLabelProvider = new LabelProvider() {
		public String getText(Object element) {
			if (element instanceof MethodPluginTemplate) {
				return ((MethodPluginTemplate) element).getTemplateName();
			} else
				return super.getText(element);
		}
	};

	/**
	 * Library loaded from the latest template copy; when non-null it must be released before
	 * another load or on dispose.
	 */
	private MethodLibrary lastTempLib;

	/**
	 * Compared with each new selection so that choosing the same template again does not copy and
	 * reload it.
	 */
	private MethodPluginTemplate lastTemplateSelection;

	/**
	 * Stays null until the first page change, then is built once and reused.
	 */
	protected Collection<MethodPluginTemplate> templateList;

	public NewPluginSelectTemplatePage() {
		setTitle(RMCAuthoringUIResources.newPluginWizard_Title);
		setDescription(RMCAuthoringUIResources.newPluginWizard_selectTemplate_text);
		setImageDescriptor(AuthoringUIPlugin.getDefault()
				.getImageDescriptor("full/wizban/New.gif")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		super.createControl(parent);
		// Must follow super.createControl, which creates mainComposite and pluginsViewerPart that
		// these viewers are placed in.
		createTemplatesViewer(mainComposite);
		createTemplatesDescViewer(mainComposite);
	}

	protected void createPluginsViewer(Composite composite) {
		super.createPluginsViewer(composite);
		pluginsViewerPart
				.setTreeLabelText(RMCAuthoringUIResources.newPluginWizard_selectTemplate_pluginsViewerLabel);
		// The tree stays empty until a template is selected and loaded.
		pluginsViewerPart.setTreeInput(null);
	}

	/**
	 * Empty override, so no reference model viewer is created on this page.
	 */
	protected void createRefModelsViewer(Composite composite) {

	}

	protected void createTemplatesViewer(Composite composite) {
		Label templatesViewerLabel = new Label(pluginsViewerPart
				.getComposite(), SWT.NONE);
		templatesViewerLabel
				.setText(RMCAuthoringUIResources.newPluginWizard_selectTemplate_templatesLabel);
		templatesViewerLabel.setLayoutData(new GridData(SWT.FILL, SWT.DEFAULT,
				true, false));

		templatesViewer = new TableViewer(pluginsViewerPart.getComposite());
		templatesViewer.addSelectionChangedListener(this);
		templatesViewer.setContentProvider(templatesContentProvider);
		templatesViewer.setLabelProvider(templatesLabelProvider);
		templatesViewer.getTable().setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, true, true));

		// A 1x1 filler that takes the template column's cell in the row of the tree's button
		// composite, so the two-column grid stays aligned.
		Composite placeholderComposite = new Composite(pluginsViewerPart
				.getComposite(), SWT.NONE);
		GridData data = new GridData(SWT.FILL, SWT.DEFAULT, true, false);
		data.widthHint = 1;
		data.heightHint = 1;
		placeholderComposite.setLayoutData(data);

		((GridLayout) pluginsViewerPart.getComposite().getLayout()).numColumns = 2;
		((GridLayout) pluginsViewerPart.getComposite().getLayout()).makeColumnsEqualWidth = true;

		// GridLayout places children in order, so after these moves the rows read: templates label
		// beside tree label, template table beside tree, filler beside button composite.
		templatesViewerLabel.moveAbove(pluginsViewerPart.getTreeViewerLabel());
		templatesViewer.getTable().moveAbove(
				pluginsViewerPart.getTreeViewer().getTree());
		placeholderComposite
				.moveAbove(pluginsViewerPart.getTreeButtonComposite());
	}

	protected void createTemplatesDescViewer(Composite composite) {
		Label templatesDescLabel = new Label(composite, SWT.NONE);
		templatesDescLabel.setLayoutData(new GridData(SWT.FILL, SWT.DEFAULT,
				true, false));
		templatesDescLabel
				.setText(RMCAuthoringUIResources.newPluginWizard_selectTemplate_templateDescLabel);

		templateDescViewer = new TextViewer(composite, SWT.BORDER | SWT.WRAP
				| SWT.READ_ONLY | SWT.MULTI);
		StyledText textWidget = templateDescViewer.getTextWidget();
		
		GridData gd = new GridData(1809);
		textWidget.setLayoutData(gd);
		templateDescViewer.setEditable(false);
	}

	protected void doHandlePageChanging(PageChangingEvent event) {
		// The list is read only on the first change; the table input is set again on every change.
		initTemplateList();
		templatesViewer.setInput(templateList.toArray());
	}

	public void selectionChanged(SelectionChangedEvent event) {
		IStructuredSelection selection = (IStructuredSelection) event
				.getSelection();
		Object selectedElement = selection.getFirstElement();

		// An empty selection gives a null first element and is ignored, as is a reselection of the
		// current template.
		if (selectedElement instanceof MethodPluginTemplate
				&& !selectedElement.equals(lastTemplateSelection)) {
			MethodPluginTemplate selectedTemplate = (MethodPluginTemplate) selectedElement;
			templateDescViewer.setDocument(new Document(selectedTemplate
					.getTemplateDesc()));
			loadPluginsViewer(selectedTemplate);
			lastTemplateSelection = selectedTemplate;
		}
	}

	protected void loadPluginsViewer(final MethodPluginTemplate template) {
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				String tempDirStr = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$
				// The directory name is the current time in milliseconds in hex, so a time of 255
				// ms would give "ff".
				File tempDir = new File(tempDirStr, Long.toHexString(Calendar
						.getInstance().getTimeInMillis()));
				tempDir.mkdirs();
				// The load and any upgrade then work on this copy rather than on the template
				// location.
				FileUtil.copyDir(new File(template.getTemplateLocation()),
						tempDir);

				File importingLibPath = new File(tempDir.getAbsolutePath(),
						"export.xmi"); //$NON-NLS-1$

				UpgradeCallerInfo upGradeInfo = new ConfigurationImportService.UpgradeInfo(
						UpgradeCallerInfo.upgradeImportPlugin, importingLibPath);

				// On a version failure the error is shown, the copy is deleted, and the previous
				// library and tree are left as they were.
				if (!ConfigurationImportService.handleToolVersion(
						importingLibPath, upGradeInfo)) {
					String title = ImportResources.importPluginsWizard_ERR_Import_plugin;
					String msg = ImportResources.ConfigurationImportService_handleToolVersion_error;
					RMCAuthoringUIPlugin.getMsgDialog(
							RMCAuthoringUIPlugin.getDefault()).displayError(
							title, msg);
					FileUtil.deleteTree(tempDir);
					return;
				}

				// When version handling produced a copied library file, that copy is loaded
				// instead of the original export.xmi.
				if (upGradeInfo.getCopiedLibFile() != null) {
					importingLibPath = upGradeInfo.getCopiedLibFile();
				}

				try {
					// Cleared right after release so that a failure below leaves no reference to
					// the released library.
					if (lastTempLib != null) {
						unloadLastTempLib(monitor);
						lastTempLib = null;
					}
					
					ResourceUtil.open(importingLibPath.getParent(), monitor);
					MultiFileResourceSetImpl resourceSet = RMCLibraryUtil.createImportPluginResourceSet();
					
					resourceSet.getLoadOptions().put(
							"RECORD_UNKNOWN_FEATURE", Boolean.TRUE); //$NON-NLS-1$

					lastTempLib = resourceSet.loadLibrary(importingLibPath.getAbsolutePath());
					
					// Pruning goes through the iterator so elements can be removed while the list
					// is walked.
					Iterator<MethodPlugin> iter = lastTempLib.getMethodPlugins().iterator();
					while (iter.hasNext()) {
						if (iter.next().eIsProxy()) {
							// drop plugins that could not be resolved
							iter.remove();
						}
					}

					pluginsViewerPart.setTreeInput(lastTempLib);
				} catch (Exception ex) {
					RMCAuthoringUIPlugin.getDefault().getLogger().logError(ex);
					pluginsViewerPart.setTreeInput(null);
					RMCAuthoringUIPlugin.getMsgDialog(
							RMCAuthoringUIPlugin.getDefault()).displayError(
							ImportResources.importPluginsWizard_ERR_Import_plugin,
							ex.toString());
				}
			}
		};
		try {
			// Runs in the UI thread (fork false) and cannot be cancelled; exceptions from the
			// runnable are only logged.
			getWizard().getContainer().run(false, false, runnable);
		} catch (InvocationTargetException ex) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(ex);
		} catch (InterruptedException ex) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(ex);
		}
	}

	protected void initTemplateList() {
		// Provider templates come first, then those read from the custom template base path; later
		// calls keep the existing list.
		if (templateList == null) {
			templateList = new ArrayList<MethodPluginTemplate>();
			templateList.addAll(MethodPluginTemplateExtensionHandler
					.getInstance().getTemplateProviders());
			templateList
					.addAll(MethodPluginTemplate
							.readTemplatesFromDir(MethodPluginTemplate
									.getCustomTemplateBasePath()));
		}
	}

	public void onEnterPage(Object obj) {
		// Called before the parent's onEnterPage; its return value is not used.
		MethodPluginTemplateExtensionHandler.getInstance();
		
		super.onEnterPage(obj);
	}

	/**
	 * The page name is the fully qualified class name.
	 */
	protected static String getPageName() {
		return NewPluginSelectTemplatePage.class.getName();
	}

	public void dispose() {
		// Passes a null monitor because no progress context is available at dispose time.
		if (lastTempLib != null) {
			unloadLastTempLib(null);
		}
		
		super.dispose();
	}

	private void unloadLastTempLib(IProgressMonitor monitor) {
		try {
			// A CoreException is logged and not rethrown, so dispose and the next template load
			// still go on.
			ResourceUtil.deleteProject(lastTempLib, monitor);
		} catch (CoreException ex) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(ex);
		}
	}
}
