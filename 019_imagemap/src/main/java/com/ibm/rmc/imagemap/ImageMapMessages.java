/*
 * Declares the plugin's localized UI strings for map tools, shapes and link menu items. On class
 * load, NLS.initializeMessages fills each public static String field with the value of the same
 * key in the "messages" bundle of this package.
 */
package com.ibm.rmc.imagemap;

import org.eclipse.osgi.util.NLS;

public class ImageMapMessages extends NLS {
	private static final String BUNDLE_NAME = ImageMapMessages.class.getPackage().getName() + ".messages"; 

	  
	  public static String createPartErrorMessage;
	  public static String linkText;
	  public static String linkToShapeText;
	  public static String toolGroupName;
	  public static String drawerName;
	  public static String rectangleMapName;
	  public static String rectangleMapDesc;
	  public static String circleMapName;
	  public static String circleMapDesc;
	  public static String newCircleMapName;
	  public static String newRectangleMapName;
	  public static String polygonMapName;
	  public static String polygonMapDesc;
	  
	  
	  static {
	    NLS.initializeMessages(BUNDLE_NAME, ImageMapMessages.class);
	  }
	  
	  /**
	   * Private so the class is used only through its static fields.
	   */
	  private ImageMapMessages() {}
}
