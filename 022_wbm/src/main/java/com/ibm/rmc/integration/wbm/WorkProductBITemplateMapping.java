package com.ibm.rmc.integration.wbm;

import com.ibm.rmc.integration.wbm.model.ModelFactory;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItem;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItemTemplate;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.Deliverable;
import org.eclipse.epf.uma.Outcome;
import org.eclipse.epf.uma.WorkProduct;

/**
 * This class contains the mapping between the RMC work product type to the WBM BusinessItemTemplate used to map the original work product.
 * 
 **/
public class WorkProductBITemplateMapping
{
  public static final String ARTIFACT_WP = "Artifact";
  public static final String OUTCOME_WP = "Outcome";
  public static final String DELIVERABLE_WP = "Deliverable";
  
  /**
   * Keys are template names and values are WBMBusinessItemTemplate instances; getTemplate casts
   * each value back to that type.
   */
  Map workProductToBITemplate = new HashMap();

  
  public WorkProductBITemplateMapping()
  {
    workProductToBITemplate = new HashMap();
    initializeMap();
  }
  
  /**
   * Creates one template per work product kind, keyed by the same string as the template's name,
   * so a template can be looked up by its name.
   */
  private void initializeMap()
  {
    WBMBusinessItemTemplate theArtifactTemplate = ModelFactory.eINSTANCE.createWBMBusinessItemTemplate();
    WBMUtil.initializeWBMElement(theArtifactTemplate);
    theArtifactTemplate.setName(ARTIFACT_WP);
    theArtifactTemplate.setDescription(WBMIntegrationResources.WorkProductBITemplateMappingArtifactBusinessItemTemplateDescription);
    setNewMapping("Artifact",theArtifactTemplate);
    
    WBMBusinessItemTemplate theOutcomeTemplate = ModelFactory.eINSTANCE.createWBMBusinessItemTemplate();
    WBMUtil.initializeWBMElement(theOutcomeTemplate);
    theOutcomeTemplate.setName(OUTCOME_WP);
    theOutcomeTemplate.setDescription(WBMIntegrationResources.WorkProductBITemplateMappingOutcomeBusinessItemTemplateDesc);
    setNewMapping(OUTCOME_WP,theOutcomeTemplate);
    
    WBMBusinessItemTemplate theDeliverableTemplate = ModelFactory.eINSTANCE.createWBMBusinessItemTemplate();
    WBMUtil.initializeWBMElement(theDeliverableTemplate);
    theDeliverableTemplate.setName(DELIVERABLE_WP);
    theDeliverableTemplate.setDescription(WBMIntegrationResources.WorkProductBITemplateMappingDeliverableBusinessItemTemplateDesc);
    setNewMapping(DELIVERABLE_WP,theDeliverableTemplate);

  }


  /**
   * An existing mapping for the same name is replaced, and later lookups return the new template.
   */
  public void setNewMapping(String pTemplateName, WBMBusinessItemTemplate pBusinessItemTemplate)
  {
    this.workProductToBITemplate.put(pTemplateName, pBusinessItemTemplate);
  }
  
  
  /**
   * Returns the fully qualified name of a BusinessItemTemplate of a WP
   * (catalog id followed by ## followed by the template name)
   * 
   * @param pWorkProduct
   * @return the fully qualified name of a BusinessItemTemplate of a WP
   */
  public String getBITemplateFullyQualifiedName(WorkProduct pWorkProduct)
  {
    // The result is null when the work product is not an Artifact, Outcome or Deliverable.
    WBMBusinessItem theTemplate = getBITemplate(pWorkProduct);
    if(theTemplate != null)
    {
      // The template must already belong to a catalog. For a catalog with id DC000001, an Artifact
      // gives "DC000001##Artifact".
      return new StringBuilder(String.valueOf(theTemplate.getContainingCatalog().getId())).append("##").append(theTemplate.getName()).toString();
    }
    return null;
  }  
  
  
  /**
   * Returns the fully qualified name of the BusinessItemTemplate of a business item
   * (catalog id followed by ## followed by the template name)
   * 
   * @param pBusinessItem
   * @return the fully qualified name of the BusinessItemTemplate of the business item
   */
  public String getBITemplateFullyQualifiedName(WBMBusinessItem pBusinessItem)
  {
    // pBusinessItem must not be null; a business item without a template yields null.
    WBMBusinessItemTemplate theTemplate = pBusinessItem.getTemplate();
    if(theTemplate != null)
    {
      return new StringBuilder(String.valueOf(theTemplate.getContainingCatalog().getId())).append("##").append(theTemplate.getName()).toString();
    }
    return null;
  }  
  
  
  /**
   * Returns null for any other work product type and for null, because instanceof is false for
   * null.
   */
  public WBMBusinessItemTemplate getBITemplate(WorkProduct pWorkProduct)
  {
    WBMBusinessItemTemplate theTemplate = null;
    
    if(pWorkProduct instanceof Artifact)
    {
      theTemplate = getTemplate("Artifact");
    }
    else if(pWorkProduct instanceof Outcome)
    {
      theTemplate = getTemplate(OUTCOME_WP);
    }
    else if(pWorkProduct instanceof Deliverable)
    {
      theTemplate = getTemplate(DELIVERABLE_WP);
    }
    
    return theTemplate;
  }
  
  
  public WBMBusinessItemTemplate getTemplate(String pTemplateName)
  {
    return (WBMBusinessItemTemplate) this.workProductToBITemplate.get(pTemplateName);
  }
  
  public Set getTemplateLabels()
  {
    // This is the map's live key set, so later setNewMapping calls show up in it. Its order is not
    // defined.
    return this.workProductToBITemplate.keySet();
  }
  
  
  public Collection getAllWBMTemplates()
  {
    return this.workProductToBITemplate.values();
  }
  
}
