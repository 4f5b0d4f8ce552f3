/*
 * Pastes clipboard descriptors into an activity or a task descriptor, copying related descriptors
 * along and reusing equivalent ones that already exist in the target activity. When no feature is
 * given, the constructors choose a task descriptor feature from UI preferences. prepare() then
 * gathers what to copy, matches it against the target activity's children, and builds a strict
 * compound of a CopyCommand followed by a wrapper. The wrapper reads the copy results and the maps
 * filled by prepare() to add the copies to the owner and to relink the new task or role to
 * existing elements instead of duplicates. Descriptors count as equivalent when they link the same
 * method element and have matching names.
 */
package com.ibm.rmc.tailoring.ui.commands;

import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandWrapper;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.command.StrictCompoundCommand;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.CopyCommand;
import org.eclipse.emf.edit.command.PasteFromClipboardCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.library.edit.command.ResourceAwarePasteFromClipboardCommand;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.edit.domain.TraceableAdapterFactoryEditingDomain;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Only the first clipboard element decides the feature, the elements collected and the relinking
 * path, in initFeature(), prepare() and the wrapper alike.
 */
public class TailoringPasteFromClipboardCommand extends
		ResourceAwarePasteFromClipboardCommand {
	/**
	 * Written into null names by preventNullName() and used in place of null when isSameName()
	 * compares names.
	 */
	protected static final String NAME_EDEFAULT = "";
	/**
	 * Set by setIsSameActivity() during prepare() and read by the wrapper; when true, the wrapper
	 * returns only the plain add and does no relinking.
	 */
	protected boolean isSameActivity = false;
	/**
	 * Holds the preference value that initFeature() read last; it is separate from the local
	 * Activity variable of the same name in prepare().
	 */
	protected String act;
	/**
	 * initFeature() must run after super because it reads the domain, owner and feature fields
	 * that super stores.
	 */
	public TailoringPasteFromClipboardCommand(
			EditingDomain domain,
			Object owner,
			Object feature,
			int index,
			boolean optimize) {
		super(domain, owner, feature, index,optimize);
		initFeature();
	}
	
	/**
	 * Same as the other constructor, without the optimize flag.
	 */
	public TailoringPasteFromClipboardCommand(EditingDomain domain,
			Object owner, Object feature, int index) {
		super(domain, owner, feature, index);
		initFeature();
	}
	
	/**
	 * Chooses a TaskDescriptor feature only when the caller passed none and the owner is a task
	 * descriptor. The type of the first clipboard element selects the preference key: a role
	 * descriptor reads "dndRole" and a work product descriptor reads "dndWorkProduct". For
	 * example, dropping a role while "dndRole" holds "assistedby" sets the assisted-by feature. An
	 * empty clipboard, a null first element, a missing store or a value that matches no case
	 * leaves feature null.
	 */
	private void initFeature(){
		if(feature!=null)
			return;
		
		if(owner instanceof TaskDescriptor){
			
			Collection collection = domain.getClipboard();
			if(collection == null || collection.size() == 0){
				return;
			}
			Object obj = collection.iterator().next();
			if(obj == null){
				return;
			}

			IPreferenceStore preferenceStore = TailoringUIPlugin.getDefault().getPreferenceStore();
			
			if(preferenceStore == null)
				return;
			
			if(obj instanceof RoleDescriptor){
				act = preferenceStore.getString("dndRole");
				if("primaryperformer".equals(act)){
					feature = UmaPackage.eINSTANCE.getTaskDescriptor_PerformedPrimarilyBy();					
				}else if("additionalperformer".equals(act)){
					feature = UmaPackage.eINSTANCE.getTaskDescriptor_AdditionallyPerformedBy();
				}else if("assistedby".equals(act)){
					feature = UmaPackage.eINSTANCE.getTaskDescriptor_AssistedBy();
				}
			}
			
			if(obj instanceof WorkProductDescriptor){
				act = preferenceStore.getString("dndWorkProduct");
				if("mandatoryinput".equals(act)){
					feature = UmaPackage.eINSTANCE.getTaskDescriptor_MandatoryInput();					
				}else if("optionalinput".equals(act)){
					feature = UmaPackage.eINSTANCE.getTaskDescriptor_OptionalInput();
				}else if("externalinput".equals(act)){
					feature = UmaPackage.eINSTANCE.getTaskDescriptor_ExternalInput();
				}else if("output".equals(act)){
					feature = UmaPackage.eINSTANCE.getTaskDescriptor_Output();
				}
			}		
			
		}
	}
	
	/**
	 * @see Command
	 */
	public void doExecute() {
		super.doExecute();
	}
	
	/**
	 * @see Command
	 */
	public void doUndo() {
		super.doUndo();
	}
	
	/**
	 * @see Command
	 */
	public void doRedo() {
		super.doRedo();
	}
	
	public Collection getModifiedResources() {
		return super.getModifiedResources();
	}
	
	/**
	 * These collections belong to this command. prepare() clears and refills them, and the
	 * wrapped command reads them when it builds its command, so they hold the data of this
	 * command's latest prepare() call.
	 */
	private Collection objectsTobeCopied = new HashSet();
	private Collection objectsTobeRemoved = new HashSet();
	private Map originalToExistMap = new HashMap();
	private Map originalFeaturesMap = new HashMap();
	private Map originalWpdOfRdMap = new HashMap();
	private Collection addedWpdFromRd = new HashSet();
	private Map mergeWpdsMap = new HashMap();
	
	/**
	 * @see PasteFromClipboardCommand#prepare()
	 */
	protected boolean prepare() {
		// A new compound is created on every call, so a repeated prepare() does not append to
		// commands built earlier.
		command = new StrictCompoundCommand();
		
	    Collection collection = domain.getClipboard();
	    if(collection == null || collection.size() == 0){
	    	return false;
	    }
	    // Only this first element is collected for copying; the remaining clipboard elements are
	    // not added to objectsTobeCopied.
	    Object obj = collection.iterator().next();
	    if(obj == null){
	    	return false;
	    }
	    
	    // For any other element type or editing domain, prepare() skips to the final return false,
	    // so the command cannot execute.
	    if (obj instanceof BreakdownElement && domain instanceof TraceableAdapterFactoryEditingDomain) {
	    	// When dropping to a position inside a same activity, we'll not check.
	    	setIsSameActivity(obj);
		    
	    	// These sets are fields kept between calls, so they are emptied before refilling;
	    	// otherwise matches left from an earlier prepare() would be relinked again.
	    	objectsTobeCopied.clear();
			objectsTobeRemoved.clear();
			originalToExistMap.clear();
			originalFeaturesMap.clear();
			originalWpdOfRdMap.clear();
			addedWpdFromRd.clear();
			mergeWpdsMap.clear();
    	    
		
			if (obj instanceof Descriptor && owner instanceof Activity) {
				
				Activity act = null;
				if (owner instanceof Activity) {
					act = (Activity) owner;
				} else if (owner instanceof TaskDescriptor) {
					act = ((TaskDescriptor) owner).getSuperActivities();
				}
				if (act == null) {
					return false;
				}
				
				// Fills null names on the clipboard element before it is matched against the
				// activity's children.
				preventNullName(obj);
				
				List actChildren = act.getBreakdownElements();
				for (Iterator iter = actChildren.iterator(); iter.hasNext();) {
					BreakdownElement bec = (BreakdownElement) iter.next();
				}
				
			}
			// The pasted element is never removed again: the matching below never matches a task
			// descriptor, and for a pasted role it skips roles.
			objectsTobeCopied.add(obj);
			
			// For a pasted task, every linked performer and work product is copied with it, and
			// originalFeaturesMap records which features held each one. For example, a role that
			// is both an additional performer and assisted-by maps to a set of those two features,
			// which the wrapper later uses to relink the new task feature by feature.
			if (obj instanceof TaskDescriptor) {
				if (((TaskDescriptor) obj).getPerformedPrimarilyBy() != null) {
					objectsTobeCopied.add(((TaskDescriptor) obj).getPerformedPrimarilyBy());
					// The singleton list makes this loop run exactly once, for the primary
					// performer.
					for (Iterator iter = Collections.singletonList(((TaskDescriptor) obj).getPerformedPrimarilyBy()).iterator();iter.hasNext();) {
						RoleDescriptor rd = (RoleDescriptor) iter.next();
						if(rd!=null){
							if(originalFeaturesMap.get(rd) == null){
								HashSet set = new HashSet();
								originalFeaturesMap.put(rd,set);
							}
							((HashSet)originalFeaturesMap.get(rd)).add(UmaPackage.eINSTANCE.getTaskDescriptor_PerformedPrimarilyBy());
						}
						
					}
					
				}
				if (((TaskDescriptor) obj).getAdditionallyPerformedBy().size() != 0) {
					objectsTobeCopied.addAll(((TaskDescriptor) obj).getAdditionallyPerformedBy());
					for (Iterator iter = ((TaskDescriptor) obj).getAdditionallyPerformedBy().iterator();iter.hasNext();) {
						RoleDescriptor rd = (RoleDescriptor) iter.next();
						if(rd!=null){
							if(originalFeaturesMap.get(rd) == null){
								HashSet set = new HashSet();
								originalFeaturesMap.put(rd,set);
							}
							((HashSet)originalFeaturesMap.get(rd)).add(UmaPackage.eINSTANCE.getTaskDescriptor_AdditionallyPerformedBy());
						}
					}
				}
				if (((TaskDescriptor) obj).getAssistedBy().size() != 0) {
					objectsTobeCopied.addAll(((TaskDescriptor) obj).getAssistedBy());
					for (Iterator iter = ((TaskDescriptor) obj).getAssistedBy().iterator();iter.hasNext();) {
						RoleDescriptor rd = (RoleDescriptor) iter.next();
						if(rd!=null){
							if(originalFeaturesMap.get(rd) == null){
								HashSet set = new HashSet();
								originalFeaturesMap.put(rd,set);
							}
							((HashSet)originalFeaturesMap.get(rd)).add(UmaPackage.eINSTANCE.getTaskDescriptor_AssistedBy());
						}
					}
				}
				if (((TaskDescriptor) obj).getMandatoryInput().size() != 0) {
					objectsTobeCopied.addAll(((TaskDescriptor) obj).getMandatoryInput());
					for (Iterator iter = ((TaskDescriptor) obj).getMandatoryInput().iterator();iter.hasNext();) {
						WorkProductDescriptor wpd = (WorkProductDescriptor) iter.next();
						if(originalFeaturesMap.get(wpd) == null){
							HashSet set = new HashSet();
							originalFeaturesMap.put(wpd,set);
						}
						((HashSet)originalFeaturesMap.get(wpd)).add(UmaPackage.eINSTANCE.getTaskDescriptor_MandatoryInput());
					}
				}
				if (((TaskDescriptor) obj).getOptionalInput().size() != 0) {
					objectsTobeCopied.addAll(((TaskDescriptor) obj).getOptionalInput());
					for (Iterator iter = ((TaskDescriptor) obj).getOptionalInput().iterator();iter.hasNext();) {
						WorkProductDescriptor wpd = (WorkProductDescriptor) iter.next();
						if(originalFeaturesMap.get(wpd) == null){
							HashSet set = new HashSet();
							originalFeaturesMap.put(wpd,set);
						}
						((HashSet)originalFeaturesMap.get(wpd)).add(UmaPackage.eINSTANCE.getTaskDescriptor_OptionalInput());
					}
				}
				if (((TaskDescriptor) obj).getExternalInput().size() != 0) {
					objectsTobeCopied.addAll(((TaskDescriptor) obj).getExternalInput());
					for (Iterator iter = ((TaskDescriptor) obj).getExternalInput().iterator();iter.hasNext();) {
						WorkProductDescriptor wpd = (WorkProductDescriptor) iter.next();
						if(originalFeaturesMap.get(wpd) == null){
							HashSet set = new HashSet();
							originalFeaturesMap.put(wpd,set);
						}
						((HashSet)originalFeaturesMap.get(wpd)).add(UmaPackage.eINSTANCE.getTaskDescriptor_ExternalInput());
					}
				}
				if (((TaskDescriptor) obj).getOutput().size() != 0) {
					objectsTobeCopied.addAll(((TaskDescriptor) obj).getOutput());
					for (Iterator iter = ((TaskDescriptor) obj).getOutput().iterator();iter.hasNext();) {
						WorkProductDescriptor wpd = (WorkProductDescriptor) iter.next();
						if(originalFeaturesMap.get(wpd) == null){
							HashSet set = new HashSet();
							originalFeaturesMap.put(wpd,set);
						}
						((HashSet)originalFeaturesMap.get(wpd)).add(UmaPackage.eINSTANCE.getTaskDescriptor_Output());
					}
				}
			}
			
			// For a pasted role, its responsible work products are copied too, and
			// originalWpdOfRdMap maps each of them back to the role.
			if (obj instanceof RoleDescriptor) {
				RoleDescriptor rd = (RoleDescriptor) obj;
				objectsTobeCopied.addAll(rd.getResponsibleFor());
				
				for(Iterator iter = rd.getResponsibleFor().iterator();iter.hasNext();){
					WorkProductDescriptor wpd = (WorkProductDescriptor) iter.next();
					if(originalWpdOfRdMap.get(wpd) == null){
						HashSet set = new HashSet();
						originalWpdOfRdMap.put(wpd,set);
					}
					((HashSet)originalWpdOfRdMap.get(wpd)).add(rd);
				}
			}
			
			// Every role gathered so far also brings its responsible work products. They are held
			// in addedWpdFromRd and merged only after the loop, because adding to the HashSet
			// while it is being iterated would throw ConcurrentModificationException. For the
			// pasted role the map entries repeat, and the sets ignore the duplicates.
			for (Iterator iter = objectsTobeCopied.iterator(); iter.hasNext();) {
				Object rObj = iter.next();
				if(rObj instanceof RoleDescriptor){
					RoleDescriptor rd = (RoleDescriptor) rObj;
					addedWpdFromRd.addAll(rd.getResponsibleFor());
					for(Iterator iterWpd = rd.getResponsibleFor().iterator();iterWpd.hasNext();){
						WorkProductDescriptor wpd = (WorkProductDescriptor) iterWpd.next();
						if(originalWpdOfRdMap.get(wpd) == null){
							HashSet set = new HashSet();
							originalWpdOfRdMap.put(wpd,set);
						}
						((HashSet)originalWpdOfRdMap.get(wpd)).add(rd);
					}
				}
				
			}
			objectsTobeCopied.addAll(addedWpdFromRd);
			
			// Matching against the target activity runs only when a task or role is dropped on an
			// activity; when nothing is matched, the whole set is copied.
			if((obj instanceof TaskDescriptor || obj instanceof RoleDescriptor) && owner instanceof Activity){
				
				List actChildren = null;
				if (owner instanceof Activity) {
					final Activity act = (Activity) owner;
					actChildren = act.getBreakdownElements();
				} else if (owner instanceof TaskDescriptor) {
					final Activity actfromT = ((TaskDescriptor) owner).getSuperActivities();
					if(actfromT!=null)
						actChildren = actfromT.getBreakdownElements();
				}
				if (actChildren == null) {
					return false;
				}
				
				// Each element to copy is compared with each child of the activity.
				for (Iterator iter = objectsTobeCopied.iterator();iter.hasNext();) {
					BreakdownElement be = (BreakdownElement) iter.next();
					
					for(Iterator iterc = actChildren.iterator();iterc.hasNext();){
						BreakdownElement bec = (BreakdownElement) iterc.next();
						
							// Roles are matched only when a task is pasted. A matched role is not
							// copied, and originalToExistMap points it to the existing child. Each
							// of its responsible work products that the existing role lacks,
							// judged by isSameBreakdownElement, is recorded in mergeWpdsMap with
							// that existing role, so that responsibility can be added after the
							// copy.
							if ( !(obj instanceof RoleDescriptor) && bec instanceof RoleDescriptor && be instanceof RoleDescriptor && isSameBreakdownElement(be,bec)) {
								objectsTobeRemoved.add(be);
								originalToExistMap.put(be,bec);
								
								RoleDescriptor rda = (RoleDescriptor) be;
								RoleDescriptor rdr = (RoleDescriptor) bec;
								
								
								for(Iterator iterAdditionalWpd = rda.getResponsibleFor().iterator();iterAdditionalWpd.hasNext();){
									WorkProductDescriptor wpda = (WorkProductDescriptor) iterAdditionalWpd.next();
									if(!isExistedInRoleDescriptor(rdr,wpda)){
										if(mergeWpdsMap.get(wpda) == null){
											HashSet set = new HashSet();
											mergeWpdsMap.put(wpda,set);
										}
										((HashSet)mergeWpdsMap.get(wpda)).add(rdr);
									}
								}
								
								
								
							}
						// Work products are matched for both task and role pastes; a matched one
						// is replaced by the existing child instead of being copied.
						if (bec instanceof WorkProductDescriptor && be instanceof WorkProductDescriptor && isSameBreakdownElement(be,bec)) {
							objectsTobeRemoved.add(be);
							originalToExistMap.put(be,bec);
						}
					}
					
				}
			}
			
			
			// Matched originals are dropped, so the copy contains only elements with no equivalent
			// in the activity.
			objectsTobeCopied.removeAll(objectsTobeRemoved);
			
				final Command copyCommand = CopyCommand.create(domain,objectsTobeCopied);
				command.append(copyCommand);
				// StrictCompoundCommand executes the copy before it prepares the next command, so
				// createCommand() below can read copyCommand.getResult().
				command.append(new CommandWrapper() {
					protected Command createCommand() {
						Command tempCommand = null;
						// For the primary performer, the owner gets a single value through
						// SetCommand, which is the first copied role descriptor. That value is
						// null if no role was copied.
						if (owner instanceof TaskDescriptor && feature!=null && ((EStructuralFeature) feature).getFeatureID() == UmaPackage.TASK_DESCRIPTOR__PERFORMED_PRIMARILY_BY)  {
							Collection collection = copyCommand.getResult();
							
							Object obj = null;
							for (Iterator iter = collection.iterator();iter.hasNext();) {
								Object object = iter.next();
								if(object instanceof RoleDescriptor){
									obj = object;
									break;
								}
							}
							tempCommand = SetCommand.create(domain, owner, feature, obj);
							return tempCommand;	
						}
						CompoundCommand rootComamnd = new CompoundCommand();
						Collection copyResult = copyCommand.getResult();
						
//						remove some objects according by rolefeature
						if(owner instanceof TaskDescriptor){
							Collection list = new ArrayList();
							
							// With the additional-performer or assisted-by feature, only copied
							// role descriptors are added. Any other feature on a task descriptor
							// receives only the copied work product descriptors.
							if(feature == UmaPackage.eINSTANCE.getTaskDescriptor_AdditionallyPerformedBy() || feature == UmaPackage.eINSTANCE.getTaskDescriptor_AssistedBy()){
								for (Iterator iter = copyResult.iterator();iter.hasNext();) {
									Object obj = iter.next();
									if(obj instanceof RoleDescriptor){
										list.add(obj);
									}
								}
								tempCommand = AddCommand.create(domain, owner,feature, list);
							}else{
								for (Iterator iter = copyResult.iterator();iter.hasNext();) {
									Object obj = iter.next();
									if(obj instanceof WorkProductDescriptor){
										list.add(obj);
									}
								}
								tempCommand = AddCommand.create(domain,owner, feature, list);
							}
							
						}else{
							// Any owner that is not a task descriptor receives every copy under
							// the given feature.
							tempCommand = AddCommand.create(domain, owner,
									feature, copyResult);
						}
						// Reads the first clipboard element again; the two relinking cases below
						// apply only when a task or role is pasted into an activity other than its
						// own.
						Collection collection = domain.getClipboard();
						Object obj = collection.iterator().next();
						
						if(obj instanceof TaskDescriptor && owner instanceof Activity && !isSameActivity){
							
							// The first copied task descriptor is taken as the new task whose
							// links are rewired.
							Object newTask = null;
							for (Iterator iter = copyCommand.getResult().iterator();iter.hasNext();) {
								Object find = iter.next();
								if(find instanceof TaskDescriptor){
									newTask = find;
									break;
								}
							}
												
							// The plain add is queued first, so the copies are in the activity
							// before any relinking runs.
							rootComamnd.append(tempCommand);
							if(newTask == null)
								return rootComamnd;
							
							// For each matched original, the new task's links are moved from the
							// original to its existing equivalent, one recorded feature at a time.
							// The single-valued primary performer is set; the other features get a
							// remove followed by an add.
							for (Iterator itrase = objectsTobeRemoved.iterator();itrase.hasNext();) {
								Object originalObj = itrase.next();
								
								Object exsitObj =  originalToExistMap.get(originalObj);
								if(originalObj instanceof RoleDescriptor){
									RoleDescriptor rd = (RoleDescriptor) originalObj;
									HashSet set = (HashSet)originalFeaturesMap.get(rd);
									if(set!=null){
										for(Iterator it = set.iterator();it.hasNext();){
											Object feature = it.next();
											if(feature == UmaPackage.eINSTANCE.getTaskDescriptor_PerformedPrimarilyBy()){												
												rootComamnd.append(SetCommand.create(domain, newTask, feature, exsitObj));
											}else{
												rootComamnd.append(RemoveCommand.create(domain, newTask, feature, originalObj));
												rootComamnd.append(AddCommand.create(domain, newTask, feature, exsitObj));
											}	
										}
									}
								}
								
								if(originalObj instanceof WorkProductDescriptor){
									WorkProductDescriptor wpd = (WorkProductDescriptor) originalObj;
									HashSet set = (HashSet)originalFeaturesMap.get(wpd);
									if(set!=null){
										for(Iterator it = set.iterator();it.hasNext();){
											Object feature = it.next();
											rootComamnd.append(RemoveCommand.create(domain, newTask, feature, originalObj));
											rootComamnd.append(AddCommand.create(domain, newTask, feature, exsitObj));
										}
									}
								}
								
							}
							
							// Existing roles that matched a copied role receive responsibility for
							// the work products they lacked. The value added is the work product's
							// copy, found through the inverted copy map, when it was copied, or
							// otherwise the existing equivalent it was matched to.
							for(Iterator iterWpdOfRd = mergeWpdsMap.keySet().iterator();iterWpdOfRd.hasNext();){
								WorkProductDescriptor wpd = (WorkProductDescriptor) iterWpdOfRd.next();
								Object wpdexisted = null;
								
								if(objectsTobeCopied.contains(wpd)){
									// The inverted map is rebuilt from the domain on each pass of
									// this loop.
									Map originalToCopyMap = getOriginalToCopyMap();
									Object object = originalToCopyMap.get(wpd);
									if(object!=null && object instanceof WorkProductDescriptor){
										wpdexisted = object;
										HashSet rdSet = (HashSet)mergeWpdsMap.get(wpd);
										if(rdSet!=null){
											for(Iterator itRd = rdSet.iterator();itRd.hasNext();){
												RoleDescriptor rd = (RoleDescriptor) itRd.next();
												Object feature = UmaPackage.eINSTANCE.getRoleDescriptor_ResponsibleFor();
												rootComamnd.append(AddCommand.create(domain, rd, feature, wpdexisted));
												
											}
										}
									}
									
								}else{
									HashSet rdSet = (HashSet)mergeWpdsMap.get(wpd);
									wpdexisted = originalToExistMap.get(wpd);
									if(rdSet!=null){
										for(Iterator itRd = rdSet.iterator();itRd.hasNext();){
											RoleDescriptor rd = (RoleDescriptor) itRd.next();
											Object feature = UmaPackage.eINSTANCE.getRoleDescriptor_ResponsibleFor();
											rootComamnd.append(AddCommand.create(domain, rd, feature, wpdexisted));
											
										}
									}
								}
								
							}
							
							return rootComamnd;
						}
						else if(obj instanceof RoleDescriptor && owner instanceof Activity && !isSameActivity){
							// The first copied role descriptor is taken as the new role.
							Object newRole = null;
							for (Iterator iter = copyCommand.getResult().iterator();iter.hasNext();) {
								Object find = iter.next();
								if(find instanceof RoleDescriptor){
									newRole = find;
									break;
								}
							}
							
							rootComamnd.append(tempCommand);
							if(newRole == null)
								return rootComamnd;
							
							// For each work product matched to an existing one, the roles
							// responsible for it are relinked. Roles are not matched when a role
							// is pasted, so exiRd falls back to newRole, and the swap runs only
							// when that role's responsibleFor still holds the original work
							// product.
							for(Iterator iterWpd = objectsTobeRemoved.iterator();iterWpd.hasNext();){
								Object wpd =  iterWpd.next();
								Object exsitObj =  originalToExistMap.get(wpd);
								if(wpd instanceof WorkProductDescriptor){
									WorkProductDescriptor wpdo = (WorkProductDescriptor) wpd;
									HashSet set = (HashSet)originalWpdOfRdMap.get(wpdo);
									if(set!=null){
										Object existedWpd = null;
										for(Iterator itRd = set.iterator();itRd.hasNext();){
											Object orgRd = itRd.next();
											Object exiRd = originalToExistMap.get(orgRd);
											if(exiRd == null)
												exiRd = newRole;
											if(exiRd!=null){
												existedWpd = originalToExistMap.get(wpdo);
												Object feature = UmaPackage.eINSTANCE.getRoleDescriptor_ResponsibleFor();
												//ResponsibleFor maybe already exists due to copying
												RoleDescriptor rda = (RoleDescriptor) exiRd;
												if(rda.getResponsibleFor().contains(wpd)){
													rootComamnd.append(RemoveCommand.create(domain, exiRd, feature, wpd));
													rootComamnd.append(AddCommand.create(domain, exiRd, feature, existedWpd));
												}
											}
										}
									}
								}
							}
							return rootComamnd;
						}
						// A paste within the same activity, or any other owner and element
						// combination, gets only the add.
						return tempCommand;
					}
				});
			boolean result;
			// With optimize set, a single Add or Set probe decides the result instead of the full
			// compound check, which would run the copy first.
			if (optimize) {
				result = optimizedCanExecute();
			} else {
				result = command.canExecute();
				
			}
			return result;
	    
	    }

		// Reached when the first clipboard element is not a breakdown element or the domain is not
		// traceable.
		return false;
		
	}
	
	// Marks the paste as staying inside the activity the copied element came from.
	private void setIsSameActivity(Object newObj) {
		// The clipboard element is looked up in the domain's clipboard-to-original map; the flag
		// is set only when the original's super activity is the owner itself.
		Map map = ((TraceableAdapterFactoryEditingDomain)domain).getClipboardToOriginalMap();
		if (map != null) {
			BreakdownElement obj = (BreakdownElement)map.get(newObj);
			if (obj != null && obj.getSuperActivities() == owner) {
				isSameActivity = true;
			}
		}
	}
	
	/**
	 * Builds a single Add or Set probe, tests it and disposes it. For the primary performer, the value
	 * is null unless the clipboard holds exactly one element.
	 */
	protected boolean optimizedCanExecute() {
		Command tempCommand = null;
		if(owner instanceof TaskDescriptor && feature!=null && ((EStructuralFeature) feature).getFeatureID() == UmaPackage.TASK_DESCRIPTOR__PERFORMED_PRIMARILY_BY ){
			Object obj=null;
			Collection collection = domain.getClipboard();
			if(collection != null && collection.size() == 1){
				obj = collection.iterator().next();
			}
			tempCommand = SetCommand.create(domain, owner,
					feature, obj);
		}else{
			tempCommand = AddCommand.create(domain, owner,
					feature, domain.getClipboard());
		}
		
		// The probe is disposed right after the test because it is never executed.
		boolean result = tempCommand.canExecute();
		tempCommand.dispose();
		return result;
	}
	
	
	
	// Replaces null names with empty strings so that name comparisons do not fail.
	private void preventNullName(Object object){
		// The names are written directly on the element rather than through a command.
		if(object instanceof BreakdownElement){
			BreakdownElement be = (BreakdownElement) object;
			if(be.getName()==null){
				be.setName(NAME_EDEFAULT);
			}
			if(be.getPresentationName() == null){
				be.setPresentationName(NAME_EDEFAULT);
			}
		}
	}
	
	/**
	 * Two descriptors match when both are role descriptors linked to the same Role object, or both
	 * are work product descriptors linked to the same WorkProduct object, and both their names and
	 * their presentation names agree. Two nulls match, and one null does not. Task descriptors and
	 * mixed types give false. For example, two role descriptors of the same role with equal names
	 * but different presentation names do not match.
	 */
	private boolean isSameBreakdownElement(BreakdownElement ele1,BreakdownElement ele2) {
		if(ele1 == null && ele2 == null){
			return true;
		}else if(ele1 == null || ele2 == null){
			return false;
		}
		if (ele1 instanceof RoleDescriptor
				&& ele2 instanceof RoleDescriptor) {
			RoleDescriptor rda = (RoleDescriptor) ele1;
			RoleDescriptor rdr = (RoleDescriptor) ele2;
			// Null names are compared as empty strings, so equals() below is never called on null.
			if ((rda.getRole() == null && rdr.getRole() == null || rda.getRole() == rdr.getRole()) 
					&& isSameName(rda.getName(), rdr.getName()) && isSameName(rda.getPresentationName(), rdr.getPresentationName())) {
				return true;
			}
		}
		if (ele1 instanceof WorkProductDescriptor
				&& ele2 instanceof WorkProductDescriptor) {
			WorkProductDescriptor wpda = (WorkProductDescriptor) ele1;
			WorkProductDescriptor wpdr = (WorkProductDescriptor) ele2;
			if ((wpda.getWorkProduct() == null && wpdr.getWorkProduct() == null || wpda.getWorkProduct() == wpdr.getWorkProduct())
					&& isSameName(wpda.getName(), wpdr.getName()) && isSameName(wpda.getPresentationName(), wpdr.getPresentationName())) {
				return true;
			}
		}
		
		
		return false;
	}

	/**
	 * Null is replaced by NAME_EDEFAULT on both sides, so two null names match.
	 */
	private boolean isSameName(String name1, String name2) {
		return (name1 == null ? NAME_EDEFAULT : name1).equals(name2 == null ? NAME_EDEFAULT : name2);
	}

	/**
	 * Scans the role's responsibleFor list linearly and stops at the first work product that
	 * matches under isSameBreakdownElement.
	 */
	private boolean isExistedInRoleDescriptor(RoleDescriptor rd,
			WorkProductDescriptor wpd) {
		for(Iterator iter = rd.getResponsibleFor().iterator();iter.hasNext();){
			WorkProductDescriptor wpd2 = (WorkProductDescriptor) iter.next();
			if(isSameBreakdownElement(wpd,wpd2)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Inverts the domain's copy-to-original map. If two copies share one original, the key visited
	 * last in iteration wins.
	 */
	private Map getOriginalToCopyMap(){
		Map copyToOrignalMap = ((TraceableAdapterFactoryEditingDomain) domain).getCopyToOriginalMap();
		Map OriginalToCopyMap = new HashMap();
		for (Iterator iter = copyToOrignalMap.keySet().iterator(); iter.hasNext();) {
			Object key = iter.next();
			OriginalToCopyMap.put(copyToOrignalMap.get(key), key);
		}
		return OriginalToCopyMap;
	}
}
