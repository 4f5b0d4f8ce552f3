/*
 * Pairs one extended attribute with the widget that edits it and sends value and editability
 * changes to that widget according to its runtime type: a rich text editor, a plain SWT Text, or a
 * ComboViewer listing the attribute's choice values.
 */
package com.ibm.rmc.authoring.ui.properties;

import org.eclipse.epf.authoring.ui.richtext.IMethodRichText;
import org.eclipse.epf.uma.util.ExtendedAttribute;
import org.eclipse.epf.uma.util.MetaElement;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Text;

public class AttributeText {

	private ExtendedAttribute attribute;
	/**
	 * Typed as Object because it may be any of several widget kinds, so each method checks its
	 * runtime type before acting.
	 */
	private Object textControl;

	public AttributeText(ExtendedAttribute attribute, Object textControl) {
		super();
		this.attribute = attribute;
		this.textControl = textControl;
	}

	public Object getTextControl() {
		return textControl;
	}

	public void setEditable(boolean editable) {
		if (textControl instanceof IMethodRichText) {
			((IMethodRichText) textControl).setEditable(editable);
		} else if (textControl instanceof Text) {
			((Text) textControl).setEditable(editable);
		} else if (textControl instanceof ComboViewer) {
			ComboViewer comboViewer = (ComboViewer) textControl;
			// For a combo, editability is applied by enabling or disabling the underlying SWT
			// Combo.
			comboViewer.getCombo().setEnabled(editable);
		} else if (textControl instanceof org.eclipse.swt.widgets.List) {
		}
	}

	public void setText(String text) {
		if (textControl instanceof IMethodRichText) {
			((IMethodRichText) textControl).setText(text);
		} else if (textControl instanceof Text) {
			((Text) textControl).setText(text);
		} else if (textControl instanceof ComboViewer) {
			ComboViewer comboViewer = (ComboViewer) textControl;
			// For a combo, the text is treated as a choice id: the first MetaElement whose id
			// equals it is selected, and with no choice values or no match the selection stays as
			// it was.
			java.util.List<MetaElement> values = attribute.getChoiceValues();
			if (values == null) {
				return;
			}
			for (MetaElement metaElement : values) {
				if (metaElement.getId().equals(text)) {
					comboViewer.setSelection(new StructuredSelection(
							metaElement));
					break;
				}
			}
		} else if (textControl instanceof org.eclipse.swt.widgets.List) {
		}
	}

	public ExtendedAttribute getAttribute() {
		return attribute;
	}
}
