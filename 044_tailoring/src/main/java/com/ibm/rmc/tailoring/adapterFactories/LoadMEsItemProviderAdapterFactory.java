/*
 * Supplies item providers for method-library elements by overriding the UMA factory's create
 * methods to return Load providers or stock EPF providers. Some providers are created once and
 * cached in a field, so every object of that kind shares one; others are new on each call. Most
 * guidance kinds share one guidance provider, and all description kinds share one
 * content-description provider. Stateful adapters bound to contained objects are tracked in a set.
 * This lets dispose() release them, cleanUp() forget detached ones and remove() drop one on
 * request.
 */
package com.ibm.rmc.tailoring.adapterFactories;

import com.ibm.rmc.tailoring.providers.LoadArtifactItemProvider;
import com.ibm.rmc.tailoring.providers.LoadDisciplineGroupingItemProvider;
import com.ibm.rmc.tailoring.providers.LoadDisciplineItemProvider;
import com.ibm.rmc.tailoring.providers.LoadDomainItemProvider;
import com.ibm.rmc.tailoring.providers.LoadGuidanceItemProvider;
import com.ibm.rmc.tailoring.providers.LoadMEsContentPackageItemProvider;
import com.ibm.rmc.tailoring.providers.LoadMEsMethodLibraryItemProvider;
import com.ibm.rmc.tailoring.providers.LoadMEsMethodPluginItemProvider;
import com.ibm.rmc.tailoring.providers.LoadPracticeItemProvider;
import com.ibm.rmc.tailoring.providers.LoadProcessComponentItemProvider;
import com.ibm.rmc.tailoring.providers.LoadProcessPackageItemProvider;
import com.ibm.rmc.tailoring.providers.LoadRoleItemProvider;
import com.ibm.rmc.tailoring.providers.LoadRoleSetCategoryItemProvider;
import com.ibm.rmc.tailoring.providers.LoadRoleSetItemProvider;
import com.ibm.rmc.tailoring.providers.LoadTaskItemProvider;
import com.ibm.rmc.tailoring.providers.LoadToolItemProvider;
import com.ibm.rmc.tailoring.providers.LoadWorkProductItemProvider;
import com.ibm.rmc.tailoring.providers.LoadWorkProductTypeItemProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.IDisposable;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.library.edit.IReferencer;
import org.eclipse.epf.library.edit.IStatefulItemProvider;
import org.eclipse.epf.library.edit.category.CustomCategoryItemProvider;
import org.eclipse.epf.library.edit.element.ArtifactItemProvider;
import org.eclipse.epf.library.edit.element.ContentDescriptionItemProvider;
import org.eclipse.epf.library.edit.element.GuidanceItemProvider;
import org.eclipse.epf.library.edit.element.SectionItemProvider;
import org.eclipse.epf.library.edit.element.WorkProductItemProvider;
import org.eclipse.epf.library.edit.navigator.CapabilityPatternItemProvider;
import org.eclipse.epf.library.edit.navigator.DeliveryProcessItemProvider;
import org.eclipse.epf.library.edit.navigator.MethodConfigurationItemProvider;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.provider.UmaItemProviderAdapterFactory;

/**
 * 
 *         This is custom ItemProviderAdapterFactory
 * 
 */
public class LoadMEsItemProviderAdapterFactory extends
        UmaItemProviderAdapterFactory implements IReferencer {

    /**
     * Providers cached in fields of this class's own; dispose() releases and nulls each of them
     * before super.dispose() runs.
     */
    private WorkProductItemProvider workProductItemProvider;

    private ArtifactItemProvider myArtifactItemProvider;

    private GuidanceItemProvider guidanceItemProvider;

    /**
     * Outcome and deliverable use the same provider class as plain work products but are kept as
     * separate instances, each wrapping the superclass's provider for that kind.
     */
    private WorkProductItemProvider myOutcomeItemProvider;

    private WorkProductItemProvider myDeliverableItemProvider;

    /**
     * Stateful adapters recorded by adapt(); being a HashSet, it holds an adapter returned for
     * several objects only once.
     */
    private Set disposableAdapters = new HashSet();

    /**
     * Creates an instance.
     */
   public LoadMEsItemProviderAdapterFactory() {
        super();
    }

    @Override
	public Adapter adapt(Notifier notifier, Object type) {
        // The superclass looks up an existing adapter or creates one, which may reach the create
        // methods below.
        Adapter adapter = super.adapt(notifier, type);
        if (adapter instanceof IStatefulItemProvider) {
            // Only stateful adapters for objects that have a container are tracked; for a root
            // object with no eContainer() the adapter is returned but not recorded, so this class
            // never disposes it.
            if (notifier instanceof EObject && ((EObject) notifier).eContainer() != null) {
                disposableAdapters.add(adapter);
            }
        }

        return adapter;
    }

	/**
	 * Cached in the inherited roleItemProvider field: the first call builds a
	 * LoadRoleItemProvider, and later calls return that same one.
	 */
	public Adapter createRoleAdapter() {
        if (roleItemProvider == null) {
            roleItemProvider = new LoadRoleItemProvider(this);
        }
        return roleItemProvider;
    }

    @Override
	public Adapter createTaskAdapter() {
        if (taskItemProvider == null) {
            taskItemProvider = new LoadTaskItemProvider(this);
        }
        return taskItemProvider;
    }    
 
    @Override
	public Adapter createArtifactAdapter() {
        if (myArtifactItemProvider == null) {
            // Kept in this class's own field rather than an inherited one.
            myArtifactItemProvider = new LoadArtifactItemProvider(
                    this);
        }
        return myArtifactItemProvider;
    }

	public Adapter createWorkProductAdapter() {
        if (workProductItemProvider == null) {
            workProductItemProvider = new LoadWorkProductItemProvider(
                    this);
        }
        return workProductItemProvider;
    }

    @Override
	public Adapter createDeliverableAdapter() {
        if (myDeliverableItemProvider == null) {
            // Built once; the provider from super.createDeliverableAdapter() is cast to
            // ItemProviderAdapter and handed to the Load provider, so that super method must
            // return one or a ClassCastException follows.
            myDeliverableItemProvider = new LoadWorkProductItemProvider(
                    this, (ItemProviderAdapter) super
                            .createDeliverableAdapter());
        }
        return myDeliverableItemProvider;
    }

    @Override
	public Adapter createOutcomeAdapter() {
        if (myOutcomeItemProvider == null) {
            // Same pattern as deliverables, wrapping the superclass outcome provider.
            myOutcomeItemProvider = new LoadWorkProductItemProvider(
                    this, (ItemProviderAdapter) super
                            .createOutcomeAdapter());

        }
        return myOutcomeItemProvider;
    }    
    
    @Override
	public Adapter createMethodConfigurationAdapter() {
		if (methodConfigurationItemProvider == null) {
			// The stock EPF configuration provider, cached in the inherited field.
			methodConfigurationItemProvider = new MethodConfigurationItemProvider(
					this);
		}
		return methodConfigurationItemProvider;
	}
    
    
    @Override
	public Adapter createMethodLibraryAdapter() {
		// Not cached: each call returns a new provider, so every library gets its own instance.
		// The same holds for the content package, plugin, process package, role set grouping,
		// discipline, role set, tool and work product type adapters below.
		return new LoadMEsMethodLibraryItemProvider(
				this);
	}
    
    @Override
    public Adapter createContentPackageAdapter() {
    	return new LoadMEsContentPackageItemProvider(
				this);
    }
    
    
    @Override
	public Adapter createMethodPluginAdapter() {
		LoadMEsMethodPluginItemProvider adapter = new LoadMEsMethodPluginItemProvider(
				this);
		// Each new plugin provider is set to the default model structure before it is returned.
		adapter.setModelStructure(ModelStructure.DEFAULT);
		return adapter;		
	}

    
    @Override
	public Adapter createProcessComponentAdapter() {
		if (processComponentItemProvider == null) {
			// Process components, discipline groupings, domains and practices each share one
			// cached Load provider per kind.
			processComponentItemProvider = new LoadProcessComponentItemProvider(
					this);
		}
		return processComponentItemProvider;
	}    
    

	@Override
	public Adapter createProcessPackageAdapter() {
		return new LoadProcessPackageItemProvider(
				this);
	}
			
	@Override
	public Adapter createDisciplineGroupingAdapter() {
		if (disciplineGroupingItemProvider == null) {
			disciplineGroupingItemProvider = new LoadDisciplineGroupingItemProvider(
					this);
		}
		return disciplineGroupingItemProvider;
	}
			
	@Override
	public Adapter createDomainAdapter() {
		if (domainItemProvider == null) {
			domainItemProvider = new LoadDomainItemProvider(this);
		}
		return domainItemProvider;
	}		

    @Override
	public Adapter createRoleSetGroupingAdapter() {
    	return new LoadRoleSetCategoryItemProvider(
				this);
    }
    
    @Override
	public Adapter createDisciplineAdapter() {
    	return new LoadDisciplineItemProvider(
				this);
    }
    
    @Override
	public Adapter createRoleSetAdapter() {
    	return new LoadRoleSetItemProvider(
				this);
    }    
    
    @Override
	public Adapter createToolAdapter() {
    	return new LoadToolItemProvider(
				this);
    }
					
	@Override
	public Adapter createWorkProductTypeAdapter() {
		return new LoadWorkProductTypeItemProvider(
				this);
	}
	

	public Adapter createGuidanceAdapter() {
        // The single guidance provider shared by checklist, concept, estimate, example, report,
        // roadmap, technique, template, guideline, whitepaper and the other guidance create
        // methods that delegate here; practices get their own provider instead.
        if (guidanceItemProvider == null) {
            guidanceItemProvider = new LoadGuidanceItemProvider(
                    this);
        }
        return guidanceItemProvider;
    }

    @Override
	public Adapter createChecklistAdapter() {
        return createGuidanceAdapter();
    }

    @Override
	public Adapter createConceptAdapter() {
        return createGuidanceAdapter();
    }

    @Override
	public Adapter createEstimateAdapter() {
        return createGuidanceAdapter();
    }

    @Override
	public Adapter createEstimationConsiderationsAdapter() {
        return createGuidanceAdapter();
    }

    @Override
	public Adapter createEstimatingMetricAdapter() {
        return createGuidanceAdapter();
    }

    @Override
	public Adapter createExampleAdapter() {
        return createGuidanceAdapter();
    }

    @Override
	public Adapter createPracticeAdapter() {
        if (practiceItemProvider == null) {
            practiceItemProvider = new LoadPracticeItemProvider(
                    this);
        }
        return practiceItemProvider;
    }

    @Override
	public Adapter createReportAdapter() {
        return createGuidanceAdapter();
    }

    @Override
	public Adapter createRoadmapAdapter() {
        return createGuidanceAdapter();
    }

    @Override
	public Adapter createReusableAssetAdapter() {
        return createGuidanceAdapter();
    }

    @Override
	public Adapter createSupportingMaterialAdapter() {
        return createGuidanceAdapter();
    }

    @Override
	public Adapter createTechniqueAdapter() {
        return createGuidanceAdapter();
    }

    @Override
	public Adapter createTemplateAdapter() {
        return createGuidanceAdapter();
    }

    @Override
	public Adapter createTermDefinitionAdapter() {
        return createGuidanceAdapter();
    }

    @Override
	public Adapter createToolMentorAdapter() {
        return createGuidanceAdapter();
    }

    @Override
	public Adapter createWorkProductGuidelineAdapter() {
        return createGuidanceAdapter();
    }

    @Override
	public Adapter createSectionAdapter() {
    	if (sectionItemProvider == null) {
    		// Sections, custom categories, capability patterns and delivery processes use stock
    		// EPF providers, each cached once in its inherited field.
    		sectionItemProvider = new SectionItemProvider(this);
    	}
		return sectionItemProvider;
	}
    
    @Override
	public Adapter createCustomCategoryAdapter() {
		if (customCategoryItemProvider == null) {
			customCategoryItemProvider = new CustomCategoryItemProvider(this);
		}
		return customCategoryItemProvider;
	}    

    @Override
	public Adapter createWhitepaperAdapter() {
        return createGuidanceAdapter();
    }
    
    @Override
	public Adapter createCapabilityPatternAdapter() {
		if (capabilityPatternItemProvider == null) {
			capabilityPatternItemProvider = new CapabilityPatternItemProvider(
					this);
		}
		return capabilityPatternItemProvider;
	}

	@Override
	public Adapter createDeliveryProcessAdapter() {
		if (deliveryProcessItemProvider == null) {
			deliveryProcessItemProvider = new DeliveryProcessItemProvider(this);
		}
		return deliveryProcessItemProvider;
	}

    @Override
	public Adapter createGuidelineAdapter() {
        return createGuidanceAdapter();
    }

    @Override
	public Adapter createContentDescriptionAdapter() {
        // One ContentDescriptionItemProvider, built on the first call, serves every description
        // kind; the twelve create methods that follow all delegate here.
        if (contentDescriptionItemProvider == null) {
            contentDescriptionItemProvider = new ContentDescriptionItemProvider(
                    this);
        }
        return contentDescriptionItemProvider;
    }

    @Override
	public Adapter createActivityDescriptionAdapter() {
        return createContentDescriptionAdapter();
    }

    @Override
	public Adapter createArtifactDescriptionAdapter() {
        return createContentDescriptionAdapter();
    }

    @Override
	public Adapter createBreakdownElementDescriptionAdapter() {
        return createContentDescriptionAdapter();
    }

    @Override
	public Adapter createDeliverableDescriptionAdapter() {
        return createContentDescriptionAdapter();
    }

    @Override
	public Adapter createDeliveryProcessDescriptionAdapter() {
        return createContentDescriptionAdapter();
    }

    @Override
	public Adapter createDescriptorDescriptionAdapter() {
        return createContentDescriptionAdapter();
    }

    @Override
	public Adapter createGuidanceDescriptionAdapter() {
        return createContentDescriptionAdapter();
    }

    @Override
	public Adapter createPracticeDescriptionAdapter() {
        return createContentDescriptionAdapter();
    }

    @Override
	public Adapter createProcessDescriptionAdapter() {
        return createContentDescriptionAdapter();
    }

    @Override
	public Adapter createRoleDescriptionAdapter() {
        return createContentDescriptionAdapter();
    }

    @Override
	public Adapter createTaskDescriptionAdapter() {
        return createContentDescriptionAdapter();
    }

    @Override
	public Adapter createWorkProductDescriptionAdapter() {
        return createContentDescriptionAdapter();
    }   

    @Override
	public void dispose() {
        // Only the providers cached in this class's own fields are disposed directly; new-per-call
        // providers are reached only if adapt() recorded them in disposableAdapters.
        if (guidanceItemProvider != null) {
            guidanceItemProvider.dispose();
            // Nulling the field lets a later create call build a fresh provider instead of
            // returning a disposed one.
            guidanceItemProvider = null;
        }
        if (myArtifactItemProvider != null) {
            myArtifactItemProvider.dispose();
            myArtifactItemProvider = null;
        }
        if (myDeliverableItemProvider != null) {
            myDeliverableItemProvider.dispose();
            myDeliverableItemProvider = null;
        }
        if (myOutcomeItemProvider != null) {
            myOutcomeItemProvider.dispose();
            myOutcomeItemProvider = null;
        }
        if (workProductItemProvider != null) {
            workProductItemProvider.dispose();
            workProductItemProvider = null;
        }
        if (!disposableAdapters.isEmpty()) {
            IDisposable adapter;
            for (Iterator iter = disposableAdapters.iterator(); iter
                    .hasNext();) {
                // Entries come only from adapt() and are cast to IDisposable here, so each tracked
                // stateful provider must implement it.
                adapter = (IDisposable) iter.next();
                adapter.dispose();
            }
            // Cleared after the loop, since removing entries during the iteration would break the
            // iterator.
            disposableAdapters.clear();
        }

        // Superclass disposal runs last, after this class's own providers and tracked adapters are
        // released.
        super.dispose();
    }

    /**
     * Stops tracking ref without disposing it; returns true only if it was in the set.
     */
    public boolean remove(Object ref) {
        return disposableAdapters.remove(ref);
    }

    public void cleanUp() {
        // Removes from tracking, without disposing, every adapter whose target is null, meaning it
        // is no longer attached to an object.
        ArrayList adaptersToRemove = new ArrayList();
        Adapter adapter;
        // Iterates over a copy, so the set itself is changed only once, by removeAll after the
        // scan.
        for (Iterator iter = new ArrayList(disposableAdapters)
                .iterator(); iter.hasNext();) {
            adapter = (Adapter) iter.next();
            // Entries reach the set only through adapt(), which records stateful providers, so
            // this check holds for each of them.
            if (adapter instanceof IStatefulItemProvider) {
                if (adapter.getTarget() == null) {
                    adaptersToRemove.add(adapter);
                }
            }
        }

        // With debugging on, prints the count; for example, three detached adapters give "number
        // of adapters to remove: 3".
        if (TngUtil.DEBUG) {
            System.out
                    .println("ItemProviderAdapterFactory.cleanUp(): number of adapters to remove: " + adaptersToRemove.size()); //$NON-NLS-1$
        }
        disposableAdapters.removeAll(adaptersToRemove);
    }
}
