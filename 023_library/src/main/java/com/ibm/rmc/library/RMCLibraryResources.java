package com.ibm.rmc.library;

import org.eclipse.osgi.util.NLS;

/**
 * NLS fills each public static String field from the key of the same name in the Resources bundle,
 * so renaming a field means renaming its key.
 */
public class RMCLibraryResources extends NLS
{
  private static final String BUNDLE_NAME = "com.ibm.rmc.library.Resources"; //$NON-NLS-1$
  
  // for TagService
  public static String Tags_storingErrMsg;
  public static String Tags_notFoundErrMsg;
  public static String TagService_tagLayerAlreadyExistsErrMsg;

  // for TagManager
  public static String TagManager_createTagsErrMsg;
  public static String TagManager_noOpenLibraryErrMsg;
  public static String TagManager_tagsAlreadyExistErrMsg;
  
  // for MethodConfiguration tag sets
  public static String tagProject_label;
  public static String tagProjectName_label;
  public static String selectTagProject_msg;
  public static String createNewTagLayerPrompt_msg;
  public static String enterNameForNewTagProject_msg;
  public static String createTagProjectError_msg;

  public static String deleteTagsError_msg;
  public static String deleteTags_title;
  
  public static String moveTagError_Description;
  
  public static String moveTagError_title;
  public static String newTagLayer_title;
  
  static
  {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, RMCLibraryResources.class);
  }

  /**
   * Only static access is intended; the fields are set by the static initializer.
   */
  private RMCLibraryResources() {
  }
}
