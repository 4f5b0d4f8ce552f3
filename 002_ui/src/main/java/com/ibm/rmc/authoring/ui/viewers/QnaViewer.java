/*
 * Draws a list of question wrappers into a scrolled composite as question links, each followed by
 * rows that pair an answer checkbox with an answer link. Each display call throws away the old
 * widgets and selection, then builds them again. Ticking a checkbox writes the checked state into
 * its AnswerWrapper before listeners get answerSelected. Clicking any link sends that wrapper to
 * the listeners' updateDescription. Clicking an answer link also records it as the selected answer
 * and moves the underline to it.
 */
package com.ibm.rmc.authoring.ui.viewers;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.views.AnswerWrapper;
import com.ibm.rmc.authoring.ui.views.QuestionWrapper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * A composite which displays a Q&A structure.
 */
public class QnaViewer {
	
	/**
	 * When set, answer links show an icon for their add or subtract action.
	 */
	private final boolean DEBUG = RMCAuthoringUIPlugin.getDefault().debug("PBAnswerDebug"); 
	

	private FormToolkit toolkit;

	private ScrolledComposite parent;

	/**
	 * Widgets for all Questions and Answers will be drawn on this container.
	 */
	private Composite topComposite = null;
	
	/**
	 * Max width.
	 */
	private final int MAX_WIDTH = 100;
	
	/**
	 * Listeners are read when each event fires, so ones added after display still get later
	 * events.
	 */
	private List<IQnaViewerListener> listeners = new ArrayList<IQnaViewerListener>();
	
	/**
	 * Answer most recently clicked; display resets it to null.
	 */
	private AnswerWrapper selectedAnswerWrapper = null;
	
	private ImageHyperlink selectedAnswerLink = null;
	

	public QnaViewer(FormToolkit toolkit, ScrolledComposite parent) {
		this.toolkit = toolkit;
		this.parent = parent;
	}

	/**
	 * Disposes the previous content and clears the selection before building. Questions whose
	 * isDisplay is false are skipped along with their spacer, and an empty list leaves an empty
	 * composite.
	 */
	public void display(List<QuestionWrapper> questionWrappers) {
		if (topComposite != null) {
			topComposite.dispose();
		}
		if (selectedAnswerWrapper != null) {
			selectedAnswerWrapper = null;
		}
		if (selectedAnswerLink != null) {
			selectedAnswerLink = null;
		}
		
		topComposite = toolkit.createComposite(parent);
		topComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		TableWrapLayout layout = new TableWrapLayout();
		// Spacing is zero, so the blank labels from createSpace are the only gap between
		// questions.
		layout.verticalSpacing = 0; 
		topComposite.setLayout(layout);
		parent.setContent(topComposite);
		
		for (final QuestionWrapper questionWrapper : questionWrappers) {
			if (questionWrapper.getQuestion().isDisplay()) {
				createOneQna(questionWrapper); 
				createSpace();
			}
		}

		// The minimum size is set to the content's natural size, which lets the scrolled composite
		// scroll once the viewport is smaller.
		Point defaultSize = topComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		parent.setMinSize(defaultSize);

		topComposite.layout();
		parent.layout();
	}

	private void createOneQna(final QuestionWrapper questionWrapper) {
		String questionStr = questionWrapper.getQuestion().getName();
		// The question text is word-wrapped and limited by MAX_WIDTH; clicking it shows that
		// question's description.
		Hyperlink questionLink = toolkit.createHyperlink(topComposite, questionStr, SWT.WRAP);
		TableWrapData questionTwd = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB);
		questionTwd.maxWidth = MAX_WIDTH;
		questionLink.setLayoutData(questionTwd);
		questionLink.setUnderlined(false);
		
		questionLink.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent e) {
				updateDescription(questionWrapper);
			}
		});

		Composite answerComposite = toolkit.createComposite(topComposite);
		answerComposite.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));
		TableWrapLayout layout = new TableWrapLayout();
		layout.verticalSpacing = 0; 
		// Two columns, so each visible answer fills one row with its checkbox on the left and its
		// link on the right.
		layout.numColumns = 2;
		answerComposite.setLayout(layout);
		
		List<AnswerWrapper> answerWrappers = questionWrapper.getAnswerWrappers();
		for (final AnswerWrapper answerWrapper : answerWrappers) {
			// Hidden answers get neither a checkbox nor a link, so no row is left half empty.
			if (!answerWrapper.getAnswer().isDisplay()) {
				continue;
			}
			
			final Button answerBtn = toolkit.createButton(answerComposite, null, SWT.CHECK);
			answerBtn.setLayoutData(new TableWrapData(TableWrapData.FILL, TableWrapData.FILL_GRAB));
			// The checkbox starts from the wrapper's stored state, so a rebuild keeps earlier
			// choices.
			answerBtn.setSelection(answerWrapper.isChecked());
			answerBtn.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// The wrapper is updated first, so listeners handling answerSelected read the
					// new state.
					answerWrapper.setChecked(answerBtn.getSelection());
					updateAnswerSelection();
				}
			});
			
			
			final ImageHyperlink answerLink = toolkit.createImageHyperlink(answerComposite, SWT.WRAP);
			answerLink.setText(answerWrapper.getAnswer().getName());
			
			// Icons are shown only in debug mode, and only for the actions add and subtract.
			if (DEBUG) {
				if (answerWrapper.getAnswer().getAnswerAction()
					.equals("add")) {
					answerLink.setImage(RMCAuthoringUIPlugin.getDefault().getSharedImage(
							"full/etool16/add.gif"));
				} else if (answerWrapper.getAnswer().getAnswerAction()
					.equals("subtract")) {
					answerLink.setImage(RMCAuthoringUIPlugin.getDefault().getSharedImage(
							"full/etool16/subtract.gif"));
				}
			}
			
			// The tooltip shows the answer's action whether or not debug mode is on.
			answerLink.setToolTipText(RMCAuthoringUIResources.ProcessBuilder_answer_action_text
					+ answerWrapper.getAnswer().getAnswerAction());
			
			TableWrapData answerTwd = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB);
			answerTwd.maxWidth = MAX_WIDTH;
			answerLink.setLayoutData(answerTwd);
			answerLink.setUnderlined(false);
			answerLink.addHyperlinkListener(new HyperlinkAdapter() {
				public void linkActivated(HyperlinkEvent e) {
					updateDescription(answerWrapper);
					selectedAnswerWrapper = answerWrapper;
					// Removes the underline from the previous answer link if its widget still
					// exists, so at most one answer link is underlined.
					if (selectedAnswerLink != null && !selectedAnswerLink.isDisposed()) {
						selectedAnswerLink.setUnderlined(false);
					}
					answerLink.setUnderlined(true);
					selectedAnswerLink = answerLink;
				}
			});
		}
	}
	
	/**
	 * Empty label used as vertical space between questions.
	 */
	private void createSpace() {
		toolkit.createLabel(topComposite, "");
	}
	
	public void addListener(IQnaViewerListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(IQnaViewerListener listener) {
		listeners.remove(listener);
	}
	
	private void updateAnswerSelection() {
		for (IQnaViewerListener listener : listeners) {
			listener.answerSelected();
		}
	}

	private void updateDescription(Object obj) {
		for (IQnaViewerListener listener : listeners) {
			listener.updateDescription(obj);
		}
	}

	/**
	 * Null until an answer link is clicked after the latest display; ticking a checkbox does not
	 * change it.
	 */
	public AnswerWrapper getSelectedAnswerWrapper() {
		return selectedAnswerWrapper;
	}
	
}
