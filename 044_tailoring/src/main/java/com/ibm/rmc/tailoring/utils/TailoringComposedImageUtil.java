package com.ibm.rmc.tailoring.utils;

import java.util.Iterator;

import org.eclipse.emf.edit.provider.ComposedImage;
import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * Paints the images of an EMF ComposedImage (SWT images or image descriptors) one over the other,
 * the first one giving the size: for example an element's icon with the suppression overlay. Set
 * the composed image, then call createImage (the caller keeps the image).
 */
public class TailoringComposedImageUtil extends CompositeImageDescriptor {

	public static final TailoringComposedImageUtil INSTANCE = new TailoringComposedImageUtil();

	private ComposedImage composedImage;

	public void setComposedImage(ComposedImage composedImage) {
		this.composedImage = composedImage;
	}

	protected void drawCompositeImage(int width, int height) {
		if (composedImage == null) {
			return;
		}
		for (Iterator it = composedImage.getImages().iterator(); it.hasNext();) {
			ImageData data = toImageData(it.next());
			if (data != null) {
				drawImage(data, 0, 0);
			}
		}
	}

	protected Point getSize() {
		if (composedImage != null && !composedImage.getImages().isEmpty()) {
			ImageData data = toImageData(composedImage.getImages().get(0));
			if (data != null) {
				return new Point(data.width, data.height);
			}
		}
		return new Point(16, 16);
	}

	private static ImageData toImageData(Object image) {
		if (image instanceof Image) {
			return ((Image) image).getImageData();
		}
		if (image instanceof ImageDescriptor) {
			return ((ImageDescriptor) image).getImageData();
		}
		return null;
	}
}
