/*
 * Builds a labelled combo box where the user enters a tag for a method search, and returns an
 * input extension that reads it. createSearchInput adds a label, a spacer, the combo and a second
 * spacer to the given composite, and fills the combo from the plugin preference store.
 * TagInput.getInput later returns the combo text under TAG_STRING and writes it back under the
 * same key, so the next dialog starts with the last tag searched.
 */
package com.ibm.rmc.search.ui.extensions;

import com.ibm.rmc.search.ui.RMCSearchUIResources;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.epf.search.ui.SearchUIPlugin;
import org.eclipse.epf.search.ui.internal.IMethodSearchInputExtension;
import org.eclipse.epf.search.ui.internal.IMethodSearchInputFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SearchByTagInputFactory implements IMethodSearchInputFactory {

    /**
     * Key used both in the map returned by getInput and in the search plugin's preference store.
     */
    public static final String TAG_STRING = "tagString";

    private static class TagInput implements IMethodSearchInputExtension {
        private Combo combo;

        public TagInput(Combo combo) {
            this.combo = combo;
        }

        public Map<?, ?> getInput() {
            Map<Object, Object> input = new HashMap<Object, Object>();
            String tagStr = combo.getText();
            input.put(TAG_STRING, combo.getText());
            SearchUIPlugin.getDefault().getPreferenceStore().setValue(TAG_STRING, tagStr);
            return input;
        }
    }

    public IMethodSearchInputExtension createSearchInput(Composite composite) {
        Label searchStringLabel = new Label(composite, SWT.NONE);
        searchStringLabel.setText(RMCSearchUIResources.SearchByTagInputFactory_tagLabel);
        new Label(composite, SWT.NONE); // to create a space 
        Combo combo = new Combo(composite, SWT.NONE);
        combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        {
            // An unset key gives the store's default value, so the combo shows either the last
            // saved tag or that default.
            String tagStr = SearchUIPlugin.getDefault().getPreferenceStore().getString(TAG_STRING);
            if (tagStr != null) {
                combo.setText(tagStr);
            }
        }
        new Label(composite, SWT.NONE); // to create a space

        return new TagInput(combo);
    }
}
