/*
 * Extends the advice view's detail text for advisor entries with a process guidance link for the
 * advised operation. createDetailText takes the inherited HTML and strips its closing table and
 * body tags. It then lets ProcessGuidanceHelper append guidance rows through this provider's
 * appendHyperlink, and finally restores the tail.
 */
package com.ibm.rmc.team.process.ide.ui.internal.advice;

import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IOperationReport;
import com.ibm.team.process.common.advice.IParticipantReport;
import com.ibm.team.process.common.advice.IProcessReport;
import com.ibm.team.process.common.advice.IReportInfo;

/**
 * The detail provider for an element in the advice view
 */
public class ReportInfoDetailProvider extends com.ibm.team.process.internal.ide.ui.advice.ReportInfoDetailProvider implements IHyperLinkAppender {
	
	public ReportInfoDetailProvider(IReportInfo element) {
		super(element);
	}
	/**
	 * Forwards to the inherited link builder so the helper, which only knows IHyperLinkAppender,
	 * can add links to this detail text.
	 */
	public void appendHyperlink(String linkText, String tooltipText, StringBuffer buffer, Runnable hyperlinkRunnable) {
		super.appendHyperlink(linkText, tooltipText, buffer, hyperlinkRunnable);
	}
	
	/**
	 * Elements that are not advisor info, and text that is null or lacks the closing table tail,
	 * come back unchanged.
	 */
	protected String createDetailText() {
		String str = super.createDetailText();
		if (fElement instanceof IAdvisorInfo) {
			IReportInfo info = fElement;
			IProcessReport parentReport = info.getProcessReport();
			IOperationReport operationReport;
			// An advisor's report sits either under a participant report, which leads to its
			// operation report, or directly as the operation report.
			if (parentReport instanceof IParticipantReport) {
				operationReport = ((IParticipantReport) parentReport).getOperationReport();
			} else {
				operationReport = (IOperationReport) parentReport;
			}
			
			AdvisableOperation operation = operationReport.getOperation();
			if (operation != null && str != null && str.endsWith("</table></body>")) {
				// insert the guidance rows before the closing table tag
				StringBuffer buffer = new StringBuffer(str.substring(0, str.length() - "</table></body>".length()));
				
				ProcessGuidanceHelper.appendGuidanceLink(operation, buffer, this);
				
				// create the original tail "</table></body>"
				buffer.append("</table></body>");
				
				return buffer.toString();
			}
		}
		
		return str;
	}

}
