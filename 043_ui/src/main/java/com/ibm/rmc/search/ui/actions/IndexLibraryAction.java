/*
 * A view action that, under a progress dialog, indexes the current method library with Lucene and
 * then runs a fixed sample query against the index, printing each hit to standard output. run
 * hands a Runnable to UserInteractionHelper.runWithProgress. That Runnable lists the config wizard
 * definition files, calls IndexBuilder.indexLibrary, opens the index folder beneath the library
 * location, searches the name field and prints the stored fields of every hit in pages of ten.
 * init and selectionChanged do nothing, so the action keeps no state between runs.
 */
package com.ibm.rmc.search.ui.actions;

import com.ibm.rmc.authoring.def.ConfigWizardUtil;
import com.ibm.rmc.search.library.IndexBuilder;
import com.ibm.rmc.search.library.MethodElementDocumentBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.TermQuery;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class IndexLibraryAction implements IViewActionDelegate {

	public void init(IViewPart view) {

	}

	public void run(IAction action) {
		UserInteractionHelper.runWithProgress(new Runnable() {

			public void run() {
				File[] files = ConfigWizardUtil
						.getConfigWizardDefFilesOfCurrentLibrary();
				System.out.println("Config wizard definition files: "
						+ (files != null ? Arrays.asList(files) : null));

				// The library location is read before indexing so that the index folder path can
				// be built from it once indexing finishes.
				String libDir = LibraryService.getInstance()
						.getCurrentMethodLibraryLocation();

				System.out.println("Indexing...");
				// An IOException from indexing is only printed, so the search below still runs
				// against whatever index is on disk.
				try {
					new IndexBuilder().indexLibrary(false,
							new NullProgressMonitor());
				} catch (IOException e) {
					e.printStackTrace();
				}

				System.out.println("Searching...");
				try {
					// The index lives in the folder named by IndexBuilder.INDEX_LIB_FOLDER_NAME
					// directly under the library location.
					File indexLibDir = new File(libDir + File.separator
							+ IndexBuilder.INDEX_LIB_FOLDER_NAME);
					IndexReader reader = IndexReader.open(indexLibDir);
					Searcher searcher = new IndexSearcher(reader);
					new StandardAnalyzer();

					BooleanQuery query = new BooleanQuery();					
					// "name" is tokenized (openup, lifecycle), so the name is parsed into a phrase
					query.add(new QueryParser("name", new StandardAnalyzer())
							.parse("openup_lifecycle"), BooleanClause.Occur.MUST);
					MethodElementDocumentBuilder
							.getQualifiedTypeName(UmaPackage.eINSTANCE
									.getDeliveryProcess());
					
					Hits hits = searcher.search(query);
					System.out.println(hits.length() + " total matching documents");

					final int HITS_PER_PAGE = 10;
					// Hits are walked in pages of ten: with 23 hits the outer loop gives start 0,
					// 10 and 20 with end 10, 20 and 23, so every hit is printed exactly once.
					for (int start = 0; start < hits.length(); start += HITS_PER_PAGE) {
						int end = Math.min(hits.length(), start + HITS_PER_PAGE);

						for (int i = start; i < end; i++) {
							Document doc = hits.doc(i);
							String path = doc.get("path"); // "fuid" is not stored
							String name = doc.get("name");
							String type = doc.get("type");
							String guid = doc.get("guid");
							String types = doc.get("all_types");
							System.out.println((i + 1) + ". " + name + " ("
									+ type + ")");
							System.out.println("  Relative Path: " + path);
							System.out.println("  GUID: " + guid);
							System.out.println("  Types: " + types);
						}
					}
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, "Indexing method library...");
	}

	public void selectionChanged(IAction action, ISelection selection) {

	}

}
