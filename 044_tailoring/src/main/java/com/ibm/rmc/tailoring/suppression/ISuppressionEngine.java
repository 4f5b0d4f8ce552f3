/*
 * Contract for an engine that takes a list of elements being suppressed or unsuppressed and
 * returns a map of the further elements and relationships affected. It also exposes the process,
 * the current source element, the suppression state and the content provider that its rules work
 * with.
 */
package com.ibm.rmc.tailoring.suppression;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.uma.Descriptor;

public interface ISuppressionEngine {

  public Map getSuppressList(List elements, boolean suppressed);

  public List getChangedElements();

  public org.eclipse.epf.uma.Process getProcess();

  public Object getSource();

  public Suppression getSuppression();

  public AdapterFactoryContentProvider getContenProvider();

  public Collection<BreakdownElementWrapperItemProvider> getWrapper(Descriptor desc);

  /**
   * @param contenProvider the contenProvider to set
   */
  public void setContenProvider(AdapterFactoryContentProvider contenProvider);

  public boolean isCompromised(Object element, boolean sup);
}
