/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram).
 */
package com.ibm.ram.internal.rich.ui.util;

import org.eclipse.osgi.util.NLS;

public final class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.ram.internal.rich.ui.util.messages"; //$NON-NLS-1$

	public static String CreateDownloadHandler;
	public static String DownloadFullAsset;
	/** {0}: the asset's id. */
	public static String DownloadAssetHandler_ErrorDownloadingAsset;
	public static String AssetDownloadFail;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
