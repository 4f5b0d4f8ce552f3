/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram).
 */
package com.ibm.ram.rich.ui.downloadasset;

import com.ibm.ram.defaultprofile.Asset;

import java.io.InputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Handles downloaded assets of one kind. Contributors register with the extension point
 * com.ibm.ram.downloadAssetContributors (element contributor, attribute class); when the user downloads an
 * asset the client gives the chosen contributor the assets ({@link #setAssets}) and then their streams
 * ({@link #importAssets}).
 */
public abstract class AbstractDownloadAssetContributor {

	/** The name the user chooses the contributor by. */
	public abstract String getName();

	/** The contributor's icon, or null. */
	public abstract Image getImage();

	/**
	 * The assets to import; serverLocations[i] and userIDs[i] name the repository and login of assets[i].
	 */
	public abstract void setAssets(Asset[] assets, String[] serverLocations, String[] userIDs);

	/**
	 * Imports the assets given to {@link #setAssets}; assetInputStreams[i] holds the asset file of assets[i].
	 * Called outside the display thread.
	 *
	 * @return the status of each asset's import
	 */
	public abstract IStatus[] importAssets(InputStream[] assetInputStreams, Shell parentShell, IProgressMonitor monitor);
}
