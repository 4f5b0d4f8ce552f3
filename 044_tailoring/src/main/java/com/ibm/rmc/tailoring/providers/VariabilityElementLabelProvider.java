package com.ibm.rmc.tailoring.providers;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Labels (text, image, columns) of the tailoring trees and tables, from the item providers of the
 * adapter factory. An element that varies another one (it extends, replaces or contributes to a
 * base) is shown in italics. The fonts are made for the current display (none without one).
 */
public class VariabilityElementLabelProvider extends AdapterFactoryLabelProvider implements IFontProvider {

	protected Font regularFont;

	protected Font italicFont;

	protected Font boldItalicFont;

	public VariabilityElementLabelProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
		Display display = Display.getCurrent();
		if (display != null) {
			regularFont = JFaceResources.getDefaultFont();
			italicFont = JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT);
			FontData[] data = regularFont.getFontData();
			for (int i = 0; i < data.length; i++) {
				data[i].setStyle(SWT.BOLD | SWT.ITALIC);
			}
			boldItalicFont = new Font(display, data);
		}
	}

	public Font getFont(Object element) {
		Object e = TngUtil.unwrap(element);
		if (e instanceof VariabilityElement && ((VariabilityElement) e).getVariabilityBasedOnElement() != null
				&& ((VariabilityElement) e).getVariabilityType() != VariabilityType.NA) {
			return italicFont;
		}
		return regularFont;
	}

	public void dispose() {
		if (boldItalicFont != null) {
			boldItalicFont.dispose();
			boldItalicFont = null;
		}
		super.dispose();
	}
}
