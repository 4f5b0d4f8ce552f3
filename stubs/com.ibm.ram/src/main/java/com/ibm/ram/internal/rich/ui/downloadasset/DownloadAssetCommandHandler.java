/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram). Plain host of the download contributors: it lists the stored assets, lets the user
 * choose one and a contributor, and hands the asset over as a download.
 */
package com.ibm.ram.internal.rich.ui.downloadasset;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.rich.ui.downloadasset.AbstractDownloadAssetContributor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * File &gt; Download Asset from Repository...
 */
public class DownloadAssetCommandHandler extends AbstractHandler {

	/** The extension point that download contributors register with. */
	public static final String CONTRIBUTORS_POINT = "com.ibm.ram.downloadAssetContributors"; //$NON-NLS-1$

	private static final String TITLE = "Download Asset"; //$NON-NLS-1$

	/** An asset file of a repository, with the asset its manifest describes. */
	private static final class StoredAsset {
		final RepositoryConnection repository;
		final File file;
		final Asset asset;

		StoredAsset(RepositoryConnection repository, File file, Asset asset) {
			this.repository = repository;
			this.file = file;
			this.asset = asset;
		}
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		Shell shell = HandlerUtil.getActiveShellChecked(event);
		List<StoredAsset> stored = new ArrayList<StoredAsset>();
		for (RepositoryConnection repository : RepositoriesManager.getInstance().getRepositories()) {
			for (File file : repository.getAssetFiles()) {
				try {
					stored.add(new StoredAsset(repository, file, repository.readAsset(file)));
				} catch (IOException e) {
					ILog.of(getClass()).log(Status.error(file + ": " + e.getMessage(), e)); //$NON-NLS-1$
				}
			}
		}
		if (stored.isEmpty()) {
			MessageDialog.openInformation(shell, TITLE, "No asset is stored in the repositories under " //$NON-NLS-1$
					+ RepositoriesManager.getStoreFolder());
			return null;
		}
		StoredAsset chosen = (StoredAsset) choose(shell, "Select the asset to download:", stored.toArray()); //$NON-NLS-1$
		if (chosen == null) {
			return null;
		}
		AbstractDownloadAssetContributor contributor = chooseContributor(shell);
		if (contributor != null) {
			download(shell, chosen, contributor);
		}
		return null;
	}

	/** Creates the registered contributors; one to choose from when there are several. */
	private AbstractDownloadAssetContributor chooseContributor(Shell shell) {
		List<AbstractDownloadAssetContributor> contributors = new ArrayList<AbstractDownloadAssetContributor>();
		MultiStatus problems = new MultiStatus("com.ibm.ram", 0, "No download contributor could be created.", null); //$NON-NLS-1$ //$NON-NLS-2$
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(CONTRIBUTORS_POINT)) {
			try {
				contributors.add((AbstractDownloadAssetContributor) element.createExecutableExtension("class")); //$NON-NLS-1$
			} catch (CoreException e) {
				problems.add(e.getStatus());
			}
		}
		if (contributors.isEmpty()) {
			ErrorDialog.openError(shell, TITLE, null, problems);
			return null;
		}
		if (contributors.size() == 1) {
			return contributors.get(0);
		}
		return (AbstractDownloadAssetContributor) choose(shell, "Select how to import the asset:", contributors.toArray()); //$NON-NLS-1$
	}

	/** Gives the stored asset file to the contributor as the downloaded asset, and shows the failures. */
	private void download(Shell shell, StoredAsset chosen, AbstractDownloadAssetContributor contributor) {
		contributor.setAssets(new Asset[] { chosen.asset }, new String[] { chosen.repository.getURL() },
				new String[] { chosen.repository.getUserID() });
		ProgressMonitorDialog progress = new ProgressMonitorDialog(shell);
		IStatus[][] result = new IStatus[1][];
		try {
			progress.run(true, true, monitor -> {
				try (InputStream in = new FileInputStream(chosen.file)) {
					result[0] = contributor.importAssets(new InputStream[] { in }, progress.getShell(), monitor);
				} catch (IOException e) {
					throw new InvocationTargetException(e);
				}
			});
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause() != null ? e.getCause() : e;
			ErrorDialog.openError(shell, TITLE, null, Status.error(String.valueOf(cause.getMessage()), cause));
			return;
		} catch (InterruptedException e) {
			return;
		}
		for (IStatus status : result[0]) {
			if (status != null && !status.isOK()) {
				ErrorDialog.openError(shell, TITLE, null, status);
			}
		}
	}

	private static Object choose(Shell shell, String message, Object[] items) {
		ListDialog dialog = new ListDialog(shell);
		dialog.setTitle(TITLE);
		dialog.setMessage(message);
		dialog.setContentProvider(ArrayContentProvider.getInstance());
		dialog.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				if (element instanceof StoredAsset) {
					StoredAsset stored = (StoredAsset) element;
					return stored.asset.getName() + " " + stored.asset.getVersion() + " (" //$NON-NLS-1$ //$NON-NLS-2$
							+ stored.repository.getName() + ")"; //$NON-NLS-1$
				}
				return ((AbstractDownloadAssetContributor) element).getName();
			}

			public Image getImage(Object element) {
				return element instanceof AbstractDownloadAssetContributor
						? ((AbstractDownloadAssetContributor) element).getImage() : null;
			}
		});
		dialog.setInput(items);
		dialog.setInitialSelections(items[0]);
		if (dialog.open() != ListDialog.OK || dialog.getResult().length == 0) {
			return null;
		}
		return dialog.getResult()[0];
	}
}
