/*
 * Packs an exported method-library web site and its related files into a Jazz process definition.
 * Static helpers store XML strings and files as repository content. They then link that content to
 * an IProcessDefinition, either as entries in its process-data map or as IProcessAttachment items.
 * createOrUpdateContent zips the published site through populateProcessContentZipFile, uploads the
 * zip, and swaps any older site attachment for the new one. createOrUpdateAttachments walks a
 * directory tree and does the same for each file. Reading content back goes through
 * retrieveContent, which createStringFromContent fronts with the process client's content cache.
 */
package com.ibm.rmc.export.jazz.internal;

import com.ibm.rmc.export.jazz.ExportJazzResources;
import com.ibm.rmc.export.jazz.IPublishedWebSite;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.common.IProcessAttachment;
import com.ibm.team.process.common.IProcessAttachmentHandle;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.internal.client.ContentCache;
import com.ibm.team.process.internal.client.ProcessClientService;
import com.ibm.team.process.internal.common.ProcessPackage;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.LineDelimiter;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.AbstractTreeIterator;

public class ExportJazzServiceHelper {

	/**
	 * Serves both as the zip file's name in the working directory and as the attachment path, so
	 * the previous site attachment can be found and replaced by this path.
	 */
	private static final String PROCESS_SITE_NAME = "processContent.zip"; //$NON-NLS-1$
	
	/**
	 * Zip all the files under directory "file" into the given zip stream,
	 * with entry names relative to "rootPath".
	 */
	public static void populateProcessContentZipFile(ZipOutputStream out, String rootPath, File file, IProgressMonitor monitor) throws IOException{
		
		// listFiles returns null for a non-directory or an unreadable directory, and then nothing
		// is added.
		File[] files = file.listFiles();
		if(files != null) {
			for (int i = 0; i < files.length; i++) {
				if(!files[i].isDirectory()) {
					String filePath = files[i].getAbsolutePath();
					FileInputStream in = new FileInputStream(filePath);
					try {
					// rootPath must be the absolute path prefix of every file, with no trailing
					// separator; the +1 drops the separator. For example, root /tmp/site and file
					// /tmp/site/css/a.css give the entry "css/a.css".
					String relativePath = filePath.substring(rootPath.length()+1);
					out.putNextEntry(new ZipEntry(relativePath));
					byte[] buffer = new byte[1024];
					int len;
					// read returns -1 at end of stream, so the loop copies the file in chunks of
					// up to 1 KB until then.
					while((len=in.read(buffer))>0){
						out.write(buffer, 0, len);
					}
					out.closeEntry();
					} finally {
						// Closed in finally so a failure while writing the zip does not leave the
						// source file open.
						in.close();
					}
				} else {
					// Recursion keeps the same rootPath, so nested entry names stay relative to
					// the top directory; directories get no entry of their own, so empty ones do
					// not appear in the zip.
					populateProcessContentZipFile(out, rootPath, files[i], monitor);
				}
			}
		}
	}

	/**
	 * Encodes the string as UTF-8 bytes and stores them as text/xml with a matching declared
	 * encoding; the encoding error is wrapped so callers only handle TeamRepositoryException.
	 */
	protected static IContent uploadProcessXML(ITeamRepository teamRepository,
			String xml, IProgressMonitor monitor) throws TeamRepositoryException {
		IProcessItemService pis = (IProcessItemService) teamRepository.getClientLibrary(IProcessItemService.class);
		try {
			InputStream stream = new ByteArrayInputStream(xml.getBytes("UTF8"));//$NON-NLS-1$
			return pis.getTeamRepository().contentManager().storeContent("text/xml", "UTF8", stream, monitor);//$NON-NLS-1$ //$NON-NLS-2$

		} catch (UnsupportedEncodingException x) {
			throw new TeamRepositoryException(x);
		}
	}
	
	/**
	 * Upload the compiled XML from a method library.
	 * 
	 * @param compiledProcessXML
	 *            Is a snapshot of an IProcessDefinition compiled from method
	 *            elements in a method library at one time point.
	 * @throws TeamRepositoryException
	 */
	public static void uploadProcessSettingsXML(ITeamRepository teamRepository,
			IProcessDefinition processDefinition, String compiledProcessXML,
			IProgressMonitor monitor) throws TeamRepositoryException {
		// Arguments are checked before anything is uploaded, so a bad call stores no orphan
		// content.
		if (teamRepository == null || processDefinition == null
				|| compiledProcessXML == null)
			throw new IllegalArgumentException();
		IContent iContent = uploadProcessXML(teamRepository, compiledProcessXML, monitor);
		Map<String, Object> d = processDefinition.getProcessData();
		// Writes straight into the definition's process-data map; Map.put replaces any compiled
		// XML stored earlier under this key.
		d.put("com.ibm.team.internal.process.40.compiled.xml", iContent); //$NON-NLS-1$
	}

	/**
	 * Upload the state XML from a method library.
	 * 
	 * @param stateXML  the state XML to store in the process data
	 * @throws TeamRepositoryException
	 */
	public static void uploadProcessStateXML(ITeamRepository teamRepository,
			IProcessDefinition processDefinition, String stateXML,
			IProgressMonitor monitor) throws TeamRepositoryException {
		if (teamRepository == null || processDefinition == null
				|| stateXML == null)
			throw new IllegalArgumentException();
		IContent iContent = uploadProcessXML(teamRepository, stateXML, monitor);
		Map<String, Object> d = processDefinition.getProcessData();
		// Same pattern as the compiled XML, under the state key, replacing any earlier value.
		d.put("com.ibm.team.internal.process.state.xml", iContent); //$NON-NLS-1$
	}
	
	/**
	 * Upload the guidance xml from a method library.
	 * 
	 * @param guidanceXML  the guidance XML to store in the process data
	 * @throws TeamRepositoryException
	 */
	public static void uploadProcessGuidanceXML(ITeamRepository teamRepository,
			IProcessDefinition processDefinition, String guidanceXML,
			IProgressMonitor monitor) throws TeamRepositoryException {
		if (teamRepository == null || processDefinition == null
				|| guidanceXML == null)
			throw new IllegalArgumentException();
		IContent iContent = uploadProcessXML(teamRepository, guidanceXML, monitor);
		Map<String, Object> d = processDefinition.getProcessData();
		// Same pattern again, under the guidance key.
		d.put("com.ibm.rmc.team.process.internal.guidance.xml", iContent); //$NON-NLS-1$
	}
	
	
	/**
	 * Looks the content up in the process client's cache first; on a miss it downloads the content
	 * and caches the text. When the repository is null or the service is not a
	 * ProcessClientService, it falls back to an uncached retrieveContent, which returns null for a
	 * null repository.
	 */
	private String createStringFromContent(ITeamRepository teamRepository, IContent content, IProgressMonitor monitor)
			throws TeamRepositoryException {
		if (teamRepository != null) {
			IProcessItemService processService = (IProcessItemService) teamRepository
					.getClientLibrary(IProcessItemService.class);
			
			if (processService != null && processService instanceof ProcessClientService) {
				
				ProcessClientService service = (ProcessClientService)processService;
				
				ContentCache cache = service.getContentCache();
				
				String contentText = cache.get(content);
				
				if (contentText != null)
					return contentText;
				
				contentText = retrieveContent(teamRepository, content, monitor);
				
				// retrieveContent returns null only for a null repository, which is ruled out
				// here, so the cached value is the downloaded text.
				cache.put(content, contentText);
				
				return contentText;
			}
		}
		return retrieveContent(teamRepository, content, monitor);
	}
	
	/**
	 * Downloads the whole content into memory, then decodes it with the character encoding
	 * recorded on the IContent; returns null if no repository is given.
	 */
	public static String retrieveContent(ITeamRepository teamRepository, IContent content, IProgressMonitor monitor)
	throws TeamRepositoryException {
		if (teamRepository != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			teamRepository.contentManager().retrieveContent(content, out, monitor);
			try {
				return new String(out.toByteArray(), content.getCharacterEncoding());
			} catch (UnsupportedEncodingException e) {
				throw new TeamRepositoryException(e);
			}
		}
		return null;
	}
	
	/**
	 * Linear scan returning the first attachment whose path equals path exactly; null entries are
	 * skipped, path must not be null, and null means no match.
	 */
	public static IProcessAttachment findAttachment(String path, List<IProcessAttachment> attachments) {
		for(IProcessAttachment attachment : attachments) {
			if (attachment != null && path.equals(attachment.getPath())) {
				return attachment;
			}
		}
		return null;
	}
	
	/**
	 * Create IProcessAttachment for the website.
	 * @return the new content attachment
	 * @throws IOException
	 * @throws TeamRepositoryException
	 */
	public static IProcessAttachment createOrUpdateContent(IProcessDefinition mutableProcessDefinition, IPublishedWebSite processWebSite,
			File workingDir, ITeamRepository teamRepository, IProgressMonitor monitor) throws IOException, TeamRepositoryException {
		
		// Progress is shown as indeterminate.
		monitor.beginTask(ExportJazzResources.creatingProcessContentZipFile_msg, IProgressMonitor.UNKNOWN);
		
		String processContentDotZIPFileName = PROCESS_SITE_NAME;
		
		// The home page URL rides in the query part, so it ends up in the definition's process
		// content path, while url.getPath() below yields only "/processContent.zip".
		String processContentURL = "file:///" + processContentDotZIPFileName + '?' + processWebSite.getHomePageURL();
		
		URL url = new URL(processContentURL);
		
		// For example, working directory C:\work gives "C:\work/processContent.zip", which the
		// next line normalizes to forward slashes.
		String path = workingDir.getAbsolutePath() + url.getPath();

		path = path.replace('\\', '/');
		// FileOutputStream overwrites any zip left by an earlier export.
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(path));

		try {
			String sitePath = processWebSite.getAbsolutePath();
			populateProcessContentZipFile(out, sitePath, new File(sitePath), monitor);
		} finally {
			// Closing writes the zip's central directory; it must finish before the file is read
			// back for upload.
			out.close();
		}

		IContent content;
		
		monitor.setTaskName(ExportJazzResources.uploadingProcessContentZipFile_msg);
		
		InputStream in = new FileInputStream(path);
		try {
			// Stored as opaque bytes, with no character encoding and no line-delimiter conversion,
			// so the zip is uploaded unchanged.
			content = teamRepository.contentManager().storeContent("application/unknown",  //$NON-NLS-1$
				null, 
				LineDelimiter.LINE_DELIMITER_NONE, 
				in, null, monitor);
		} finally {
			// Errors on close are ignored because the content has already been stored.
			try { in.close(); } catch(Exception x) {}
		}
		
		IProcessItemService processItemService = (IProcessItemService) teamRepository
			.getClientLibrary(IProcessItemService.class);
		
		IProcessAttachment attachmentToDelete = null;
		
		IProcessAttachmentHandle[] handles = mutableProcessDefinition.getAttachments();
		if (handles.length > 0) {
			// Fetches only the path property of the existing attachments, which is all
			// findAttachment needs.
			List result = teamRepository.itemManager().fetchPartialItems(
					Arrays.asList(handles), 
					1, 
					Arrays.asList(new String[] {ProcessPackage.eINSTANCE.getProcessAttachment_Path().getName()}), 
					monitor);
			// Only an attachment with the site zip's path is replaced; other attachments stay.
			attachmentToDelete = findAttachment(PROCESS_SITE_NAME, result);
		}
		
		IProcessAttachment attachment = processItemService
			.createProcessAttachment();
		attachment.setPath(PROCESS_SITE_NAME);
		attachment.setContent(content);
		
		// The new attachment is added and the content path set before the old one is removed, so
		// the definition always refers to a site attachment.
		mutableProcessDefinition.addAttachment(attachment);
		attachment.setProcessContainer(mutableProcessDefinition);
		
		mutableProcessDefinition.setProcessContentPath(processContentURL);
		
		if (attachmentToDelete != null) {
			mutableProcessDefinition.removeAttachment(attachmentToDelete);
		}
		
		return attachment;
	}
	
	/**
	 * Create IProcessAttachment for files as attachments to process.
	 * 
	 * @return the new attachments
	 * @throws IOException
	 * @throws TeamRepositoryException
	 */
	public static Collection<IProcessAttachment> createOrUpdateAttachments(File attachmentDir, IProcessDefinition mutableProcessDefinition, 
			ITeamRepository teamRepository, IProgressMonitor monitor) throws IOException, TeamRepositoryException  {

		ArrayList<IProcessAttachment> attachments = new ArrayList<IProcessAttachment>();
		
		// Walks attachmentDir and all its descendants; directories are visited too but are skipped
		// by the isFile check below.
		AbstractTreeIterator<File> iterator = new AbstractTreeIterator<File>(attachmentDir) {

			private static final long serialVersionUID = 1L;

			@Override
			protected Iterator<? extends File> getChildren(Object object) {
				File file = (File) object;
				// Files and unreadable directories yield no children, which ends that branch.
				if (file.isDirectory()) {
					File[] children = file.listFiles();
					if (children != null) return Arrays.asList(children).iterator();
				}
				return Collections.<File> emptyList().iterator();
			}

		};

		IProcessAttachment attachment;

		IProcessItemService processItemService = (IProcessItemService) teamRepository
				.getClientLibrary(IProcessItemService.class);
		
		List<IProcessAttachment> attachmentsToDelete = null;
		
		IProcessAttachmentHandle[] handles = mutableProcessDefinition.getAttachments();
		if (handles.length > 0) {
			List result = teamRepository.itemManager().fetchPartialItems(
					Arrays.asList(handles), 
					1, 
					Arrays.asList(new String[] {ProcessPackage.eINSTANCE.getProcessAttachment_Path().getName()}), 
					monitor);
			// Every existing attachment is a candidate, but one is removed only when a new file
			// has the same path; the rest remain.
			attachmentsToDelete = result;
		} else {
			attachmentsToDelete = Collections.<IProcessAttachment>emptyList();
		}
		
		while (iterator.hasNext()) {

			File file = iterator.next();

			// Only the file's own name is tested, so dot-named files are skipped while files
			// inside dot-named directories are still uploaded.
			if (file.isFile() && !file.getName().startsWith(".")) { //$NON-NLS-1$

				InputStream in = new FileInputStream(file);
				IContent content;
				try {
				content = teamRepository.contentManager().storeContent(
						"application/unknown", //$NON-NLS-1$
						null, LineDelimiter.LINE_DELIMITER_NONE, in, null,
						monitor);
				} finally {
					try { in.close();} catch(Exception x) {}
				}

				// Path relative to attachmentDir with a leading slash kept: attachmentDir /x/att
				// and file /x/att/img/a.png give "/img/a.png", with Windows separators turned into
				// '/'.
				String path = file.getPath().substring(
						attachmentDir.getPath().length()).replace(
						File.separatorChar, '/');
				// For .messages files the leading slash is dropped: "/sub/p.messages" becomes
				// "sub/p.messages".
				if (file.getName().endsWith(".messages")) { //$NON-NLS-1$
					path = path.substring(1);
				}
				attachment = processItemService
						.createProcessAttachment();

				attachment.setPath(path);
				attachment.setContent(content);

				mutableProcessDefinition.addAttachment(attachment);
				attachment.setProcessContainer(mutableProcessDefinition);
				attachments.add(attachment);
				
				// The older attachment with the same path is removed only after its replacement
				// has been added.
				IProcessAttachment attachmentToDelete = findAttachment(path, attachmentsToDelete);
				if(attachmentToDelete != null) {
					mutableProcessDefinition.removeAttachment(attachmentToDelete);
				}
			}
		}

		// Holds only the newly created attachments, in traversal order; kept or removed older ones
		// are not included.
		return attachments;
	}
}
