/*
 * Caches parsed process guidance for each process definition. getProcessGuidance first reads the
 * map without locking. On a miss it locks, checks again, downloads the guidance content held in
 * the definition's process data, parses it with ProcessGuidanceModel and caches the root if there
 * is one. createStringFromContent does the download as a blocking server request and decodes the
 * bytes with the content's own character encoding. No code in this class removes cache entries.
 */
package com.ibm.rmc.team.process.common.internal.model;

import com.ibm.rmc.team.process.common.IProcessGuidance;
import com.ibm.rmc.team.process.common.IProcessGuidanceStore;
import com.ibm.rmc.team.process.common.internal.Activator;
import com.ibm.rmc.team.process.common.internal.util.ProcessGuidanceUtil;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.internal.client.workingcopies.ExecUtil;
import com.ibm.team.process.internal.client.workingcopies.ServerRequest;
import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.client.ISharedItemChangeListener;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IProgressMonitor;

public class ProcessGuidanceStore implements IProcessGuidanceStore {

    private static final boolean DEBUG = Activator.getDefault().isDebugging();
    public static final String ATTR_CONTENT_URL = "content-url"; //$NON-NLS-1$
    public static final String ATTR_METHOD_ID = "method-id"; //$NON-NLS-1$

    /**
     * Keyed by the definition object's equals and hashCode. Writes happen only inside the lock in
     * getProcessGuidance.
     */
    private Map<IProcessDefinition, ProcessGuidance> processDefinicationToGuidanceXMLMap = new ConcurrentHashMap<IProcessDefinition, ProcessGuidance>();

    /*
     * Registered on each process definition; change events are ignored, so cached
     * guidance is kept.
     */
    private ISharedItemChangeListener sharedItemChangeListener = new ISharedItemChangeListener() {
        public void itemsChanged(List events) {
        }
    };

    @Override
    public IProcessGuidance getProcessGuidance(IProcessDefinition procDef)
            throws TeamRepositoryException {

        // Lock-free fast path. The second lookup under the lock stops two threads that both missed
        // here from each downloading and parsing the same definition.
        ProcessGuidance procGuidance = processDefinicationToGuidanceXMLMap.get(procDef);
        if (procGuidance == null) {
            synchronized (processDefinicationToGuidanceXMLMap) {
                procGuidance = processDefinicationToGuidanceXMLMap.get(procDef);
                if (procGuidance == null) {

                    // The definition's origin must be an ITeamRepository, or this cast throws
                    // ClassCastException.
                    ITeamRepository teamRepository = (ITeamRepository) procDef.getOrigin();

                    Map<String, Object> processData = procDef.getProcessData();
                    IContent content = (IContent) processData
                            .get(ProcessGuidanceUtil.PROCESS_GUIDANCE_KEY);

                    String guidanceXML = createStringFromContent(teamRepository,
                            content, null);

                    IItemManager itemManager = teamRepository.itemManager();
                    itemManager.addItemChangeListener(procDef, sharedItemChangeListener);

                    ProcessGuidanceModel model = new ProcessGuidanceModel();
                    if (DEBUG) {
                        System.out.println(guidanceXML);
                    }
                    // initialize reports a parse failure by returning it rather than throwing.
                    // Here it becomes an IllegalArgumentException, and nothing is cached, so a
                    // later call tries again.
                    Exception exception = model.initialize(guidanceXML);
                    if (exception != null) {
                        exception.printStackTrace();
                        throw new IllegalArgumentException(exception.getMessage());
                    }
                    procGuidance = model.getRoot();
                    // A null root is not cached, so this call returns null and the next call for
                    // the same definition fetches and parses again.
                    if (procGuidance != null) {
                        procGuidance.setProcessDefinition(procDef);
                        processDefinicationToGuidanceXMLMap.put(procDef, procGuidance);
                    }
                }
            }
        }

        return procGuidance;
    }

    private String createStringFromContent(final ITeamRepository teamRepository,
            final IContent content, IProgressMonitor monitor) throws TeamRepositoryException {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // syncExec waits for the request to finish, so the stream holds the full content before it
        // is decoded below.
        ExecUtil.syncExec(new ServerRequest("Retrieve Content") { //$NON-NLS-1$

                    @Override
                    public void execute(IProgressMonitor monitor) throws TeamRepositoryException {
                        teamRepository.contentManager().retrieveContent(content, stream, monitor);
                    }
                }, monitor);

        try {
            // An encoding name the JVM does not know raises UnsupportedEncodingException, which is
            // rethrown wrapped in TeamRepositoryException.
            String encoding = content.getCharacterEncoding();
            return new String(stream.toByteArray(), encoding);
        } catch (UnsupportedEncodingException ex) {
            throw new TeamRepositoryException(ex);
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so the IOException is ignored.
            try {
                stream.close();
            } catch (IOException ex) {
            }
        }
    }
}
