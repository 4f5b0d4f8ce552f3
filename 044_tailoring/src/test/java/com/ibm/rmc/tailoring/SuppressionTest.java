/*
 * Before each test a session is created, deep copied process Q is made current, and its
 * TailoringSuppression is fetched. A content provider on the shared process adapter factory is
 * attached to it, and tdQ's children are searched for the primary performer's wrapper. The
 * preferences "rolePrimaryPerformer" and "taskOutput" switch on propagation and the collection of
 * related elements. Tests set them, and both are reset after every test because the store is
 * shared by the whole plug-in.
 */
package com.ibm.rmc.tailoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.tailoring.adapterFactories.TailoringAdapterFactory;
import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.suppression.RelationshipSuppression.RelationShipSuppressionCommand;
import com.ibm.rmc.tailoring.suppression.TailoringSuppression;
import com.ibm.rmc.tailoring.suppression.options.SuppressionOptions;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.library.edit.process.RoleDescriptorWrapperItemProvider;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Relationship suppression in a deep copied tailoring process Q (task descriptor tdQ, primary
 * performer rdQ, output wpdQ): the store, propagation by the suppression command, related elements
 * from the preferences, and the stored strings.
 */
public class SuppressionTest extends TailoringFixture {

	/**
	 * Feature IDs of TaskDescriptor act as relationship kinds in the stored suppression map.
	 */
	private static final int PRIMARY = UmaPackage.TASK_DESCRIPTOR__PERFORMED_PRIMARILY_BY;

	private static final int OUTPUT = UmaPackage.TASK_DESCRIPTOR__OUTPUT;

	private org.eclipse.epf.uma.Process q;

	private TaskDescriptor tdQ;

	private WorkProductDescriptor wpdQ;

	private TailoringSuppression sup;

	private RoleDescriptorWrapperItemProvider performer;

	private final IPreferenceStore prefs = TailoringPlugin.getDefault().getPreferenceStore();

	@Before
	public void setUpProcess() throws Exception {
		SERVICE.createSession("S1"); //$NON-NLS-1$
		TailoringProcess tp = SERVICE.createTailoringProcessByDeepCopy(new NullProgressMonitor(), dp, "Q"); //$NON-NLS-1$
		SERVICE.setCurrentTailoringProcess(tp);
		q = tp.getLinkedProcess();
		// The copy of td, which the fixture adds as the first breakdown element.
		tdQ = (TaskDescriptor) q.getBreakdownElements().get(0);
		wpdQ = tdQ.getOutput().get(0);
		sup = TailoringSuppression.getSuppression(q);
		// Given to sup before any query, because sup walks children through it.
		AdapterFactoryContentProvider provider = new AdapterFactoryContentProvider(
				TailoringAdapterFactory.TAILORING_INSTANCE.getProcessComposedAdapterFactory());
		sup.setContentProvider(provider);
		// The fixture's only role descriptor is td's primary performer, so the wrapper found here
		// is that link.
		for (Object child : provider.getChildren(tdQ)) {
			if (child instanceof RoleDescriptorWrapperItemProvider) {
				performer = (RoleDescriptorWrapperItemProvider) child;
			}
		}
		assertNotNull(performer);
	}

	@After
	public void resetPreferences() {
		prefs.setToDefault("rolePrimaryPerformer"); //$NON-NLS-1$
		prefs.setToDefault("taskOutput"); //$NON-NLS-1$
	}

	@Test
	public void storesRelationshipSuppression() {
		// A wrapper's parent path is process GUID, then task descriptor GUID, joined by a slash.
		String path = TailoringUtil.getParentPath(performer);
		assertEquals(q.getGuid() + "/" + tdQ.getGuid(), path); //$NON-NLS-1$
		// Keyed by parent path, role descriptor GUID and feature ID. The wrapper then reports both
		// the relation and itself as suppressed, but tdQ stays unsuppressed.
		sup.suppress(path, tdQ.getPerformedPrimarilyBy().getGuid(), PRIMARY);
		assertTrue(sup.isRelationSuppressed(performer));
		assertTrue(sup.isItselfSuppressed(performer));
		assertFalse(sup.isItselfSuppressed(tdQ));
		// The same key triple removes the entry again.
		sup.unsuppress(path, tdQ.getPerformedPrimarilyBy().getGuid(), PRIMARY);
		assertFalse(sup.isRelationSuppressed(performer));
	}

	@Test
	public void suppressingPrimaryPerformerSuppressesItsTaskAndUndoes() {
		// With this preference on, suppressing a primary performer also suppresses the task it
		// performs.
		prefs.setValue("rolePrimaryPerformer", true); //$NON-NLS-1$
		RelationShipSuppressionCommand cmd = new RelationShipSuppressionCommand(sup, Collections.singletonList(performer),
				true);
		cmd.execute();
		assertTrue(sup.isItselfSuppressed(tdQ));
		assertTrue(sup.isRelationSuppressed(performer));
		// Q's default context is the session configuration, where the task t itself is now
		// suppressed.
		MethodConfiguration cfg = q.getDefaultContext();
		assertTrue(SERVICE.isSuppressed(cfg, task));

		// Undo reverses all three effects.
		cmd.undo();
		assertFalse(sup.isItselfSuppressed(tdQ));
		assertFalse(sup.isRelationSuppressed(performer));
		assertFalse(SERVICE.isSuppressed(cfg, task));
	}

	@Test
	public void collectsOutputsOfTaskFromPreferences() {
		// With default preferences only the selection itself comes back.
		List<?> none = SuppressionOptions.getSuppressElements(Collections.singletonList(tdQ), sup, true);
		assertEquals(Collections.singletonList(tdQ), none);
		prefs.setValue("taskOutput", true); //$NON-NLS-1$
		List<?> withOutput = SuppressionOptions.getSuppressElements(Collections.singletonList(tdQ), sup, true);
		// With taskOutput on, the output follows its task: tdQ first, then wpdQ.
		assertEquals(Arrays.asList(tdQ, wpdQ), withOutput);
	}

	@Test
	public void convertsStoredRelationshipStrings() {
		// Keys are process GUID, task descriptor GUID and element GUID; values are sets of feature
		// IDs.
		String tdPath = q.getGuid() + "/" + tdQ.getGuid(); //$NON-NLS-1$
		Map<String, Set<Integer>> map = new HashMap<String, Set<Integer>>();
		map.put(tdPath + "/" + tdQ.getPerformedPrimarilyBy().getGuid(), new HashSet<Integer>(Arrays.asList(PRIMARY))); //$NON-NLS-1$
		// dropped: no such element under tdQ; wpdQ is its output but not its primary performer
		map.put(tdPath + "/x", new HashSet<Integer>(Arrays.asList(OUTPUT))); //$NON-NLS-1$
		map.put(tdPath + "/" + wpdQ.getGuid(), new HashSet<Integer>(Arrays.asList(OUTPUT, PRIMARY))); //$NON-NLS-1$
		// Conversion also prunes the map in place. The wpdQ key is gone entirely, even though
		// OUTPUT alone would have matched.
		String s = TailoringUtil.convertToString(map, q);
		assertEquals(Collections.singleton(tdPath + "/" + tdQ.getPerformedPrimarilyBy().getGuid()), map.keySet()); //$NON-NLS-1$

		org.eclipse.epf.uma.MethodElementProperty prop = F.createMethodElementProperty();
		// Stored on Q as a method element property under this name, which buildRSMap reads back
		// into an empty map.
		prop.setName(TailoringSuppression.PROP_FEATURED_BASED_SUPPRESS_STATES);
		prop.setValue(s);
		q.getMethodElementProperty().add(prop);
		Map<String, Set<Integer>> read = new HashMap<String, Set<Integer>>();
		TailoringUtil.buildRSMap(q, read);
		// The round trip gives back exactly the pruned map.
		assertEquals(map, read);

		Map<String, String> guids = new HashMap<String, String>();
		guids.put("a", "A"); //$NON-NLS-1$ //$NON-NLS-2$
		guids.put("b", "B"); //$NON-NLS-1$ //$NON-NLS-2$
		// True only when every GUID in the array is a key of the map; "x" is not, so the second
		// call fails.
		assertTrue(TailoringUtil.validateGUIDs(new String[] { "a", "b" }, guids)); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(TailoringUtil.validateGUIDs(new String[] { "a", "x" }, guids)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void canSuppressSelectionWhoseFirstElementIsSuppressed() {
		// Task t is already suppressed in the configuration, but role r is not.
		SERVICE.setSuppression(q.getDefaultContext(), task, true);
		assertTrue(sup.canSuppress(Arrays.asList(task, role)));
	}
}
