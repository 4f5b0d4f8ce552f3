/*
 * Builds the estimation composed adapter factory with two columns, the presentation name and the
 * estimated effort. It checks both the efforts EstimationService computes and the texts the table
 * label providers show. td's factor gives td, and so act, an effort of 12. td2's plain effort of 5
 * raises dp's total to 17.
 */
package com.ibm.rmc.estimation.ui.edit;

import static org.junit.Assert.assertEquals;

import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.estimation.ui.EstimationFixture;
import com.ibm.rmc.estimation.ui.util.EstimationService;

import java.util.Arrays;
import java.util.Locale;

import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ITableItemLabelProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.library.edit.process.IColumnAware;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.junit.Test;

/**
 * The estimation work breakdown tree (as the Estimation page and the MS Project and portfolio
 * exports walk it): estimating factors under their elements, efforts summed up to the process.
 */
public class EstimationAdapterFactoryTest extends EstimationFixture {

	@Test
	public void effortsAreSummedUpTheTree() {
		// With the US locale fixed, the efforts are formatted as "17" and "12" whatever the
		// machine's default locale.
		Locale.setDefault(Locale.US);
		EstimatingParameter p = param("Size", 2, 2, 6, 10); // 12 //$NON-NLS-1$
		MGR.createEstimate(td).getParameter().add(p);
		MGR.createEstimate(td2).setEffort(5f);

		ComposedAdapterFactory af = EstimationAdapterFactory.INSTANCE.createEstimationComposedAdapterFactory();
		((IColumnAware) af).setColumnIndexToNameMap(ProcessUtil.toColumnIndexToNameMap("presentation_name,Estimate_effort")); //$NON-NLS-1$
		AdapterFactoryContentProvider cp = new AdapterFactoryContentProvider(af);
		try {
			assertEquals(17f, EstimationService.getEstimatedEffort(dp, model, cp), 0f);
			assertEquals(12f, EstimationService.getEstimatedEffort(act, model, cp), 0f);
			// dp's children are act and td2. td's only child is its factor p, which is how factors
			// show under their elements.
			assertEquals(Arrays.asList(act, td2), Arrays.asList(cp.getElements(dp)));
			assertEquals(Arrays.asList(p), Arrays.asList(cp.getChildren(td)));

			ITableItemLabelProvider dpLabels = (ITableItemLabelProvider) af.adapt(dp, ITableItemLabelProvider.class);
			assertEquals("17", dpLabels.getColumnText(dp, 1)); //$NON-NLS-1$
			ITableItemLabelProvider tdLabels = (ITableItemLabelProvider) af.adapt(td, ITableItemLabelProvider.class);
			assertEquals("12", tdLabels.getColumnText(td, 1)); //$NON-NLS-1$
			ITableItemLabelProvider pLabels = (ITableItemLabelProvider) af.adapt(p, ITableItemLabelProvider.class);
			assertEquals("Size", pLabels.getColumnText(p, 0)); //$NON-NLS-1$
		} finally {
			// Both the content provider and the factory made for this test are disposed, even when
			// an assertion fails.
			cp.dispose();
			af.dispose();
		}
	}
}
