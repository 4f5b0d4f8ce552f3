/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.forms package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.forms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The description page of a method plug-in: general and version information, and the plug-ins it
 * is based on (referenced models) with the brief description of the one selected.
 */
public class MethodPluginDescriptionPage extends DescriptionFormPage {

	protected MethodPlugin plugin;

	protected Section refModelSection;

	protected Composite refModelComposite;

	protected Text ctrl_r_brief_desc;

	protected CheckboxTableViewer basesViewer;

	public MethodPluginDescriptionPage(FormEditor editor) {
		super(editor, "methodPluginDescriptionPage", "Description"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
		plugin = (MethodPlugin) methodElement;
	}

	protected void createSections(FormToolkit toolkit) {
		super.createSections(toolkit);
		refModelSection = createSection(toolkit, sectionComposite, "Referenced Plug-ins", ""); //$NON-NLS-1$ //$NON-NLS-2$
		refModelComposite = createComposite(toolkit, refModelSection);
		((GridLayout) refModelComposite.getLayout()).numColumns = 2;
		createReferenceContent(toolkit);
	}

	protected void addListeners() {
		super.addListeners();
		addReferencedModelListener();
	}

	/**
	 * The list of the library's other plug-ins; the checked ones are this plug-in's bases.
	 */
	protected void createReferenceContent(FormToolkit toolkit) {
		basesViewer = CheckboxTableViewer.newCheckList(refModelComposite, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 150;
		gd.horizontalSpan = 2;
		basesViewer.getTable().setLayoutData(gd);
		basesViewer.setContentProvider(new ArrayContentProvider());
		basesViewer.setLabelProvider(new AdapterFactoryLabelProvider(TngAdapterFactory.INSTANCE
				.getNavigatorView_ComposedAdapterFactory()));
		List<MethodPlugin> others = new ArrayList<MethodPlugin>();
		MethodLibrary library = LibraryService.getInstance().getCurrentMethodLibrary();
		if (library != null) {
			others.addAll(library.getMethodPlugins());
			others.remove(plugin);
		}
		basesViewer.setInput(others);
		basesViewer.setCheckedElements(plugin.getBases().toArray());
		createRefModelBriefDescField(toolkit);
	}

	protected void createRefModelBriefDescField(FormToolkit toolkit) {
		ctrl_r_brief_desc = createTextEditWithLabel3(toolkit, refModelComposite, AuthoringUIResources.AssociationFormPage_BriefDescriptionLabel, 40, 300);
		ctrl_r_brief_desc.setEditable(false);
	}

	protected void addReferencedModelListener() {
		if (basesViewer == null) {
			return;
		}
		basesViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				MethodPlugin base = (MethodPlugin) event.getElement();
				ctrl_r_brief_desc.setText(base.getBriefDescription() == null ? "" : base.getBriefDescription()); //$NON-NLS-1$
				if (event.getChecked()) {
					actionMgr.doAction(IActionManager.ADD, plugin, UmaPackage.eINSTANCE.getMethodPlugin_Bases(), base, -1);
				} else if (removeAllReferences(base)) {
					actionMgr.doAction(IActionManager.REMOVE, plugin, UmaPackage.eINSTANCE.getMethodPlugin_Bases(), base, -1);
				} else {
					basesViewer.setChecked(base, true);
					return;
				}
				updateChangeDate();
			}
		});
	}

	protected void loadData() {
		super.loadData();
		refreshReferencedModels();
	}

	protected void refreshReferencedModels() {
		if (basesViewer != null) {
			basesViewer.setCheckedElements(plugin.getBases().toArray());
		}
	}

	/**
	 * Before the base is removed: the references from this plug-in's elements to the base's
	 * elements are removed, after the user agrees (false when the user does not).
	 */
	protected boolean removeAllReferences(MethodPlugin base) {
		List<Object[]> refs = new ArrayList<Object[]>();
		for (Iterator<EObject> it = plugin.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			for (EObject target : o.eCrossReferences()) {
				if (EcoreUtil.isAncestor(base, target)) {
					refs.add(new Object[] { o, target });
				}
			}
		}
		if (refs.isEmpty()) {
			return true;
		}
		if (!MessageDialog.openQuestion(getSite().getShell(), plugin.getName(),
				"Elements of this plug-in refer to elements of " + base.getName() //$NON-NLS-1$
						+ ". Remove these references?")) { //$NON-NLS-1$
			return false;
		}
		for (Object[] pair : refs) {
			EObject o = (EObject) pair[0];
			for (EReference ref : o.eClass().getEAllReferences()) {
				if (ref.isContainment() || ref.isDerived() || !ref.isChangeable()) {
					continue;
				}
				if (ref.isMany()) {
					if (((List<?>) o.eGet(ref)).contains(pair[1])) {
						actionMgr.doAction(IActionManager.REMOVE, o, ref, pair[1], -1);
					}
				} else if (o.eGet(ref) == pair[1]) {
					actionMgr.doAction(IActionManager.SET, o, ref, null, -1);
				}
			}
		}
		return true;
	}

	protected void refresh(boolean editable) {
		super.refresh(editable);
		if (basesViewer != null && !basesViewer.getControl().isDisposed()) {
			basesViewer.getControl().setEnabled(editable);
		}
	}
}
