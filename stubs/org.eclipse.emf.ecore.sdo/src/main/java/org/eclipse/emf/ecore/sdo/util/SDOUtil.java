/*
 * Stand-in for EMF's SDO implementation (org.eclipse.emf.ecore.sdo), which no registry serves, written from
 * this project's callers: the estimation model's DataObject methods, each a one-line delegation to here.
 */
package org.eclipse.emf.ecore.sdo.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.sdo.InternalEDataObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

import commonj.sdo.DataGraph;
import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Sequence;
import commonj.sdo.Type;

/**
 * The SDO data object API worked out on the model object itself: a property is a feature of the object's
 * class, named by a path ("a/b", "a[1]" and "a.0" for list items, ".." for the container, a leading "/"
 * for the root), by its index among all the class's features, or by an SDO property of that name. Values
 * are read and written with eGet/eSet; numbers are converted to the feature's type.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public final class SDOUtil {

	private SDOUtil() {
	}

	/** A feature of an object, with a list position (-1: the whole value). */
	private static final class Place {
		final EObject object;
		final EStructuralFeature feature;
		final int index;

		Place(EObject object, EStructuralFeature feature, int index) {
			if (feature == null) {
				throw new IllegalArgumentException("No such property of " + object.eClass().getName()); //$NON-NLS-1$
			}
			this.object = object;
			this.feature = feature;
			this.index = index;
		}

		Object get() {
			Object value = object.eGet(feature);
			return index < 0 ? value : ((List) value).get(index);
		}

		void set(Object value) {
			if (index >= 0) {
				((List) object.eGet(feature)).set(index, convert(feature, value));
			} else {
				object.eSet(feature, feature.isMany() ? value : convert(feature, value));
			}
		}

		boolean isSet() {
			return index < 0 ? object.eIsSet(feature) : index < ((List) object.eGet(feature)).size();
		}

		void unset() {
			if (index >= 0) {
				((List) object.eGet(feature)).remove(index);
			} else {
				object.eUnset(feature);
			}
		}
	}

	private static Place place(EObject object, String path) {
		if (path.startsWith("/")) { //$NON-NLS-1$
			object = EcoreUtil.getRootContainer(object);
			path = path.substring(1);
		}
		String[] steps = path.split("/"); //$NON-NLS-1$
		for (int i = 0; i < steps.length - 1; i++) {
			object = "..".equals(steps[i]) ? object.eContainer() : (EObject) step(object, steps[i]).get(); //$NON-NLS-1$
		}
		return step(object, steps[steps.length - 1]);
	}

	private static Place step(EObject object, String step) {
		int index = -1;
		int bracket = step.indexOf('[');
		int dot = step.lastIndexOf('.');
		if (bracket > 0 && step.endsWith("]")) { //$NON-NLS-1$
			// A step that picks a list item by a property value, such as a[name=value], is not
			// handled in this stub: parseInt throws NumberFormatException on the bracket text. SDO
			// paths allow that form, and EMF's SDO implementation selects the item whose property
			// equals the value.
			index = Integer.parseInt(step.substring(bracket + 1, step.length() - 1)) - 1;
			step = step.substring(0, bracket);
		} else if (dot > 0 && step.substring(dot + 1).matches("\\d+")) { //$NON-NLS-1$
			index = Integer.parseInt(step.substring(dot + 1));
			step = step.substring(0, dot);
		}
		return new Place(object, object.eClass().getEStructuralFeature(step), index);
	}

	private static Place place(EObject object, int propertyIndex) {
		return new Place(object, object.eClass().getEStructuralFeature(propertyIndex), -1);
	}

	private static Place place(EObject object, Property property) {
		return new Place(object, object.eClass().getEStructuralFeature(property.getName()), -1);
	}

	/** A number given for a feature of another number type is converted, a string parsed. */
	private static Object convert(EStructuralFeature feature, Object value) {
		EClassifier type = feature.getEType();
		Class c = type.getInstanceClass();
		if (value instanceof Number && c != null && !c.isInstance(value)) {
			Number n = (Number) value;
			if (c == Float.class || c == float.class) return n.floatValue();
			if (c == Double.class || c == double.class) return n.doubleValue();
			if (c == Integer.class || c == int.class) return n.intValue();
			if (c == Long.class || c == long.class) return n.longValue();
			if (c == Short.class || c == short.class) return n.shortValue();
			if (c == Byte.class || c == byte.class) return n.byteValue();
			if (c == BigDecimal.class) return toBigDecimal(n);
			if (c == BigInteger.class) return toBigInteger(n);
		}
		if (value instanceof String && type instanceof EDataType && c != String.class) {
			return EcoreUtil.createFromString((EDataType) type, (String) value);
		}
		return value;
	}

	private static Number toNumber(Object v) {
		if (v == null) return 0;
		if (v instanceof Number) return (Number) v;
		if (v instanceof Character) return (int) (Character) v;
		return new BigDecimal(v.toString());
	}

	private static BigDecimal toBigDecimal(Object v) {
		return v == null || v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString());
	}

	private static BigInteger toBigInteger(Object v) {
		return v == null || v instanceof BigInteger ? (BigInteger) v : toBigDecimal(v).toBigInteger();
	}

	/** Creates an object of the type and puts it into the feature (added to a list). */
	private static DataObject create(EObject o, EStructuralFeature feature, EClass type) {
		EObject created = EcoreUtil.create(type);
		if (feature.isMany()) {
			((List) o.eGet(feature)).add(created);
		} else {
			o.eSet(feature, created);
		}
		return (DataObject) created;
	}

	private static EClass eClass(String namespaceURI, String typeName) {
		EPackage p = EPackage.Registry.INSTANCE.getEPackage(namespaceURI);
		EClassifier c = p == null ? null : p.getEClassifier(typeName);
		if (!(c instanceof EClass)) {
			throw new IllegalArgumentException("No such type " + namespaceURI + "#" + typeName); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return (EClass) c;
	}

	// ---- by path

	public static Object get(InternalEDataObject o, String path) {
		return place(o, path).get();
	}

	public static void set(InternalEDataObject o, String path, Object value) {
		place(o, path).set(value);
	}

	public static boolean isSet(InternalEDataObject o, String path) {
		return place(o, path).isSet();
	}

	public static void unset(InternalEDataObject o, String path) {
		place(o, path).unset();
	}

	public static BigDecimal getBigDecimal(InternalEDataObject o, String path) {
		Object v = get(o, path);
		return toBigDecimal(v);
	}

	public static BigInteger getBigInteger(InternalEDataObject o, String path) {
		Object v = get(o, path);
		return toBigInteger(v);
	}

	public static boolean getBoolean(InternalEDataObject o, String path) {
		Object v = get(o, path);
		return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
	}

	public static byte getByte(InternalEDataObject o, String path) {
		Object v = get(o, path);
		return toNumber(v).byteValue();
	}

	public static byte[] getBytes(InternalEDataObject o, String path) {
		Object v = get(o, path);
		return (byte[]) v;
	}

	public static char getChar(InternalEDataObject o, String path) {
		Object v = get(o, path);
		return v instanceof Character ? (Character) v : v == null || v.toString().length() == 0 ? 0 : v.toString().charAt(0);
	}

	public static DataObject getDataObject(InternalEDataObject o, String path) {
		Object v = get(o, path);
		return (DataObject) v;
	}

	public static Date getDate(InternalEDataObject o, String path) {
		Object v = get(o, path);
		return (Date) v;
	}

	public static double getDouble(InternalEDataObject o, String path) {
		Object v = get(o, path);
		return toNumber(v).doubleValue();
	}

	public static float getFloat(InternalEDataObject o, String path) {
		Object v = get(o, path);
		return toNumber(v).floatValue();
	}

	public static int getInt(InternalEDataObject o, String path) {
		Object v = get(o, path);
		return toNumber(v).intValue();
	}

	public static List getList(InternalEDataObject o, String path) {
		Object v = get(o, path);
		return (List) v;
	}

	public static long getLong(InternalEDataObject o, String path) {
		Object v = get(o, path);
		return toNumber(v).longValue();
	}

	public static Sequence getSequence(InternalEDataObject o, String path) {
		Object v = get(o, path);
		return v instanceof Sequence ? (Sequence) v : null;
	}

	public static short getShort(InternalEDataObject o, String path) {
		Object v = get(o, path);
		return toNumber(v).shortValue();
	}

	public static String getString(InternalEDataObject o, String path) {
		Object v = get(o, path);
		return v == null ? null : v.toString();
	}

	public static void setBigDecimal(InternalEDataObject o, String path, BigDecimal value) {
		set(o, path, value);
	}

	public static void setBigInteger(InternalEDataObject o, String path, BigInteger value) {
		set(o, path, value);
	}

	public static void setBoolean(InternalEDataObject o, String path, boolean value) {
		set(o, path, value);
	}

	public static void setByte(InternalEDataObject o, String path, byte value) {
		set(o, path, value);
	}

	public static void setBytes(InternalEDataObject o, String path, byte[] value) {
		set(o, path, value);
	}

	public static void setChar(InternalEDataObject o, String path, char value) {
		set(o, path, value);
	}

	public static void setDataObject(InternalEDataObject o, String path, DataObject value) {
		set(o, path, value);
	}

	public static void setDate(InternalEDataObject o, String path, Date value) {
		set(o, path, value);
	}

	public static void setDouble(InternalEDataObject o, String path, double value) {
		set(o, path, value);
	}

	public static void setFloat(InternalEDataObject o, String path, float value) {
		set(o, path, value);
	}

	public static void setInt(InternalEDataObject o, String path, int value) {
		set(o, path, value);
	}

	public static void setList(InternalEDataObject o, String path, List value) {
		set(o, path, value);
	}

	public static void setLong(InternalEDataObject o, String path, long value) {
		set(o, path, value);
	}

	public static void setShort(InternalEDataObject o, String path, short value) {
		set(o, path, value);
	}

	public static void setString(InternalEDataObject o, String path, String value) {
		set(o, path, value);
	}

	public static DataObject createDataObject(InternalEDataObject o, String path) {
		Place p = place(o, path);
		return create(o, p.feature, (EClass) p.feature.getEType());
	}

	// ---- by index

	public static Object get(InternalEDataObject o, int propertyIndex) {
		return place(o, propertyIndex).get();
	}

	public static void set(InternalEDataObject o, int propertyIndex, Object value) {
		place(o, propertyIndex).set(value);
	}

	public static boolean isSet(InternalEDataObject o, int propertyIndex) {
		return place(o, propertyIndex).isSet();
	}

	public static void unset(InternalEDataObject o, int propertyIndex) {
		place(o, propertyIndex).unset();
	}

	public static BigDecimal getBigDecimal(InternalEDataObject o, int propertyIndex) {
		Object v = get(o, propertyIndex);
		return toBigDecimal(v);
	}

	public static BigInteger getBigInteger(InternalEDataObject o, int propertyIndex) {
		Object v = get(o, propertyIndex);
		return toBigInteger(v);
	}

	public static boolean getBoolean(InternalEDataObject o, int propertyIndex) {
		Object v = get(o, propertyIndex);
		return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
	}

	public static byte getByte(InternalEDataObject o, int propertyIndex) {
		Object v = get(o, propertyIndex);
		return toNumber(v).byteValue();
	}

	public static byte[] getBytes(InternalEDataObject o, int propertyIndex) {
		Object v = get(o, propertyIndex);
		return (byte[]) v;
	}

	public static char getChar(InternalEDataObject o, int propertyIndex) {
		Object v = get(o, propertyIndex);
		return v instanceof Character ? (Character) v : v == null || v.toString().length() == 0 ? 0 : v.toString().charAt(0);
	}

	public static DataObject getDataObject(InternalEDataObject o, int propertyIndex) {
		Object v = get(o, propertyIndex);
		return (DataObject) v;
	}

	public static Date getDate(InternalEDataObject o, int propertyIndex) {
		Object v = get(o, propertyIndex);
		return (Date) v;
	}

	public static double getDouble(InternalEDataObject o, int propertyIndex) {
		Object v = get(o, propertyIndex);
		return toNumber(v).doubleValue();
	}

	public static float getFloat(InternalEDataObject o, int propertyIndex) {
		Object v = get(o, propertyIndex);
		return toNumber(v).floatValue();
	}

	public static int getInt(InternalEDataObject o, int propertyIndex) {
		Object v = get(o, propertyIndex);
		return toNumber(v).intValue();
	}

	public static List getList(InternalEDataObject o, int propertyIndex) {
		Object v = get(o, propertyIndex);
		return (List) v;
	}

	public static long getLong(InternalEDataObject o, int propertyIndex) {
		Object v = get(o, propertyIndex);
		return toNumber(v).longValue();
	}

	public static Sequence getSequence(InternalEDataObject o, int propertyIndex) {
		Object v = get(o, propertyIndex);
		return v instanceof Sequence ? (Sequence) v : null;
	}

	public static short getShort(InternalEDataObject o, int propertyIndex) {
		Object v = get(o, propertyIndex);
		return toNumber(v).shortValue();
	}

	public static String getString(InternalEDataObject o, int propertyIndex) {
		Object v = get(o, propertyIndex);
		return v == null ? null : v.toString();
	}

	public static void setBigDecimal(InternalEDataObject o, int propertyIndex, BigDecimal value) {
		set(o, propertyIndex, value);
	}

	public static void setBigInteger(InternalEDataObject o, int propertyIndex, BigInteger value) {
		set(o, propertyIndex, value);
	}

	public static void setBoolean(InternalEDataObject o, int propertyIndex, boolean value) {
		set(o, propertyIndex, value);
	}

	public static void setByte(InternalEDataObject o, int propertyIndex, byte value) {
		set(o, propertyIndex, value);
	}

	public static void setBytes(InternalEDataObject o, int propertyIndex, byte[] value) {
		set(o, propertyIndex, value);
	}

	public static void setChar(InternalEDataObject o, int propertyIndex, char value) {
		set(o, propertyIndex, value);
	}

	public static void setDataObject(InternalEDataObject o, int propertyIndex, DataObject value) {
		set(o, propertyIndex, value);
	}

	public static void setDate(InternalEDataObject o, int propertyIndex, Date value) {
		set(o, propertyIndex, value);
	}

	public static void setDouble(InternalEDataObject o, int propertyIndex, double value) {
		set(o, propertyIndex, value);
	}

	public static void setFloat(InternalEDataObject o, int propertyIndex, float value) {
		set(o, propertyIndex, value);
	}

	public static void setInt(InternalEDataObject o, int propertyIndex, int value) {
		set(o, propertyIndex, value);
	}

	public static void setList(InternalEDataObject o, int propertyIndex, List value) {
		set(o, propertyIndex, value);
	}

	public static void setLong(InternalEDataObject o, int propertyIndex, long value) {
		set(o, propertyIndex, value);
	}

	public static void setShort(InternalEDataObject o, int propertyIndex, short value) {
		set(o, propertyIndex, value);
	}

	public static void setString(InternalEDataObject o, int propertyIndex, String value) {
		set(o, propertyIndex, value);
	}

	public static DataObject createDataObject(InternalEDataObject o, int propertyIndex) {
		Place p = place(o, propertyIndex);
		return create(o, p.feature, (EClass) p.feature.getEType());
	}

	// ---- by property

	public static Object get(InternalEDataObject o, Property property) {
		return place(o, property).get();
	}

	public static void set(InternalEDataObject o, Property property, Object value) {
		place(o, property).set(value);
	}

	public static boolean isSet(InternalEDataObject o, Property property) {
		return place(o, property).isSet();
	}

	public static void unset(InternalEDataObject o, Property property) {
		place(o, property).unset();
	}

	public static BigDecimal getBigDecimal(InternalEDataObject o, Property property) {
		Object v = get(o, property);
		return toBigDecimal(v);
	}

	public static BigInteger getBigInteger(InternalEDataObject o, Property property) {
		Object v = get(o, property);
		return toBigInteger(v);
	}

	public static boolean getBoolean(InternalEDataObject o, Property property) {
		Object v = get(o, property);
		return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
	}

	public static byte getByte(InternalEDataObject o, Property property) {
		Object v = get(o, property);
		return toNumber(v).byteValue();
	}

	public static byte[] getBytes(InternalEDataObject o, Property property) {
		Object v = get(o, property);
		return (byte[]) v;
	}

	public static char getChar(InternalEDataObject o, Property property) {
		Object v = get(o, property);
		return v instanceof Character ? (Character) v : v == null || v.toString().length() == 0 ? 0 : v.toString().charAt(0);
	}

	public static DataObject getDataObject(InternalEDataObject o, Property property) {
		Object v = get(o, property);
		return (DataObject) v;
	}

	public static Date getDate(InternalEDataObject o, Property property) {
		Object v = get(o, property);
		return (Date) v;
	}

	public static double getDouble(InternalEDataObject o, Property property) {
		Object v = get(o, property);
		return toNumber(v).doubleValue();
	}

	public static float getFloat(InternalEDataObject o, Property property) {
		Object v = get(o, property);
		return toNumber(v).floatValue();
	}

	public static int getInt(InternalEDataObject o, Property property) {
		Object v = get(o, property);
		return toNumber(v).intValue();
	}

	public static List getList(InternalEDataObject o, Property property) {
		Object v = get(o, property);
		return (List) v;
	}

	public static long getLong(InternalEDataObject o, Property property) {
		Object v = get(o, property);
		return toNumber(v).longValue();
	}

	public static Sequence getSequence(InternalEDataObject o, Property property) {
		Object v = get(o, property);
		return v instanceof Sequence ? (Sequence) v : null;
	}

	public static short getShort(InternalEDataObject o, Property property) {
		Object v = get(o, property);
		return toNumber(v).shortValue();
	}

	public static String getString(InternalEDataObject o, Property property) {
		Object v = get(o, property);
		return v == null ? null : v.toString();
	}

	public static void setBigDecimal(InternalEDataObject o, Property property, BigDecimal value) {
		set(o, property, value);
	}

	public static void setBigInteger(InternalEDataObject o, Property property, BigInteger value) {
		set(o, property, value);
	}

	public static void setBoolean(InternalEDataObject o, Property property, boolean value) {
		set(o, property, value);
	}

	public static void setByte(InternalEDataObject o, Property property, byte value) {
		set(o, property, value);
	}

	public static void setBytes(InternalEDataObject o, Property property, byte[] value) {
		set(o, property, value);
	}

	public static void setChar(InternalEDataObject o, Property property, char value) {
		set(o, property, value);
	}

	public static void setDataObject(InternalEDataObject o, Property property, DataObject value) {
		set(o, property, value);
	}

	public static void setDate(InternalEDataObject o, Property property, Date value) {
		set(o, property, value);
	}

	public static void setDouble(InternalEDataObject o, Property property, double value) {
		set(o, property, value);
	}

	public static void setFloat(InternalEDataObject o, Property property, float value) {
		set(o, property, value);
	}

	public static void setInt(InternalEDataObject o, Property property, int value) {
		set(o, property, value);
	}

	public static void setList(InternalEDataObject o, Property property, List value) {
		set(o, property, value);
	}

	public static void setLong(InternalEDataObject o, Property property, long value) {
		set(o, property, value);
	}

	public static void setShort(InternalEDataObject o, Property property, short value) {
		set(o, property, value);
	}

	public static void setString(InternalEDataObject o, Property property, String value) {
		set(o, property, value);
	}

	public static DataObject createDataObject(InternalEDataObject o, Property property) {
		Place p = place(o, property);
		return create(o, p.feature, (EClass) p.feature.getEType());
	}

	public static DataObject createDataObject(InternalEDataObject o, String propertyName, String namespaceURI,
			String typeName) {
		return create(o, place(o, propertyName).feature, eClass(namespaceURI, typeName));
	}

	public static DataObject createDataObject(InternalEDataObject o, int propertyIndex, String namespaceURI,
			String typeName) {
		return create(o, place(o, propertyIndex).feature, eClass(namespaceURI, typeName));
	}

	public static DataObject createDataObject(InternalEDataObject o, Property property, Type type) {
		return create(o, place(o, property).feature, eClass(type.getURI(), type.getName()));
	}

	// ---- the object

	/** Removes the object from its container and resource and the references to it. */
	public static void delete(InternalEDataObject o) {
		EcoreUtil.delete(o);
	}

	public static DataObject getContainer(InternalEDataObject o) {
		EObject container = o.eContainer();
		return container instanceof DataObject ? (DataObject) container : null;
	}

	public static Property getContainmentProperty(InternalEDataObject o) {
		EReference feature = o.eContainmentFeature();
		return feature == null ? null : new FeatureProperty(feature);
	}

	/** The objects belong to no data graph. */
	public static DataGraph getDataGraph(InternalEDataObject o) {
		// This stub always answers null, even for an object held in a data graph. EMF's SDO
		// implementation answers the data graph that holds the object when there is one.
		return null;
	}

	public static Type getType(InternalEDataObject o) {
		return new ClassType(o.eClass());
	}

	public static List getInstanceProperties(InternalEDataObject o) {
		return getType(o).getProperties();
	}

	/** The object is serialized as it is. */
	public static Object writeReplace(InternalEDataObject o) {
		return o;
	}

	/** A model class (or data type) seen as an SDO type. */
	private static final class ClassType implements Type {
		private final EClassifier classifier;

		ClassType(EClassifier classifier) {
			this.classifier = classifier;
		}

		private List<EStructuralFeature> features(boolean all) {
			if (!(classifier instanceof EClass)) return Collections.emptyList();
			EClass c = (EClass) classifier;
			return all ? c.getEAllStructuralFeatures() : c.getEStructuralFeatures();
		}

		private static List properties(List<EStructuralFeature> features) {
			List result = new ArrayList();
			for (EStructuralFeature f : features) result.add(new FeatureProperty(f));
			return result;
		}

		public String getName() { return classifier.getName(); }
		public String getURI() { return classifier.getEPackage() == null ? null : classifier.getEPackage().getNsURI(); }
		public Class getInstanceClass() { return classifier.getInstanceClass(); }
		public boolean isInstance(Object object) { return classifier.isInstance(object); }
		public List getProperties() { return properties(features(true)); }
		public List getDeclaredProperties() { return properties(features(false)); }
		public boolean isDataType() { return classifier instanceof EDataType; }
		public boolean isOpen() { return false; }
		public boolean isSequenced() { return false; }
		public boolean isAbstract() { return classifier instanceof EClass && ((EClass) classifier).isAbstract(); }
		public List getAliasNames() { return Collections.emptyList(); }
		public List getInstanceProperties() { return Collections.emptyList(); }
		public Object get(Property property) { return null; }

		public Property getProperty(String propertyName) {
			EStructuralFeature f = classifier instanceof EClass ? ((EClass) classifier).getEStructuralFeature(propertyName) : null;
			return f == null ? null : new FeatureProperty(f);
		}

		public List getBaseTypes() {
			List result = new ArrayList();
			if (classifier instanceof EClass) {
				for (EClass s : ((EClass) classifier).getESuperTypes()) result.add(new ClassType(s));
			}
			return result;
		}

		@Override
		public boolean equals(Object o) { return o instanceof ClassType && ((ClassType) o).classifier == classifier; }
		@Override
		public int hashCode() { return classifier.hashCode(); }
	}

	/** A feature seen as an SDO property. */
	private static final class FeatureProperty implements Property {
		private final EStructuralFeature feature;

		FeatureProperty(EStructuralFeature feature) {
			this.feature = feature;
		}

		public String getName() { return feature.getName(); }
		public Type getType() { return new ClassType(feature.getEType()); }
		public boolean isMany() { return feature.isMany(); }
		public boolean isContainment() { return feature instanceof EReference && ((EReference) feature).isContainment(); }
		public Type getContainingType() { return new ClassType(feature.getEContainingClass()); }
		public Object getDefault() { return feature.getDefaultValue(); }
		public boolean isReadOnly() { return !feature.isChangeable(); }
		public boolean isNullable() { return !feature.isRequired(); }
		public boolean isOpenContent() { return false; }
		public List getAliasNames() { return Collections.emptyList(); }
		public List getInstanceProperties() { return Collections.emptyList(); }
		public Object get(Property property) { return null; }

		public Property getOpposite() {
			EReference opposite = feature instanceof EReference ? ((EReference) feature).getEOpposite() : null;
			return opposite == null ? null : new FeatureProperty(opposite);
		}

		@Override
		public boolean equals(Object o) { return o instanceof FeatureProperty && ((FeatureProperty) o).feature == feature; }
		@Override
		public int hashCode() { return feature.hashCode(); }
	}
}
