package com.ibm.rmc.richtext.actions;

import com.ibm.rmc.imagemap.listener.IMapSaveListener;
import com.ibm.rmc.imagemap.listener.MapSaveEvent;
import com.ibm.rmc.imagemap.ui.HtmlImageMapEditor;
import com.ibm.rmc.richtext.Activator;
import com.ibm.rmc.richtext.RMCRichTextImages;
import com.ibm.rmc.richtext.RMCRichTextMessages;
import com.ibm.rmc.richtext.RichTextCommand2;
import com.ibm.rmc.richtext.RichTextSelection2;
import com.ibm.rmc.richtext.imagemap.RichTextImageMapEditors;
import com.ibm.rmc.richtext.widget.MethodRichTextEditor2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.epf.common.utils.NetUtil;
import org.eclipse.epf.richtext.IRichText;
import org.eclipse.epf.richtext.actions.RichTextAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * An <code>Action</code> for adding image map editor.
 * 
 */
public class AddEditImageMapAction extends RichTextAction {
	private static final boolean DEBUG = Activator.getDefault().isDebugging();
	
	/**
	 * Joined with image_ID to build ids such as "IMAGEMAP1" and "IMAGEMAP2".
	 */
	private static final String IMAGE_MAP_MARKER = "IMAGEMAP"; //$NON-NLS-1$
	/**
	 * Group 3 is the src value of an img or iframe tag. The lazy groups stop at the first closing
	 * quote, and the match ignores case and spans line breaks.
	 */
	protected static final Pattern p_image_ref = Pattern.compile("(<(img|iframe).*?src\\s*=\\s*\")(.*?)(\")", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	/**
	 * Group 1 takes the word characters of an id value, quoted or not. The trailing \s+ means an
	 * id matches only when whitespace follows it.
	 */
	protected static final Pattern p_id_picker = Pattern.compile("\\s*id\\s*?=\\s*?\"?(\\w+)\"?\\s+", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	
	/**
	 * Shared by all instances and never reset, so no two images of a session get the same id.
	 * execute increments it before use, so the first id is "IMAGEMAP1".
	 */
	private static int image_ID;

	private class ImageMapSaveListener implements IMapSaveListener {

		/**
		 * Both ids come from the URL strings through getId, which gives "" when none is found. The
		 * command arguments must stay in the order imgId, imgUrl, mapId, mapUrl.
		 */
		public void mapSave(MapSaveEvent e) {
			// image id and URL
			String imgUrl = e.getMapHTMLInfo().getImageURL();
			if (DEBUG) {
				System.out.println("imgUrl is " + imgUrl); //$NON-NLS-1$
			}
			String imgId = getId(imgUrl);
			if (DEBUG) {
				System.out.println("imgId is " + imgId); //$NON-NLS-1$
			}
			
			// map id and URL
			String mapUrl = e.getMapHTMLInfo().getMapURL();
			if (DEBUG) {
				System.out.println("mapUrl is " + mapUrl); //$NON-NLS-1$
			}
			String mapId = getId(mapUrl);
			if (DEBUG) {
				System.out.println("mapId is " + mapId); //$NON-NLS-1$
			}
			
			/*
			 * replace the image using the image map info:
			 *   image id and URL
			 *   map id and URL
			 */
			richText.executeCommand(RichTextCommand2.REPLACE_IMAGE, new String[]{imgId, imgUrl, mapId, mapUrl});
		}

	}

	private IMapSaveListener mapSaveListener = new ImageMapSaveListener();

	/**
	 * Creates the action for the given rich text.
	 * 
	 * @param richText
	 *            the IRichText
	 */
	public AddEditImageMapAction(IRichText richText) {
		super(richText, AS_PUSH_BUTTON);

		setImageDescriptor(RMCRichTextImages.IMG_DESC_IMAGE_MAP);
		setDisabledImageDescriptor(RMCRichTextImages.DISABLED_IMG_DESC_IMAGE_MAP);
		setToolTipText(RMCRichTextMessages.addEditImageMapAction_toolTipText);

		// Enablement changes only on key-up, and only when the selection is a RichTextSelection2;
		// otherwise the previous state stays.
		richText.addListener(SWT.KeyUp, new Listener() {
			public void handleEvent(Event event) {
				if (richText.getSelected() instanceof RichTextSelection2) {
					setEnabled(((RichTextSelection2) richText.getSelected()).hasImageURL());
				}
			}
		});
	}

	/**
	 * Inserts an ImageMap editors for the selected Image. If there is already
	 * an image embedded with map tag, it open a HtmlImageMapEditor to edit the
	 * embedded HTML; Otherwise, the HtmlMapEditor is initially empty
	 * 
	 * @see org.eclipse.epf.richtext.actions.RichTextAction#execute(org.eclipse.epf.richtext.IRichText)
	 */
	public void execute(IRichText richText) {
		if (richText != null) {
			image_ID++;
			// add id to the selected image
			richText.executeCommand(RichTextCommand2.ADD_ID_TO_IMAGE, IMAGE_MAP_MARKER + image_ID); 
			// open ImageMapEditor using the embedded image map content from the added id
			if (richText.getSelected() instanceof RichTextSelection2) {
				String imageURL = ((RichTextSelection2) richText.getSelected())
						.getImageURL();
				if (DEBUG) {
					System.out.println("ImageURL=" + imageURL); //$NON-NLS-1$
				}

				/*
				 * Find and decode the absolute resource URL
				 */
				Matcher matcher = p_image_ref.matcher(imageURL);
				File tgtFile = null;
				String src = null;
				// When several tags match, only the last one decides tgtFile.
				while (matcher.find()) {
					try {
						// If decoding fails, the user is told and the error is logged, but the
						// loop goes on with src unchanged from before.
						src = NetUtil.decodeURL(matcher.group(3));
					} catch (UnsupportedEncodingException ex) {
						Activator.getDefault().getMsgDialog().displayInfo(
								RMCRichTextMessages.addImageMap_title,
								RMCRichTextMessages.addImageMap_openEditor_error_msg);
						Activator.getDefault().getLogger().logError(ex);
					}
					
					/*
					 * Prepare the actual data file for reading
					 */
					try {
						// Case 1: a real URL
						URL srcURL = new URL(src);
						
						String scheme = srcURL.getProtocol();
						if (scheme != null && scheme.equalsIgnoreCase("file")) {
							String authority = srcURL.getAuthority();
							if (authority != null) {
								tgtFile = new File(NetUtil
										.decodeURL(authority
												+ srcURL.getPath()));
							} else {
								tgtFile = new File(NetUtil.decodeURL
										(srcURL.getPath()));
							}
						}
					} catch (Exception e) {
						// Case 2: just relative path or resource name
						String basePath = richText.getBasePath();
						tgtFile = new File(basePath, src);
					}
				}
					
				/*
				 * Upload the image to image editor
				 */
				try {
					// If no tag matched, tgtFile is still null here. The outer catch then shows
					// the error message.
					String absolutePath = tgtFile.getAbsolutePath();
					if (DEBUG) {
						System.out.println("AbsoultePath=" + absolutePath); //$NON-NLS-1$
					}

					HtmlImageMapEditor editor = HtmlImageMapEditor
							.openImageMapEditor(absolutePath, imageURL);

					if (editor != null) {
						editor.addSaveMapListener(mapSaveListener);

						// Only MethodRichTextEditor2 instances get the editor registered.
						if (richText instanceof MethodRichTextEditor2) {
							RichTextImageMapEditors.addImageMapEditors(
									(MethodRichTextEditor2) richText, editor);

						}
					} else {
						Activator.getDefault().getMsgDialog().displayInfo(
								RMCRichTextMessages.addImageMap_title,
								RMCRichTextMessages.addImageMap_openEditor_error_msg);
					}

					// A failure to show the property sheet is only logged, and the opened editor
					// stays open.
					try {
						PlatformUI
								.getWorkbench()
								.getActiveWorkbenchWindow()
								.getActivePage()
								.showView("org.eclipse.ui.views.PropertySheet", //$NON-NLS-1$
										null, IWorkbenchPage.VIEW_VISIBLE);
					} catch (PartInitException exception) {
						Activator.getDefault().getLogger()
								.logError(exception);
					}
				} catch (Exception ex) {
					Activator.getDefault().getMsgDialog().displayInfo(
							RMCRichTextMessages.addImageMap_title,
							RMCRichTextMessages.addImageMap_openEditor_error_msg);
					Activator.getDefault().getLogger().logError(ex);
				}
			}
		}
	}
	
	/**
	 * 
	 * @param content
	 * @return An id match a pattern      id =" id_value ", or an empty string
	 */
	static public String getId(String content) {
		
        Matcher m = p_id_picker.matcher(content);
		
		// Returns the first id found, trimmed.
		if (m.find()) return m.group(1).trim();
		
		return "";
	}

}
