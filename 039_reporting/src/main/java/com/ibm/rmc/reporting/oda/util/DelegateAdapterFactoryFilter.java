/*
 * Keeps one configurator and up to four composed adapter factories for process structures, each
 * built lazily on its first getter call and filtered by that configurator. Calls to accept and
 * getMethodConfiguration go straight to the configurator. Changing the configurator re-filters
 * only the factories already built. Factories built later pick up the current configurator when
 * they are created. Dispose releases the built factories, and the next getter call builds them
 * afresh.
 */
package com.ibm.rmc.reporting.oda.util;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.diagram.model.util.IAdapterFactoryFilter;
import org.eclipse.epf.library.edit.IConfigurator;
import org.eclipse.epf.library.edit.IMethodConfigurationProvider;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.uma.MethodConfiguration;

public class DelegateAdapterFactoryFilter implements IAdapterFactoryFilter, IMethodConfigurationProvider {

  private ConfigurableComposedAdapterFactory cbsAdapterFactory;

  private ConfigurableComposedAdapterFactory tbsAdapterFactory;

  private ConfigurableComposedAdapterFactory wbsAdapterFactory;

  private ConfigurableComposedAdapterFactory wpbsAdapterFactory;

  private IConfigurator configurator;

  public DelegateAdapterFactoryFilter(IConfigurator configurator) {
    this.configurator = configurator;
  }

  /**
   * Leaves the configurator null, so setConfigurator must run before accept,
   * getMethodConfiguration or any factory getter is called.
   */
  public DelegateAdapterFactoryFilter() {

  }

  /**
   * Unbuilt factories need no update here, since each getter reads the configurator field when it
   * first creates its factory.
   */
  public void setConfigurator(IConfigurator configurator) {
    this.configurator = configurator;
    if (cbsAdapterFactory != null) {
      this.cbsAdapterFactory.setFilter(configurator);
    }
    if (tbsAdapterFactory != null) {
      this.tbsAdapterFactory.setFilter(configurator);
    }
    if (wbsAdapterFactory != null) {
      this.wbsAdapterFactory.setFilter(configurator);
    }
    if (wpbsAdapterFactory != null) {
      this.wpbsAdapterFactory.setFilter(configurator);
    }
  }

  public boolean accept(Object obj) {
    return configurator.accept(obj);
  }

  /**
   * The first call creates the factory from the process composed factory and filters it by the
   * current configurator. Later calls return that same instance until dispose clears it. The other
   * three getters follow the same pattern.
   */
  public AdapterFactory getCBSAdapterFactory() {
    if (cbsAdapterFactory == null) {
      cbsAdapterFactory = (ConfigurableComposedAdapterFactory) TngAdapterFactory.INSTANCE
          .createProcessComposedAdapterFactory();
      cbsAdapterFactory.setFilter(configurator);
    }
    return cbsAdapterFactory;
  }

  public AdapterFactory getTBSAdapterFactory() {
    if (tbsAdapterFactory == null) {
      tbsAdapterFactory = (ConfigurableComposedAdapterFactory) TngAdapterFactory.INSTANCE
          .createTBSComposedAdapterFactory();
      tbsAdapterFactory.setFilter(configurator);
    }
    return tbsAdapterFactory;
  }

  public AdapterFactory getWBSAdapterFactory() {
    if (wbsAdapterFactory == null) {
      wbsAdapterFactory = (ConfigurableComposedAdapterFactory) TngAdapterFactory.INSTANCE
          .createWBSComposedAdapterFactory();
      wbsAdapterFactory.setFilter(configurator);
    }
    return wbsAdapterFactory;
  }

  public AdapterFactory getWPBSAdapterFactory() {
    if (wpbsAdapterFactory == null) {
      wpbsAdapterFactory = (ConfigurableComposedAdapterFactory) TngAdapterFactory.INSTANCE
          .createWPBSComposedAdapterFactory();
      wpbsAdapterFactory.setFilter(configurator);
    }
    return wpbsAdapterFactory;
  }

  public MethodConfiguration getMethodConfiguration() {
    return configurator.getMethodConfiguration();
  }

  /**
   * Each field is set to null after dispose so that a later getter builds a fresh factory instead
   * of returning a disposed one.
   */
  public void dispose() {
    if (cbsAdapterFactory != null) {
      cbsAdapterFactory.dispose();
      cbsAdapterFactory = null;
    }
    if (tbsAdapterFactory != null) {
      tbsAdapterFactory.dispose();
      tbsAdapterFactory = null;
    }

    if (wbsAdapterFactory != null) {
      wbsAdapterFactory.dispose();
      wbsAdapterFactory = null;
    }
    if (wpbsAdapterFactory != null) {
      wpbsAdapterFactory.dispose();
      wpbsAdapterFactory = null;
    }

  }

}
