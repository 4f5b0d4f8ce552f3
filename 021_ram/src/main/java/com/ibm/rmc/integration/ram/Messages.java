/*
 * Loads the localized strings used by the asset download and import code. The static block calls
 * NLS.initializeMessages, which fills each public static String field below from the bundle named
 * by BUNDLE_NAME.
 */
package com.ibm.rmc.integration.ram;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rmc.integration.ram.messages"; //$NON-NLS-1$

	/**
	 * Each field's name is its key in the bundle.
	 */
	public static String RMCDownloadAssetContributor_assetName;
	public static String RMCDownloadAssetHandler_downloadingAsset_msg;
	public static String RMCDownloadAssetHandler_importAsset_title;
	public static String RMCDownloadAssetHandler_importAsset_msg;
	public static String RMCDownloadAssetHandler_importAsset_reason;
	public static String RMCDownloadAssetHandler_ws_importAsset_wizard_title;
	public static String RMCDownloadAssetHandler_ws_importAsset_title;
	public static String RMCDownloadAssetHandler_ws_importAsset_des;
	public static String RMCDownloadAssetHandler_ws_importAsset_error_noOpenLib;
	public static String RMCDownloadAssetHandler_ws_importAsset_error_notWSLib;
	public static String RMCDownloadAssetHandler_ws_importAsset_error_sameNamePrj;
	public static String RMCDownloadAssetHandler_ws_importAsset_error_sameNameOrGUID;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The constructor is private because the class holds only static fields and is never
	 * instantiated.
	 */
	private Messages() {
	}
}
