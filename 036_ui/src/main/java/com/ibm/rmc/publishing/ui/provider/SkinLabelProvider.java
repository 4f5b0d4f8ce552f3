package com.ibm.rmc.publishing.ui.provider;

import com.ibm.rmc.publisher.services.SkinInfo;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider that shows the names of {@link SkinInfo} elements.
 */
public class SkinLabelProvider extends LabelProvider {
  public Image getImage(Object element) {
    return null;
  }

  /**
   * Elements that are not SkinInfo get an empty label rather than null.
   */
  public String getText(Object element) {
    if (element instanceof SkinInfo) {
      return ((SkinInfo) element).getName();
    }
    else {
      return "";
    }
  }
}
