/*
 * Holds the tag services built for one method configuration. The main service is built from the
 * configuration's tag sets, and the filter service from its fulfillment-filter tag sets, but the
 * filter service is only built when the main one has tag sets. setConfig rebuilds both when the
 * configuration changes or none exists. On its first call with a workbench window, it also
 * registers a perspective listener that clears both services on any perspective change.
 * clearTagService disposes both and resets every field, so callers must call setConfig again
 * before reading the services.
 */
package com.ibm.rmc.library;

import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.tag.ITagService;
import com.ibm.rmc.library.tag.TagCollection;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ConfigTagService
{
  private boolean localDebug = false;

  private ITagService tagService;

  private ITagService tagFilterService;

  private MethodConfiguration config;

  private boolean isEmpty = true;
  
	private IPerspectiveListener perspectiveListener;

	private boolean tagFilteringEnabled = false;

  public void setConfig(MethodConfiguration config)
  {
    if (perspectiveListener == null)
    {
    	// Without a running workbench (a command line run) there is no window either.
    	IWorkbenchWindow window = PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench()
    			.getActiveWorkbenchWindow() : null;
    	if (window != null)
    	{
    		perspectiveListener = new IPerspectiveListener()
    		{
    			public void perspectiveActivated(IWorkbenchPage page,
    					IPerspectiveDescriptor desc)
    			{
    				clearTagService();
    			}

    			public void perspectiveChanged(IWorkbenchPage page,
    					IPerspectiveDescriptor desc, String id)
    			{
    				clearTagService();
    			}
    		};

    		window.addPerspectiveListener(perspectiveListener);
    	}
    	if (localDebug)
    	{
    		System.out.println("LD> setConfig, window: " + window);
    	}
    }

    // clearTagService nulls config, which is why the assignment below runs after the rebuild.
    if (tagService == null || this.config != config)
    {
      clearTagService();
      tagService = newTagService(config, 0);
      // isEmpty was just set by the type 0 build; a configuration with no tag sets gets no filter
      // service and filtering stays disabled.
      if (!isEmpty)
      	tagFilterService = newTagService(config, 1);
    }

    this.config = config;
  }



	/**
	 * Type 0 reads the configuration's tag sets and sets isEmpty; type 1 reads the
	 * fulfillment-filter tag sets and sets tagFilteringEnabled from the configuration's filter
	 * option.
	 */
	private ITagService newTagService(MethodConfiguration config, int type) {
		ITagService ts = AbstractTagService
				.newInstance(AbstractTagService.DEFAULT_CONTEXT);

		List<String> tagGroupList = null;
		if(type==0)
			tagGroupList = ConfigurationPublishOptionHelper.getTagSets(config);
		else if(type==1) {
			tagGroupList = ConfigurationPublishOptionHelper.getTagSetsForFulfillmentFilter(config);
			tagFilteringEnabled = ConfigurationPublishOptionHelper.getTagFulfillmentFilter(config);
		}
		String[] tagGroups = tagGroupList.toArray(new String[tagGroupList.size()]);
		
		// For example, a configuration with zero tag sets yields a zero-length array, so isEmpty
		// becomes true.
		if(type==0)
			isEmpty = tagGroups == null || tagGroups.length == 0;
		try
		{
			ts.setTagSetsToUse(tagGroups);
		}
		catch (Exception ex)
		{	
			// On failure the method returns null, so a service getter can return null even after
			// setConfig. For type 0 the service is then reported empty, and for type 1 filtering
			// is disabled.
			if(type==0)	{
				// any failure here is swallowed: the service is treated as empty and the error is logged
				isEmpty = true;
			}
			else
				tagFilteringEnabled = false;
			ts = null;
			LibraryActivator.getDefault().getLogger().logError(ex);
		}
		if (localDebug)
		{
			System.out.println("LD> tagGroupList: " + tagGroupList);
		}
		
		return ts;
	}

  public void clearTagService()
  {
    if (tagService != null)
    	tagService.dispose();

    if(tagFilterService!=null)
    	tagFilterService.dispose();
    
    tagService = null;
    tagFilterService = null;
    config = null;
    // Empty and disabled are the defaults until setConfig builds new services.
    isEmpty = true;
    tagFilteringEnabled = false;
  }

  public ITagService getTagService()
  {
    return tagService;
  }

  public boolean isEmpty()
  {
    return isEmpty;
  }

  /**
   * Checks whether the two tag collections share at least one tag.
   * Two empty (or null) collections are considered to overlap.
   */
  public static boolean overlap(TagCollection tags1, TagCollection tags2)
  {
    // A null collection counts as size 0. Two empty collections give true, and exactly one empty
    // gives false.
    int sz1 = tags1 == null ? 0 : tags1.size();
    int sz2 = tags2 == null ? 0 : tags2.size();

    if (sz1 == 0 && sz2 == 0)
    {
      return true;
    }

    if (sz1 == 0 || sz2 == 0)
    {
      return false;
    }

    // optimization: build the lookup set from the larger collection
    if (sz1 >= sz2)
    {
      // The larger collection fills the lookup set and the smaller is probed, e.g. sizes 5 and 2
      // build a set of 5 and do at most 2 lookups.
      return overlap_(tags1, tags2);
    }
    else
    {
      return overlap_(tags2, tags1);
    }
  }

  /**
   * Returns on the first shared tag; matching depends on ITag equals and hashCode.
   */
  private static boolean overlap_(TagCollection tags1, TagCollection tags2)
  {
    Set<ITag> tagSet = new HashSet<ITag>();
    for (ITag tag1 : tags1)
    {
      tagSet.add(tag1);
    }

    for (ITag tag2 : tags2)
    {
      if (tagSet.contains(tag2))
      {
        return true;
      }
    }
    return false;
  }
  
  public ITagService getTagFilterService() {
  	return tagFilterService;
  }
  
  /**
   * True only when the filter service built without error and the configuration turns fulfillment
   * filtering on.
   */
  public boolean getTagFilteringEnabled() {
  	return tagFilteringEnabled;
  }
}
