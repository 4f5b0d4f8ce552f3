package com.ibm.rmc.richtext;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * It provides the images used in RMC Rich Text UI.
 * 
 */
public class RMCRichTextImages {

	private static final String ETOOL16 = "full/etool16/"; //$NON-NLS-1$
	private static final String DTOOL16 = "full/dtool16/"; //$NON-NLS-1$ 
	
	/**
	 * The image fields below are filled through this plug-in instance once, when this class is
	 * first loaded.
	 */
	private static final Activator rmcRichTextPlugin = Activator.getDefault();
	
	
	/** 
	 * The path of the enable image map image.
	 */
	public static final String IMG_PATH_IMAGE_MAP = ETOOL16 + "AddImageMap.gif"; //$NON-NLS-1$

	/** 
	 * The path of the disable image map image.
	 */
	public static final String DISABLED_IMG_PATH_IMAGE_MAP = DTOOL16 + "AddImageMap.gif"; //$NON-NLS-1$

	/**
	 * Images and descriptors are looked up once, at class load, from the paths above.
	 */
	public static final Image IMG_IMAGE_MAP = rmcRichTextPlugin.getSharedImage(IMG_PATH_IMAGE_MAP);
	public static final ImageDescriptor IMG_DESC_IMAGE_MAP = rmcRichTextPlugin.getImageDescriptor(IMG_PATH_IMAGE_MAP);
	public static final Image DISABLED_IMG_IMAGE_MAP = rmcRichTextPlugin.getSharedImage(DISABLED_IMG_PATH_IMAGE_MAP);
	public static final ImageDescriptor DISABLED_IMG_DESC_IMAGE_MAP = rmcRichTextPlugin.getImageDescriptor(DISABLED_IMG_PATH_IMAGE_MAP);

	
	// Other images
	/**
	 * Spell check image
	 */
	public static final Image IMG_SPELL_CHECK = rmcRichTextPlugin.getSharedImage("full/etool16/chk_spelling.gif"); //$NON-NLS-1$

}
