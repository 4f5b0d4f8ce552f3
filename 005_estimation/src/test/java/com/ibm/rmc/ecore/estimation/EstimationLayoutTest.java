/*
 * Checks by reflection that the int constants of EstimationPackage agree with the package as
 * built. Each classifier ID must match its class name, each CLASS__FEATURE ID its feature name,
 * and each CLASS_FEATURE_COUNT its class's feature count. It also checks that the factory creates
 * an instance of every classifier that is not abstract. Constant names are turned into model names
 * by camel, and each assertion carries the constant's name as its message.
 */
package com.ibm.rmc.ecore.estimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.uma.UmaPackage;
import org.junit.Test;

/**
 * The feature IDs that EstimationPackage and the generated classes hard-code count the method
 * model's inherited features: every CLASS__FEATURE constant must name that feature of the built
 * class, and every CLASS_FEATURE_COUNT its feature count.
 */
public class EstimationLayoutTest {

	/**
	 * Splits the lower-cased name on underscores and joins the parts, capitalising every part
	 * except the first when upperFirst is false. For example, "MOST_LIKELY_EFFORT" gives
	 * "mostLikelyEffort", and with upperFirst "ESTIMATING_MODEL" gives "EstimatingModel".
	 */
	private static String camel(String constant, boolean upperFirst) {
		StringBuilder b = new StringBuilder();
		for (String part : constant.toLowerCase().split("_")) {
			b.append(b.length() == 0 && !upperFirst ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
		}
		return b.toString();
	}

	private static int intField(String name) throws Exception {
		return EstimationPackage.class.getField(name).getInt(null);
	}

	@Test
	public void constantsMatchTheBuiltModel() throws Exception {
		EstimationPackage p = EstimationPackage.eINSTANCE;
		// The first supertype of Estimate must come from the UMA package, because the feature IDs
		// count the features inherited from it.
		assertEquals(UmaPackage.eNS_URI, p.getEstimate().getESuperTypes().get(0).getEPackage().getNsURI());
		int checked = 0;
		for (Field f : EstimationPackage.class.getFields()) {
			// Only static int fields are checked and counted; every other public field is skipped.
			if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			String name = f.getName();
			int value = f.getInt(null);
			if (name.contains("__")) {
				// For "ESTIMATE__EFFORT" the owner is "ESTIMATE", and that constant's value is the
				// classifier index used to find the EClass.
				String owner = name.substring(0, name.indexOf("__"));
				EClass c = (EClass) p.getEClassifiers().get(intField(owner));
				EStructuralFeature feature = c.getEStructuralFeature(value);
				assertNotNull(name, feature);
				assertEquals(name, camel(name.substring(owner.length() + 2), false), feature.getName());
			} else if (name.endsWith("_FEATURE_COUNT")) {
				// 14 is the length of "_FEATURE_COUNT", so "ESTIMATE_FEATURE_COUNT" yields the
				// class constant "ESTIMATE".
				EClass c = (EClass) p.getEClassifiers().get(intField(name.substring(0, name.length() - 14)));
				assertEquals(name, c.getFeatureCount(), value);
			} else {
				// Any other int constant is taken as a classifier ID, and its camel-cased name
				// must equal the class name, e.g. ESTIMATING_MODEL and EstimatingModel.
				assertEquals(name, camel(name, true), p.getEClassifiers().get(value).getName());
			}
			checked++;
		}
		// The number of checked constants must be exactly 178, so a constant added or dropped is
		// noticed.
		assertEquals(178, checked);
	}

	@Test
	public void factoryCreatesConcreteClassesOnly() {
		for (Object c : EstimationPackage.eINSTANCE.getEClassifiers()) {
			EClass eClass = (EClass) c;
			try {
				// An IllegalArgumentException from create is accepted only for abstract classes.
				assertEquals(eClass, EstimationFactory.eINSTANCE.create(eClass).eClass());
			} catch (IllegalArgumentException e) {
				if (!eClass.isAbstract()) {
					fail(eClass.getName());
				}
			}
		}
	}
}
