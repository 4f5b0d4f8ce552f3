/*
 * Collects a new estimating model's name and brief description on the first page and its
 * estimating parameters on the second. On Finish it builds the model, registers it with the
 * estimation manager, attaches the parameters and notifies the model listener. If the manager then
 * holds no metrics, it creates a default set, registers it and saves it through the library's
 * fail-safe persister. addPages must run before performFinish, because performFinish reads both
 * pages.
 */
package com.ibm.rmc.estimation.ui.wizards;

import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimationFactory;
import com.ibm.rmc.estimation.ui.EstimationPlugin;
import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.estimation.ui.services.EstimationModelListener;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;
import com.ibm.rmc.estimation.ui.util.EstimatingMetricUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/*
 * The wizard to create a new estimating model.
 */
public class NewEstimatingModelWizard extends Wizard implements INewWizard
{
  // ID of the wizard
  public static final String WIZARD_ID = NewEstimatingModelWizard.class.getName();

  // Wizard pages
  private NewEstimatingModelWizardPage mainPage;
  
  /**
   * Supplies the parameter list that performFinish adds to the new model.
   */
  private NewEstimatingModelWizardPage2 page2;
  
  // The newly created estimate model item
  private EstimatingModel newModel;

  /**
   * The constructor.
   */
  public NewEstimatingModelWizard()
  {
    super();
    setWindowTitle(EstimationUIResources.newEstimatingModelWizard_title);
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.wizard.IWizard#addPages()
   */
  public void addPages()
  {
    mainPage = new NewEstimatingModelWizardPage();
    addPage(mainPage);
    page2 = new NewEstimatingModelWizardPage2(NewEstimatingModelWizardPage2.class.getName());
    addPage(page2);
  }

  /**
   * Creates the basic estimating metrics if none exist yet.
   */
  private void createEstimatingMetrics()
  {
    IEstimationManager manager = IEstimationManager.INSTANCE;
    // Metrics are seeded only while the manager reports none, so finishing the wizard a second
    // time does not add another default set.
    if (manager.getAllEstimagingMetrics().isEmpty())
    {
      List<EstimatingMetric> metrics = new ArrayList<EstimatingMetric>();	  
      EstimatingMetricUtil.createEstimatingMetric(metrics);
      IEstimationManager.INSTANCE.addEstimatingMetrics(metrics);      
      Resource resource = null;
      // The first metric that already sits in a resource decides which resource is saved; if none
      // has one after being added, the save is skipped.
      for (EstimatingMetric mtr : metrics)
      {
    	 resource = mtr.eResource();
    	 if (resource != null) {
    		 break;
    	 }
      }
      // Save the new Metrics to resource.
      if (resource != null) {
	    	// Save and commit go through the fail-safe persister. On failure the error is logged,
	    	// the changes are rolled back and the exception is rethrown: unchecked ones as they
	    	// are, checked ones wrapped in WrappedException, so the handler in performFinish
	    	// reports them.
	    	ILibraryPersister.FailSafeMethodLibraryPersister persister = 
							LibraryServiceUtil.getPersisterFor(resource)
													.getFailSafePersister();
		    try
		    {
		      // Save the resource and commit the changes.
		      persister.save(resource);
		      persister.commit();
		    }
		    catch (Exception e)
		    {
		      EstimationPlugin.getDefault().getLogger().logError(e); 
		      persister.rollback();
		      throw e instanceof RuntimeException ? (RuntimeException) e
		          : new WrappedException(e);
		    }
      }
    }
  }


  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench,
   *      org.eclipse.jface.viewers.IStructuredSelection)
   */
  public void init(IWorkbench workbench, IStructuredSelection selection)
  {
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.wizard.IWizard#performFinish()
   */
  public boolean performFinish()
  {
    String name = mainPage.getModelName();
    // A null or empty name refuses Finish and keeps the wizard open.
    if (name == null || name.length() <= 0)
    {
      return false;
    }

    try
    {
      // Create a new model object
      newModel = EstimationFactory.eINSTANCE.createEstimatingModel();
      newModel.setName(name);
      newModel.setBriefDescription(mainPage.getBriefDescription());
      // When the manager refuses the model, finishing stops before any parameters are attached or
      // metrics are created.
      if (!IEstimationManager.INSTANCE.addEstimatingModel(newModel))
      {
        return false;
      }
      List estParams = page2.getEstimatingParameters();
      newModel.getParameter().addAll(estParams);
      EstimationModelListener.getInstance().createEstimatingModel(newModel);
      
      // This runs after the model is registered and announced, so an exception from the metric
      // save reaches the handler below and makes Finish return false.
      createEstimatingMetrics();
      return true;
    }
    catch (Exception e)
    {
      EstimationPlugin.getDefault()
          .getMsgDialog()
          .displayError(
              EstimationUIResources.newEstimatingModelWizard_title,
              EstimationUIResources.newEstimatingModelError_msg,
              EstimationUIResources.newEstimatingModelError_reason,
              e);
      return false;
    }
  }

}
