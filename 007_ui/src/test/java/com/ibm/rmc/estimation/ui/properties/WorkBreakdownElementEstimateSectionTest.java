/*
 * Builds WorkBreakdownElementEstimateSection on a plain shell, gives it act as its selection, and
 * reads the effort text and the factors table it shows. Locale, plug-in instance and dialog
 * cleanup are set up first, the same way the editor page tests do.
 */
package com.ibm.rmc.estimation.ui.properties;

import static org.junit.Assert.assertEquals;

import com.ibm.rmc.estimation.ui.EstimationFixture;

import java.util.Locale;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;
import org.junit.Test;

/**
 * The Estimation tab of the process editor's properties, for a selected activity (run under a
 * display, e.g. xvfb-run).
 */
public class WorkBreakdownElementEstimateSectionTest extends EstimationFixture {

	@Test
	public void showsTheEffortAndFactorsOfTheSelectedElement() {
		Locale.setDefault(Locale.US);
		// osgi.os is set to linux only when it is not already set; an existing value is written
		// back unchanged.
		System.setProperty("osgi.os", System.getProperty("osgi.os", "linux")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		new AuthoringUIPlugin();
		closeStrayDialogs();
		MGR.createEstimate(act).setEffort(4f);
		MGR.getEstimate(act).getParameter().add(param("Size", 2, 2, 6, 10)); //$NON-NLS-1$
		Shell shell = new Shell(Display.getDefault());
		// the widget factory that the tabbed property sheet gives its sections
		final TabbedPropertySheetWidgetFactory factory = new TabbedPropertySheetWidgetFactory();
		// getWidgetFactory is overridden so that the section uses the factory made here, which the
		// finally block disposes.
		WorkBreakdownElementEstimateSection section = new WorkBreakdownElementEstimateSection() {
			public TabbedPropertySheetWidgetFactory getWidgetFactory() {
				return factory;
			}
		};
		try {
			section.createControls(shell, null);
			section.setInput(null, new StructuredSelection(act));
			section.refresh();
			assertEquals("4", find(shell, Text.class).get(0).getText()); //$NON-NLS-1$
			Table factors = find(shell, Table.class).get(0);
			assertEquals(1, factors.getItemCount());
			// Column 1 of the factors table holds the factor's name.
			assertEquals("Size", factors.getItem(0).getText(1)); //$NON-NLS-1$
		} finally {
			// The section is disposed first, then the shell, then the factory that made its
			// widgets.
			section.dispose();
			shell.dispose();
			factory.dispose();
		}
	}
}
