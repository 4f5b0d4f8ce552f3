/*
 * Properties-view section that hosts a ProcessEReferencePart for the selected element's extended
 * references and acts as that part's owner. Controls are built in createControls only when a
 * global modified-type meta exists for the element. Otherwise part stays null, and refresh,
 * setInput and dispose skip it. An anonymous ExtendedFeaturePage is created only to lend its label
 * providers and provider extender to the part, with its method element bound to this section's
 * current element.
 */
package com.ibm.rmc.authoring.ui.properties;

import com.ibm.rmc.authoring.ui.forms.ExtendedFeaturePage;
import com.ibm.rmc.authoring.ui.providers.FormPageProviderExtender;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.authoring.ui.properties.AbstractSection;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.PropUtil;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Properties view section for extended references
 */
public class ExtendedReferenceSection extends AbstractSection implements
		ExtendedReferencePartOwner {

	private ModifiedTypeMeta meta;

	private ProcessEReferencePart part;

	private Composite body;

	private FormToolkit toolkit;

	private ExtendedFeaturePage borrowedFormPage;

	public ExtendedReferenceSection() {
	}

	public void createControls(Composite parent,
			TabbedPropertySheetPage tabbedPropertySheetPage) {
		super.createControls(parent, tabbedPropertySheetPage);
		parent.setLayout(new GridLayout());
		parent.setLayoutData(new GridData(GridData.FILL_BOTH
				| GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));

		// The parent itself becomes the owner's body, so the part builds its controls directly
		// inside the section.
		body = parent;
		
		PropUtil propUtil = PropUtil.getPropUtil();
		ModifiedTypeMeta mtm = propUtil
				.getGlobalMdtMeta(getDescribableElement());
		if (mtm == null) {
			return;
		}
		
		part = new ProcessEReferencePart(getEditor(), this, mtm);
		borrowedFormPage = new ExtendedFeaturePage(getEditor(), part) {

			@Override
			public MethodElement getMethodElement() {
				return ExtendedReferenceSection.this.getElement();
			}

		};
		// Initialisation runs only after borrowedFormPage is assigned, because newLabelProvider
		// and getRmcProviderExtender delegate to it.
		part.init();
		part.createFormContent(true);
		part.enableControls(true);
	}

	public void setInput(IWorkbenchPart part, ISelection selection) {

		super.setInput(part, selection);

		ModifiedTypeMeta mtm = TypeDefUtil.getMdtMeta(getElement());

		// The viewers are refreshed only when handleMetaChange returns false, and a true result
		// skips the refresh.
		if (this.part != null && !this.part.handleMetaChange(mtm)) {
			this.part.refreshViewers();
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		if (part != null) {
			part.refreshViewers();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		if (part != null) {
			part.dispose();
		}
	}

	/**
	 * @return the body
	 */
	public Composite getBody() {
		return body;
	}

	/**
	 * @return the toolkit
	 */
	public FormToolkit getToolKit() {
		// Taken from the section's widget factory on first use and cached for later calls.
		if (toolkit == null) {
			toolkit = getWidgetFactory();
		}
		return toolkit;
	}

	public ILabelProvider newLabelProvider(AdapterFactory adapterFactory, int i) {
		// Requires borrowedFormPage, which createControls sets only when a global modified-type
		// meta was found.
		return borrowedFormPage.newLabelProvider(adapterFactory, i);
	}

	public FormPageProviderExtender getRmcProviderExtender() {
		return borrowedFormPage.getRmcProviderExtender();
	}

	public DescribableElement getDescribableElement() {
		return getElement();
	}
}
