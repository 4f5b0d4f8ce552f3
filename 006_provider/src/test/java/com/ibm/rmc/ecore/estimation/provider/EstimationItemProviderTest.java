/*
 * Builds small estimation models with the factory and reaches their item providers only through
 * EstimationItemProviderAdapterFactory.adapt, as a viewer would. The first test checks label text,
 * tree children, images, the features behind the property descriptors and a new-child descriptor.
 * The second test registers a listener on the adapter factory and adapts each object once so that
 * a provider is attached. It then makes five changes and checks, in order, the label and content
 * flags of the viewer notifications that arrive.
 */
package com.ibm.rmc.ecore.estimation.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimationFactory;
import com.ibm.rmc.ecore.estimation.EstimationPackage.Literals;
import com.ibm.rmc.ecore.estimation.WorkBreakdownElementEstimate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.IViewerNotification;
import org.junit.Test;

/**
 * The estimation model's item providers as the estimation views reach them, through
 * EstimationItemProviderAdapterFactory: labels, children, properties and viewer refreshes.
 */
public class EstimationItemProviderTest {

	/**
	 * JUnit creates a new instance for each test method, so each test starts with a fresh adapter
	 * factory and no listeners or attached adapters from another test.
	 */
	private final EstimationItemProviderAdapterFactory factory = new EstimationItemProviderAdapterFactory();
	private final EstimationFactory f = EstimationFactory.eINSTANCE;

	private String text(Object o) {
		// Adapting attaches the item provider to the object, and getText then builds the label
		// from the type name and the object's name.
		return ((IItemLabelProvider) factory.adapt(o, IItemLabelProvider.class)).getText(o);
	}

	private List<Object> children(Object o) {
		// Copied into a list so that equals can compare it with Arrays.asList.
		return new ArrayList<Object>(((ITreeItemContentProvider) factory.adapt(o, ITreeItemContentProvider.class)).getChildren(o));
	}

	private List<Object> features(Object o) {
		List<Object> result = new ArrayList<Object>();
		for (IItemPropertyDescriptor d : ((IItemPropertySource) factory.adapt(o, IItemPropertySource.class))
				.getPropertyDescriptors(o)) {
			// Each descriptor is reduced to the model feature it edits, so the result can be
			// compared with Literals constants.
			result.add(d.getFeature(o));
		}
		return result;
	}

	@Test
	public void labelsChildrenAndProperties() {
		EstimatingModel model = f.createEstimatingModel();
		model.setName("M");
		// p gets no name, so its label is the type name alone, while q's label adds "screens".
		EstimatingParameter p = f.createEstimatingParameter();
		model.getParameter().add(p);
		WorkBreakdownElementEstimate estimate = f.createWorkBreakdownElementEstimate();
		EstimatingParameter q = f.createEstimatingParameter();
		q.setName("screens");
		estimate.getParameter().add(q);

		assertEquals("Estimating Model M", text(model));
		assertEquals("Estimating Parameter", text(p));
		assertEquals("Estimating Parameter screens", text(q));
		assertEquals("Work Breakdown Element Estimate", text(estimate));
		// Each parent holds one parameter, and that parameter must be its only child.
		assertEquals(Arrays.asList(p), children(model));
		assertEquals(Arrays.asList(q), children(estimate));
		assertNotNull(((IItemLabelProvider) factory.adapt(model, IItemLabelProvider.class)).getImage(model));
		assertNotNull(((IItemLabelProvider) factory.adapt(q, IItemLabelProvider.class)).getImage(q));
		assertNotNull(((IItemLabelProvider) factory.adapt(estimate, IItemLabelProvider.class)).getImage(estimate));

		List<Object> parameterFeatures = features(q);
		// Only the last nine descriptors are compared, in this order; the number of descriptors
		// before them is left open.
		assertEquals(Arrays.asList(Literals.ESTIMATING_PARAMETER__COUNT, Literals.ESTIMATING_PARAMETER__MIN_EFFORT,
				Literals.ESTIMATING_PARAMETER__MAX_EFFORT, Literals.ESTIMATING_PARAMETER__MULTIPLIER, Literals.ESTIMATING_PARAMETER__ADJUSTMENT,
				Literals.ESTIMATING_PARAMETER__MOST_LIKELY_EFFORT, Literals.ESTIMATING_PARAMETER__OVERRIDING_EFFORT,
				Literals.ESTIMATING_PARAMETER__SELECTED_METRIC, Literals.ESTIMATING_PARAMETER__SOURCE_MODEL),
				parameterFeatures.subList(parameterFeatures.size() - 9, parameterFeatures.size()));
		assertTrue(features(model).containsAll(Arrays.asList(Literals.ESTIMATING_MODEL__VALID_METRIC, Literals.ESTIMATING_MODEL__DEFAULT_METRIC)));
		assertTrue(features(estimate).containsAll(Arrays.asList(Literals.ESTIMATE__EFFORT,
				Literals.WORK_BREAKDOWN_ELEMENT_ESTIMATE__ELEMENT, Literals.WORK_BREAKDOWN_ELEMENT_ESTIMATE__ELEMENT_PATH)));

		// a new child of a model or an estimate is a parameter
		Collection<?> newChildren = ((IEditingDomainItemProvider) factory.adapt(estimate, IEditingDomainItemProvider.class))
				.getNewChildDescriptors(estimate, null, null);
		// Only the first new-child descriptor is looked at, and its value must be an
		// EstimatingParameter.
		assertTrue(((CommandParameter) newChildren.iterator().next()).getValue() instanceof EstimatingParameter);
		// the task estimate, the metric and the collections have no item provider here
		assertNull(factory.adapt(f.createTaskEstimate(), IItemLabelProvider.class));
	}

	@Test
	public void changesRefreshLabelOrContent() {
		EstimatingModel model = f.createEstimatingModel();
		EstimatingParameter p = f.createEstimatingParameter();
		WorkBreakdownElementEstimate estimate = f.createWorkBreakdownElementEstimate();
		final List<IViewerNotification> seen = new ArrayList<IViewerNotification>();
		// The listener casts every notification to IViewerNotification.
		factory.addListener(n -> seen.add((IViewerNotification) n));
		for (Object o : Arrays.asList(model, p, estimate)) {
			// Calling text adapts each object, which attaches its provider before the changes so
			// that the changes reach the listener.
			text(o);
		}

		// Five changes follow, and each is expected to produce exactly one notification.
		p.setCount(2f);
		model.getParameter().add(f.createEstimatingParameter());
		estimate.setEffort(3f);
		estimate.setElementPath("proc/a");
		estimate.getParameter().add(p);

		// There is one row per change above, in order. The count of p is a label update, and the
		// model's new parameter is a content refresh. The effort and the element path are label
		// updates, and adding p to the estimate refreshes its content.
		boolean[][] labelAndContent = { { true, false }, { false, true }, { true, false }, { true, false }, { false, true } };
		assertEquals(labelAndContent.length, seen.size());
		for (int i = 0; i < labelAndContent.length; i++) {
			assertEquals("label " + i, labelAndContent[i][0], seen.get(i).isLabelUpdate());
			assertEquals("content " + i, labelAndContent[i][1], seen.get(i).isContentRefresh());
		}
		// The first notification comes from p, whose count changed.
		assertSame(p, seen.get(0).getElement());
	}
}
