/*
 * Stand-in for the framework's org.eclipse.epf.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.ui.wizards;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IPageChangingListener;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;

/**
 * Base of the wizards that plug-ins can extend. {@link #init} reads the extension point that
 * {@link #getWizardExtenderExtensionPointId()} names:
 * <ul>
 * <li>element "wizardExtender", attribute "class" (an {@link IWizardExtender}): the first one is the
 * wizard's extender (see {@link #createWizardExtender});</li>
 * <li>element "wizardPage", attributes "class" (an IWizardPage with a no-argument constructor),
 * "target" (name or class name of a page of the wizard) and "insertAfter" (true, the default, or
 * false): a new page placed after or before the target, or at the end when no page matches;</li>
 * <li>element "replaceWizardPage", attributes "class" and "target": a page that takes the target's
 * place.</li>
 * </ul>
 * With an extender the page order, Finish and the finish work are the extender's; without one they
 * are the wizard's ({@link #doFinish()}). A page that is entered with Next gets the previous page's
 * {@link BaseWizardPage#getNextPageData()} through {@link BaseWizardPage#onEnterPage(Object)}.
 */
public abstract class BaseWizard extends Wizard {

	protected IWizardExtender wizardExtender;

	protected IWorkbench workbench;

	protected IStructuredSelection selection;

	private final List<INewWizardPageContribution> placedPages = new ArrayList<INewWizardPageContribution>();

	public BaseWizard() {
		super();
	}

	/**
	 * The id of the extension point that extends this wizard; null when it has none.
	 */
	public String getWizardExtenderExtensionPointId() {
		return null;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		loadWizardExtender();
	}

	/**
	 * The extender this wizard uses, given the one its extension point declares (or null).
	 */
	protected IWizardExtender createWizardExtender(IWizardExtender defaultExtender) {
		return defaultExtender;
	}

	public IWizardExtender getWizardExtender() {
		return wizardExtender;
	}

	private void loadWizardExtender() {
		String pointId = getWizardExtenderExtensionPointId();
		IWizardExtender declared = null;
		List<IConfigurationElement> pageElements = new ArrayList<IConfigurationElement>();
		if (pointId != null && Platform.getExtensionRegistry() != null) {
			for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(pointId)) {
				if ("wizardExtender".equals(e.getName())) { //$NON-NLS-1$
					if (declared == null) {
						declared = (IWizardExtender) create(e);
					}
				} else if ("wizardPage".equals(e.getName()) || "replaceWizardPage".equals(e.getName())) { //$NON-NLS-1$ //$NON-NLS-2$
					pageElements.add(e);
				}
			}
		}
		wizardExtender = createWizardExtender(declared);
		if (wizardExtender == null && !pageElements.isEmpty()) {
			wizardExtender = new WizardExtender();
		}
		if (wizardExtender == null) {
			return;
		}
		wizardExtender.init(this);
		for (IConfigurationElement e : pageElements) {
			IWizardPage page = (IWizardPage) create(e);
			if (page == null) {
				continue;
			}
			String target = e.getAttribute("target"); //$NON-NLS-1$
			if ("replaceWizardPage".equals(e.getName())) { //$NON-NLS-1$
				wizardExtender.addReplaceWizardPageContribution(new ReplaceWizardPageContribution(page, target));
			} else {
				wizardExtender.addNewWizardPageContribution(new NewWizardPageContribution(page, target,
						!"false".equals(e.getAttribute("insertAfter")))); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	private static Object create(IConfigurationElement e) {
		try {
			return e.createExecutableExtension("class"); //$NON-NLS-1$
		} catch (CoreException ex) {
			Platform.getLog(BaseWizard.class).log(ex.getStatus());
			return null;
		}
	}

	private static boolean isTarget(String target, IWizardPage page) {
		return target != null && (target.equals(page.getName()) || target.equals(page.getClass().getName()));
	}

	/**
	 * Adds the page, or the page that replaces it, with the new pages placed around it.
	 */
	public void addPage(IWizardPage page) {
		if (wizardExtender == null) {
			super.addPage(page);
			return;
		}
		IWizardPage added = page;
		for (ReplaceWizardPageContribution c : wizardExtender.getReplaceWizardPageContributions()) {
			if (isTarget(c.getTargetWizardPage(), page)) {
				added = c.getWizardPage();
				break;
			}
		}
		addContributedPages(page, added, false);
		super.addPage(added);
		addContributedPages(page, added, true);
	}

	private void addContributedPages(IWizardPage page, IWizardPage added, boolean after) {
		for (INewWizardPageContribution c : wizardExtender.getNewWizardPageContributions()) {
			if (c.getInsertAfter() == after && !placedPages.contains(c)
					&& (isTarget(c.getTargetWizardPage(), page) || isTarget(c.getTargetWizardPage(), added))) {
				placedPages.add(c);
				super.addPage(c.getWizardPage());
			}
		}
	}

	public void createPageControls(Composite pageContainer) {
		if (wizardExtender != null) {
			for (INewWizardPageContribution c : wizardExtender.getNewWizardPageContributions()) {
				if (!placedPages.contains(c)) {
					placedPages.add(c);
					super.addPage(c.getWizardPage());
				}
			}
			wizardExtender.initWizardPages(new ArrayList<IWizardPage>(Arrays.asList(getPages())));
		}
		super.createPageControls(pageContainer);
		if (getContainer() instanceof WizardDialog) {
			((WizardDialog) getContainer()).addPageChangingListener(ENTER_PAGES);
		}
	}

	/** Going forward to a base wizard page hands it the data of the page before it. */
	static final IPageChangingListener ENTER_PAGES = new IPageChangingListener() {
		public void handlePageChanging(PageChangingEvent event) {
			Object current = event.getCurrentPage();
			Object target = event.getTargetPage();
			if (target instanceof BaseWizardPage && current instanceof BaseWizardPage
					&& ((IWizardPage) current).getNextPage() == target) {
				((BaseWizardPage) target).onEnterPage(((BaseWizardPage) current).getNextPageData());
			}
		}
	};

	public IWizardPage getNextPage(IWizardPage page) {
		if (wizardExtender != null) {
			return wizardExtender.getNextPage(page);
		}
		return super.getNextPage(page);
	}

	public boolean canFinish() {
		if (wizardExtender != null) {
			return wizardExtender.canFinish();
		}
		return super.canFinish();
	}

	public boolean performFinish() {
		if (wizardExtender != null) {
			return wizardExtender.doFinish();
		}
		return doFinish();
	}

	/**
	 * The wizard's own finish work.
	 */
	public abstract boolean doFinish();
}
