/*
 * Implements the Eclipse IStartup hook, whose earlyStartup only writes an info message through the
 * plugin's logger.
 */
package com.ibm.rmc.rcp.ui.utils;

import com.ibm.rmc.rcp.ui.RMCMainPlugin;

import org.eclipse.ui.IStartup;

public class Startup
    implements IStartup
{
    
    @Override
    public void earlyStartup()
    {
        RMCMainPlugin.getDefault().getLogger().logInfo( "com.ibm.rmc.rcp.ui.utils.Startup.earlyStartup() called." );
    }
}
