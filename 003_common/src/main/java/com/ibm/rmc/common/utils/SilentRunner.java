/*
 * Base for command-line actions run without a UI. execute(String[]) parses the arguments into a
 * parameter map, then calls the subclass's execute(), which reads values through getParaValue.
 * Only the arguments that follow "-rmcSilent" and the subclass's action type are read.
 */
package com.ibm.rmc.common.utils;

import com.ibm.rmc.common.CommonPlugin;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.epf.common.service.utils.CommandLineRunner;

public abstract class SilentRunner extends CommandLineRunner {

	private Map<String, String> paraMap = new HashMap<String, String>();
	
	public static final String Para_RmcLibrary = "-rmclibrary"; //$NON-NLS-1$
	public static final String Para_RmcConfiguration = "-rmcconfiguration"; //$NON-NLS-1$
	public static final String Para_Output = "-rmcoutput"; //$NON-NLS-1$
	public static final String Para_PubWebType = "-rmcwebtype"; //$NON-NLS-1$
	public static final String Para_WebAppName = "-rmcwebappname"; //$NON-NLS-1$
	public static final String Para_Search = "-rmcsearch"; //$NON-NLS-1$
	
	
	public boolean execute(String[] args) {
		if(localDebug) {
			debugShowArgs(args);
		}
		parseArgs(args);
		return execute();
	}
	
	abstract protected boolean execute();
	
	protected void parseArgs(String[] args) {
		for (int i = 0; i < args.length; i++) {
			if (args[i].equalsIgnoreCase("-rmcSilent")) {
				if (i + 1 < args.length) {
					// The action type is compared ignoring case, and only the first matching block
					// is used.
					if (args[i+1].equalsIgnoreCase(getSilentActionType())) {
						buildParaMap(args,i + 2);	
						return;
					}
				}
			}
		}
		
	}
	
	private void buildParaMap(String[] args, int startPos) {
		String key;
		String val;
		// The arguments are read as key/value pairs with lower-cased keys, and a later duplicate
		// key overwrites an earlier one. A trailing key gets an empty value: "-RMCOUTPUT out
		// -rmcsearch" gives -rmcoutput=out and -rmcsearch="".
		for(int j = startPos; j< args.length; j+=2) {
			key = args[j].toLowerCase();
			val = (j+1<args.length)?args[j+1]:"";
			paraMap.put(key, val);
		}
		
	}
	
	/**
	 * Keys are stored lower-cased, so pass the lower-case Para_ constants; an absent key returns
	 * null.
	 */
	protected String getParaValue(String paraKey) {
		return paraMap.get(paraKey);
	}
	
	abstract protected String getSilentActionType();
	
	
	protected void logInfo(String info) {
		CommonPlugin.getDefault().getLogger().logInfo(info);
	}

}
