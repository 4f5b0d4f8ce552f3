/*
 * Builds a small estimation data set in memory, spreads it over five XMI files in a temporary
 * directory, saves them all and reads them back through a second resource set. Only the task
 * estimates and process files are loaded explicitly. The library, metrics and models files are
 * reached as the reloaded objects' cross-file references are resolved by their getters. A second
 * test checks that values cleared back to null leave no attribute in the saved file.
 */
package com.ibm.rmc.ecore.estimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.ecore.IModelObject;
import org.junit.Test;

/**
 * Estimation data kept as the estimation UI keeps it: one XMI file per collection (metrics, models,
 * task estimates, the estimates of a process), pointing into the library's files. Saved, then read
 * back in a new resource set through the generated classes' reflective eGet/eSet.
 */
public class EstimatePersistenceTest {

	/**
	 * Adding the objects to the new resource's contents makes each one a root of that file, so
	 * references between objects in different files are saved as links to the other file.
	 */
	private static Resource resource(ResourceSet set, File dir, String name, EObject... contents) {
		Resource r = set.createResource(URI.createFileURI(new File(dir, name).getPath()));
		Collections.addAll(r.getContents(), contents);
		return r;
	}

	/**
	 * Without a factory for the xmi extension, the resource set could not create or load these
	 * files.
	 */
	private static ResourceSet newSet() {
		ResourceSet set = new ResourceSetImpl();
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xmi", new XMIResourceFactoryImpl());
		return set;
	}

	@Test
	public void estimatesSurviveSaveAndReload() throws Exception {
		File dir = Files.createTempDirectory("estimation").toFile();
		EstimationFactory f = EstimationFactory.eINSTANCE;
		ResourceSet set = newSet();

		Task task = UmaFactory.eINSTANCE.createTask();
		task.setName("design");
		Activity activity = UmaFactory.eINSTANCE.createActivity();
		activity.setName("inception");

		EstimatingMetric metric = f.createEstimatingMetric();
		metric.setName("HIGH");
		metric.setFormula("count*high");
		EstimatingMetricCollection metrics = f.createEstimatingMetricCollection();
		metrics.getMetric().add(metric);

		// The model points at the same metric both as a valid metric and as its default; the
		// reload later checks that both resolve to one object.
		EstimatingModel model = f.createEstimatingModel();
		model.setName("M");
		model.getValidMetric().add(metric);
		model.setDefaultMetric(metric);
		EstimatingParameter modelParameter = f.createEstimatingParameter();
		modelParameter.setName("screens");
		model.getParameter().add(modelParameter);
		EstimatingModelCollection models = f.createEstimatingModelCollection();
		models.getModel().add(model);

		TaskEstimate taskEstimate = f.createTaskEstimate();
		taskEstimate.setTask(task);
		taskEstimate.setEffort(24f);
		// This parameter refers to the model and metric kept in other files and leaves minEffort
		// unset, which must read back as null.
		EstimatingParameter p = f.createEstimatingParameter();
		p.setName("screens");
		p.setCount(3f);
		p.setMaxEffort(8f);
		p.setSelectedMetric(metric);
		p.setSourceModel(model);
		taskEstimate.getParameter().add(p);
		EstimateCollection taskEstimates = f.createEstimateCollection();
		taskEstimates.getEstimate().add(taskEstimate);

		WorkBreakdownElementEstimate wbeEstimate = f.createWorkBreakdownElementEstimate();
		wbeEstimate.setElement(activity);
		wbeEstimate.setElementPath("proc/inception");
		EstimateCollection processEstimates = f.createEstimateCollection();
		processEstimates.getEstimate().add(wbeEstimate);

		// Array order matters: index 3 is the task estimates file and index 4 the process file,
		// and both are loaded by position below.
		Resource[] resources = { resource(set, dir, "library.xmi", task, activity),
				resource(set, dir, "estimation/metrics.xmi", metrics), resource(set, dir, "estimation/models.xmi", models),
				resource(set, dir, "estimation/taskestimates.xmi", taskEstimates),
				resource(set, dir, "estimation/processes/p1.xmi", processEstimates) };
		// Every file is saved before reloading, since the reloaded objects resolve their
		// references by reading the other files from disk.
		for (Resource r : resources) {
			r.save(null);
		}

		// A new resource set holds none of the original objects, so every assertion below checks
		// data that went through the files.
		ResourceSet reloaded = newSet();
		EstimateCollection tasks = (EstimateCollection) reloaded
				.getResource(resources[3].getURI(), true).getContents().get(0);
		TaskEstimate te = (TaskEstimate) tasks.getEstimate().get(0);
		// getEffort returns a boxed Float, so the expected value is boxed as well and compared
		// with equals.
		assertEquals(Float.valueOf(24f), te.getEffort());
		assertEquals(task.getGuid(), te.getTask().getGuid());
		assertEquals("design", te.getTask().getName());
		EstimatingParameter rp = (EstimatingParameter) te.getParameter().get(0);
		// The parameter is contained by the estimate in the same file, so its container is the
		// reloaded estimate itself.
		assertSame(te, rp.eContainer());
		assertEquals("screens", rp.getName());
		assertEquals(Float.valueOf(3f), rp.getCount());
		assertEquals(Float.valueOf(8f), rp.getMaxEffort());
		assertNull(rp.getMinEffort());
		assertEquals("count*high", rp.getSelectedMetric().getFormula());
		// the model and its default metric resolve to the same metric object
		assertSame(rp.getSelectedMetric(), rp.getSourceModel().getDefaultMetric());
		// Both references resolve within one resource set to the single metric object loaded from
		// metrics.xmi, which is why identity holds.
		assertSame(rp.getSelectedMetric(), rp.getSourceModel().getValidMetric().get(0));
		assertEquals("screens", ((EstimatingParameter) rp.getSourceModel().getParameter().get(0)).getName());

		WorkBreakdownElementEstimate we = (WorkBreakdownElementEstimate) ((EstimateCollection) reloaded
				.getResource(resources[4].getURI(), true).getContents().get(0)).getEstimate().get(0);
		assertEquals("proc/inception", we.getElementPath());
		// Reading the element's name resolves the reference into library.xmi and loads that file
		// into the reloaded set.
		assertEquals("inception", we.getElement().getName());

		// from the task back to its estimate (the opposite feature the estimation UI registers)
		assertSame(te, ((IModelObject) te.getTask())
				.getOppositeFeatureValue(EstimationPackage.OppositeFeatures.Task_Estimate));
		assertSame(we, ((IModelObject) we.getElement())
				.getOppositeFeatureValue(EstimationPackage.OppositeFeatures.WorkBreakdownElement_Estimate));
	}

	/**
	 * Setting a value and then clearing it to null must leave the feature unset, so the saved XML
	 * carries neither attribute name while the contained parameter is still written as an element.
	 */
	@Test
	public void unsetValuesAreNotWritten() throws Exception {
		File dir = Files.createTempDirectory("estimation").toFile();
		WorkBreakdownElementEstimate e = EstimationFactory.eINSTANCE.createWorkBreakdownElementEstimate();
		e.setElementPath("x");
		e.setElementPath(null);
		EstimatingParameter p = EstimationFactory.eINSTANCE.createEstimatingParameter();
		p.setCount(1f);
		p.setCount(null);
		e.getParameter().add(p);
		Resource r = resource(newSet(), dir, "e.xmi", e);
		r.save(null);
		// The file is read back as raw UTF-8 text, so the checks look for the attribute names
		// anywhere in it.
		String xml = new String(Files.readAllBytes(new File(dir, "e.xmi").toPath()), "UTF-8");
		assertFalse(xml, xml.contains("elementPath"));
		assertFalse(xml, xml.contains("count"));
		assertTrue(xml, xml.contains("<parameter"));
	}
}
