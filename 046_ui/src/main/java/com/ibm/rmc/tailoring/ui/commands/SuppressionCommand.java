package com.ibm.rmc.tailoring.ui.commands;

import com.ibm.rmc.tailoring.suppression.RelationshipSuppression;
import com.ibm.rmc.tailoring.suppression.TailoringSuppression;

import java.util.List;

/**
 * Keeps its own copies of the flag and the parent suppression, so callers can read back the values
 * given to the superclass constructor.
 */
public class SuppressionCommand extends RelationshipSuppression.RelationShipSuppressionCommand {

	
	private boolean suppressed;
	private TailoringSuppression suppression;
	
	/**
	 * Creates a suppression command.
	 * 
	 * @param parentSuppression
	 *            parent tailoring suppression object
	 * @param selection
	 *            list of selected elements
	 * @param suppressed
	 *            whether they are suppressed
	 */
	public SuppressionCommand(TailoringSuppression parentSuppression, List selection,
			boolean suppressed) {
		super(parentSuppression,  selection, suppressed);
		this.suppressed = suppressed;
		this.suppression = parentSuppression;
		}



	public boolean isSuppressed() {
		return suppressed;
	}

	public TailoringSuppression getSuppression() {
		return suppression;
	}
}
