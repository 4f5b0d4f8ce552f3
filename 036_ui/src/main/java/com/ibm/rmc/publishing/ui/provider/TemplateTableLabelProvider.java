/*
 * Supplies the table cells for TemplateSpec rows: column 0 shows the element type, column 1 the
 * template name, any higher column is blank, and no cell has an image.
 */
package com.ibm.rmc.publishing.ui.provider;

import com.ibm.rmc.publishing.doc.service.TemplateSpec;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class TemplateTableLabelProvider extends LabelProvider 
  implements ITableLabelProvider
{
  /*
   * (non-Javadoc)
   * @see
   * org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang
   * .Object, int)
   */
  public Image getColumnImage(Object object, int columnIndex) {
    return null;
  }

  public String getColumnText(Object object, int columnIndex) {
    // A row that is not a TemplateSpec gets null text in every column, while a TemplateSpec row
    // gets "" only for columns beyond 1.
    if (! (object instanceof TemplateSpec))
      return null;
    TemplateSpec temp = (TemplateSpec) object;
    switch (columnIndex) {

    case 0:
      return temp.getElementType();

    case 1:
      return temp.getTemplateName();

    default:
      return "";
    }
  }
}
