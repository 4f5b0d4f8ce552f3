package com.ibm.rmc.publishing.doc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.eclipse.birt.report.engine.toc.TOCTreeNode;
import org.junit.Test;

/**
 * The table of contents built while the report design is made: node ids by position, bookmarks.
 */
public class ReportTOCBuilderTest {

	@Test
	public void nodeIdsFollowTheirPlaceInTheTree() {
		ReportTOCBuilder builder = new ReportTOCBuilder(null);
		TOCTreeNode root = builder.getRoot();
		TOCTreeNode first = builder.createNode(root, "/v1", "View"); //$NON-NLS-1$ //$NON-NLS-2$
		TOCTreeNode second = builder.createNode(root, null, "Glossary"); //$NON-NLS-1$
		TOCTreeNode child = builder.createNode(second, "/v1/g2", "Task"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("__TOC_0", first.getNodeID()); //$NON-NLS-1$
		assertEquals("/v1", first.getBookmark()); //$NON-NLS-1$
		assertEquals("__TOC_1", second.getNodeID()); //$NON-NLS-1$
		// no bookmark: the id is the bookmark
		assertEquals("__TOC_1", second.getBookmark()); //$NON-NLS-1$
		assertEquals("__TOC_1_0", child.getNodeID()); //$NON-NLS-1$
		assertEquals("Task", child.getTOCValue()); //$NON-NLS-1$
		assertSame(second, child.getParent());
		assertSame(root, builder.getTOCTree().getTOCRoot());
		assertEquals(2, root.getChildren().size());
	}
}
