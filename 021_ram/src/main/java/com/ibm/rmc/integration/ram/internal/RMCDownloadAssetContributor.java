package com.ibm.rmc.integration.ram.internal;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.exceptions.StatusUtil;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.util.ProgressMonitorHelperUtil;
import com.ibm.ram.rich.core.IAssetIdentifier;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import com.ibm.ram.rich.ui.downloadasset.AbstractDownloadAssetContributor;
import com.ibm.rmc.integration.ram.Messages;
import com.ibm.rmc.integration.ram.RMCAssetPlugin;

import java.io.InputStream;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class RMCDownloadAssetContributor extends
		AbstractDownloadAssetContributor {

	/**
	 * Returns the identifiers for the current set of assets.
	 */
	public IAssetIdentifier[] getAssetsToImport() {
		// Returns null, not an empty array, when no assets have been set; getAssets returns an
		// empty array instead.
		IAssetIdentifier[] iAssetIdentifiers = null;
		if (assets == null)
			return iAssetIdentifiers;

		// Entries are paired by index, so repositoryLocations and repositoryUsers must be at least
		// as long as assets.
		iAssetIdentifiers = new IAssetIdentifier[assets.length];
		for (int i = 0; i < assets.length; i++) {
			iAssetIdentifiers[i] = new AssetIdentifier(assets[i],
					repositoryLocations[i], repositoryUsers[i]);
		}
		return iAssetIdentifiers;
	}

	public class AssetIdentifier implements IAssetIdentifier {
		private Asset asset;
		private String serverLocation;
		private String repositoryUser;

		public AssetIdentifier(Asset asset, String serverLocation,
				String repositoryUser) {
			this.asset = asset;
			this.serverLocation = serverLocation;
			this.repositoryUser = repositoryUser;
		}

		public String getGUID() {
			return asset.getId();
		}

		/**
		 * Returns the asset name.
		 */
		public String getName() {
			return asset.getName();
		}

		/**
		 * Returns the repository the asset belongs to.
		 */
		public IRepositoryIdentifier getRepository() {
			// Each call builds a new identifier that reads this object's location and user.
			return new IRepositoryIdentifier() {
				@Override
				public String getLoginID() {
					return repositoryUser;
				}

				@Override
				public String getURL() {
					return serverLocation;
				}
			};
		}

		
		/**
		 * Returns the version string.
		 */
		public String getVersion() {
			return asset.getVersion();
		}

		/**
		 * Returns the asset's current state name.
		 */
		public String getStateName() {
			return asset.getState();
		}
	}

	/**
	 * Initialize the current set of assets.
	 * 
	 * @param assets
	 *            Array of Asset object
	 * @param serverLocations
	 *            the locations of the current set of assets
	 * @param userIDs
	 *            the user ID for each asset's repository
	 */
	public void setSelectedAssets(Asset[] assets,
			String[] serverLocations, String[] userIDs) {
		// The arrays are stored by reference. This does the same as setAssets.
		this.assets = assets;
		repositoryLocations = serverLocations;
		repositoryUsers = userIDs;
	}

	private static final Logger logger = Logger
			.getLogger(RMCDownloadAssetContributor.class.getName());

	private Image image = null;

	private Asset[] assets = null;

	/**
	 * Defaults to true until setOverwrite is called.
	 */
	private boolean overwrite = true;

	private String[] repositoryUsers;

	private String[] repositoryLocations;

	/**
	 * Returns the name for this handler.
	 * 
	 * @return the handler's name.
	 */
	public String getName() {
		return Messages.RMCDownloadAssetContributor_assetName;
	}

	/**
	 * Returns the image associated with this import handler.
	 * 
	 * @return Image
	 */
	public Image getImage() {
		// Loaded once on first use and cached for later calls.
		if (image == null) {
			image = RMCAssetPlugin.getDefault().getImage("RMC.gif"); //$NON-NLS-1$
		}

		return image;
	}

	/**
	 * Returns the wizard pages used within this import handler for importing
	 * assets of this type.
	 */
	public IWizardPage[] getWizardPages() {
		return new IWizardPage[0];
	}

	/**
	 * Downloads and imports the current set of assets.
	 * 
	 * @param assetInputStreams
	 *            the streams pointing to the assets.
	 * @param parentShell
	 *            the parent shell if this operation requires a user interface.
	 * @param monitor
	 *            a progress monitor to provide feedback on the status of the
	 *            operation.
	 * @return the import status of each asset.
	 */
	public IStatus[] importAssets(InputStream[] assetInputStreams,
			Shell parentShell, IProgressMonitor monitor) {
		// The result is sized by the stream count, but the loop runs over assets. Streams must be
		// at least as many as assets, and any extra slots stay null.
		IStatus[] status = new IStatus[assetInputStreams.length];

		// get RepositoriesManager to find proper RepositoryConnection
		RepositoriesManager repositoryManager = RepositoriesManager
				.getInstance();

		// Download full asset
		for (int i = 0; i < assets.length; i++) {
			RMCDownloadAssetHandler fullAssetDownHandler = null;
			// Each asset adds 20 units of work, 10 before and 10 after its handler is built. For
			// example, 3 assets add 60.
			monitor.worked(10);
			monitor.setTaskName(com.ibm.ram.internal.rich.ui.util.Messages.CreateDownloadHandler);
			fullAssetDownHandler = new RMCDownloadAssetHandler(
					assets[i].getId(), assets[i].getVersion(),
					assetInputStreams[i],
					repositoryManager.findRepository(repositoryLocations[i],
							repositoryUsers[i]), parentShell);

			monitor.worked(10);

			monitor.setTaskName(com.ibm.ram.internal.rich.ui.util.Messages.DownloadFullAsset);
			// Cancellation is checked once per asset, after its handler is built and before its
			// download starts.
			ProgressMonitorHelperUtil.checkCanceled(monitor);
			try {
				status[i] = fullAssetDownHandler
						.downloadAndImportAsset(monitor);
			} catch (HandlerException ieee) {
				// A HandlerException becomes this asset's status, so the remaining assets are
				// still processed. Other exceptions are not caught here.
				status[i] = StatusUtil.newMultiStatus(ieee);
			}

		}
		return status;
	}

	/**
	 * Initialize the current set of assets.
	 * 
     * @param assets
     *            Array of Asset object
	 * @param serverLocations
	 *            the locations of the current set of assets
	 * @param userIDs
	 *            the user ID for each asset's repository
	 */
	public void setAssets(Asset[] assets, String[] serverLocations,
			String[] userIDs) {
		this.assets = assets;
		this.repositoryLocations = serverLocations;
		this.repositoryUsers = userIDs;
	}

	/**
	 * Get the current set of RMC Assets.
	 * 
	 * @return RMC Asset
	 */
	public Asset[] getAssets() {
		// Returns an empty array rather than null when no assets have been set.
		if (assets == null) {
			return new Asset[] {};
		} else {
			return assets;
		}
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public boolean isOverwrite() {
		return overwrite;
	}

}
