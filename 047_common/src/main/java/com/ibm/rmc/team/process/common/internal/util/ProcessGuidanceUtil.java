/*
 * Resolves item handles to full items and builds a slash-separated path to a process item. The
 * path starts at the development line and runs down through the iteration hierarchy.
 */
package com.ibm.rmc.team.process.common.internal.util;

import com.ibm.rmc.team.process.common.internal.Activator;
import com.ibm.team.process.common.IDevelopmentLine;
import com.ibm.team.process.common.IDevelopmentLineHandle;
import com.ibm.team.process.common.IIteration;
import com.ibm.team.process.common.IIterationHandle;
import com.ibm.team.process.common.IProcessItem;
import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;

public class ProcessGuidanceUtil {

    public static final String PROCESS_GUIDANCE_KEY = "com.ibm.rmc.team.process.internal.guidance.xml"; //$NON-NLS-1$

    /**
     * Tries three sources in turn: the handle itself if it already has full state, then the item
     * manager's shared copy, then a repository fetch. A missing item yields null silently; any
     * other repository error is logged and also yields null.
     */
    public static IItem getItem(IItemManager itemManager, IItemHandle handle) {
        if (handle == null) {
            return null;
        }

        if (handle.hasFullState()) {
            return (IItem) handle;
        }

        IItem item = null;

        try {
            item = itemManager.getSharedItemIfKnown(handle);
            if (item == null) {
                item = itemManager.fetchCompleteItem(handle, 1, null);
            }
        } catch (ItemNotFoundException ex) {
            // item is not found, well...
        } catch (TeamRepositoryException ex) {
            Activator.getDefault().getLogger().logError(ex);
        }

        return item;
    }

    /**
     * A development line maps to its id. An iteration maps to the line id followed by its
     * ancestors' ids and its own id. For example, iteration "i2" under parent "i1" on line "dl"
     * gives "dl/i1/i2". Any other item type gives null.
     */
    public static String getXPath(IProcessItem procItem, IItemManager itemMgr) {
        if (procItem instanceof IDevelopmentLine) {
            return ((IDevelopmentLine) procItem).getId();
        } else if (procItem instanceof IIteration) {
            IIteration iteration = (IIteration) procItem;
            IDevelopmentLineHandle dlh = iteration.getDevelopmentLine();
            IDevelopmentLine dl = (IDevelopmentLine) getItem(itemMgr, dlh);
            if (dl == null)
                return null;
            String developmentLineId = dl.getId();
            String xPath = iteration.getId();
            IIterationHandle ih;
            // Walks up one parent at a time until an iteration has no parent, putting each
            // parent's id in front of the path.
            while ((ih = iteration.getParent()) != null) {
                iteration = (IIteration) getItem(itemMgr, ih);
                // If an ancestor cannot be resolved, the result is null rather than a partial
                // path.
                if (iteration == null)
                    return null;
                String parentIterationId = iteration.getId();
                // A parent with a null id is skipped, so no "null" segment appears in the path.
                if (parentIterationId != null)
                    xPath = parentIterationId + '/' + xPath;
            }

            xPath = developmentLineId + '/' + xPath;
            return xPath;
        }
        return null;
    }

}
