/*
 * Central table of tailoring UI icon paths and the images built from them. Each path is relative
 * to the tailoring plugin; ImageDescriptor fields come from getImageDescriptor and Image fields
 * from getSharedImage on TailoringUIPlugin.getDefault(). All of these fields are set in the
 * class's static initializer, on first use of the class. So TailoringUIPlugin.getDefault() must be
 * non-null then, which holds between plugin construction and stop. Some fields share one path, so
 * their icons are the same file in different forms.
 */
package com.ibm.rmc.tailoring.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class TailoringUIImage {

	/**
	 * Check and uncheck paths back IMG_CHECK_ICON and IMG_UNCHECK_ICON at the end of the class.
	 */
	public final static String IMG_CHECK_NAME = "full/view/check.gif"; //$NON-NLS-1$
	
	public final static String IMG_UNCHECK_NAME = "full/view/uncheck.gif"; //$NON-NLS-1$

	public final static String IMG_DELIVERYPROCESS_NAME = "full/tailor/DeliveryProcess.gif"; //$NON-NLS-1$

	public final static String IMG_METHODPLUGIN_NAME = "full/tailor/MethodPlugin.gif"; //$NON-NLS-1$

	public final static String IMG_TAILOR_SESSION_NAME = "full/tailor/session.gif"; //$NON-NLS-1$

	public final static String IMG_TAILOR_PROCESS_NAME = "full/tailor/tailoringProcess.gif"; //$NON-NLS-1$

	/**
	 * Despite its name, this is the "show" path; it feeds IMG_SHOW_UNADOPT, while
	 * IMG_NAME_HIDE_UNADOPT feeds IMG_HIDE_UNADOPT.
	 */
	public final static String IMG_TAILOR_SHOW_HIDE = "full/tailor/showUnadopt.gif"; //$NON-NLS-1$

	public static final String IMG_NAME_HIDE_UNADOPT = "full/tailor/hideUnadopt.gif"; //$NON-NLS-1$

	public static final String IMG_NAME_PROCESS = "full/obj16/Process.gif"; //$NON-NLS-1$

	/**
	 * Same file as IMG_NAME_CREATE_TAILORING_CONFIG, so the delete and create-config descriptors
	 * show one icon.
	 */
	public static final String IMG_Name_Delete_PROCESS = "full/obj16/estparam_obj.gif"; //$NON-NLS-1$

	public static final String IMG_NAME_CREATE_TAILORING_CONFIG = "full/obj16/estparam_obj.gif"; //$NON-NLS-1$

	public static final String IMG_NAME_ARTIFACT = "full/shape/artifact.gif"; //$NON-NLS-1$

    public static final String IMG_NAME_OUTCOME = "full/shape/outcome.gif"; //$NON-NLS-1$

    public static final String IMG_NAME_DELIVERABLE = "full/shape/deliverable.gif"; //$NON-NLS-1$

    public static final String IMG_NAME_WORKPRODUCTDESCRIPTOR = "full/shape/workproductdescriptor.gif"; //$NON-NLS-1$
    
	public static final String IMG_NAME_TITLE_DIALOG = "full/view/title_banner.gif"; //$NON-NLS-1$

	/**
	 * Descriptor form for callers that create their own images; IMG_TAILORING_PROCESS below is the
	 * shared Image from the same path.
	 */
	public final static ImageDescriptor IMG_PROCESS = TailoringUIPlugin.getDefault().getImageDescriptor(IMG_NAME_PROCESS);

	public final static ImageDescriptor IMG_Delete_PROCESS =  TailoringUIPlugin.getDefault().getImageDescriptor(IMG_Name_Delete_PROCESS);

	public final static ImageDescriptor IMG_CREATE_TAILORING_CONFIG =  TailoringUIPlugin.getDefault().getImageDescriptor(IMG_NAME_CREATE_TAILORING_CONFIG);

	/**
	 * Reuses the create-config path, so this is a third descriptor for the same estparam icon.
	 */
	public final static ImageDescriptor IMG_TAILORING_PUBLISH_MENU =  TailoringUIPlugin.getDefault().getImageDescriptor(IMG_NAME_CREATE_TAILORING_CONFIG);

	/**
	 * Artifact path in descriptor form; IMG_ARTIFACT just below is the shared Image of the same
	 * file.
	 */
	public final static ImageDescriptor IMG_ARTIFACT_EDIT =  TailoringUIPlugin.getDefault().getImageDescriptor(IMG_NAME_ARTIFACT);

	/**
	 * Image fields are resolved once here; code using them reads the same Image object each time.
	 */
	public final static Image IMG_ARTIFACT = TailoringUIPlugin.getDefault().getSharedImage(IMG_NAME_ARTIFACT);

    public final static Image IMG_OUTCOME = TailoringUIPlugin.getDefault().getSharedImage(IMG_NAME_OUTCOME);

    public final static Image IMG_DELIVERABLE = TailoringUIPlugin.getDefault().getSharedImage(IMG_NAME_DELIVERABLE);

	public final static Image IMG_TAILORING_PROCESS = TailoringUIPlugin.getDefault().getSharedImage(IMG_NAME_PROCESS);

    public final static Image IMG_WORKPRODUCTDESCRIPTOR = TailoringUIPlugin.getDefault().getSharedImage(IMG_NAME_WORKPRODUCTDESCRIPTOR);

	/**
	 * Session and tailoring-process icons exist as both Image and descriptor (the _DESC fields
	 * below), built from one path each.
	 */
	public final static Image IMG_TAILOR_SESSION = TailoringUIPlugin.getDefault().getSharedImage(IMG_TAILOR_SESSION_NAME);

	public final static Image IMG_TAILOR_PROCESS = TailoringUIPlugin.getDefault().getSharedImage(IMG_TAILOR_PROCESS_NAME);

    public final static Image IMG_TITLE_DIALOG = TailoringUIPlugin.getDefault().getSharedImage(IMG_NAME_TITLE_DIALOG);

	public final static ImageDescriptor IMG_TAILOR_SESSION_DESC = TailoringUIPlugin.getDefault().getImageDescriptor(IMG_TAILOR_SESSION_NAME);

	public final static ImageDescriptor IMG_TAILOR_PROCESS_DESC = TailoringUIPlugin.getDefault().getImageDescriptor(IMG_TAILOR_PROCESS_NAME);

	/**
	 * Show/hide descriptor pair, used as two states of the same toggle.
	 */
	public final static ImageDescriptor IMG_SHOW_UNADOPT = TailoringUIPlugin.getDefault().getImageDescriptor(IMG_TAILOR_SHOW_HIDE);

	public final static ImageDescriptor IMG_HIDE_UNADOPT = TailoringUIPlugin.getDefault().getImageDescriptor(IMG_NAME_HIDE_UNADOPT);

    /**
     * Task and role paths are used by IMG_TASK and IMG_ROLE further down.
     */
    public static final String IMG_TASK_PATH = "full/shape/task.gif"; //$NON-NLS-1$

    public static final String IMG_ROLE_PATH =  "full/shape/role.gif"; //$NON-NLS-1$

	/**
	 * Wizard banner paths are only turned into descriptors, not shared Images.
	 */
	public static final String IMG_NAME_WIZARD_BAN = "full/wizban/New.gif"; //$NON-NLS-1$

	public static final String IMG_NAME_WIZARD_BAN_LOAD = "full/wizban/load_moth_elemt_wizban.gif"; //$NON-NLS-1$

	public static final String IMG_NAME_WIZARD_BAN_PROCESS = "full/wizban/tailor_process_wizban.gif"; //$NON-NLS-1$

	public static final String IMG_NAME_WIZARD_BAN_SESSION = "full/wizban/tailor_sess_wizban.gif"; //$NON-NLS-1$

    public static final String IMG_NAME_ROLEDESCRIPTOR = "full/shape/roledescriptor.gif"; //$NON-NLS-1$

    public static final String IMG_NAME_TASKDESCRIPTOR = "full/shape/taskdes_obj.gif"; //$NON-NLS-1$

	public static final String IMG_NAME_ACTIVITY = "full/shape/activity24.gif"; //$NON-NLS-1$

    /**
     * Descriptor shapes as shared Images, paired with the task and role shapes below.
     */
    public static final Image IMG_ROLEDESCRIPTOR = TailoringUIPlugin.getDefault().getSharedImage(IMG_NAME_ROLEDESCRIPTOR);

    public static final Image IMG_TASKDESCRIPTOR = TailoringUIPlugin.getDefault().getSharedImage(IMG_NAME_TASKDESCRIPTOR);

	public static final ImageDescriptor IMG_WIZARD_BAN = TailoringUIPlugin.getDefault().getImageDescriptor(IMG_NAME_WIZARD_BAN);

	public static final ImageDescriptor IMG_WIZARD_BAN_LOAD = TailoringUIPlugin.getDefault().getImageDescriptor(IMG_NAME_WIZARD_BAN_LOAD);

	public static final ImageDescriptor IMG_WIZARD_BAN_PROCESS = TailoringUIPlugin.getDefault().getImageDescriptor(IMG_NAME_WIZARD_BAN_PROCESS);

	public static final ImageDescriptor IMG_WIZARD_BAN_SESSION = TailoringUIPlugin.getDefault().getImageDescriptor(IMG_NAME_WIZARD_BAN_SESSION);

	public static final Image IMG_ROLE = TailoringUIPlugin.getDefault().getSharedImage(IMG_ROLE_PATH);

	public static final Image IMG_TASK = TailoringUIPlugin.getDefault().getSharedImage(IMG_TASK_PATH);

    public static final Image IMG_ACTIVITY = TailoringUIPlugin.getDefault().getSharedImage(IMG_NAME_ACTIVITY);

    /**
     * Check-state icons built from the paths declared at the top of the class.
     */
    public static final Image IMG_CHECK_ICON = TailoringUIPlugin.getDefault().getSharedImage(IMG_CHECK_NAME);

	public static final Image IMG_UNCHECK_ICON = TailoringUIPlugin.getDefault().getSharedImage(IMG_UNCHECK_NAME);

	public static final Image IMG_DELIVERYPROCESS = TailoringUIPlugin.getDefault().getSharedImage(IMG_DELIVERYPROCESS_NAME);

	public static final Image IMG_METHODPLUGIN = TailoringUIPlugin.getDefault().getSharedImage(IMG_METHODPLUGIN_NAME);
}
