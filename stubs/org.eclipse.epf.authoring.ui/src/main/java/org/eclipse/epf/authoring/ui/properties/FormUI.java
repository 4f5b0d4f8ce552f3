/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

import org.eclipse.epf.authoring.ui.AuthoringUIImages;
import org.eclipse.epf.authoring.ui.forms.MethodFormToolkit;
import org.eclipse.epf.authoring.ui.richtext.IMethodRichText;
import org.eclipse.epf.authoring.ui.util.RichTextImageLinkContainer;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Control helpers of the property sections (grid layouts).
 */
public final class FormUI {

	private FormUI() {
	}

	public static Section createSection(FormToolkit toolkit, Composite parent, String title, String description) {
		Section section = toolkit.createSection(parent, ExpandableComposite.TITLE_BAR | Section.DESCRIPTION
				| ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		section.setLayoutData(new GridData(GridData.FILL_BOTH));
		section.setText(title);
		section.setDescription(description == null ? "" : description); //$NON-NLS-1$
		section.setLayout(new GridLayout());
		return section;
	}

	/** A section with the layout data of the style (GridData.FILL_HORIZONTAL...). */
	public static Section createSection(FormToolkit toolkit, Composite parent, String title, String description,
			int gridDataStyle) {
		Section section = createSection(toolkit, parent, title, description);
		section.setLayoutData(new GridData(gridDataStyle));
		return section;
	}

	/**
	 * A composite of the section with a grid of numColumns columns; the first one made is the
	 * section's client.
	 */
	public static Composite createComposite(FormToolkit toolkit, Section section, int numColumns, boolean equalWidth) {
		Composite composite = toolkit.createComposite(section);
		composite.setLayout(new GridLayout(numColumns, equalWidth));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		if (section.getClient() == null) {
			section.setClient(composite);
		}
		return composite;
	}

	public static Composite createComposite(FormToolkit toolkit, Composite parent, int gridDataStyle) {
		return createComposite(toolkit, parent, gridDataStyle, 1, false);
	}

	public static Composite createComposite(FormToolkit toolkit, Composite parent, int gridDataStyle, int numColumns,
			boolean equalWidth) {
		Composite composite = toolkit.createComposite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(numColumns, equalWidth));
		composite.setLayoutData(new GridData(gridDataStyle));
		return composite;
	}

	public static Label createLabel(FormToolkit toolkit, Composite parent, String text) {
		Label label = toolkit.createLabel(parent, text);
		label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		return label;
	}

	public static Text createText(FormToolkit toolkit, Composite parent, int height, int span) {
		Text text = toolkit.createText(parent, "", height > 0 ? SWT.MULTI | SWT.WRAP | SWT.V_SCROLL : SWT.SINGLE); //$NON-NLS-1$
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		if (height > 0) {
			gd.heightHint = height;
		}
		gd.horizontalSpan = span;
		text.setLayoutData(gd);
		return text;
	}

	public static ImageHyperlink createImageHyperLink(FormToolkit toolkit, Composite parent, Image image, String toolTip) {
		ImageHyperlink link = toolkit.createImageHyperlink(parent, SWT.NONE);
		link.setImage(image);
		link.setToolTipText(toolTip);
		link.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		return link;
	}

	/**
	 * A label, a rich text (of the element, with the base path for its links and images) and the
	 * link that expands it; the link's href is the rich text.
	 */
	public static RichTextImageLinkContainer createRichTextWithLink(FormToolkit toolkit, Composite parent, int height,
			String basePath, MethodElement element, String label) {
		Label l = createLabel(toolkit, parent, label);
		ImageHyperlink link = createImageHyperLink(toolkit, parent, AuthoringUIImages.IMG_EXPANDED, label);
		IMethodRichText richText = MethodFormToolkit.createRichText(toolkit, parent, "", SWT.MULTI | SWT.WRAP //$NON-NLS-1$
				| SWT.V_SCROLL, basePath, element, l);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = height;
		richText.setLayoutData(gd);
		link.setHref(richText);
		return new RichTextImageLinkContainer(richText, link);
	}
}
