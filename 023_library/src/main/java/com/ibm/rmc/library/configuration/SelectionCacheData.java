package com.ibm.rmc.library.configuration;

import com.ibm.rmc.library.util.DebugLog;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * Class to encapsulate state data based on the selection state of the
 * Create Method Configuration wizard.
 * 
 */
public class SelectionCacheData
{	
	/**
	 * Every set is created here and is never null. Nothing in this class removes entries, so the
	 * sets only grow.
	 */
	private Set<MethodPlugin> selectedPlugins = new HashSet<MethodPlugin>();
	private Set<MethodPackage> selectedPackages = new HashSet<MethodPackage>();
	private Set<ContentCategory> selectedViews = new HashSet<ContentCategory>();
	private Set<ContentCategory> addedCategories = new HashSet<ContentCategory>();
	private Set<ContentCategory> subtractedCategories = new HashSet<ContentCategory>();
	private Set<MethodPackage> elementsUnslectedPkgs = new HashSet<MethodPackage>();
	private Set<MethodElement> selectedElements = new HashSet<MethodElement>();
	private Set<MethodElement> deselectedElements = new HashSet<MethodElement>();
	// closure elements
	private Set<MethodElement> closureElements = new HashSet<MethodElement>();

	/**
	 * Constructor
	 */
	public SelectionCacheData()
	{
		// Nothing to set up, because all sets are initialized where they are declared.
		;
	}

	/**
	 * Called if the plugins list is added to
	 */
	public void addSelectedPlugins(Collection<MethodPlugin> plugins)
	{
		// A null or empty collection is ignored. Duplicates collapse because the target is a set.
		if (plugins != null && ! plugins.isEmpty())
		{
			selectedPlugins.addAll(plugins);
		}
	}

	/**
	 * Called if the packages list is added to
	 * @param pkgs 
	 */
	public void addSelectedPackages(Collection<MethodPackage> pkgs)
	{
		if (pkgs != null && ! pkgs.isEmpty())
		{
			selectedPackages.addAll(pkgs);
		}
	}

	/**
	 * Called if the list of selected views is added to
	 * @param ccs 
	 */
	public void addSelectedViews(Collection<ContentCategory> ccs)
	{
		if (ccs != null && ! ccs.isEmpty())
		{
			selectedViews.addAll(ccs);
		}
	}

	/**
	 * Called when one or more views are retrieved from a List-type supporting
	 * file or from configuration or plugin selection.
	 * Note that this should NOT be used for a supporting pkg ContentCategory.
	 * @param ccs 
	 */
	public void addAddedCategories(Collection<ContentCategory> ccs)
	{
		if (ccs != null && ! ccs.isEmpty())
		{
			addedCategories.addAll(ccs);
		}
	}

	/**
	 * Called when one or more views are deselected from a List-type
	 * supporting file.
	 * Note that this should NOT be used for a supporting pkg ContentCategory.
	 * @param ccs 
	 */
	public void addSubtractedCategories(Collection<ContentCategory> ccs)
	{
		if (ccs != null && ! ccs.isEmpty())
		{
			subtractedCategories.addAll(ccs);
		}
	}

	/**
	 * Called when one or more views are deselected due to a List-type
	 * supporting file.
	 * Note that this should NOT be used for a supporting pkg ContentCategory.
	 * @param pkgs 
	 */
	public void addElementsUnslectedPkgs(Collection<MethodPackage> pkgs)
	{
		if (pkgs != null && ! pkgs.isEmpty())
		{
			elementsUnslectedPkgs.addAll(pkgs);
		}
	}

	/**
	 * Called when one or more views are selected by selecting elements.
	 * Note that this should NOT be used for a supporting pkg ContentCategory.
	 * @param elements 
	 */
	public void addSelectedElements(Collection<MethodElement> elements)
	{
		if (elements != null && ! elements.isEmpty())
		{
			selectedElements.addAll(elements);
		}
	}

	/**
	 * Called when one or more views are deselected by selecting elements.
	 * @param elements 
	 */
	public void addDeselectedElements(Collection<MethodElement> elements)
	{
		if (elements != null && ! elements.isEmpty())
		{
			deselectedElements.addAll(elements);
		}
	}

	/**
	 * Called when one or more views are deselected due to the timing of the closure check.
	 * Note that this should NOT be used for a supporting pkg ContentCategory.
	 * @param elements 
	 */
	public void addClosureElements(Collection<MethodElement> elements)
	{
		if (elements != null && ! elements.isEmpty())
		{
			closureElements.addAll(elements);
		}
	}

	/**
	 * Compares all cached sets with those of the other instance.
	 * @param other
	 * @return true if the data matches.
	 */
	public boolean same(SelectionCacheData other)
	{
		// The field order must match otherList, so that index i compares the same field in both
		// instances. A new set must also be added to both arrays here and to both arrays in
		// dumpToLog.
		Set<?>[] thisList = new Set[] {
			selectedPlugins, selectedPackages, selectedViews, addedCategories, subtractedCategories,
			elementsUnslectedPkgs, selectedElements, deselectedElements, closureElements };

		Set<?>[] otherList = new Set[] {
			other.selectedPlugins, other.selectedPackages, other.selectedViews, other.addedCategories, other.subtractedCategories,
			other.elementsUnslectedPkgs, other.selectedElements, other.deselectedElements, other.closureElements };

		for (int i=0; i<thisList.length; i++)
		{
			// Returns at the first field whose sets differ.
			if (! same(thisList[i], otherList[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * @param a
	 * @param b
	 * @return true if sets have the same objects
	 */
	@SuppressWarnings("unchecked")
	private boolean same(Set a, Set b)
	{
		// Null counts as empty, so a null set and an empty set compare as the same.
		if (a == null)
		{
			if (b == null || b.isEmpty())
			{
				return true;
			}
			return false;
		}
		if (b == null)
		{
			return (a.isEmpty());
		}
		// Equal size plus every member of a being in b means equal membership, because sets hold
		// no duplicates. For example, {p1, p2} and {p1, p3} pass the size check but fail on p2.
		if (a.size() != b.size())
		{
			return false;
		}
		Iterator<?> iter = a.iterator();
		while (iter.hasNext())
		{
			// Membership is tested with the elements' equals and hashCode.
			if (! b.contains(iter.next()))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Debugging support.
	 * 
	 * @param label 
	 */
	public void dumpToLog(String label)
	{
		// These names must be in the same order as setList, or each label is logged against the
		// wrong set.
		String[] nameList = new String[] {
			"selectedPlugins", "selectedPackages", "selectedViews", "addedCategories", "subtractedCategories",
			"elementsUnslectedPkgs", "selectedElements", "deselectedElements", "closureElements" };

		Set<?>[] setList = new Set[] {
			selectedPlugins, selectedPackages, selectedViews, addedCategories, subtractedCategories,
			elementsUnslectedPkgs, selectedElements, deselectedElements, closureElements };

		DebugLog log = new DebugLog("LD> ", null);
		log.log(label);
		for (int i=0; i<nameList.length; i++)
		{
			log.logElements(nameList[i], setList[i], true);
		}
	}
}
