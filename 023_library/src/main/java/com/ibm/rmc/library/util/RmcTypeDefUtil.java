/*
 * Extends the base type-definition utility as a factory for extension and meta objects. A
 * MethodPlugin gets a MethodPluginExt; any other element gets whatever the base class creates.
 * Modified type metas, extended references and extended sections are created from the Rmc
 * implementations, with references and sections tied to the given parent meta element.
 */
package com.ibm.rmc.library.util;

import com.ibm.rmc.library.meta.internal.RMCExtendedSectionImpl;
import com.ibm.rmc.library.meta.internal.RmcExtendedReferenceImpl;
import com.ibm.rmc.library.meta.internal.RmcModifiedTypeMetaImpl;
import com.ibm.rmc.library.uma.MethodPluginExt;

import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.uma.MethodElementExt;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.ExtendedReference;
import org.eclipse.epf.uma.util.ExtendedSection;
import org.eclipse.epf.uma.util.MetaElement;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;

public class RmcTypeDefUtil extends TypeDefUtil
{

  public RmcTypeDefUtil()
  {
    super();
  }

  @Override
  public  MethodElementExt createExtendObject(
      MethodElement element) {
    // Only plugins are special-cased here; all other element kinds keep the base extension object.
    if(element instanceof MethodPlugin) {
      return new MethodPluginExt((MethodPlugin)element);      
    }   
    return super.createExtendObject(element);
  }

  public ModifiedTypeMeta newModifiedTypeMeta() {
    return new RmcModifiedTypeMetaImpl();
  }

  public ExtendedReference newExtendedReference(MetaElement parent) {
    return new RmcExtendedReferenceImpl(parent);
  }

  public ExtendedSection newExtendedSection(MetaElement parent) {
    return new RMCExtendedSectionImpl(parent);
  }
  
  

}
