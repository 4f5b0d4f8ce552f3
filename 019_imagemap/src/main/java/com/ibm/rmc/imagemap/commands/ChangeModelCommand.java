package com.ibm.rmc.imagemap.commands;

import com.ibm.rmc.imagemap.helper.ModelTransfer;
import com.ibm.rmc.imagemap.model.LinkElement;

import org.eclipse.gef.commands.Command;

/**
 * Command to convert the item being dropped from HTML to LinkElement
 */
public class ChangeModelCommand extends Command {
	private String htmlData;
	private LinkElement model;
	private String text;
	private String alt;
	private String link;
	private String guid;

	/**
	 * Constructor
	 * @param htmlData html format data that will be converted to LinkElement
	 * @param model LinkElement that will be handled
	 */
	public ChangeModelCommand(String htmlData, LinkElement model) {
		// The four values are captured here, before execute overwrites them from the dropped HTML.
		this.htmlData = htmlData;
		this.model = model;
		this.text = model.getText();
		this.alt = model.getAlt();
		this.link = model.getLink();
		this.guid = model.getGuid();
	}

	public void execute() {
		ModelTransfer.covertHtmlToLinkElement(htmlData, model);
	}

	/**
	 * Undo resets just text, alt, link and guid to their values at construction time.
	 */
	public void undo() {
		model.setText(text);
		model.setAlt(alt);
		model.setLink(link);
		model.setGuid(guid);
	}
}
