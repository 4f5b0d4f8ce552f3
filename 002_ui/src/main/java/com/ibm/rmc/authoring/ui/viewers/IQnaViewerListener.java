package com.ibm.rmc.authoring.ui.viewers;

/**
 * Told by a QnaViewer when an answer is selected and when the description to show changes.
 */
public interface IQnaViewerListener {

	void answerSelected();

	void updateDescription(Object obj);
}
