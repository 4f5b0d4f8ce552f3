/*
 * Turns the objects of an EMF query result into ODA rows and reads their column values. When the
 * query has a group field, next() returns one row for each distinct value the current object
 * yields through the group field's references. Otherwise it returns a single row whose group
 * column is empty. Each column value comes from the metadata's feature at that index and is read
 * as a structural feature, opposite feature or custom field. For descriptors, when the connection
 * includes linked-element features and the descriptor's own value is empty, the value comes from
 * the linked content element instead. Referenced elements are written as space-separated GUIDs,
 * and image columns become blobs with a default shape icon as the fallback.
 */
package com.ibm.rmc.reporting.oda;

import com.ibm.rmc.reporting.customfields.ICustomField;
import com.ibm.rmc.reporting.customfields.MethodElementType;
import com.ibm.rmc.reporting.oda.util.QueryUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.datatools.connectivity.oda.IBlob;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.datatools.connectivity.oda.impl.SimpleResultSet;
import org.eclipse.emf.common.util.UniqueEList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.query.conditions.eobjects.structuralfeatures.IEStructuralFeatureValueGetter;
import org.eclipse.emf.query.statements.IQueryResult;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.LibraryPlugin;
import org.eclipse.epf.library.configuration.ConfigurationApplicator;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.layout.LayoutResources;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.ecore.IModelObject;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

public class LibraryResultSet extends SimpleResultSet {

	/**
	 * Objects of the query result, consumed once and in order by next().
	 */
	private Iterator iterator;
	private EObject currentObject;
	/**
	 * Lazily filled set of the features that apply to currentObject's class; next() clears it so
	 * the next object's features are computed again.
	 */
	private Collection currentObjectFeatures;
	/**
	 * Counts rows returned so far; each extra group value of the same object adds a row.
	 */
	private int row;
	private LibraryQuery libraryQuery;
	/**
	 * Remaining group values for currentObject; null once the object had none, so next() advances
	 * to the next object.
	 */
	private Iterator groupFieldIterator;
	private Object currentGroupFieldValue;
	/**
	 * Cached by getLibraryFolder after the first call.
	 */
	private String libFolder;

	LibraryResultSet(LibraryQuery libraryQuery, IQueryResult result) {
		this.libraryQuery = libraryQuery;
		this.iterator = result.iterator();
	}

	public IResultSetMetaData getMetaData() throws OdaException {
		return libraryQuery.getMetaData();
	}

	private LibraryResultSetMetaData getLibraryResultSetMetaData()
			throws OdaException {
		return (LibraryResultSetMetaData) libraryQuery.getMetaData();
	}

	/**
	 * Collects the group-column values of the current object. For each group-field reference that
	 * applies to it, this adds the GUIDs of referenced method elements from EReferences or
	 * opposite features, single- or many-valued, or adds the custom field's value. UniqueEList
	 * drops repeats and keeps first-seen order, so an element reached through two references
	 * yields one row. When there is no group field, the iterator is empty.
	 */
	private Iterator createGroupFieldIterator() throws OdaException {
		if (getLibraryResultSetMetaData().hasGroupField()) {
			// unique GUIDs set
			UniqueEList GUIDs = new UniqueEList();
			// need to find the list of GUIDs from the group field
			// references
			Iterator refIter = ((LibraryResultSetMetaData) getMetaData())
					.getQueryInfo().getGroupFieldDef().getReferences()
					.iterator();
			while (refIter.hasNext()) {
				Object reference = refIter.next();
				// Also fills the feature cache for the current object on first use.
				if (!isCurrentObjectFeature(reference)) {
					continue;
				}

				String guid;
				// if feature is EReference
				if (reference instanceof EReference) {
					EReference ref = (EReference) reference;
					if (ref.isMany()) {
						Object value = currentObject.eGet(ref);
						if (value instanceof List) {
							List list = (List) value;
							Iterator iter = list.iterator();
							while (iter.hasNext()) {
								Object e = iter.next();
								if (e instanceof MethodElement) {
									MethodElement me = (MethodElement) e;
									// An unresolved proxy has no loaded GUID, so the fragment of
									// its proxy URI is used in its place.
									if (me.eIsProxy()) {
										guid = ((InternalEObject) me)
												.eProxyURI().fragment();
									} else {
										guid = me.getGuid();
									}
									GUIDs.add(guid);
								}
							}
						}
					} else {
						// Reads without resolving a proxy; a proxy then takes the URI-fragment
						// branch below.
						Object e = currentObject.eGet(ref, false);
						if (e instanceof MethodElement) {
							MethodElement me = (MethodElement) e;
							if (me.eIsProxy()) {
								guid = ((InternalEObject) me).eProxyURI()
										.fragment();
							} else {
								guid = me.getGuid();
							}
							GUIDs.add(guid);
						}
					}
				}

				else if (reference instanceof OppositeFeature) {
					OppositeFeature feature = (OppositeFeature) reference;
					IModelObject modelObject = (IModelObject) currentObject;
					if (feature.isMany()) {
						List list = (List) modelObject
								.getOppositeFeatureValue(feature);
						Iterator iter = list.iterator();
						while (iter.hasNext()) {
							Object e = iter.next();
							if (e instanceof MethodElement) {
								MethodElement me = (MethodElement) e;
								if (me.eIsProxy()) {
									guid = ((InternalEObject) me).eProxyURI()
											.fragment();
								} else {
									guid = me.getGuid();
								}
								GUIDs.add(guid);
							}
						}
					} else {
						Object e = modelObject.getOppositeFeatureValue(feature);
						if (e instanceof MethodElement) {
							MethodElement me = (MethodElement) e;
							if (me.eIsProxy()) {
								guid = ((InternalEObject) me).eProxyURI()
										.fragment();
							} else {
								guid = me.getGuid();
							}
							GUIDs.add(guid);
						}
					}
				}

				else if (reference instanceof ICustomField) {
					// The custom field's value is added as is, not as a GUID.
					GUIDs.add(((ICustomField) reference)
							.getValue(currentObject));
				}

			}
			return GUIDs.iterator();
		}
		return Collections.EMPTY_LIST.iterator();
	}

	/**
	 * Group values of the current object are used up first, each as a new row with the same
	 * object, before the iterator advances. Example: object A with group values g1 and g2, then
	 * object B with none, gives rows (A,g1), (A,g2), (B,"") and then false.
	 */
	public boolean next() throws OdaException {
		if (groupFieldIterator != null && groupFieldIterator.hasNext()) {
			// if the group field iterator has next
			currentGroupFieldValue = groupFieldIterator.next();
			row++;
			return true;
		} else if (iterator.hasNext()) {
			// if there are more objects of the selected item
			currentObject = (EObject) iterator.next();
			// The cached features belong to the previous object's class, so they must be
			// recomputed for the new one.
			if (currentObjectFeatures != null) {
				currentObjectFeatures.clear();
			}
			groupFieldIterator = createGroupFieldIterator();
			if (groupFieldIterator.hasNext()) {
				currentGroupFieldValue = groupFieldIterator.next();
			} else {
				// An object with no group value still produces one row, with an empty group
				// column; the null iterator makes the next call advance.
				currentGroupFieldValue = ""; //$NON-NLS-1$
				groupFieldIterator = null;
			}
			row++;
			return true;
		} else {
			return false;
		}
	}

	public void close() throws OdaException {
	}

	public int getRow() throws OdaException {
		return row;
	}

	/**
	 * Reads the opposite feature through the query's value getter without resolving proxies. It
	 * joins the GUIDs of method elements with single spaces, skips other entries, and returns ""
	 * when there are none.
	 */
	private String getString(OppositeFeature feature) {
		StringBuffer strBuf = new StringBuffer();
		IModelObject modelObject = (IModelObject) currentObject;
		IFeatureValueGetter featureValueGetter = libraryQuery
				.getFeatureValueGetter();

		if (feature.isMany()) {
			List list = (List) featureValueGetter.get(modelObject, feature,
					false);
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				Object e = iter.next();
				if (e instanceof MethodElement) {
					String guid;
					MethodElement me = (MethodElement) e;
					if (me.eIsProxy()) {
						guid = ((InternalEObject) me).eProxyURI().fragment();
					} else {
						guid = me.getGuid();
					}

					if (strBuf.length() > 0) {
						strBuf.append(' ');
					}
					strBuf.append(guid);
				}
			}
		} else {
			Object e = featureValueGetter.get(modelObject, feature, false);
			if (e instanceof MethodElement) {
				String guid;
				MethodElement me = (MethodElement) e;
				if (me.eIsProxy()) {
					guid = ((InternalEObject) me).eProxyURI().fragment();
				} else {
					guid = me.getGuid();
				}
				strBuf.append(guid);
			}
		}
		return strBuf.toString();
	}

	/**
	 * True only when all of these hold: the connection includes linked-element features, the
	 * object is a Descriptor, the value is empty (null, "", or an empty many-valued collection),
	 * and the feature is not in the excluded descriptor-content set.
	 */
	private boolean isCompleteContentFromLinkedElementRequired(
			EObject currentObject, EStructuralFeature feature, Object value) {
		if (libraryQuery.getConnection()
				.isLinkedElementFeaturesIncludedForDescriptor()
				&& currentObject instanceof Descriptor
				&& (value == null
						|| (value instanceof String && ((String) value)
								.length() == 0) || (feature.isMany() && ((Collection) value)
						.isEmpty()))
				&& !QueryUtil.getExcludedDescriptorContentFeatures().contains(
						feature)) {
			return true;
		}
		return false;
	}

	private String getString(EStructuralFeature feature) {
		return getString(currentObject, feature);
	}

	/**
	 * Reads the value through ConfigurationApplicator against the connection's method
	 * configuration, not straight from the model. Any feature that is neither an attribute nor a
	 * reference gives null.
	 */
	private Object getFeatureValue(ContentDescription content,
			DescribableElement e, EStructuralFeature feature) {
		if (feature instanceof EAttribute) {
			return ConfigurationApplicator.INSTANCE.getAttribute(content, e,
					(EAttribute) feature, libraryQuery.getConnection()
							.getMethodConfiguration());
		} else if (feature instanceof EReference) {
			return ConfigurationApplicator.INSTANCE.getReference(content, e,
					(EReference) feature, libraryQuery.getConnection()
							.getMethodConfiguration());
		} else {
			// TODO need assert or message
			return null;
		}
	}

	/**
	 * There are three cases. The feature may be on the object's own class. It may be on the
	 * presentation ContentDescription of a DescribableElement. Or, for a Descriptor whose
	 * presentation lacks it, the lookup moves to the associated element through recursion.
	 * Anything else gives "". String values go through QueryUtil.fixText with the element that
	 * actually owns the value.
	 */
	private String getString(EObject currentObject, EStructuralFeature feature) {
		if (currentObject.eClass().getEAllStructuralFeatures().contains(feature)) {
			IEStructuralFeatureValueGetter featureValueGetter = libraryQuery
					.getFeatureValueGetter();
			EObject featureOwner = currentObject;
			Object value = featureValueGetter.eGet(currentObject, feature,
					false);
			if (isCompleteContentFromLinkedElementRequired(currentObject,
					feature, value)) {
				EStructuralFeature linkedElementFeature = QueryUtil
						.getSameContentFeatureFromLinkedElement(feature);
				// With no matching feature on the linked element, the descriptor's own empty value
				// is kept.
				if (linkedElementFeature != null) {
					MethodElement linkedElement = ProcessUtil
							.getAssociatedElement((Descriptor) currentObject);
					if (linkedElement != null) {
						// Changes the owner so that fixText works relative to the element the text
						// came from.
						featureOwner = linkedElement;
						value = featureValueGetter
								.eGet(linkedElement, linkedElementFeature, false);
					}
				}
			}
			if (value instanceof String) {
				return QueryUtil.fixText(featureOwner, feature,
						(String) value);
			} else {
				return toString(value, feature);
			}
		} else if (currentObject instanceof DescribableElement) {
			DescribableElement e = (DescribableElement) currentObject;
			ContentDescription content = e.getPresentation();
			// The feature may belong to the presentation and not to the element itself.
			if (content.eClass().getEAllStructuralFeatures().contains(feature)) {
				EObject featureOwner = e;
				Object value = getFeatureValue(content, e, feature);
				if (isCompleteContentFromLinkedElementRequired(currentObject,
						feature, value)) {
					DescribableElement linkedElement = (DescribableElement) ProcessUtil
							.getAssociatedElement((Descriptor) currentObject);
					// Falls back only if the linked element's presentation also has this feature;
					// otherwise the descriptor's own value stays.
					if (linkedElement != null
							&& linkedElement
									.getPresentation()
									.eClass()
									.getEAllStructuralFeatures()
									.contains(feature)) {
						featureOwner = linkedElement;
						value = getFeatureValue(
								linkedElement.getPresentation(),
								linkedElement, feature);
					}
				}
				// A null value falls through to the final "".
				if (value != null) {
					if (value instanceof String) {
						return QueryUtil.fixText(featureOwner, feature,
								(String) value);
					} else {
						return toString(value, feature);
					}
				}
			} else if (currentObject instanceof Descriptor) {
				MethodElement linkedElement = ProcessUtil
						.getAssociatedElement((Descriptor) currentObject);
				if (linkedElement != null) {
					// The same lookup runs again, with the linked element as the object.
					return getString(linkedElement, feature);
				}
			}
		}
		return "";  //$NON-NLS-1$
	}

	/**
	 * Reference values become space-separated GUIDs. Example: a list of an element with GUID a and
	 * a proxy whose URI fragment is b gives "a b". Non-reference values use toString(), and null
	 * stays null; the public getString methods turn that null into "".
	 */
	private static String toString(Object value, EStructuralFeature feature) {
		if (feature instanceof EReference) {
			StringBuffer strBuf = new StringBuffer();
			EReference ref = (EReference) feature;
			if (ref.isMany()) {
				if (value instanceof List) {
					List list = (List) value;
					Iterator iter = list.iterator();
					while (iter.hasNext()) {
						Object e = iter.next();
						if (e instanceof MethodElement) {
							MethodElement me = (MethodElement) e;
							String guid;
							if (me.eIsProxy()) {
								guid = ((InternalEObject) me).eProxyURI()
										.fragment();
							} else {
								guid = me.getGuid();
							}

							if (strBuf.length() > 0) {
								strBuf.append(' ');
							}
							strBuf.append(guid);
						}
					}
				}
			} else if (value instanceof MethodElement) {
				String guid;
				MethodElement me = (MethodElement) value;
				if (me.eIsProxy()) {
					guid = ((InternalEObject) me).eProxyURI().fragment();
				} else {
					guid = me.getGuid();
				}
				strBuf.append(guid);
			}
			return strBuf.toString();
		} else {
			return value == null ? null : value.toString();
		}
	}

	/**
	 * Fills the cache from the current object's class, using the same descriptor option as the
	 * metadata. If a class has no features, the empty cache is rebuilt on each call. Whenever a
	 * group field exists, the group field definition counts as a feature of every object.
	 */
	private boolean isCurrentObjectFeature(Object feature) throws OdaException {
		if (currentObjectFeatures == null || currentObjectFeatures.isEmpty()) {
			if (currentObjectFeatures == null) {
				currentObjectFeatures = new HashSet();
			}
			Map options = new HashMap();
			options.put(
					"INCLUDE_CONTENT_ELEMENT_FEATURES_FOR_DESCRIPTOR", //$NON-NLS-1$
					libraryQuery.getConnection()
							.isLinkedElementFeaturesIncludedForDescriptor());
			currentObjectFeatures.addAll(QueryUtil.getFeatures(
					currentObject.eClass(), options));
		}
		if (getLibraryResultSetMetaData().hasGroupField()
				&& feature == getLibraryResultSetMetaData().getQueryInfo()
						.getGroupFieldDef()) {
			return true;
		}
		return currentObjectFeatures.contains(feature);
	}

	/**
	 * Dispatches on the kind of feature object. The group field definition returns the value
	 * chosen by next(). Anything that does not apply to the current object gives "".
	 */
	private String getString(Object feature) throws OdaException {
		if (isCurrentObjectFeature(feature)) {
			if (feature instanceof EStructuralFeature) {
				return getString((EStructuralFeature) feature);
			} else if (feature instanceof ICustomField) {
				return getString((ICustomField) feature);
			} else if (feature instanceof OppositeFeature) {
				return getString((OppositeFeature) feature);
			} else if (feature == getLibraryResultSetMetaData().getQueryInfo()
					.getGroupFieldDef()) {
				return (String) currentGroupFieldValue;
			}
		}
		return "";  //$NON-NLS-1$
	}

	// assuming that customfield does not exist for contentdescription
	private String getString(ICustomField feature) {
		// For a descriptor, a MethodElementType field is read from the linked element when the
		// linked-feature option is on and such an element exists. In every other case the field is
		// read from the current object.
		if (libraryQuery.getConnection()
				.isLinkedElementFeaturesIncludedForDescriptor()
				&& currentObject instanceof Descriptor
				&& feature instanceof MethodElementType) {
			MethodElement linkedElement = ProcessUtil
					.getAssociatedElement((Descriptor) currentObject);
			if (linkedElement != null) {
				return feature.getValue(linkedElement);
			}
		}
		return feature.getValue(currentObject);
	}

	/**
	 * The index is 1-based, as the metadata maps index n to feature n-1; a null value becomes "".
	 */
	public String getString(int index) throws OdaException {
		Object feature = getLibraryResultSetMetaData().getFeature(index);
		String value = getString(feature);
		return value != null ? value : ""; //$NON-NLS-1$
	}

	public String getString(String columnName) throws OdaException {
		String value = getString(getLibraryResultSetMetaData().getFeature(
				columnName));
		return value != null ? value : ""; //$NON-NLS-1$
	}

	/**
	 * Returns the folder (path) containing the library.
	 */
	public String getLibraryFolder() {
		// Computed once, as the parent directory of the method library resource's file path.
		if (libFolder == null) {
			libFolder = new File(libraryQuery.getConnection().getMethodLibrary()
					.eResource().getURI().toFileString()).getParent();
		}
		return libFolder;
	}

	/**
	 * A blank path falls back to the default icon for the current object's type.
	 */
	public IBlob getBlob(int index) throws OdaException {
		String imgPath = getString(index);
		return (!StrUtil.isBlank(imgPath)) ? getImageBlob(imgPath)
				: getDefaultImageBlob(getDefaultImagePath());
	}

	public IBlob getImageBlob(String imgPath) throws OdaException {
		try {
			// The path is resolved against the current object; a path that is not valid URI syntax
			// ends as an OdaException.
			URI uri = TngUtil.getFullPathofNodeorShapeIconURI(currentObject, new URI(imgPath));
			if (uri == null){
				// A placeholder blob is returned when the path cannot be resolved.
				return ImageBlob.SHIM;
			}
			File imgFile = new File(uri);
			if (imgFile.exists()) {
				return new ImageBlob(uri.toURL());
			} else {
				return getDefaultImageBlob(getDefaultImagePath());
			}
		} catch (MalformedURLException e) {
			throw new OdaException(e);
		} catch (URISyntaxException e) {
			throw new OdaException(e);
		}
	}

	public IBlob getDefaultImageBlob(String imgPath) throws OdaException {
		try {
			File imgFile = new File(imgPath);
			// A missing default icon file also gives the placeholder blob, not an exception.
			if (imgFile.exists()) {
				URI uri = new File(imgPath).toURI();
				return uri != null ? new ImageBlob(uri.toURL())
						: ImageBlob.SHIM;
			} else {
				return ImageBlob.SHIM;
			}
		} catch (MalformedURLException e) {
			throw new OdaException(e);
		}
	}

	public IBlob getBlob(String columnName) throws OdaException {
		String imgPath = getString(columnName);
		return (!StrUtil.isBlank(imgPath)) ? getImageBlob(imgPath)
				: getDefaultImageBlob(getDefaultImagePath());
	}

	private String getDefaultImagePath() throws OdaException {
		// Casts without a check, so this requires the current object to be a DescribableElement.
		DescribableElement element = (DescribableElement) currentObject;
		String relativePath = LayoutResources
				.getDefaultShapeiconUrl(element.getType().getName()
						.toLowerCase());
		try {
			URL pluginURL = FileLocator.resolve(LibraryPlugin.getDefault()
					.getBundle().getEntry("/")); //$NON-NLS-1$
			// The default icon sits under the layout folder of the resolved LibraryPlugin bundle
			// root, at a path chosen by the lower-cased type name.
			IPath p = new Path(pluginURL.getPath()).append("layout").append(relativePath);
			return p.toOSString();
		} catch (IOException e) {
			throw new OdaException(e);
		}
	}

	public boolean wasNull() throws OdaException {
		// Nulls are already turned into "" by the string getters, so no column reports null.
		return false;
	}

}
