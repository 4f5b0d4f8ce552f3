package com.ibm.rmc.team.process.ide.ui.internal.advice;

import static org.junit.Assert.assertEquals;

import com.ibm.rmc.team.process.ide.ui.TeamFixture;
import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IOperationReport;
import com.ibm.team.process.common.advice.IReportInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The detail of advice on an operation. The guidance row needs the process web site unpacked in
 * the team client's state folder, which only a running platform has; here the process has no web
 * site, and the detail must stay whole.
 */
public class ReportInfoDetailProviderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void adviceOnAnOperationWithoutProcessContentKeepsItsDetail() throws Exception {
		TeamFixture team = new TeamFixture(tmp.getRoot());
		AdvisableOperation deliver = new AdvisableOperation("com.example.deliver", (IProcessArea) team.area) {
		};
		Map<Class<?>, Object> answers = new HashMap<Class<?>, Object>();
		answers.put(AdvisableOperation.class, deliver);
		answers.put(String.class, "Link a work item");
		IReportInfo info = TeamFixture.proxy(IAdvisorInfo.class, answers);
		answers.put(com.ibm.team.process.common.advice.IProcessReport.class, TeamFixture.proxy(IOperationReport.class, answers));

		String detail = new ReportInfoDetailProvider(info).getDetailText();

		assertEquals("<body><table><tr><td><b>Link a work item</b></td></tr><tr><td>Link a work item</td></tr></table></body>", detail);
	}
}
