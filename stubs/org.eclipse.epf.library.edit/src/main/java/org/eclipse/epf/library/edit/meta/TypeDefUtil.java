/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.library.edit.meta.internal.ExtendedReferenceImpl;
import org.eclipse.epf.library.edit.meta.internal.ExtendedSectionImpl;
import org.eclipse.epf.library.edit.meta.internal.ModifiedTypeMetaImpl;
import org.eclipse.epf.library.edit.uma.MethodElementExt;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.library.edit.util.LibraryEditUtil;
import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.library.edit.util.PracticePropUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodElementProperty;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.util.ExtendedAttribute;
import org.eclipse.epf.uma.util.ExtendedReference;
import org.eclipse.epf.uma.util.ExtendedSection;
import org.eclipse.epf.uma.util.MetaElement;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.epf.uma.util.QualifiedReference;
import org.eclipse.epf.uma.util.UserDefinedTypeMeta;

/**
 * The modified types (type definitions that add attributes, references and tables to the
 * elements of a type) and the values of the features they add. The library layer registers the
 * types it loads ({@link #registerModifiedType}); the added values are kept in the elements'
 * properties ("mdt:" and the feature's global id; references as GUIDs). An extension on
 * org.eclipse.epf.library.edit.typeDefUtil (element "typeDefUtil", attribute "class") replaces
 * this class.
 */
public class TypeDefUtil {

	/** The prefix of the properties that hold the values of added features. */
	public static final String PROPERTY_PREFIX = "mdt:"; //$NON-NLS-1$

	private static TypeDefUtil instance;

	private final Map<String, ModifiedTypeMeta> modifiedTypes = new LinkedHashMap<String, ModifiedTypeMeta>();

	public TypeDefUtil() {
	}

	public static synchronized TypeDefUtil getInstance() {
		if (instance == null) {
			Object ext = ExtensionManager.createExtension("typeDefUtil", "typeDefUtil"); //$NON-NLS-1$ //$NON-NLS-2$
			instance = ext instanceof TypeDefUtil ? (TypeDefUtil) ext : new TypeDefUtil();
		}
		return instance;
	}

	// ---------------------------------------------------------------- registry

	public synchronized void registerModifiedType(ModifiedTypeMeta meta) {
		modifiedTypes.put(meta.getId(), meta);
	}

	public synchronized void clearModifiedTypes() {
		modifiedTypes.clear();
	}

	public synchronized ModifiedTypeMeta getModifiedTypeMeta(String id) {
		return modifiedTypes.get(id);
	}

	public synchronized List<ModifiedTypeMeta> getModifiedTypes() {
		return new ArrayList<ModifiedTypeMeta>(modifiedTypes.values());
	}

	/** The modified type that applies to the element (its user defined type, else its class), or null. */
	public static ModifiedTypeMeta getMdtMeta(MethodElement element) {
		if (element == null) {
			return null;
		}
		if (element instanceof Practice) {
			UserDefinedTypeMeta udt = PracticePropUtil.getPracticePropUtil().getUdtMeta((Practice) element);
			if (udt != null && udt.getTypeId() != null) {
				ModifiedTypeMeta m = getInstance().findByLinkType(udt.getTypeId());
				if (m != null) {
					return m;
				}
			}
		}
		return getMdtMeta(element.eClass());
	}

	/** The modified type linked to the class (or the nearest super class), or null. */
	public static ModifiedTypeMeta getMdtMeta(EClass eClass) {
		ModifiedTypeMeta m = getInstance().findByLinkType(eClass.getName());
		if (m != null) {
			return m;
		}
		for (EClass sup : eClass.getEAllSuperTypes()) {
			m = getInstance().findByLinkType(sup.getName());
			if (m != null) {
				return m;
			}
		}
		return null;
	}

	private synchronized ModifiedTypeMeta findByLinkType(String type) {
		for (ModifiedTypeMeta m : modifiedTypes.values()) {
			if (m instanceof ModifiedTypeMetaImpl && ((ModifiedTypeMetaImpl) m).getLinkTypes().contains(type)) {
				return m;
			}
		}
		return null;
	}

	/** Whether the element is of the type: its class (or a super class) name, or its user defined type id. */
	public static boolean isTypeOf(MethodElement element, String type) {
		if (element == null || type == null) {
			return false;
		}
		if (type.equals(element.eClass().getName())) {
			return true;
		}
		for (EClass sup : element.eClass().getEAllSuperTypes()) {
			if (type.equals(sup.getName())) {
				return true;
			}
		}
		if (element instanceof Practice) {
			UserDefinedTypeMeta udt = PracticePropUtil.getPracticePropUtil().getUdtMeta((Practice) element);
			return udt != null && type.equals(udt.getTypeId());
		}
		return false;
	}

	// ---------------------------------------------------------------- factories of the parts

	public ModifiedTypeMeta newModifiedTypeMeta() {
		return new ModifiedTypeMetaImpl();
	}

	public ExtendedReference newExtendedReference(MetaElement parent) {
		return new ExtendedReferenceImpl(parent);
	}

	public ExtendedSection newExtendedSection(MetaElement parent) {
		return new ExtendedSectionImpl(parent);
	}

	public TypeDefParser getTypeDefParser() {
		return new TypeDefParser(this);
	}

	/** Checks an id of a type definition: not empty, letters, digits, '_', '-', '.' only. */
	public void validateId(String kind, String id) throws TypeDefException {
		if (id == null || id.trim().length() == 0) {
			throw new TypeDefException(kind + ": the id is missing"); //$NON-NLS-1$
		}
		for (int i = 0; i < id.length(); i++) {
			char c = id.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != '.') {
				throw new TypeDefException(kind + ": the id '" + id + "' has the character '" + c + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
	}

	// ---------------------------------------------------------------- extension objects

	/** A new extension object of the element. */
	public MethodElementExt createExtendObject(MethodElement element) {
		return new MethodElementExt(element);
	}

	/** The extension object of the element (made and attached when asked to), or null. */
	public MethodElementExt getExtendObject(MethodElement element, boolean create) {
		for (Adapter a : element.eAdapters()) {
			if (a instanceof MethodElementExt) {
				return (MethodElementExt) a;
			}
		}
		if (!create) {
			return null;
		}
		MethodElementExt ext = createExtendObject(element);
		if (ext != null) {
			element.eAdapters().add(ext);
		}
		return ext;
	}

	// ---------------------------------------------------------------- features and values

	/** The element's references and those its modified type adds (with their qualifiers). */
	public List<EReference> getEAllReferences(MethodElement element) {
		List<EReference> list = new ArrayList<EReference>(element.eClass().getEAllReferences());
		ModifiedTypeMeta meta = getMdtMeta(element);
		if (meta != null) {
			for (ExtendedReference r : meta.getReferences()) {
				list.add(r.getReference());
				for (QualifiedReference q : r.getQualifiedReferences()) {
					list.add(q.getReference());
				}
			}
		}
		return list;
	}

	/** The description's attributes and those the owner's modified type adds. */
	public List<EAttribute> getEAllAttributes(EObject object) {
		List<EAttribute> list = new ArrayList<EAttribute>(object.eClass().getEAllAttributes());
		MethodElement owner = object instanceof ContentDescription && object.eContainer() instanceof MethodElement ? (MethodElement) object
				.eContainer() : object instanceof MethodElement ? (MethodElement) object : null;
		ModifiedTypeMeta meta = owner == null ? null : getMdtMeta(owner);
		if (meta != null) {
			for (ExtendedAttribute a : meta.getAttributes()) {
				list.add(a.getAttribute());
			}
			for (ExtendedAttribute a : meta.getRtes()) {
				list.add(a.getAttribute());
			}
		}
		return list;
	}

	/** The extended attribute whose attribute this is, or null. */
	public ExtendedAttribute getAssociatedExtendedAttribute(EStructuralFeature feature) {
		for (ModifiedTypeMeta m : getModifiedTypes()) {
			for (ExtendedAttribute a : m.getAttributes()) {
				if (a.getAttribute() == feature) {
					return a;
				}
			}
			for (ExtendedAttribute a : m.getRtes()) {
				if (a.getAttribute() == feature) {
					return a;
				}
			}
		}
		return null;
	}

	/** The element a process element stands for (the task, role or work product of a descriptor), or null. */
	public MethodElement getLinkedElement(MethodElement element) {
		if (element instanceof org.eclipse.epf.uma.Descriptor) {
			return org.eclipse.epf.library.edit.util.ProcessUtil
					.getAssociatedElement((org.eclipse.epf.uma.Descriptor) element);
		}
		return null;
	}

	/** The extended reference (or qualifier) whose reference this is, or null. */
	public ExtendedReference getAssociatedExtendedReference(EReference ref) {
		for (ModifiedTypeMeta m : getModifiedTypes()) {
			for (ExtendedReference r : m.getReferences()) {
				if (r.getReference() == ref) {
					return r;
				}
				for (QualifiedReference q : r.getQualifiedReferences()) {
					if (q.getReference() == ref) {
						return q;
					}
				}
			}
			for (org.eclipse.epf.uma.util.ExtendedTable t : m.getTables()) {
				for (ExtendedReference r : new ExtendedReference[] { t.getRowReference(), t.getColumnReference(),
						t.getCellReference() }) {
					if (r != null && r.getReference() == ref) {
						return r;
					}
				}
			}
		}
		return null;
	}

	private static boolean isModelFeature(EObject object, EStructuralFeature feature) {
		return object.eClass().getEAllStructuralFeatures().contains(feature);
	}

	public Object eGet(EObject object, EStructuralFeature feature) {
		return eGet(object, feature, true);
	}

	/** The value of a model feature, or of an added one (a string, or the list of referenced elements). */
	public Object eGet(EObject object, EStructuralFeature feature, boolean resolve) {
		if (isModelFeature(object, feature)) {
			return object.eGet(feature, resolve);
		}
		if (!(object instanceof MethodElement)) {
			return null;
		}
		String value = getPropertyValue((MethodElement) object, feature);
		if (feature instanceof EAttribute) {
			return value;
		}
		MethodElementExt ext = getExtendObject((MethodElement) object, false);
		if (ext != null && ext.getExtendedValues().get(feature) instanceof List) {
			return ext.getExtendedValues().get(feature);
		}
		List<MethodElement> list = new ArrayList<MethodElement>();
		for (String guid : TngUtil.convertStringsToList(value)) {
			MethodElement e = LibraryEditUtil.getInstance().getMethodElement(guid);
			if (e == null && resolve && object.eResource() != null && object.eResource().getResourceSet() != null) {
				e = findInResourceSet(object, guid);
			}
			if (e != null) {
				list.add(e);
			}
		}
		ext = getExtendObject((MethodElement) object, true);
		if (ext != null) {
			ext.getExtendedValues().put(feature, list);
		}
		return list;
	}

	private static MethodElement findInResourceSet(EObject object, String guid) {
		for (java.util.Iterator<org.eclipse.emf.common.notify.Notifier> it = object.eResource().getResourceSet()
				.getAllContents(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof MethodElement && guid.equals(((MethodElement) o).getGuid())) {
				return (MethodElement) o;
			}
		}
		return null;
	}

	private static String getPropertyValue(MethodElement e, EStructuralFeature feature) {
		MethodElementProperty p = MethodElementPropertyHelper.getProperty(e, PROPERTY_PREFIX + feature.getName());
		return p == null ? null : p.getValue();
	}

	/** Sets a model feature, or an added one (a string, or a collection of elements). */
	public void eSet(EObject object, EStructuralFeature feature, Object value) {
		if (isModelFeature(object, feature)) {
			object.eSet(feature, value);
			return;
		}
		if (!(object instanceof MethodElement)) {
			return;
		}
		if (feature instanceof EReference) {
			MethodElementExt ext = getExtendObject((MethodElement) object, true);
			List<Object> list = new ArrayList<Object>();
			if (value instanceof java.util.Collection) {
				list.addAll((java.util.Collection<?>) value);
			} else if (value != null) {
				list.add(value);
			}
			if (ext != null) {
				ext.getExtendedValues().put(feature, list);
			}
		}
		String s;
		if (value instanceof java.util.Collection) {
			List<String> guids = new ArrayList<String>();
			for (Object o : (java.util.Collection<?>) value) {
				if (o instanceof MethodElement) {
					guids.add(((MethodElement) o).getGuid());
				}
			}
			s = TngUtil.convertListToString(guids);
		} else if (value instanceof MethodElement) {
			s = ((MethodElement) value).getGuid();
		} else {
			s = value == null ? null : value.toString();
		}
		MethodElementPropertyHelper.setProperty((MethodElement) object, PROPERTY_PREFIX + feature.getName(), s);
	}

	/**
	 * Writes the values of the element's added references (as its extension object holds them)
	 * into its properties.
	 */
	public void storeReferences(MethodElement element) {
		MethodElementExt ext = getExtendObject(element, false);
		if (ext == null) {
			return;
		}
		for (Map.Entry<Object, Object> e : new ArrayList<Map.Entry<Object, Object>>(ext.getExtendedValues().entrySet())) {
			if (e.getKey() instanceof EReference && e.getValue() instanceof java.util.Collection) {
				eSet(element, (EReference) e.getKey(), e.getValue());
			}
		}
	}

	/** Sets the value without notifying (model features) or as {@link #eSet} (added ones). */
	public void eBasicSet(EObject object, EStructuralFeature feature, Object value) {
		if (isModelFeature(object, feature)) {
			boolean deliver = object.eDeliver();
			object.eSetDeliver(false);
			try {
				object.eSet(feature, value);
			} finally {
				object.eSetDeliver(deliver);
			}
			return;
		}
		eSet(object, feature, value);
	}
}
