package com.ibm.rmc.team.process.ide.ui.internal.views;

import com.ibm.rmc.team.process.ide.ui.internal.util.ProcessGuidanceUtil;
import com.ibm.team.foundation.common.URIReference;
import com.ibm.team.foundation.rcp.core.hyperlinks.ContextProvider;
import com.ibm.team.foundation.rcp.core.hyperlinks.HyperlinkHandler;

import java.net.URI;

import org.eclipse.core.runtime.IProgressMonitor;

public class ProcessGuidanceHyperlinkHandler extends HyperlinkHandler {

  public static final String PROTOCOL_GUIDANCE = "guidance://";
  @Override
  public boolean handles(URI uri) {
    String uriString = uri.toString();
    // Matching is a case-sensitive prefix test on the whole URI string.
    return uriString.startsWith(PROTOCOL_GUIDANCE);
  }

  public void open(URI uri, ContextProvider context, IProgressMonitor monitor) {

    String uriString = uri.toString();
    if (uriString.startsWith(PROTOCOL_GUIDANCE)) {

      uriString = "file:///" + uriString.substring(PROTOCOL_GUIDANCE.length());
      ProcessGuidanceUtil.displayProcessGuidanceView(null, null, uriString, monitor);
    }
  }

  @Override
  public URIReference createHyperlink(Object object) {
    return super.createHyperlink(object);
  }

  @Override
  public boolean links(Object object) {
    return super.links(object);
  }
}
