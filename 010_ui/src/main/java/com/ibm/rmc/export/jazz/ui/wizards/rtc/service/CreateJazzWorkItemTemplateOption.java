package com.ibm.rmc.export.jazz.ui.wizards.rtc.service;

/**
 * The work item template options of the template service in this package: the same four flags as
 * the template-file based service's options.
 */
public class CreateJazzWorkItemTemplateOption extends
		com.ibm.rmc.export.jazz.ui.creation.service.CreateJazzWorkItemTemplateOption {
}
