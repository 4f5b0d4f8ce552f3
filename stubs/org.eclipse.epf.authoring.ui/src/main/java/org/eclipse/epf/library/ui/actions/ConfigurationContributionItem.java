/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.actions package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.actions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The tool bar combo of the open library's configurations; choosing one makes it the current
 * configuration.
 */
public class ConfigurationContributionItem extends ControlContribution {

	public static final String ID = "org.eclipse.epf.library.ui.actions.ConfigurationContributionItem"; //$NON-NLS-1$

	private static final List<ConfigurationContributionItem> items = new ArrayList<ConfigurationContributionItem>();

	private Combo combo;

	public ConfigurationContributionItem(IAction action) {
		super(ID);
	}

	protected Control createControl(Composite parent) {
		combo = new Combo(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				MethodLibrary library = LibraryService.getInstance().getCurrentMethodLibrary();
				if (library != null && combo.getSelectionIndex() >= 0) {
					MethodConfiguration config = LibraryServiceUtil.getMethodConfiguration(library, combo.getItem(combo
							.getSelectionIndex()));
					LibraryService.getInstance().setCurrentMethodConfiguration(config);
				}
			}
		});
		items.add(this);
		fill();
		return combo;
	}

	protected int computeWidth(Control control) {
		return 160;
	}

	private void fill() {
		if (combo == null || combo.isDisposed()) {
			return;
		}
		combo.removeAll();
		MethodLibrary library = LibraryService.getInstance().getCurrentMethodLibrary();
		if (library != null) {
			for (MethodConfiguration config : LibraryServiceUtil.getMethodConfigurations(library)) {
				combo.add(config.getName());
			}
		}
		MethodConfiguration current = LibraryService.getInstance().getCurrentMethodConfiguration();
		if (current != null) {
			combo.select(combo.indexOf(current.getName()));
		}
	}

	/**
	 * Fills the combos again from the open library.
	 */
	public static void refresh() {
		for (ConfigurationContributionItem item : new ArrayList<ConfigurationContributionItem>(items)) {
			if (item.combo == null || item.combo.isDisposed()) {
				items.remove(item);
			} else {
				item.fill();
			}
		}
	}

	public void dispose() {
		items.remove(this);
		super.dispose();
	}
}
