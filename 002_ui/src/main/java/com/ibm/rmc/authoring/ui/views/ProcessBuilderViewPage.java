/*
 * Builds the process-builder page as a vertical split, with a selection part on top and a
 * configuration view below. init passes the configuration and wizard definition to the selection
 * part and the same configuration as input to the lower view. Inclusion queries, the viewer and
 * cancel are all forwarded to the selection part. createPartControl must run first, since every
 * other method uses the parts it creates.
 */
package com.ibm.rmc.authoring.ui.views;

import com.ibm.rmc.authoring.def.ConfigWizardDef;

import java.util.Collection;

import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ProcessBuilderViewPage {
	private Composite mainComposite;
	private ProcessBuilderSelectionPage selectionPage;
	private ProcessBuilderConfigViewPage configViewPage;
		
	public ProcessBuilderViewPage() {
	}

	/**
	 * One GridLayout instance is shared by the main composite, the sash and both child composites,
	 * so its zero margins apply to all of them.
	 */
	public void createPartControl( FormToolkit toolkit, Composite parent ) {
		mainComposite = toolkit.createComposite(parent, SWT.NONE);
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		mainComposite.setLayout(layout);

		SashForm form = new SashForm(mainComposite, SWT.VERTICAL);
		form.setLayout(layout);
		form.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite topComposite = new Composite(form, SWT.NONE);
		topComposite.setLayout(layout);
		
		selectionPage = new ProcessBuilderSelectionPage();
		selectionPage.createPartControl(toolkit, topComposite);
		
		Composite bottomComposite = new Composite(form, SWT.NONE);
		bottomComposite.setLayout(layout);
		
		configViewPage = new ProcessBuilderConfigViewPage();
		configViewPage.createPartControl(toolkit, bottomComposite);
		
		// Weights split the height 60:40; in a 500-pixel tall view the selection part gets 300
		// pixels and the configuration view 200.
		form.setWeights( new int[]{60, 40});
		
		toolkit.paintBordersFor( mainComposite );
	}
	
	public void doCancel() {
		selectionPage.doCancel();
	}
	
	public ContainerCheckedTreeViewer getViewer() {
		return selectionPage.getViewer();
	}
	
	public Collection<MethodElement> getIncluded() {
		return selectionPage.getIncluded();
	}

	public Collection<MethodElement> getExcluded() {
		return selectionPage.getExcluded();
	}

	public void init( MethodConfiguration config, ConfigWizardDef wizardDef ) {
		selectionPage.init(config, wizardDef);
		configViewPage.setViewerInput(config);
	}
	
	/**
	 * Cancels first so the selection part finishes its work before its widgets go. Disposing
	 * mainComposite also disposes the sash and every widget beneath it.
	 */
	public void dispose() {
		doCancel();
		if( selectionPage != null )
			selectionPage.dispose();
		if( configViewPage != null )
			configViewPage.dispose();
		
		mainComposite.dispose();
	}
	
	/**
	 * Replaces only the lower view's input; the selection part keeps its current state.
	 */
	public void refreshInput( MethodConfiguration config ) {
		configViewPage.setViewerInput(config);
	}	
	
	public void refreshViewer() {
		configViewPage.refreshViewer();		
	}

}
