/*
 * Collects the name, description, one delivery process and one method configuration for a new
 * tailored process. A tree lists the current library as a folder node, then plugin nodes, then the
 * delivery processes that can be shown. Clicking a process icon, or pressing space on it, toggles
 * a single choice kept in seletePrc, and each change refills the configuration combo for that
 * process. isPageComplete combines three checks: an open library, a current session when one is
 * needed, and a valid name, plus exactly one chosen process when required. The import button runs
 * the workbench import wizard and watches for a library switch; if one happens it reloads the
 * tree, restores the current session and picks a process again.
 */
package com.ibm.rmc.tailoring.ui.wizards;

import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringSession;
import com.ibm.rmc.tailoring.ui.TailoringUIImage;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.ILibraryServiceListener;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.edit.validation.IValidator;
import org.eclipse.epf.library.edit.validation.IValidatorFactory;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;

public class TailoringProcessWizardPage extends BaseWizardPage implements
		Listener {

	public static final String PAGE_NAME = TailoringProcessWizardPage.class
			.getName();

	/**
	 * The only child of the library in the tree; ProcessContentProvider recognizes this node by
	 * comparing toString() with it, and it also prefixes the keys of pluginNodeMap.
	 */
	public final String NODE_DP = TailoringUIResources.delivery_process_folder;

	public final String[] DP_NODES = new String[] { NODE_DP };

	/**
	 * When true, isPageComplete also requires exactly one selected process.
	 */
	private boolean prcSeletionRequired;

	/**
	 * When true, the page needs a current tailoring session; createControl and initControls read
	 * it, so it only affects the tree and import button if set before createControl.
	 */
	private boolean needContainedSession = false;

	private Text nameText;

	private Text briefDescText;

	private Combo configCombo;

	/**
	 * Kept parallel to the items of configCombo: combo index i stands for configs.get(i), and
	 * fillInCombo adds to both in the same order.
	 */
	private List<MethodConfiguration> configs = new ArrayList<MethodConfiguration>();

	/**
	 * Null when no process is selected or the selected process yields no configurations.
	 */
	private MethodConfiguration selectedConfiguration;

	/**
	 * Stays null until createProcessNameValidator runs; while null, validateName falls back to a
	 * file-name check.
	 */
	private IValidator validator;

	private MethodPlugin tailoringPlugin;

	private Button extendedButton;

	private Button deepCopyButton;

	/**
	 * Result of the last isPageComplete call.
	 */
	private boolean okToComplete = false;

	private Button allActAdoptButton;

	private Button allActUnadoptButton;

	/**
	 * Holds at most one process: the single-process overload of updateSeletedPrc clears before
	 * adding, and the list overload only keeps replacements for entries already present.
	 */
	private List seletePrc = new ArrayList();
	
	protected Composite composite;
	
	protected TreeViewer procViewer;
	
	protected Button importButton;

	/**
	 * This constructor builds no validator, so name checks use the file-name fallback unless
	 * updateValidator or an import creates one.
	 */
	public TailoringProcessWizardPage(boolean prcSeletionRequired) {
		super(PAGE_NAME);
		this.prcSeletionRequired = prcSeletionRequired;
		setTitle(TailoringUIResources.newTailoringProcess_title);
		setDescription(TailoringUIResources.newTailoredProcessWizardPage_text);
		setImageDescriptor(TailoringUIImage.IMG_WIZARD_BAN_PROCESS);
	}

	public TailoringProcessWizardPage(MethodPlugin tailoringPlugin,
			boolean prcSeletionRequired) {
		this(prcSeletionRequired);
		okToComplete = false;
		createProcessNameValidator(tailoringPlugin);
	}

	/**
	 * Looks up the package at the default delivery-process path of the plugin and pairs it with a
	 * new, unattached ProcessComponent, so the validator checks a name against that package. The
	 * plugin is remembered so the validator can be rebuilt after an import.
	 */
	private void createProcessNameValidator(MethodPlugin tailoringPlugin) {
		this.tailoringPlugin = tailoringPlugin;
		ProcessPackage pkg = (ProcessPackage) UmaUtil
				.findMethodPackage(tailoringPlugin,
						ModelStructure.DEFAULT.deliveryProcessPath);

		ProcessComponent proc = UmaFactory.eINSTANCE
				.createProcessComponent();
		validator = IValidatorFactory.INSTANCE.createNameValidator(pkg, proc);
	}

	/**
	 * Uses a three-column grid where each row is a label, a control and a filler label. The tree,
	 * import button and combo must exist before initControls and addListeners run, since both use
	 * them.
	 */
	public void createControl(Composite parent) {
		composite = createGridLayoutComposite(parent, 3);

		// Tailored Process name
		createLabel(composite, AuthoringUIText.NAME_TEXT);
		nameText = createEditableText(composite, "");
		nameText.setText(TailoringUIResources.default_tailoredprocess_name);
		createLabel(composite, "");

		// Description for the tailoring process
		Label briefDescLabel = createLabel(composite,
				AuthoringUIText.DESCRIPTION_TEXT);
		briefDescLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		briefDescText = createEditableText(composite, "", 480, 70, 1);

		// Delivery Process list
		createLabel(composite, "");
		Label deliveryProcessLabel = createLabel(composite,
				TailoringUIResources.deliveryprocesses_seletion_labeltxt);
		deliveryProcessLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		createTreeViewer(composite);

		// Import button
		importButton = createButton(composite,
				TailoringUIResources.importButton_TEXT);
		// The empty branch leaves the button enabled; it is disabled when no library is open, or
		// when a session is required and none is current.
		if (LibraryService.getInstance().getCurrentMethodLibrary() != null
				&& (ITailoringService.INSTANCE.getCurrentSession() != null || !needContainedSession)) {
		} else {
			importButton.setEnabled(false);
		}

		// Configuration list
		createLabel(composite, PublishingUIResources.configLabel_text);
		// Read-only so only list entries can be chosen, which keeps the selection index valid for
		// configs.
		configCombo = new Combo(composite, SWT.READ_ONLY);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		configCombo.setLayoutData(gd);
		createLabel(composite, "");

		initControls();
		addListeners();
		setControl(composite);

		Shell shell = parent.getShell();
		// Both events reach handleEvent, which revalidates the name and updates the wizard
		// buttons.
		nameText.addListener(SWT.Modify, this);
		nameText.addListener(SWT.FocusOut, this);

		Display display = shell.getDisplay();
		if (display != null && !display.isDisposed()) {
			// Deferred so it runs after the page is shown; selecting the whole default name lets
			// typing replace it.
			display.asyncExec(new Runnable() {
				public void run() {
					nameText.setFocus();
					nameText.setSelection(0, nameText.getText().length());
				}
			});
		}
	}

	/**
	 * Same condition as the import button; when it fails the tree gets no input and stays empty.
	 */
	protected void initControls() {
		if (LibraryService.getInstance().getCurrentMethodLibrary() != null
				&& (ITailoringService.INSTANCE.getCurrentSession() != null || !needContainedSession)) {
			procViewer.setInput(LibraryService.getInstance()
					.getCurrentMethodLibrary());
			procViewer.expandAll();
		}
		initCombo();
	}

	/**
	 * Calls ConfigurationHelper.inConfig with a null element on each predefined configuration and
	 * discards the result; the combo itself stays empty until a process is selected.
	 */
	private void initCombo() {
		MethodLibrary library = LibraryService.getInstance()
				.getCurrentMethodLibrary();
		if (library != null) {
			List configList = library.getPredefinedConfigurations();

			for (Object config : configList) {
				if (config instanceof MethodConfiguration)
					ConfigurationHelper.inConfig(null, (MethodConfiguration)config);
			}
		}

		configCombo.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				// Maps the combo index straight into configs, relying on both lists being filled
				// in step.
				selectedConfiguration = configs
						.get(configCombo.getSelectionIndex());
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				selectedConfiguration = configs
						.get(configCombo.getSelectionIndex());
			}
		});
	}

	/**
	 * Example: valid contexts [A (default), B] and predefined configurations [B, C], where C
	 * includes the process, give the items "A" plus the default suffix, "B" and "C". B is not
	 * added twice because of the contains check, and the first item is selected.
	 */
	private void fillInCombo(org.eclipse.epf.uma.Process selectedProcess) {
		configCombo.removeAll();
		configs.clear();

		if (selectedProcess != null) {
			configs.addAll(selectedProcess.getValidContext());
			for (MethodConfiguration config : configs) {
				if (config == selectedProcess.getDefaultContext()) {
					configCombo.add(TngUtil.getPresentationName(config).concat(" ").concat(AuthoringUIResources.processDescription_default)); //$NON-NLS-1$ 
				} else {
					configCombo.add(TngUtil.getPresentationName(config));
				}
			}
			
			// Reached only with a selected process, which comes from a tree whose input is the
			// current library.
			List configList = LibraryService.getInstance()
				.getCurrentMethodLibrary().getPredefinedConfigurations();

			for (Object config : configList) {
				if (config instanceof MethodConfiguration)
					if (ConfigurationHelper.inConfig(selectedProcess, (MethodConfiguration)config) && !configs.contains(config)) {
						configs.add((MethodConfiguration)config);
						configCombo.add(TngUtil.getPresentationName(config));
					}
			}
		}
		configCombo.select(0);
		// With no configurations there is nothing to select and the selection becomes null.
		selectedConfiguration = configs.size() > 0 ? configs.get(0) : null;
	}

	protected void addListeners() {

		// select/unselect delivery process		
		procViewer.getTree().addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				// modifyItem decides whether the click lands on the toggle area of a delivery
				// process row.
				modifyItem(e);
			}
		});

		// select/unselect delivery process
		procViewer.getTree().addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.character == ' ') {
					if (procViewer.getSelection() instanceof IStructuredSelection) {
						List selection = ((IStructuredSelection) procViewer
								.getSelection()).toList();
						// Space toggles only when exactly one row is selected and it is a delivery
						// process.
						if (selection.size() == 1
								&& selection.get(0) instanceof DeliveryProcess) {
							updateSeletedPrc((DeliveryProcess) selection.get(0));
						}
					}
				}
			}

			public void keyReleased(KeyEvent e) {
			}
		});

		// import button
		importButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ProcessContentProvider provider = (ProcessContentProvider) procViewer
						.getContentProvider();
				// get all plugin ids
				Collection oldList = provider.getAllPluginIdList();

				// Registered only for the duration of the import and removed in finally, so other
				// library switches are not counted.
				LibraryService.getInstance().addListener(libraryListener);
				try {
					TailoringSession originalSession = ITailoringService.INSTANCE
							.getCurrentSession();
					// The validator is cleared, then rebuilt either from the restored session's
					// linked plugin, when the library changed and a validator existed, or from
					// tailoringPlugin. If neither applies it stays null and validateName uses the
					// file-name check.
					boolean validatorIsNotNull = validator != null;
					validator = null;
					runImport();

					// Reads and resets the flag in one step, so each switch is handled once.
					if (isLibraryChanged()) {
						MethodLibrary lib = LibraryService.getInstance()
								.getCurrentMethodLibrary();
						procViewer.setInput(lib);
						List sessionList = ITailoringService.INSTANCE
								.getSessionList();
						TailoringSession tempSesion = null;
						for (Iterator itor = sessionList.iterator(); itor
								.hasNext();) {
							tempSesion = (TailoringSession) itor.next();
							// The session that was current before the import is matched by equals
							// among the reloaded sessions and set as current again.
							if (tempSesion.equals(originalSession)) {
								ITailoringService.INSTANCE
										.setCurrentSession(tempSesion);

								if (validatorIsNotNull) {
									createProcessNameValidator(tempSesion
											.getLinkedPlugin());
								}
								break;
							}
						}

						procViewer.expandAll();

						// get all plugin ids
						Collection newList = provider.getAllPluginIdList();
						// Example: old GUIDs [p1] and new GUIDs [p1, p2] select the first showable
						// delivery process of p2. With no new plugin, the list overload remaps the
						// earlier choice by GUID onto the reloaded objects.
						Object process = provider.getProcessToBeChecked(
								oldList, newList);
						if (process != null) {
							updateSeletedPrc((DeliveryProcess) process);
						} else {
							updateSeletedPrc(provider.getProcesses());
						}
					} else if (tailoringPlugin != null) {
						createProcessNameValidator(tailoringPlugin);
					}

					// isPageComplete also sets the error message, so it runs before the buttons
					// are refreshed.
					setPageComplete(isPageComplete());
					getWizard().getContainer().updateButtons();
				} finally {
					LibraryService.getInstance().removeListener(
							libraryListener);
				}
			}

			private boolean libraryChanged = false;

			private boolean isLibraryChanged() {
				boolean result = libraryChanged;
				libraryChanged = false;
				return result;
			}

			private ILibraryServiceListener libraryListener = new ILibraryServiceListener() {

				public void libraryCreated(MethodLibrary library) {
				}

				public void libraryOpened(MethodLibrary library) {
				}

				public void libraryReopened(MethodLibrary library) {
				}

				public void libraryClosed(MethodLibrary library) {
				}

				// A library switch is the only event recorded.
				public void librarySet(MethodLibrary library) {
					libraryChanged = true;
				}

				public void configurationSet(MethodConfiguration config) {
				}
			};
		});
	}

	/**
	 * The name is revalidated only for events from nameText while a library is open; completion
	 * and buttons are refreshed for every event.
	 */
	public void handleEvent(Event event) {
		// Validate the process name if there is a method library opened.
		if (LibraryService.getInstance().getCurrentMethodLibrary() != null)
			if ((event.widget == nameText)) {
				validateName();
			}
		setPageComplete(isPageComplete());
		getWizard().getContainer().updateButtons();
	}

	/**
	 * Returns true and restores the default description when the trimmed name passes. An empty
	 * name gets the missing-name error. Without a validator, any name that
	 * StrUtil.makeValidFileName would change is rejected.
	 */
	public boolean validateName() {
		String msg = null;
		String name = nameText.getText().trim();

		if (name.length() > 0) {

			// Rebuilds the validator first when the previous page asks for a copy of a base
			// session.
			updateValidator();
			if (validator != null) {
				try {
					msg = validator.isValid(name);
				} catch (Exception e) {
					TailoringUIPlugin.getDefault().getLogger().logError(e);
				}
			} else {
				if (!name.equals(StrUtil.makeValidFileName(name))) {
					msg = NLS.bind(
							LibraryEditResources.invalidElementNameError3_msg,
							name);
				}
			}
		} else {
			msg = TailoringUIResources.noTailoringProcessNameErrorMsg;
		}

		boolean answer;

		if (msg == null) {
			answer = true;
			setErrorMessage(null);
			setMessage(TailoringUIResources.newTailoredProcessWizardPage_text);
		} else {
			answer = false;
			setErrorMessage(msg);
			setMessage(null);
		}
		return answer;
	}

	/**
	 * Acts only when the previous page is a TailoringSessionWizardPage with the copy option
	 * chosen; the validator then targets the base session's plugin. Any exception is logged and
	 * the page carries on.
	 */
	private void updateValidator() {
		try {

			if (getPreviousPage() != null
					&& getPreviousPage() instanceof TailoringSessionWizardPage) {
				if (((TailoringSessionWizardPage) getPreviousPage())
						.isMakeCopyOptionSeleted()) {
					TailoringSession basedSession = ((TailoringSessionWizardPage) getPreviousPage())
							.getBaseSession();
					// use the plugin of the base session
					createProcessNameValidator(basedSession.getLinkedPlugin());
				}
			}
		} catch (Exception e) {
			TailoringUIPlugin.getDefault().getLogger().logError(e);
		}

	}

	/**
	 * Checks in order: open library, then session, then name, then selected process. Each failure
	 * sets an error message and okToComplete as a side effect.
	 */
	public boolean isPageComplete() {
		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			setErrorMessage(LibraryUIResources.noOpenLibraryWarning_msg);
			okToComplete = false;
		} else if (ITailoringService.INSTANCE.getCurrentSession() == null && needContainedSession) {
			setErrorMessage(TailoringUIResources.noSessionSelection_msg);
			okToComplete = false;
		} else {
			// The non-empty test short-circuits, so validateName runs only for a non-blank name.
			okToComplete = isTextNonEmpty(nameText) && validateName();
			if (okToComplete && prcSeletionRequired) {
				okToComplete = okToComplete && isProcessComplete();
			}
		}
		return okToComplete;
	}

	/**
	 * A null or whitespace-only text counts as empty.
	 */
	protected static boolean isTextNonEmpty(Text t) {
		String text = t.getText();
		if (text == null || text.trim().length() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the text untrimmed, although validation trims it.
	 */
	public String getProcessName() {
		return nameText.getText();
	}

	public String getBriefDescription() {
		return briefDescText.getText();
	}

	/**
	 * Builds the tree in levels: the MethodLibrary input, then the NODE_DP string, then one
	 * PluginNode per plugin with at least one showable delivery process, then those processes.
	 */
	public class ProcessContentProvider implements ITreeContentProvider {

		MethodLibrary input = null;

		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof MethodLibrary) {
				return DP_NODES;
			}

			// Folder nodes are recognized by their text, compared with toString().
			if (NODE_DP.equals(parentElement.toString())) {
				return getPlugins(parentElement).toArray();
			}

			if (parentElement instanceof PluginNode) {
				Object parent = ((PluginNode) parentElement).parent;
				if (NODE_DP.equals(parent.toString())) {
					return checkProcesss(
							TailoringUtil
									.getAllDeliveryProcesses(((PluginNode) parentElement).plugin))
							.toArray();
				}
			}

			return new Object[0];
		}

		public Object getParent(Object element) {
			if (element instanceof String) {
				return null;
			}

			if (element instanceof PluginNode) {
				return ((PluginNode) element).parent;
			}

			// Walks up the containment chain to the owning MethodPlugin and returns its cached
			// node; this gives null if getPlugins has not created that node yet.
			if (element instanceof org.eclipse.epf.uma.Process) {
				EObject o = (EObject) element;
				while (o != null && !(o instanceof MethodPlugin)) {
					o = o.eContainer();
				}

				if (o instanceof MethodPlugin) {
					return pluginNodeMap.get(NODE_DP + ":"
							+ ((MethodPlugin) o).getName());
				}
			}

			return null;
		}

		public boolean hasChildren(Object element) {
			// Folder and plugin nodes always report children; processes are leaves.
			if (element instanceof PluginNode || element instanceof String) {
				return true;
			}
			return false;
		}

		public Object[] getElements(Object inputElement) {
			return getChildren(inputElement);
		}

		public void dispose() {
			pluginNodeMap.clear();
			input = null;
		}

		public void inputChanged(Viewer viewer, Object oldInput,
				Object newInput) {
			if (newInput instanceof MethodLibrary) {
				input = (MethodLibrary) newInput;
			} else {
				input = null;
			}
			// Cached plugin nodes belong to the old input, so they are dropped.
			pluginNodeMap.clear();
		}

		/**
		 * A plugin is listed only if checkProcesss leaves it at least one delivery process. Nodes
		 * come from getPluginNode, so repeated calls return the same objects to the viewer.
		 */
		public List getPlugins(Object parent) {
			List validItems = new ArrayList();
			if (input != null) {
				List plugins = input.getMethodPlugins();

				for (Iterator it = plugins.iterator(); it.hasNext();) {
					MethodPlugin plugin = (MethodPlugin) it.next();
					List procs = null;

					if (NODE_DP.equals(parent.toString())) {
						procs = TailoringUtil.getAllDeliveryProcesses(plugin);
						procs = checkProcesss(procs);
					}
					if (procs != null && procs.size() > 0) {
						validItems.add(getPluginNode(parent, plugin));
					}
				}
				return validItems;
			} else {
				return validItems;
			}
		}

		/**
		 * All showable delivery processes across plugins, in plugin order; used to remap the
		 * selection after an import.
		 */
		public List getProcesses() {
			List processes = new ArrayList();

			List plugins = getPlugins(NODE_DP);
			if (plugins == null) {
				return processes;
			}
			for (int i = 0; i < plugins.size(); i++) {
				Object[] children = getChildren(plugins.get(i));
				if (children.length == 0) {
					continue;
				}
				processes.addAll(Arrays.asList(children));
			}

			return processes;
		}

		/**
		 * Keeps only Process elements that ConfigurationHelper.canShow accepts in their own
		 * default context; other entries are dropped.
		 */
		List checkProcesss(List procs) {
			List result = new ArrayList();

			for (Iterator it = procs.iterator(); it.hasNext();) {
				Object proc = it.next();
				if (proc instanceof org.eclipse.epf.uma.Process) {
					org.eclipse.epf.uma.Process p = (org.eclipse.epf.uma.Process) proc;
					if (ConfigurationHelper.canShow(p, p
							.getDefaultContext(), true)) {
						result.add(proc);
					}
				}
			}
			return result;
		}

		/**
		 * GUIDs of the plugins currently in the tree, meaning only those with showable processes.
		 */
		public List getAllPluginIdList() {
			List plugins = getPlugins(NODE_DP);
			List result = new ArrayList();
			for (Iterator iter = plugins.iterator(); iter.hasNext();) {
				PluginNode pluginNode = (PluginNode) iter.next();
				result.add(pluginNode.plugin.getGuid());
			}
			return result;
		}

		/**
		 * Returns the first showable process of the first plugin whose GUID is in newPlugins but
		 * not oldPlugins, or null when none is new.
		 */
		public Object getProcessToBeChecked(Collection oldPlugins,
				Collection newPlugins) {

			for (Iterator iter = newPlugins.iterator(); iter.hasNext();) {
				String guid = (String) iter.next();
				if (!oldPlugins.contains(guid)) {
					return getProcessFromPlugins(guid,
							getPlugins(NODE_DP));
				}
			}
			return null;
		}

		/**
		 * processGuid is compared with each plugin node's plugin GUID; a match with no showable
		 * process gives null.
		 */
		private Object getProcessFromPlugins(String processGuid,
				Collection plugins) {
			for (Iterator iter = plugins.iterator(); iter.hasNext();) {
				PluginNode pluginNode = (PluginNode) iter.next();
				String guid = pluginNode.plugin.getGuid();
				if (guid.equals(processGuid)) {
					MethodPlugin plugin = pluginNode.plugin;
					List c = TailoringUtil.getAllDeliveryProcesses(plugin);

					c = checkProcesss(c);
					return c.isEmpty() ? null : c.get(0);
				}
			}
			return null;
		}

		/**
		 * Cache of plugin nodes keyed by the parent text, a colon and the plugin name; cleared on
		 * input change and dispose.
		 */
		Map pluginNodeMap = new HashMap();

		private PluginNode getPluginNode(Object parent, MethodPlugin plugin) {
			String key = parent.toString() + ":" + plugin.getName();
			PluginNode node = (PluginNode) pluginNodeMap.get(key);

			if (node == null) {
				node = new PluginNode(parent, plugin);
				pluginNodeMap.put(key, node);
			}
			return node;
		}

		/**
		 * Wraps a plugin with its folder node; toString gives the plugin name, which the label
		 * provider shows.
		 */
		class PluginNode {
			Object parent;

			MethodPlugin plugin;

			public PluginNode(Object parent, MethodPlugin plugin) {
				this.parent = parent;
				this.plugin = plugin;
			}

			public String toString() {
				return plugin.getName();
			}

		}
	}

	public class ProcessLabelProvider extends LabelProvider {

		/**
		 * The check or uncheck icon reflects membership in seletePrc, which is why every selection
		 * change refreshes the viewer.
		 */
		public Image getImage(Object element) {
			if (element instanceof DeliveryProcess) {
				if (seletePrc.contains(element)) {
					return TailoringUIImage.IMG_CHECK_ICON;
				}
				return TailoringUIImage.IMG_UNCHECK_ICON;
			}

			if (element instanceof String) {
				return TailoringUIImage.IMG_DELIVERYPROCESS;
			}
			return TailoringUIImage.IMG_METHODPLUGIN;
		}

		public String getText(Object element) {
			if (element instanceof org.eclipse.epf.uma.Process) {
				org.eclipse.epf.uma.Process proc = (org.eclipse.epf.uma.Process) element;
				return TngUtil.getPresentationName(proc);
			}
			// Plugin nodes and the folder string are labelled through toString().
			return (element == null) ? "" : element.toString();
		}
	}

	private void createTreeViewer(Composite parent) {
		// The viewer allows multi-select, but the chosen process is tracked separately in
		// seletePrc, not by viewer selection.
		procViewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.BORDER);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 200;
		gridData.horizontalSpan = 1;
		procViewer.getTree().setLayoutData(gridData);
		procViewer.setContentProvider(new ProcessContentProvider());
		procViewer.setLabelProvider(new ProcessLabelProvider());
	}

	/**
	 * Toggles only for a delivery process row with an image, and only when the point is outside
	 * the rectangle returned by item.getBounds(); a click inside that rectangle does not toggle.
	 */
	private void modifyItem(MouseEvent event) {
		Point pt = new Point(event.x, event.y);
		TreeItem item = procViewer.getTree().getItem(pt);
		if (item != null && item.getData() != null
				&& item.getData() instanceof DeliveryProcess) {
			if (item.getImage() == null) {
				return;
			}
			Rectangle rect = item.getBounds();
			if (!rect.contains(pt)) {
				updateSeletedPrc((DeliveryProcess) item.getData());
			}
		}
	}

	/**
	 * Replaces each selected process with the object in processes that has the same GUID; entries
	 * without a match are dropped. Example: a selection holding a process with GUID g, plus a
	 * reloaded list containing a new object with g, gives a selection of that new object.
	 */
	private void updateSeletedPrc(List processes) {

		List selection = new ArrayList();

		for (int i = 0; i < seletePrc.size(); i++) {
			org.eclipse.epf.uma.Process prc = (org.eclipse.epf.uma.Process) seletePrc
					.get(i);
			for (int j = 0; j < processes.size(); j++) {
				if (prc.getGuid().equals(
						((org.eclipse.epf.uma.Process) processes.get(j))
								.getGuid())) {
					selection.add(processes.get(j));
					break;
				}
			}

		}
		// The field gets a new list object, so a list returned earlier by
		// getSelectedDeliveryProcess is no longer updated.
		seletePrc = selection;

		// Redraws the icons, recomputes completion, then refills the combo from the first
		// selection or clears it.
		procViewer.refresh();
		setPageComplete(isPageComplete());
		getWizard().getContainer().updateButtons();
		
		if (seletePrc.size() > 0) {
			fillInCombo((org.eclipse.epf.uma.Process) seletePrc.get(0));
		} else {
			fillInCombo(null);
		}
		
	}

	/**
	 * Toggles: choosing the selected process again leaves nothing selected; choosing another one
	 * replaces the previous choice.
	 */
	private void updateSeletedPrc(DeliveryProcess process) {
		boolean isContain = seletePrc.contains(process);

		seletePrc.clear();
		if (!isContain) {
			seletePrc.add(process);
		}

		procViewer.refresh();
		setPageComplete(isPageComplete());
		getWizard().getContainer().updateButtons();
		
		if (seletePrc.size() > 0) {
			fillInCombo((org.eclipse.epf.uma.Process) seletePrc.get(0));
		} else {
			fillInCombo(null);
		}
	}

	public boolean isProcessComplete() {
		if (seletePrc.size() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the internal list itself.
	 */
	public List getSelectedDeliveryProcess() {
		return seletePrc;
	}

	public Button getCopyButton() {
		return deepCopyButton;
	}

	public Button getExtendedButton() {
		return extendedButton;
	}

	public boolean isOkToComplete() {
		return okToComplete;
	}
	
	public Button getDeepCopyButton() {
		return deepCopyButton;
	}
	
	/**
	 * Opens the workbench import wizard in a modal dialog and returns once it closes, which lets
	 * the caller check for a library switch afterwards. Without an active window nothing opens.
	 */
	public void runImport() {
		IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		if (workbenchWindow == null) {
			return;
		}

		TailoringImportWizard wizard = new TailoringImportWizard();

		ISelection workbenchSelection = workbenchWindow.getSelectionService()
				.getSelection();
		IStructuredSelection selectionToPass;
		if (workbenchSelection instanceof IStructuredSelection) {
			selectionToPass = (IStructuredSelection) workbenchSelection;
		} else {
			selectionToPass = StructuredSelection.EMPTY;
		}

		// Create and open the wizard
		wizard.init(workbenchWindow.getWorkbench(), selectionToPass);
		IDialogSettings workbenchSettings = WorkbenchPlugin.getDefault()
				.getDialogSettings();
		// Dialog settings live in a workbench section created on first use.
		IDialogSettings wizardSettings = workbenchSettings
				.getSection("ImportResourcesAction");//$NON-NLS-1$
		if (wizardSettings == null) {
			wizardSettings = workbenchSettings
					.addNewSection("ImportResourcesAction");//$NON-NLS-1$
		}
		wizard.setDialogSettings(wizardSettings);
		wizard.setForcePreviousAndNextButtons(true);

		Shell parent = workbenchWindow.getShell();

		WizardDialog dialog = new WizardDialog(parent, wizard);
		dialog.create();

		int shellMinimumWidth = SIZING_WIZARD_WIDTH;
		int shellMinimumHeight = SIZING_WIZARD_HEIGHT;
		// The width is at least SIZING_WIZARD_WIDTH, and the height is always
		// SIZING_WIZARD_HEIGHT.
		dialog.getShell().setSize(
				Math.max(shellMinimumWidth, dialog.getShell().getSize().x),
				shellMinimumHeight);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(dialog.getShell(),
				"org.eclipse.ui.import_wizard_context");//$NON-NLS-1$

		dialog.open();
	}

	public Button getAllActAdoptButton() {
		return allActAdoptButton;
	}

	public Button getAllActUnadoptButton() {
		return allActUnadoptButton;
	}

	public void setNeedContainedSession(boolean needContainedSession) {
		// Read by createControl, initControls and isPageComplete.
		this.needContainedSession = needContainedSession;

	}

	/**
	 * get the configuration
	 */
	public MethodConfiguration getSelectedConfiguration() {
		return selectedConfiguration;
	}

	private static final int SIZING_WIZARD_WIDTH = 470;

	private static final int SIZING_WIZARD_HEIGHT = 550;
}
