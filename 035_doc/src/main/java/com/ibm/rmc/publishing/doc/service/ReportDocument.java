/*
 * Lets the render step supply its own table of contents. getInstance opens a report document file
 * through a file archive reader and attaches a prebuilt TOCTree. getTOCTree then answers from that
 * tree instead of the one stored in the document, and falls back to the BIRT reader when no tree
 * is set.
 */
package com.ibm.rmc.publishing.doc.service;

import com.ibm.icu.util.ULocale;
import com.ibm.rmc.publishing.doc.PublishDocPlugin;

import java.io.IOException;

import org.eclipse.birt.core.archive.FileArchiveReader;
import org.eclipse.birt.core.archive.IDocArchiveReader;
import org.eclipse.birt.report.engine.api.EngineException;
import org.eclipse.birt.report.engine.api.IReportDocument;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.ITOCTree;
import org.eclipse.birt.report.engine.api.impl.ReportDocumentReader;
import org.eclipse.birt.report.engine.api.impl.ReportRunnable;
import org.eclipse.birt.report.engine.toc.TOCTree;

public class ReportDocument extends ReportDocumentReader {
	
	private TOCTree toc;

	public ReportDocument(IReportEngine engine, IDocArchiveReader archive) 
	throws EngineException {
		// The engine must be BIRT's ReportEngine implementation, or the cast throws
		// ClassCastException.
		super((org.eclipse.birt.report.engine.api.impl.ReportEngine) engine, archive);
	}
	
	public static IReportDocument getInstance(IReportEngine engine, 
			String docFile, TOCTree toc) throws EngineException {
		try {
			IDocArchiveReader reader = new FileArchiveReader(docFile);
			ReportDocument reportDoc = new ReportDocument(engine, reader);
			reportDoc.setToc(toc);
			return reportDoc;

		} catch (IOException e) {
			// An IOException is logged, and getInstance then returns null instead of throwing.
			PublishDocPlugin.getDefault().getLogger().logError(e);			
		}
		return null;
	}
	
	public ITOCTree getTOCTree(String format, ULocale locale) {
		if (toc == null) {
			return super.getTOCTree(format, locale);
		}		
		// An incomplete document gives no table of contents.
		if (!isComplete())
			return null;

		// create a new instance of the toc tree from the stored toc tree, 
		// this avoid changing the stored toc tree object.
		return new TOCTree( toc.getTOCRoot( ), 
				format, locale, ((ReportRunnable)getReportRunnable( )).getReport( ) );

	
	}

	
	public void setToc(TOCTree toc) {
		this.toc = toc;
	}
	
	
}
