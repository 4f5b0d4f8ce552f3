/*
 * Extends the base project XML exporter so that tasks can carry estimated effort and lists of work
 * product names. export casts the options to RMCExportMSPOptions and records the estimate settings
 * before delegating, and the overridden hooks then read that state. When estimates are on, addTask
 * writes each task's effort as a duration and splits it over the task's assignments. generateWPDs
 * puts work product descriptor names into text extended attributes per task, and moves to extra
 * columns when a value would pass 255 characters. The column field ids and aliases are built once,
 * statically, from a preference.
 */
package com.ibm.rmc.export.msp;

import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.estimation.ui.edit.EstimationAdapterFactory;
import com.ibm.rmc.estimation.ui.util.EstimationService;
import com.ibm.rmc.publisher.services.RMCPublishManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.export.msp.ExportMSPOptions;
import org.eclipse.epf.export.msp.ExportMSPServiceException;
import org.eclipse.epf.export.msp.ExportMSPXMLOperation;
import org.eclipse.epf.library.configuration.ProcessConfigurator;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.process.ActivityWrapperItemProvider;
import org.eclipse.epf.library.edit.process.TaskDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.process.WorkProductDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.msproject.Assignment;
import org.eclipse.epf.msproject.Assignments;
import org.eclipse.epf.msproject.ExtendedAttribute;
import org.eclipse.epf.msproject.ExtendedAttribute2;
import org.eclipse.epf.msproject.ExtendedAttributes;
import org.eclipse.epf.msproject.Project;
import org.eclipse.epf.msproject.Task;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.publishing.ui.wizards.PublishProgressMonitorDialog;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.Milestone;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.swt.widgets.Display;

/**
 * Generates Microsoft Plan Exchange file in the XML format to import into
 * Microsoft Office Project.
 * 
 */
public class ExportMSPXMLService extends
		org.eclipse.epf.export.msp.ExportMSPXMLService {

	private static final int fieldInt1 = 188743731;

	private static final int fieldInt6 = 188743746;

	// Extended attributes for holding the names of the WPDs.
	private static final int DEFAULT_MAX_COLUMNS = 3;

	/**
	 * Number of columns per work product kind, counting the base column; the static initializer
	 * sets it from the preference and keeps it between 1 and 10.
	 */
	private static int maxFieldCols = DEFAULT_MAX_COLUMNS;

	/**
	 * Keys are the task's identity hash followed by a field id, and each key marks a column of
	 * that task that cannot take another name; generateWPDs recreates the set on every run.
	 */
	private Set<String> fullFieldIdSet;

	private static String[] fieldIds;

	private static String[] fieldAlias = {
			"Wbs Work Products", //$NON-NLS-1$
			"Input Work Products", //$NON-NLS-1$
			"Output Work Products", }; //$NON-NLS-1$

	/**
	 * Ids for columns 2 and up, grouped by column: index (column-2)*3 + kind, where kind 0, 1, 2
	 * follows fieldAlias. This stays null when only one column is configured.
	 */
	private static String[] extraFieldIds;

	private static String[] extraFieldAlias;

	private boolean exportEstimates;

	private EstimatingModel estimatingModel;

	/**
	 * Built in generateProjectTasks and disposed when it ends; summarizeEfforts needs it to roll
	 * up activity estimates.
	 */
	private IStructuredContentProvider esContentProvider;
	
	static {
        initFieldIdVars();
    }
	
	/**
	 * Runs while this class is loading, so an ExportMSPPlugin instance must already exist, or
	 * getDefault returns null and this line fails.
	 */
	private static void initFieldIdVars() {
	    String str = ExportMSPPlugin.getDefault().getPreferenceStore().getString("MAX_WORKPRODUCT_COLUMNS"); //$NON-NLS-1$
        int n = 0;
        // A missing, empty or non-numeric preference parses to 0, which keeps the default of 3
        // columns.
        try {
            n = Integer.parseInt(str);
        } catch (Exception e) {
            n = 0;
        }
        // Zero or negative values keep the default, and large values are capped, so "25" gives 10
        // columns.
        if (n > 0) {
            maxFieldCols = n;    
            if (maxFieldCols > 10) {
                maxFieldCols = 10;
            }
        }

      // The three base ids step by 3 from 188743728: 188743731, 188743734 and 188743737. They pair
      // with the Wbs, Input and Output aliases in that order.
      fieldIds = new String[3];
      int fieldIdInt = 188743728;
      for (int i=0; i<fieldIds.length; i++) {
          fieldIdInt = fieldIdInt + 3;
          fieldIds[i] = Integer.toString(fieldIdInt);
      }
      
      // Each column after the first needs three ids, one per kind; the default of 3 columns gives
      // cols 2 and sz 6. With 1 column the method returns here and the extra arrays stay null.
      int cols = maxFieldCols-1;
      int sz = cols*3;
      if (cols <= 0) {
          return;
      }
      extraFieldIds = new String[sz];
      extraFieldAlias = new String[sz];
      int extraFieldIdInt = 188743740;
      
      // With sz 6 the ids are 188743740, 188743743, then 188743746 to 188743749, so column 2 holds
      // the first three and column 3 the last three.
      extraFieldIds[0] = Integer.toString(extraFieldIdInt);
      extraFieldIds[1] = Integer.toString(extraFieldIdInt+3);
      extraFieldIdInt = 188743745;
      for (int i=2; i<sz; i++) {
          extraFieldIdInt = extraFieldIdInt + 1;
          extraFieldIds[i] = Integer.toString(extraFieldIdInt);
      }
      
      // Aliases take the column number as a suffix, so column 2 yields "Wbs Work Products_2",
      // "Input Work Products_2" and "Output Work Products_2".
      for (int i=0; i<cols; i++) {
          int j = i*3;
          int columnNumber = i+2;
          extraFieldAlias[j]   = fieldAlias[0] + "_"+columnNumber;
          extraFieldAlias[j+1] = fieldAlias[1] + "_"+columnNumber;
          extraFieldAlias[j+2] = fieldAlias[2] + "_"+columnNumber;
      }
       
  }
	
	public ExportMSPXMLService() {
	}

	public boolean export(org.eclipse.epf.uma.Process process, ExportMSPOptions exportOptions)
			throws ExportMSPServiceException {
		// The cast throws ClassCastException for plain ExportMSPOptions. The settings must be
		// stored before super.export, because the hooks read them during the export.
		RMCExportMSPOptions rmcExportOptions = (RMCExportMSPOptions) exportOptions;
		setExportOptions(rmcExportOptions);

		return super.export(process, exportOptions);
	}

	/**
	 * Initialize the export options from the given options.
	 * 
	 * @param rmcExportOptions
	 */
	protected void setExportOptions(RMCExportMSPOptions rmcExportOptions) {
		Boolean exportEstimatesOption = rmcExportOptions.getExportEstimates();
		if (exportEstimatesOption != null) {
			exportEstimates = exportEstimatesOption;
		} else {
			exportEstimates = false;
		}
		// The estimating model is only read when estimates are on; otherwise the field keeps
		// whatever a previous export left in it.
		if (exportEstimates) {
			estimatingModel = rmcExportOptions.getEstimatingModel();
		}
	}

	protected boolean publishConfiguration(String dir,
			MethodConfiguration config, PublishOptions publishConfigOptions)
			throws Exception {
		RMCPublishManager publishMgr = null;
		try {
			publishMgr = new RMCPublishManager();
			publishMgr.init(dir, config, publishConfigOptions);
			final ExportMSPXMLOperation operation = new ExportMSPXMLOperation(
					publishMgr);

			// Display.getCurrent is null off the UI thread, so this method must run on the SWT UI
			// thread.
			PublishProgressMonitorDialog dlg = new PublishProgressMonitorDialog(
					Display.getCurrent().getActiveShell(), publishMgr
							.getViewBuilder());
			boolean success = UserInteractionHelper
					.runWithProgress(
							operation,
							dlg,
							true,
							org.eclipse.epf.export.msp.ExportMSPResources.exportMSPWizard_title);
			// A failure captured inside the operation is rethrown, so a failed publish is never
			// returned as a plain false.
			if (operation.getException() != null) {
				throw operation.getException();
			}
			// Cancelling the progress dialog makes the result false even when the run itself
			// succeeded.
			return success && !dlg.getProgressMonitor().isCanceled();
		} catch (Exception e) {
			throw e;
		} finally {
			// The publish manager is disposed on success, on failure and on cancel alike.
			if (publishMgr != null) {
				publishMgr.dispose();
				publishMgr = null;
			}
		}
	}

	protected void generateProjectTasks(org.eclipse.epf.uma.Process process,
			MethodConfiguration config, Project project) throws Exception {
		ComposedAdapterFactory adapterFactory = EstimationAdapterFactory.INSTANCE
				.createEstimationComposedAdapterFactory();
		// Set before super.generateProjectTasks so that addTask, through summarizeEfforts, can
		// roll up activity estimates while tasks are being built.
		esContentProvider = new AdapterFactoryContentProvider(adapterFactory);
		try {
			super.generateProjectTasks(process, config, project);
		} finally {
			if (adapterFactory != null) {
				adapterFactory.dispose();
			}
			if (esContentProvider != null) {
				esContentProvider.dispose();
			}
		}
	}

	/*
	 * (Overridden)
	 */
	protected Task addTask(Object elementOrWrapper, int taskOLevel,
			Project project) throws Exception {
		// The base class creates and adds the task first; the code below only adjusts its work and
		// the assignments that refer to it.
		final Task task = super.addTask(elementOrWrapper, taskOLevel, project);

		WorkBreakdownElement element = (WorkBreakdownElement) TngUtil
				.unwrap(elementOrWrapper);
		if (exportEstimates) {
			// Task descriptors use their own estimate, milestones stay at 0, and every other
			// element goes through summarizeEfforts, which returns 0 for types it does not handle.
			float estimatedEffort = 0f;
			if (exportEstimates && element instanceof TaskDescriptor) {
				estimatedEffort = EstimationService.getEstimatedEffort(
						(TaskDescriptor) element, estimatingModel);
			} else if (!(element instanceof Milestone)) {
				estimatedEffort = summarizeEfforts(element);
			}
			// set total work value in the task
			task.setWork(getFormattedHours(estimatedEffort));

			// set the remaining work in the assignments
			Assignments assignments = project.getAssignments();
			
			// Counts the assignments whose TaskUID matches this task's ID; that count is how many
			// ways the effort is split.
			int numRoles = 0; 
			int task_id = task.getID().intValue();
			for (Iterator iter = assignments.getAssignment().iterator(); iter.hasNext();) {
			    final Assignment assignment = (Assignment) iter.next();	
			    int taskidInAssignment = assignment.getTaskUID().intValue();
			    if (taskidInAssignment == task_id) {
			        numRoles++;
			    }
			}
			
			// The estimate is split so that the parts add up to the whole. Each matching
			// assignment except the last gets the average truncated to whole hours, and the last
			// gets the rest. For example, 10.5 hours over 3 assignments gives PT3H0M0S twice, then
			// PT4H30M0S.
			float total = estimatedEffort;
			long average = (long)(estimatedEffort / numRoles);
			int cnt = 1;
			for (Iterator iter = assignments.getAssignment().iterator(); iter.hasNext();) {
			    final Assignment assignment = (Assignment) iter.next();
			    int taskidInAssignment = assignment.getTaskUID().intValue();
			    if (taskidInAssignment == task_id) {
			        
			        if (cnt < numRoles) {
			            assignment.setRemainingWork(getFormattedHours(average));
			            total = total - average;
			            if (org.eclipse.epf.export.msp.ExportMSPPlugin.getDefault().isDebugging()) {
                            System.out.println("$$$ remaining = "+getFormattedHours(average));            
                        }
			        }
			        else {
			            assignment.setRemainingWork(getFormattedHours(total));
			            if (org.eclipse.epf.export.msp.ExportMSPPlugin.getDefault().isDebugging()) {
                            System.out.println("$$$ remaining = "+getFormattedHours(total));            
                        }
			        }
			                
			        cnt++;
			    }
			}

			if (org.eclipse.epf.export.msp.ExportMSPPlugin.getDefault().isDebugging()) {
				System.out.print("$$$ element = " + element.getName());
				System.out.println(", es_effort = " + estimatedEffort);
			}
		}

		return task;
	}

	/**
	 * Converts the float number of hours to a formatted string as "PT36H15M0S"
	 * (36 hours and 15 minutes)
	 * 
	 * @param floatHours
	 * @return the formatted duration string
	 */
	protected String getFormattedHours(float floatHours) {
		// Hours and minutes are truncated, not rounded, so 2.75 gives "PT2H45M0S" and 1.999 gives
		// "PT1H59M0S"; seconds are always 0.
		int hours = (int) floatHours;
		int minutes = (int) ((floatHours - hours) * 60);
		String minutesString = "0";
		if (minutes != 0) {
			minutesString = "" + minutes;
		}
		StringBuilder formatedString = new StringBuilder().append("PT")
				.append(hours).append("H").append(minutesString).append("M0S");
		return formatedString.toString();
	}

	/**
	 * Activities are rolled up through esContentProvider, so this must run inside
	 * generateProjectTasks. Wrapper items are unwrapped first, and any other element type yields
	 * 0.
	 */
	private float summarizeEfforts(BreakdownElement breakdownElement) {
		float totalEffort = 0f;
		if (breakdownElement instanceof Activity) {
			totalEffort = EstimationService.getEstimatedEffort(
					(Activity) breakdownElement, estimatingModel,
					esContentProvider);
		} else if (breakdownElement instanceof ActivityWrapperItemProvider) {
			Object wrappedElement = TngUtil.unwrap(breakdownElement);
			if (wrappedElement instanceof Activity) {
				totalEffort = EstimationService.getEstimatedEffort(
						(Activity) wrappedElement, estimatingModel,
						esContentProvider);
			}
		} else if (breakdownElement instanceof TaskDescriptor) {
			totalEffort = EstimationService.getEstimatedEffort(
					(TaskDescriptor) breakdownElement, estimatingModel);
		} else if (breakdownElement instanceof TaskDescriptorWrapperItemProvider) {
			Object wrappedElement = TngUtil.unwrap(breakdownElement);
			if (wrappedElement instanceof TaskDescriptor) {
				totalEffort = EstimationService.getEstimatedEffort(
						(TaskDescriptor) wrappedElement, estimatingModel);
			}
		}

		return totalEffort;
	}

	/*
	 * (Overridden)
	 * 
	 * @see
	 * org.eclipse.epf.export.msp.ExportMSPXMLService#setProjectExtendedAttributes
	 * (org.eclipse.epf.msproject.Project)
	 */
	protected void setProjectExtendedAttributes(Project project) {
		// Declares the base columns and, when configured, the extra columns on the project, so
		// that the ids task attributes use have aliases.
		ExtendedAttributes extendedAtts = project.getExtendedAttributes();
		EList extendedAttList = extendedAtts.getExtendedAttribute();

		createExtendedAttributes(extendedAttList, fieldIds, fieldAlias);
		createExtendedAttributes(extendedAttList, extraFieldIds, extraFieldAlias);
	}

	private void createExtendedAttributes(EList extendedAttList, String[] f, String[] fa) {
	    // Null arrays, such as the extra arrays when only one column is configured, or arrays of
	    // different lengths add nothing.
	    if (f == null || fa == null || (f.length != fa.length)) {
            return;
        }
	    
		for (int i = 0; i < f.length; i++) {
			ExtendedAttribute extendedAtt = projectFactory
					.createExtendedAttribute();
			extendedAtt.setFieldID(f[i]);
			extendedAtt.setAlias(fa[i]);
			extendedAttList.add(extendedAtt);
		}
	}

	@SuppressWarnings("unchecked")
	protected void generateWPDs(MethodConfiguration config) {

		// Columns marked full in an earlier run must not affect this one, so the set is recreated
		// here.
		fullFieldIdSet = new HashSet<String>();
		
		// With the filter set, the content provider lists only the elements that the configuration
		// makes visible.
		ComposedAdapterFactory adapterFactory = TngAdapterFactory.INSTANCE
				.createWPBSComposedAdapterFactory();
		if (adapterFactory instanceof ConfigurableComposedAdapterFactory) {
			((ConfigurableComposedAdapterFactory) adapterFactory)
					.setFilter(new ProcessConfigurator(config, null));
		}
		IStructuredContentProvider contentProvider = new AdapterFactoryContentProvider(
				adapterFactory);
		
		// Activities list every work product descriptor found under them in the Wbs column. Task
		// descriptors put their mandatory, optional and external inputs in the Input column and
		// their outputs in the Output column.
		for (Map.Entry<Task, WorkBreakdownElement> entry : getTaskToWbeMap()
				.entrySet()) {
			Task task = entry.getKey();
			WorkBreakdownElement wbe = entry.getValue();
			if (wbe instanceof Activity) {

				Object[] elements = contentProvider.getElements(wbe);
				for (int i = 0; i < elements.length; i++) {
					Object element = elements[i];
					Object value = element;
					if (element instanceof WorkProductDescriptorWrapperItemProvider) {
						WorkProductDescriptorWrapperItemProvider provider = (WorkProductDescriptorWrapperItemProvider) element;
						value = provider.getValue();
					}
					if (value instanceof WorkProductDescriptor) {
						handleExtendedAttrbiute(task,
								(WorkProductDescriptor) value,
								fieldIds[0]);
					}
				}
			} else if (wbe instanceof TaskDescriptor) {
				TaskDescriptor td = (TaskDescriptor) wbe;
				handleExtendedAttrbiutes(task, td.getMandatoryInput(),
						fieldIds[1]);
				handleExtendedAttrbiutes(task, td.getOptionalInput(),
						fieldIds[1]);
				handleExtendedAttrbiutes(task, td.getExternalInput(),
						fieldIds[1]);
				handleExtendedAttrbiutes(task, td.getOutput(), fieldIds[2]);
			}
		}
		contentProvider.dispose();
		adapterFactory.dispose();
	}

	private void handleExtendedAttrbiutes(Task task,
			List<WorkProductDescriptor> wpds, String fieldid) {
		for (int i = 0; i < wpds.size(); i++) {
			handleExtendedAttrbiute(task, wpds.get(i), fieldid);
		}
	}
	
	/**
	 * Finds which kind a base field id belongs to; an id that is not found falls back to 0, the
	 * Wbs kind.
	 */
	private int getIx(String[] strs, String str) {
	    for (int i=0; i<strs.length; i++) {
	        if (str.equals(strs[i])) {
	            return i;
	        }
	    }
	    return 0;
	}
	
	private void handleExtendedAttrbiute(Task task,
			WorkProductDescriptor wpd, String fieldId) {
		if (null != wpd && !wpd.getSuppressed()) {
			// exportOnlyPlannedElements comes from the base class; when it is set, unplanned work
			// products are left out.
			if (exportOnlyPlannedElements && !wpd.getIsPlanned()) {
				return;
			}
			
			String columnFieldId = fieldId;
			
			int ix = getIx(fieldIds, fieldId);
			
			// skip the columns of this task that are already full
			int numCols = 1;
			// Skips this task's columns that are already full. Column n (n of 2 or more) uses
			// extraFieldIds[ix+(n-2)*3], so the Input kind (ix 1) moves from 188743734 to
			// 188743743 and then to 188743749. Once every column is full, the loop stops and
			// leaves the last full column selected.
			while (fullFieldIdSet.contains(System.identityHashCode(task)+columnFieldId)) {

			    numCols++;
			    if (numCols > maxFieldCols) {
			        break;
			    }
			    
			    columnFieldId = extraFieldIds[ix+(numCols-2)*3];
			}
			
			ExtendedAttribute2 att2 = getExtendedAttrbiute(task, columnFieldId);
			String att2Val = att2.getValue();

			// An empty column takes the name alone, cut to 255 characters. A column that has
			// values takes ", " plus the name, as long as the result stays within 255 characters.
			if (att2Val == null || att2Val.length() == 0) {
				att2Val = wpd.getPresentationName();
				if (att2Val.length() > 255) {
					att2Val = att2Val.substring(0,
							255);
					if (org.eclipse.epf.export.msp.ExportMSPPlugin.getDefault().isDebugging()) {
						System.out
								.println("Warning> trimed PresentationName, task: "
										+ task.getUID()
										+ ", wpd: "
										+ wpd.getPresentationName());
					}
				}
			} else {
				String str = att2Val + ", " + wpd.getPresentationName();
				if (str.length() <= 255) {
					att2Val = str;
				} else {
				    // When the joined text would pass 255 characters, for example 250 characters +
				    // 2 + 10 = 262, this column is marked full and the name starts the next
				    // column. When no column is left, the name is not added.
				    fullFieldIdSet.add(System.identityHashCode(task)+columnFieldId);
				    
				    numCols++;
				    if (numCols <= maxFieldCols) {
				        columnFieldId = extraFieldIds[ix+(numCols-2)*3];
	                    att2 = getExtendedAttrbiute(task, columnFieldId);
	                    att2Val = wpd.getPresentationName();
				    } else {
				        if (org.eclipse.epf.export.msp.ExportMSPPlugin.getDefault().isDebugging()) {
                            System.out
                            .println("Warning 2> Ignoring wpd in export due to field length limit, "
                                        + "task: "
                                        + task.getUID()
                                        + ", wpd: "
                                        + wpd.getPresentationName());
                            return;
                        }
				    }
				}
			}

			att2.setValue(att2Val);
		}
	}

	/**
	 * Reuses the task's attribute with this field id or creates one and attaches it to the task.
	 * The caller's setValue therefore writes straight into the task, and each field id appears
	 * only once per task through this method.
	 */
	private ExtendedAttribute2 getExtendedAttrbiute(Task task, String fieldID) {
		@SuppressWarnings("unchecked")
		List<ExtendedAttribute2> att2List = task.getExtendedAttribute();
		for (int i = 0; i < att2List.size(); i++) {
			ExtendedAttribute2 att2 = att2List.get(i);
			if (att2.getFieldID().equals(fieldID)) {
				return att2;
			}
		}

		// If not found, create one and add to the task.
		ExtendedAttribute2 att2 = projectFactory.createExtendedAttribute2();
		att2.setFieldID(fieldID);
		att2List.add(att2);
		return att2;
	}
}
