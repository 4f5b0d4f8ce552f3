/*
 * Shared image descriptors for the palette's rectangle, circle and polygon tools, each in a small
 * (etool16) and a large (etool24) form. All are resolved once, when the class is first loaded,
 * through Activator.getDefault().getImageDescriptor with a path under the plugin's icon folders.
 */
package com.ibm.rmc.imagemap.helper;

import com.ibm.rmc.imagemap.Activator;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This class provides shared image descriptors.
 * 
 */
public class ImageHelper {
	// ///////////////////////
	// Tool icons
	public static final ImageDescriptor RECTANGLE_IMAGE_DESC_SMALL = Activator
			.getDefault().getImageDescriptor("full/etool16/Rectangle_pal16.gif"); //$NON-NLS-1$

	/**
	 * The large icons come from the etool24 folder, and the small ones above from etool16.
	 */
	public static final ImageDescriptor RECTANGLE_IMAGE_DESC_LARGE = Activator
			.getDefault().getImageDescriptor("full/etool24/Rectangle_pal24.gif"); //$NON-NLS-1$

	public static final ImageDescriptor CIRCLE_IMAGE_DESC_SMALL = Activator
			.getDefault().getImageDescriptor("full/etool16/Circle_pal16.gif"); //$NON-NLS-1$

	public static final ImageDescriptor CIRCLE_IMAGE_DESC_LARGE = Activator
			.getDefault().getImageDescriptor("full/etool24/Circle_pal24.gif"); //$NON-NLS-1$

	public static final ImageDescriptor POLYGON_IMAGE_DESC_SMALL = Activator
			.getDefault().getImageDescriptor("full/etool16/Polygon_pal16.gif"); //$NON-NLS-1$

	public static final ImageDescriptor POLYGON_IMAGE_DESC_LARGE = Activator
			.getDefault().getImageDescriptor("full/etool24/Polygon_pal24.gif"); //$NON-NLS-1$
}
