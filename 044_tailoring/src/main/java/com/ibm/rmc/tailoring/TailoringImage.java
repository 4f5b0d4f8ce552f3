/*
 * Gathers the tailoring plug-in's icons as static constants: relative path strings,
 * ImageDescriptors for wizard and menu use, and ready Image objects from the plug-in's shared
 * images. Every descriptor and image is built in the static initializer by calling
 * TailoringPlugin.getDefault(). The class must therefore first be initialized after the plug-in
 * instance is constructed and before stop() clears it. Otherwise getDefault() returns null and
 * class initialization fails.
 */
package com.ibm.rmc.tailoring;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Provides the images for the tailoring plugin.
 */
public class TailoringImage {
	/**
	 * Paths are relative names handed to the plug-in's getImageDescriptor or getSharedImage; these
	 * String fields are compile-time constants, so reading only them does not run the static
	 * initializer.
	 */
	public static final String IMG_TASK_PATH = "full/shape/task.gif"; //$NON-NLS-1$

	public static final String IMG_ROLE_PATH = "full/shape/role.gif"; //$NON-NLS-1$

	public static final String IMG_NAME_WIZARD_BAN = "full/wizban/New.gif"; //$NON-NLS-1$
	
	public static final String IMG_NAME_SHOW_UNADOPT = "full/wizban/showUnadopt.gif"; //$NON-NLS-1$

	public static final String IMG_NAME_HIDE_UNADOPT = "full/wizban/hideUnadopt.gif"; //$NON-NLS-1$

	public static final String IMG_NAME_PROCESS = "full/obj16/Process.gif"; //$NON-NLS-1$

	/**
	 * This delete icon and the create-configuration icon below name the same file, so both show
	 * the same picture.
	 */
	public static final String IMG_Name_Delete_PROCESS = "full/obj16/estparam_obj.gif"; //$NON-NLS-1$

	public static final String IMG_NAME_CREATE_TAILORING_CONFIG = "full/obj16/estparam_obj.gif"; //$NON-NLS-1$

	public static final String IMG_NAME_ARTIFACT = "full/shape/artifact.gif"; //$NON-NLS-1$

	public static final String IMG_NAME_OUTCOME = "full/shape/outcome.gif"; //$NON-NLS-1$

	public static final String IMG_NAME_DELIVERABLE = "full/shape/deliverable.gif"; //$NON-NLS-1$
	
	public static final String IMG_NAME_WORKPRODUCTDESCRIPTOR = "full/shape/workproductdescriptor.gif"; //$NON-NLS-1$
	
	public static final String IMG_NAME_ROLEDESCRIPTOR = "full/shape/roledescriptor.gif"; //$NON-NLS-1$
	
	public static final String IMG_NAME_TASKDESCRIPTOR = "full/shape/taskdes_obj.gif"; //$NON-NLS-1$

	/**
	 * Static fields initialize in textual order, so this is the first point where getDefault() is
	 * called.
	 */
	public final static ImageDescriptor IMG_PROCESS = TailoringPlugin.getDefault()
			.getImageDescriptor(IMG_NAME_PROCESS);

	public final static ImageDescriptor IMG_Delete_PROCESS = TailoringPlugin.getDefault()
			.getImageDescriptor(IMG_Name_Delete_PROCESS);
	
	public final static ImageDescriptor IMG_CREATE_TAILORING_CONFIG = TailoringPlugin.getDefault()
			.getImageDescriptor(IMG_NAME_CREATE_TAILORING_CONFIG);

	/**
	 * The publish menu reuses the create-configuration path rather than a file of its own.
	 */
	public final static ImageDescriptor IMG_TAILORING_PUBLISH_MENU = TailoringPlugin.getDefault()
			.getImageDescriptor(IMG_NAME_CREATE_TAILORING_CONFIG);

	/**
	 * Unlike the descriptors above, these fields hold ready-made Image objects fetched through
	 * getSharedImage.
	 */
	public final static Image IMG_ARTIFACT = TailoringPlugin.getDefault().getSharedImage(
			IMG_NAME_ARTIFACT);

	public final static Image IMG_OUTCOME = TailoringPlugin.getDefault().getSharedImage(
			IMG_NAME_OUTCOME);

	public final static Image IMG_DELIVERABLE = TailoringPlugin.getDefault().getSharedImage(
			IMG_NAME_DELIVERABLE);
	
	/**
	 * Same file as IMG_PROCESS, here as an Image rather than a descriptor.
	 */
	public final static Image IMG_TAILORING_PROCESS = TailoringPlugin.getDefault().getSharedImage(
			IMG_NAME_PROCESS);
	
	public final static Image IMG_WORKPRODUCTDESCRIPTOR = TailoringPlugin.getDefault().getSharedImage(
			IMG_NAME_WORKPRODUCTDESCRIPTOR);
	
	public final static Image IMG_ROLEDESCRIPTOR = TailoringPlugin.getDefault().getSharedImage(
			IMG_NAME_ROLEDESCRIPTOR);
	
	public final static Image IMG_TASKDESCRIPTOR = TailoringPlugin.getDefault().getSharedImage(
			IMG_NAME_TASKDESCRIPTOR);

	/** A wizard banner image. */
	public final static ImageDescriptor IMG_WIZARD_BAN = TailoringPlugin.getDefault()
			.getImageDescriptor(IMG_NAME_WIZARD_BAN);

	/** A "show unadopted" menu image. */
	public final static ImageDescriptor IMG_SHOW_UNADOPT = TailoringPlugin.getDefault()
			.getImageDescriptor(IMG_NAME_SHOW_UNADOPT);

	/** A "Hide unadopted" menu image. */
	public final static ImageDescriptor IMG_HIDE_UNADOPT = TailoringPlugin.getDefault()
			.getImageDescriptor(IMG_NAME_HIDE_UNADOPT);

	/** A "Role" image. */
	public final static Image IMG_ROLE = TailoringPlugin.getDefault().getSharedImage(
			IMG_ROLE_PATH);

	/** A "Task" image. */
	public final static Image IMG_TASK = TailoringPlugin.getDefault().getSharedImage(
			IMG_TASK_PATH);

	/** unused ext img */
	public final static Image UNUSED_EXT_ICON = TailoringPlugin.getDefault().getSharedImage(
			"full/unused_ext.gif"); //$NON-NLS-1$

	/** Suppress icon */
	public final static Image SUPPRESS_EXT_ICON = TailoringPlugin.getDefault().getSharedImage(
			"full/suppress_ext.gif"); //$NON-NLS-1$

	/** Relationship suppressed icon */
	public final static Image REALATIONSHIP_SUPPRESS_EXT_ICON = TailoringPlugin.getDefault().getSharedImage(
			"full/relationshipSuppressed_icon.gif"); //$NON-NLS-1$
}
