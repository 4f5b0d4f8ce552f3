/*
 * Holds an image URL and a map code as editor input, set through the constructor or setters and
 * read back through getters. The input has no icon, persistable form or adapters, and uses one
 * fixed string as both its name and its tooltip.
 */
package com.ibm.rmc.imagemap.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class EditorInput implements IEditorInput {
    
    private String mapCode = null;
    private String imageURL = null;

    public EditorInput(String imageURL, String mapCode) {
        super();

        this.imageURL = imageURL;
        this.mapCode = mapCode;
    }

    /**
     * Returning false keeps this input out of the workbench's most recently used list.
     */
    public boolean exists() {
        return false;
    }

    public ImageDescriptor getImageDescriptor() {
        return null;
    }

    public String getName() {

        return "ImageMapEditor";
    }

    public IPersistableElement getPersistable() {
        return null;
    }

    public String getToolTipText() {
        return "ImageMapEditor";
    }

    public Object getAdapter(Class adapter) {
        return null;
    }

    public String getMapCode() {
        return mapCode;
    }

    public void setMapCode(String mapCode) {
        this.mapCode = mapCode;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

}
