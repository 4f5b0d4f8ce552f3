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
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

/**
 * The tool bar combo of the open library's configurations; choosing one makes it the current
 * configuration. It is in the main tool bar (declared in plugin.xml) and follows the library
 * service's events.
 */
public class ConfigurationContributionItem extends WorkbenchWindowControlContribution {

	public static final String ID = "org.eclipse.epf.library.ui.actions.ConfigurationContributionItem"; //$NON-NLS-1$

	private static final List<ConfigurationContributionItem> items = new ArrayList<ConfigurationContributionItem>();

	private Combo combo;

	private final org.eclipse.epf.library.LibraryServiceListener listener = new org.eclipse.epf.library.LibraryServiceListener() {
		public void libraryOpened(MethodLibrary library) {
			refreshLater();
		}

		public void libraryReopened(MethodLibrary library) {
			refreshLater();
		}

		public void librarySet(MethodLibrary library) {
			refreshLater();
		}

		public void libraryClosed(MethodLibrary library) {
			refreshLater();
		}

		public void configurationSet(MethodConfiguration config) {
			refreshLater();
		}
	};

	public ConfigurationContributionItem() {
		super(ID);
	}

	public ConfigurationContributionItem(IAction action) {
		this();
	}

	/** The combo made last that is still shown; null when there is none. */
	public static ConfigurationContributionItem getItem() {
		for (int i = items.size() - 1; i >= 0; i--) {
			ConfigurationContributionItem item = items.get(i);
			if (item.combo != null && !item.combo.isDisposed()) {
				return item;
			}
		}
		return null;
	}

	private void refreshLater() {
		if (combo == null || combo.isDisposed()) {
			return;
		}
		combo.getDisplay().asyncExec(new Runnable() {
			public void run() {
				fill();
			}
		});
	}

	protected Control createControl(Composite parent) {
		Composite holder = new Composite(parent, SWT.NONE);
		org.eclipse.swt.layout.GridLayout layout = new org.eclipse.swt.layout.GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 2;
		holder.setLayout(layout);
		combo = new Combo(holder, SWT.READ_ONLY | SWT.DROP_DOWN);
		org.eclipse.swt.layout.GridData gd = new org.eclipse.swt.layout.GridData(
				org.eclipse.swt.layout.GridData.VERTICAL_ALIGN_CENTER);
		gd.widthHint = 160;
		combo.setLayoutData(gd);
		combo.setToolTipText("Current method configuration"); //$NON-NLS-1$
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
		LibraryService.getInstance().addListener(listener);
		fill();
		return holder;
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
		LibraryService.getInstance().removeListener(listener);
		super.dispose();
	}
}
