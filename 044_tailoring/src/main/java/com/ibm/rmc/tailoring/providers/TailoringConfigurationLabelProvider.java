package com.ibm.rmc.tailoring.providers;

import com.ibm.rmc.tailoring.TailoringImage;
import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringConfigViewConfigurator;
import com.ibm.rmc.tailoring.utils.TailoringComposedImageUtil;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ComposedImage;
import org.eclipse.emf.edit.provider.IWrapperItemProvider;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.edit.FeatureValueWrapperItemProvider;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class TailoringConfigurationLabelProvider extends
		VariabilityElementLabelProvider implements IColorProvider {

	MethodConfiguration config = null;
	/**
	 * Set as a side effect of getImage and read by getForeground, so the colour follows whichever
	 * element getImage was last called for. getImage must run for an element before getForeground
	 * does.
	 */
	private boolean suppressed;
	/**
	 * Shared by all instances and keyed by the unsuppressed image, so each distinct icon is
	 * overlaid once and then reused. dispose does not clear it.
	 */
	private static HashMap originalToSuppressImage = new HashMap();

	public TailoringConfigurationLabelProvider(MethodConfiguration config,
			AdapterFactory adapterFactory) {
		super(adapterFactory);
		this.config = config;
	}

	/*
	 * Returns the image with the suppression overlay if the Method Element is
	 * marked as suppressed.
	 */
	public Image getImage(Object object) {
		Image originalImage = super.getImage(object);
		suppressed = TailoringUtil.isSuppressed(object);
		if (suppressed) {
			// The list is built before the cache lookup, but it is only used when no cached
			// overlay exists.
			List images = new ArrayList(2);
			images.add(originalImage);
			// If an overlaid suppressed image has already been created, return
			// that
			if (null != originalToSuppressImage.get(originalImage))
				return (Image) originalToSuppressImage.get(originalImage);
			// ComposedImage draws its images in list order, so the suppression icon is painted
			// over the original.
			images.add(TailoringImage.SUPPRESS_EXT_ICON);
			// The shared utility holds one pending composed image, so setComposedImage and
			// createImage must stay back to back.
			TailoringComposedImageUtil.INSTANCE.setComposedImage(new ComposedImage(
					images));
			Image composedImage = TailoringComposedImageUtil.INSTANCE.createImage();
			originalToSuppressImage.put(originalImage, composedImage);
			return composedImage;
		} else {
			return originalImage;
		}
	}

	/*
	 * Method overridden to return getPresentationName (for calculated element)
	 */
	public String getText(Object object) {
		String name = null;
		try {
			if (object instanceof MethodElement) {
				// The realizer comes from the filter of this view's factory, not from the config
				// field. If that filter is not a TailoringConfigViewConfigurator, the cast fails,
				// the error is logged below and the superclass text is used.
				TailoringConfigViewConfigurator configurator = (TailoringConfigViewConfigurator) ((ConfigurableComposedAdapterFactory) adapterFactory)
						.getFilter();
				ElementRealizer realizer = configurator.getRealizer();
				MethodElement e = (MethodElement) object;
				MethodElement element = ConfigurationHelper.getCalculatedElement(
						e, realizer);
				// For breakdown elements, use the process presentation name.
				if (element instanceof BreakdownElement) {
					name = ProcessUtil
							.getPresentationName((BreakdownElement) element);
				} else {
					name = TngUtil.getPresentationName(element);
				}

			    /*
				* Returns the presentation name of the method element itself, not
				* the calculated element, if the calculated name is blank
				*/
				if (StrUtil.isBlank(name)) {
					name = TngUtil.getPresentationName(object);
				}
			}

			// If FeatureValueWrapperItemProviders
			if (object instanceof FeatureValueWrapperItemProvider) {
				// A wrapped value that is not a MethodElement throws here, and the exception is
				// logged.
				MethodElement e = (MethodElement) ((FeatureValueWrapperItemProvider) object)
						.getValue();
				name = TngUtil.getPresentationName(e);

				if (StrUtil.isBlank(name)) {
					name = TngUtil.getPresentationName(object);
				}
			}
		
			// Get unwrapped name
			if (object instanceof IWrapperItemProvider) {
				name = TngUtil.getPresentationName(TngUtil.unwrap(object));
			}	
		} catch (Exception e) {
			TailoringPlugin.getDefault().getLogger().logError(e);
		}

		// Reached when no branch matched, when every branch produced null, or after a logged
		// exception.
		if (name == null) {
			name = super.getText(object);
		}
		return name;
	}

	public void dispose() {
		config = null;
		super.dispose();
	}

	public Color getForeground(Object element) {
		// Outside a tailoring session everything is black, even suppressed or inherited elements.
		if (ITailoringService.INSTANCE.getCurrentSession() == null) {
			return ColorConstants.black;
		}
		if (suppressed) {
			return ColorConstants.gray;
		} else if (isExternal(element)) {
			return ColorConstants.darkGreen;
		}
		return ColorConstants.listForeground;
	}

	public Color getBackground(Object element) {
		return null;
	}

	public boolean isExternal(Object element) {
		return ProcessUtil.isInherited(element)
				|| ProcessUtil.isContributed(element);
	}

	public Font getFont(Object element) {
		// Inherited is tested first, so an element that is both inherited and contributed is shown
		// in italic, not bold italic.
		if (ProcessUtil.isInherited(element)) {
			return italicFont;
		} else if (ProcessUtil.isContributed(element)) {
			return boldItalicFont;
		}
		return regularFont;
	}
	
	/**
	 * The column index is ignored, so every column shows the same image and text.
	 */
	public Image getColumnImage(Object object, int columnIndex) {
		return getImage(object);
	}

	public String getColumnText(Object object, int columnIndex) {
		return getText(object);
	}

}
