/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.uma.TeamProfile;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * The team profiles of the process that have the role descriptor.
 */
public class RoleDescriptorTeamSection extends RelationSection {

	private TableViewer teamViewer;

	protected EReference[] getReferences() {
		return new EReference[0];
	}

	public void createControls(Composite parent, TabbedPropertySheetPage page) {
		super.createControls(parent, page);
		Composite composite = getWidgetFactory().createFlatFormComposite(parent);
		composite.setLayout(new GridLayout());
		Section section = FormUI.createSection(getWidgetFactory(), composite, "Teams", ""); //$NON-NLS-1$ //$NON-NLS-2$
		Composite client = FormUI.createComposite(getWidgetFactory(), section, 1, false);
		teamViewer = new TableViewer(getWidgetFactory().createTable(client, SWT.BORDER));
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 100;
		teamViewer.getTable().setLayoutData(gd);
		teamViewer.setContentProvider(new ArrayContentProvider());
	}

	public void refresh() {
		super.refresh();
		List<Object> teams = new ArrayList<Object>();
		org.eclipse.epf.uma.Process process = getProcess();
		if (process != null && element != null) {
			for (java.util.Iterator<EObject> it = process.eAllContents(); it.hasNext();) {
				EObject o = it.next();
				if (o instanceof TeamProfile && ((TeamProfile) o).getTeamRoles().contains(element)) {
					teams.add(o);
				}
			}
		}
		teamViewer.setLabelProvider(labelProvider);
		teamViewer.setInput(teams);
	}
}
