/*
 * Holds the numeric inputs of one estimating parameter as an EMF model object that can also be
 * used through the SDO DataObject interface. Seven nullable Float attributes and two references,
 * one to an EstimatingMetric and one to an EstimatingModel, are kept in plain fields. Each setter
 * stores the new value and then, when listeners are attached, sends a SET notification with the
 * old and new values. The reflective methods eGet, eSet, eUnset and eIsSet map EstimationPackage
 * feature IDs onto those accessors and pass every other ID up to DescribableElementImpl. Every SDO
 * method forwards to SDOUtil with this object, so the class adds no SDO logic of its own.
 */
package com.ibm.rmc.ecore.estimation.impl;

import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimationPackage;

import commonj.sdo.DataGraph;
import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Sequence;
import commonj.sdo.Type;

import java.io.ObjectStreamException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.InternalEDataObject;
import org.eclipse.emf.ecore.sdo.util.SDOUtil;
import org.eclipse.epf.uma.impl.DescribableElementImpl;

/**
 * Implements InternalEDataObject so that code working through the SDO API can read and write this
 * object. Its own state is only the nine fields declared below, and inherited features are reached
 * through the super calls at the end of each reflective method.
 */
public class EstimatingParameterImpl extends DescribableElementImpl implements EstimatingParameter, InternalEDataObject {
  /**
   * Fixed at 1 so that Java serialization does not compute a version number from the class shape.
   * What actually goes into a stream is decided by writeReplace further down.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The default value of the '{@link #getCount() <em>Count</em>}' attribute.
   */
  protected static final Float COUNT_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getCount() <em>Count</em>}' attribute.
   */
  protected Float count = COUNT_EDEFAULT;

  /**
   * The default value of the '{@link #getMinEffort() <em>Min Effort</em>}' attribute.
   */
  protected static final Float MIN_EFFORT_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getMinEffort() <em>Min Effort</em>}' attribute.
   */
  protected Float minEffort = MIN_EFFORT_EDEFAULT;

  /**
   * The default value of the '{@link #getMaxEffort() <em>Max Effort</em>}' attribute.
   */
  protected static final Float MAX_EFFORT_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getMaxEffort() <em>Max Effort</em>}' attribute.
   */
  protected Float maxEffort = MAX_EFFORT_EDEFAULT;

  /**
   * The default value of the '{@link #getMultiplier() <em>Multiplier</em>}' attribute.
   */
  protected static final Float MULTIPLIER_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getMultiplier() <em>Multiplier</em>}' attribute.
   */
  protected Float multiplier = MULTIPLIER_EDEFAULT;

  /**
   * The default value of the '{@link #getAdjustment() <em>Adjustment</em>}' attribute.
   */
  protected static final Float ADJUSTMENT_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getAdjustment() <em>Adjustment</em>}' attribute.
   */
  protected Float adjustment = ADJUSTMENT_EDEFAULT;

  /**
   * The default value of the '{@link #getMostLikelyEffort() <em>Most Likely Effort</em>}' attribute.
   */
  protected static final Float MOST_LIKELY_EFFORT_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getMostLikelyEffort() <em>Most Likely Effort</em>}' attribute.
   */
  protected Float mostLikelyEffort = MOST_LIKELY_EFFORT_EDEFAULT;

  /**
   * The default value of the '{@link #getOverridingEffort() <em>Overriding Effort</em>}' attribute.
   */
  protected static final Float OVERRIDING_EFFORT_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getOverridingEffort() <em>Overriding Effort</em>}' attribute.
   */
  protected Float overridingEffort = OVERRIDING_EFFORT_EDEFAULT;

  /**
   * The cached value of the '{@link #getSelectedMetric() <em>Selected Metric</em>}' reference.
   */
  protected EstimatingMetric selectedMetric = null;

  /**
   * The cached value of the '{@link #getSourceModel() <em>Source Model</em>}' reference.
   */
  protected EstimatingModel sourceModel = null;

  /**
   * Calls reassignDefaultValues only after super() has returned. Java runs this class's field
   * initializers between those two steps, so whatever that call writes is not overwritten by the
   * null defaults assigned in the field declarations.
   */
  protected EstimatingParameterImpl() {
    super();
    reassignDefaultValues();
  }

  /**
   * Tells EMF which EClass describes this object. The feature IDs switched on in eGet, eSet,
   * eUnset and eIsSet are the ones EstimationPackage defines for that class.
   */
  protected EClass eStaticClass() {
    return EstimationPackage.Literals.ESTIMATING_PARAMETER;
  }

  /**
   * Returns the stored value as is. Because the default is null, null means the attribute was
   * never given a value or was unset through eUnset.
   */
  public Float getCount() {
    return count;
  }

  /**
   * Replaces the value without comparing it to the old one, so setting the same value again still
   * sends a SET notification. Null is accepted and afterwards makes eIsSet report the feature as
   * not set.
   */
  public void setCount(Float newCount) {
    Float oldCount = count;
    count = newCount;
    // eNotificationRequired is tested first so that no notification object is built when nobody
    // listens. The old value was captured before the assignment so listeners see both values;
    // changing count from 2.0 to 3.0 sends old 2.0 and new 3.0.
    if (eNotificationRequired() )
      eNotify(new ENotificationImpl(this, Notification.SET, EstimationPackage.ESTIMATING_PARAMETER__COUNT, oldCount, count));
  }

  public Float getMinEffort() {
    return minEffort;
  }

  /**
   * No range is enforced here: any Float, including negative values and null, is stored unchanged,
   * and the value is not compared with maxEffort.
   */
  public void setMinEffort(Float newMinEffort) {
    Float oldMinEffort = minEffort;
    minEffort = newMinEffort;
    if (eNotificationRequired() )
      eNotify(new ENotificationImpl(this, Notification.SET, EstimationPackage.ESTIMATING_PARAMETER__MIN_EFFORT, oldMinEffort, minEffort));
  }

  public Float getMaxEffort() {
    return maxEffort;
  }

  /**
   * Works like setMinEffort; only the feature ID in the notification differs, which is how
   * listeners tell the two bounds apart.
   */
  public void setMaxEffort(Float newMaxEffort) {
    Float oldMaxEffort = maxEffort;
    maxEffort = newMaxEffort;
    if (eNotificationRequired() )
      eNotify(new ENotificationImpl(this, Notification.SET, EstimationPackage.ESTIMATING_PARAMETER__MAX_EFFORT, oldMaxEffort, maxEffort));
  }

  public Float getMultiplier() {
    return multiplier;
  }

  /**
   * A listener interested only in multiplier changes filters on ESTIMATING_PARAMETER__MULTIPLIER.
   * That ID is the only thing that sets this notification apart from those of the other Float
   * setters.
   */
  public void setMultiplier(Float newMultiplier) {
    Float oldMultiplier = multiplier;
    multiplier = newMultiplier;
    if (eNotificationRequired() )
      eNotify(new ENotificationImpl(this, Notification.SET, EstimationPackage.ESTIMATING_PARAMETER__MULTIPLIER, oldMultiplier, multiplier));
  }

  public Float getAdjustment() {
    return adjustment;
  }

  /**
   * Stores the adjustment and notifies under ESTIMATING_PARAMETER__ADJUSTMENT. Like every Float
   * attribute here, a null value counts as unset.
   */
  public void setAdjustment(Float newAdjustment) {
    Float oldAdjustment = adjustment;
    adjustment = newAdjustment;
    if (eNotificationRequired() )
      eNotify(new ENotificationImpl(this, Notification.SET, EstimationPackage.ESTIMATING_PARAMETER__ADJUSTMENT, oldAdjustment, adjustment));
  }

  public Float getMostLikelyEffort() {
    return mostLikelyEffort;
  }

  /**
   * Stores the most likely effort as given; this class computes nothing from it or from the min
   * and max bounds.
   */
  public void setMostLikelyEffort(Float newMostLikelyEffort) {
    Float oldMostLikelyEffort = mostLikelyEffort;
    mostLikelyEffort = newMostLikelyEffort;
    if (eNotificationRequired() )
      eNotify(new ENotificationImpl(this, Notification.SET, EstimationPackage.ESTIMATING_PARAMETER__MOST_LIKELY_EFFORT, oldMostLikelyEffort, mostLikelyEffort));
  }

  public Float getOverridingEffort() {
    return overridingEffort;
  }

  /**
   * Same store-then-notify pattern as the other Float setters. The value is kept independently of
   * mostLikelyEffort, and nothing in this class picks between the two.
   */
  public void setOverridingEffort(Float newOverridingEffort) {
    Float oldOverridingEffort = overridingEffort;
    overridingEffort = newOverridingEffort;
    if (eNotificationRequired() )
      eNotify(new ENotificationImpl(this, Notification.SET, EstimationPackage.ESTIMATING_PARAMETER__OVERRIDING_EFFORT, oldOverridingEffort, overridingEffort));
  }

  /**
   * Resolves a proxy lazily. If the stored metric is a proxy, eResolveProxy is asked for the real
   * object and the field is overwritten with the result, so later calls return it without
   * resolving again. A RESOLVE notification, not SET, is sent only when a different object came
   * back; if the same object is returned, the field and listeners are left as they were.
   */
  public EstimatingMetric getSelectedMetric() {
    if (selectedMetric != null && selectedMetric.eIsProxy()) {
      // Kept as InternalEObject because eResolveProxy takes that type. The old value is needed
      // afterwards for the identity check and for the notification.
      InternalEObject oldSelectedMetric = (InternalEObject)selectedMetric;
      selectedMetric = (EstimatingMetric)eResolveProxy(oldSelectedMetric);
      // Identity comparison, not equals: a resolution that hands back the very same proxy instance
      // counts as no change.
      if (selectedMetric != oldSelectedMetric) {
        if (eNotificationRequired())
          eNotify(new ENotificationImpl(this, Notification.RESOLVE, EstimationPackage.ESTIMATING_PARAMETER__SELECTED_METRIC, oldSelectedMetric, selectedMetric));
      }
    }
    return selectedMetric;
  }

  /**
   * Returns the field without resolving, so the result may still be a proxy. eGet uses this when
   * called with resolve false, which avoids triggering proxy resolution.
   */
  public EstimatingMetric basicGetSelectedMetric() {
    return selectedMetric;
  }

  /**
   * Stores the reference exactly as given, proxy or not. Only this object's field changes; nothing
   * is written to the metric itself.
   */
  public void setSelectedMetric(EstimatingMetric newSelectedMetric) {
    EstimatingMetric oldSelectedMetric = selectedMetric;
    selectedMetric = newSelectedMetric;
    if (eNotificationRequired() )
      eNotify(new ENotificationImpl(this, Notification.SET, EstimationPackage.ESTIMATING_PARAMETER__SELECTED_METRIC, oldSelectedMetric, selectedMetric));
  }

  /**
   * Same lazy proxy resolution as getSelectedMetric, applied to sourceModel, with a RESOLVE
   * notification under ESTIMATING_PARAMETER__SOURCE_MODEL only when the resolved object differs
   * from the stored proxy.
   */
  public EstimatingModel getSourceModel() {
    if (sourceModel != null && sourceModel.eIsProxy()) {
      InternalEObject oldSourceModel = (InternalEObject)sourceModel;
      sourceModel = (EstimatingModel)eResolveProxy(oldSourceModel);
      if (sourceModel != oldSourceModel) {
        if (eNotificationRequired())
          eNotify(new ENotificationImpl(this, Notification.RESOLVE, EstimationPackage.ESTIMATING_PARAMETER__SOURCE_MODEL, oldSourceModel, sourceModel));
      }
    }
    return sourceModel;
  }

  /**
   * Raw field access without resolution, used by eGet when resolve is false; callers may receive
   * an unresolved proxy.
   */
  public EstimatingModel basicGetSourceModel() {
    return sourceModel;
  }

  /**
   * Plain store-and-notify; unlike the getter, this never resolves a proxy passed in.
   */
  public void setSourceModel(EstimatingModel newSourceModel) {
    EstimatingModel oldSourceModel = sourceModel;
    sourceModel = newSourceModel;
    if (eNotificationRequired() )
      eNotify(new ENotificationImpl(this, Notification.SET, EstimationPackage.ESTIMATING_PARAMETER__SOURCE_MODEL, oldSourceModel, sourceModel));
  }

  /**
   * The path string is handed to SDOUtil together with this object. No path parsing happens in
   * this class.
   */
  public Object get(String path) {
    return SDOUtil.get(this, path);
  }

  public void set(String path, Object value) {
    SDOUtil.set(this, path, value);
  }

  public boolean isSet(String path) {
    return SDOUtil.isSet(this, path);
  }

  public void unset(String path) {
    SDOUtil.unset(this, path);
  }

  /**
   * Index-based variants of get, set, isSet and unset, forwarded unchanged. The index is
   * interpreted by SDOUtil, not by the feature-ID switches below.
   */
  public Object get(int propertyIndex) {
    return SDOUtil.get(this, propertyIndex);
  }

  public void set(int propertyIndex, Object value) {
    SDOUtil.set(this, propertyIndex, value);
  }

  public boolean isSet(int propertyIndex) {
    return SDOUtil.isSet(this, propertyIndex);
  }

  public void unset(int propertyIndex) {
    SDOUtil.unset(this, propertyIndex);
  }

  /**
   * Property-based variants, again forwarded with this object as the target.
   */
  public Object get(Property property) {
    return SDOUtil.get(this, property);
  }

  public void set(Property property, Object value) {
    SDOUtil.set(this, property, value);
  }

  public boolean isSet(Property property) {
    return SDOUtil.isSet(this, property);
  }

  public void unset(Property property) {
    SDOUtil.unset(this, property);
  }

  /**
   * Container, containment property, data graph and type are all obtained from SDOUtil; this class
   * stores none of them itself.
   */
  public DataObject getContainer() {
    return SDOUtil.getContainer(this);
  }

  public Property getContainmentProperty() {
    return SDOUtil.getContainmentProperty(this);
  }

  public DataGraph getDataGraph() {
    return SDOUtil.getDataGraph(this);
  }

  public Type getType() {
    return SDOUtil.getType(this);
  }

  /**
   * Typed reads by path, from here through getString, each forward to the SDOUtil method of the
   * same name. This class does no conversion of its own to the requested Java type.
   */
  public BigDecimal getBigDecimal(String path) {
    return SDOUtil.getBigDecimal(this, path);
  }

  public BigInteger getBigInteger(String path) {
    return SDOUtil.getBigInteger(this, path);
  }

  public boolean getBoolean(String path) {
    return SDOUtil.getBoolean(this, path);
  }

  public byte getByte(String path) {
    return SDOUtil.getByte(this, path);
  }

  public byte[] getBytes(String path) {
    return SDOUtil.getBytes(this, path);
  }

  public char getChar(String path) {
    return SDOUtil.getChar(this, path);
  }

  public DataObject getDataObject(String path) {
    return SDOUtil.getDataObject(this, path);
  }

  public Date getDate(String path) {
    return SDOUtil.getDate(this, path);
  }

  public double getDouble(String path) {
    return SDOUtil.getDouble(this, path);
  }

  public float getFloat(String path) {
    return SDOUtil.getFloat(this, path);
  }

  public int getInt(String path) {
    return SDOUtil.getInt(this, path);
  }

  public List getList(String path) {
    return SDOUtil.getList(this, path);
  }

  public long getLong(String path) {
    return SDOUtil.getLong(this, path);
  }

  public Sequence getSequence(String path) {
    return SDOUtil.getSequence(this, path);
  }

  public short getShort(String path) {
    return SDOUtil.getShort(this, path);
  }

  public String getString(String path) {
    return SDOUtil.getString(this, path);
  }

  /**
   * Typed writes by path, each forwarded to SDOUtil. A write that reaches one of this class's
   * features ends in the matching setter only if SDOUtil routes it through eSet; this class does
   * not do that routing itself.
   */
  public void setBigDecimal(String path, BigDecimal value) {
    SDOUtil.setBigDecimal(this, path, value);
  }

  public void setBigInteger(String path, BigInteger value) {
    SDOUtil.setBigInteger(this, path, value);
  }

  public void setBoolean(String path, boolean value) {
    SDOUtil.setBoolean(this, path, value);
  }

  public void setByte(String path, byte value) {
    SDOUtil.setByte(this, path, value);
  }

  public void setBytes(String path, byte[] value) {
    SDOUtil.setBytes(this, path, value);
  }

  public void setChar(String path, char value) {
    SDOUtil.setChar(this, path, value);
  }

  public void setDataObject(String path, DataObject value) {
    SDOUtil.setDataObject(this, path, value);
  }

  public void setDate(String path, Date value) {
    SDOUtil.setDate(this, path, value);
  }

  public void setDouble(String path, double value) {
    SDOUtil.setDouble(this, path, value);
  }

  public void setFloat(String path, float value) {
    SDOUtil.setFloat(this, path, value);
  }

  public void setInt(String path, int value) {
    SDOUtil.setInt(this, path, value);
  }

  public void setList(String path, List value) {
    SDOUtil.setList(this, path, value);
  }

  public void setLong(String path, long value) {
    SDOUtil.setLong(this, path, value);
  }

  public void setShort(String path, short value) {
    SDOUtil.setShort(this, path, value);
  }

  public void setString(String path, String value) {
    SDOUtil.setString(this, path, value);
  }

  /**
   * Typed reads by property index, mirroring the path-based group above and forwarding in the same
   * way.
   */
  public BigDecimal getBigDecimal(int propertyIndex) {
    return SDOUtil.getBigDecimal(this, propertyIndex);
  }

  public BigInteger getBigInteger(int propertyIndex) {
    return SDOUtil.getBigInteger(this, propertyIndex);
  }

  public boolean getBoolean(int propertyIndex) {
    return SDOUtil.getBoolean(this, propertyIndex);
  }

  public byte getByte(int propertyIndex) {
    return SDOUtil.getByte(this, propertyIndex);
  }

  public byte[] getBytes(int propertyIndex) {
    return SDOUtil.getBytes(this, propertyIndex);
  }

  public char getChar(int propertyIndex) {
    return SDOUtil.getChar(this, propertyIndex);
  }

  public DataObject getDataObject(int propertyIndex) {
    return SDOUtil.getDataObject(this, propertyIndex);
  }

  public Date getDate(int propertyIndex) {
    return SDOUtil.getDate(this, propertyIndex);
  }

  public double getDouble(int propertyIndex) {
    return SDOUtil.getDouble(this, propertyIndex);
  }

  public float getFloat(int propertyIndex) {
    return SDOUtil.getFloat(this, propertyIndex);
  }

  public int getInt(int propertyIndex) {
    return SDOUtil.getInt(this, propertyIndex);
  }

  public List getList(int propertyIndex) {
    return SDOUtil.getList(this, propertyIndex);
  }

  public long getLong(int propertyIndex) {
    return SDOUtil.getLong(this, propertyIndex);
  }

  public Sequence getSequence(int propertyIndex) {
    return SDOUtil.getSequence(this, propertyIndex);
  }

  public short getShort(int propertyIndex) {
    return SDOUtil.getShort(this, propertyIndex);
  }

  public String getString(int propertyIndex) {
    return SDOUtil.getString(this, propertyIndex);
  }

  /**
   * Typed writes by property index; like every SDO method here, each is a single call to SDOUtil
   * with this object as the target.
   */
  public void setBigDecimal(int propertyIndex, BigDecimal value) {
    SDOUtil.setBigDecimal(this, propertyIndex, value);
  }

  public void setBigInteger(int propertyIndex, BigInteger value) {
    SDOUtil.setBigInteger(this, propertyIndex, value);
  }

  public void setBoolean(int propertyIndex, boolean value) {
    SDOUtil.setBoolean(this, propertyIndex, value);
  }

  public void setByte(int propertyIndex, byte value) {
    SDOUtil.setByte(this, propertyIndex, value);
  }

  public void setBytes(int propertyIndex, byte[] value) {
    SDOUtil.setBytes(this, propertyIndex, value);
  }

  public void setChar(int propertyIndex, char value) {
    SDOUtil.setChar(this, propertyIndex, value);
  }

  public void setDataObject(int propertyIndex, DataObject value) {
    SDOUtil.setDataObject(this, propertyIndex, value);
  }

  public void setDate(int propertyIndex, Date value) {
    SDOUtil.setDate(this, propertyIndex, value);
  }

  public void setDouble(int propertyIndex, double value) {
    SDOUtil.setDouble(this, propertyIndex, value);
  }

  public void setFloat(int propertyIndex, float value) {
    SDOUtil.setFloat(this, propertyIndex, value);
  }

  public void setInt(int propertyIndex, int value) {
    SDOUtil.setInt(this, propertyIndex, value);
  }

  public void setList(int propertyIndex, List value) {
    SDOUtil.setList(this, propertyIndex, value);
  }

  public void setLong(int propertyIndex, long value) {
    SDOUtil.setLong(this, propertyIndex, value);
  }

  public void setShort(int propertyIndex, short value) {
    SDOUtil.setShort(this, propertyIndex, value);
  }

  public void setString(int propertyIndex, String value) {
    SDOUtil.setString(this, propertyIndex, value);
  }

  /**
   * Typed reads by Property object, forwarded to SDOUtil.
   */
  public BigDecimal getBigDecimal(Property property) {
    return SDOUtil.getBigDecimal(this, property);
  }

  public BigInteger getBigInteger(Property property) {
    return SDOUtil.getBigInteger(this, property);
  }

  public boolean getBoolean(Property property) {
    return SDOUtil.getBoolean(this, property);
  }

  public byte getByte(Property property) {
    return SDOUtil.getByte(this, property);
  }

  public byte[] getBytes(Property property) {
    return SDOUtil.getBytes(this, property);
  }

  public char getChar(Property property) {
    return SDOUtil.getChar(this, property);
  }

  public DataObject getDataObject(Property property) {
    return SDOUtil.getDataObject(this, property);
  }

  public Date getDate(Property property) {
    return SDOUtil.getDate(this, property);
  }

  public double getDouble(Property property) {
    return SDOUtil.getDouble(this, property);
  }

  public float getFloat(Property property) {
    return SDOUtil.getFloat(this, property);
  }

  public int getInt(Property property) {
    return SDOUtil.getInt(this, property);
  }

  public List getList(Property property) {
    return SDOUtil.getList(this, property);
  }

  public long getLong(Property property) {
    return SDOUtil.getLong(this, property);
  }

  public Sequence getSequence(Property property) {
    return SDOUtil.getSequence(this, property);
  }

  public short getShort(Property property) {
    return SDOUtil.getShort(this, property);
  }

  public String getString(Property property) {
    return SDOUtil.getString(this, property);
  }

  /**
   * Typed writes by Property object, forwarded to SDOUtil.
   */
  public void setBigDecimal(Property property, BigDecimal value) {
    SDOUtil.setBigDecimal(this, property, value);
  }

  public void setBigInteger(Property property, BigInteger value) {
    SDOUtil.setBigInteger(this, property, value);
  }

  public void setBoolean(Property property, boolean value) {
    SDOUtil.setBoolean(this, property, value);
  }

  public void setByte(Property property, byte value) {
    SDOUtil.setByte(this, property, value);
  }

  public void setBytes(Property property, byte[] value) {
    SDOUtil.setBytes(this, property, value);
  }

  public void setChar(Property property, char value) {
    SDOUtil.setChar(this, property, value);
  }

  public void setDataObject(Property property, DataObject value) {
    SDOUtil.setDataObject(this, property, value);
  }

  public void setDate(Property property, Date value) {
    SDOUtil.setDate(this, property, value);
  }

  public void setDouble(Property property, double value) {
    SDOUtil.setDouble(this, property, value);
  }

  public void setFloat(Property property, float value) {
    SDOUtil.setFloat(this, property, value);
  }

  public void setInt(Property property, int value) {
    SDOUtil.setInt(this, property, value);
  }

  public void setList(Property property, List value) {
    SDOUtil.setList(this, property, value);
  }

  public void setLong(Property property, long value) {
    SDOUtil.setLong(this, property, value);
  }

  public void setShort(Property property, short value) {
    SDOUtil.setShort(this, property, value);
  }

  public void setString(Property property, String value) {
    SDOUtil.setString(this, property, value);
  }

  /**
   * Creation of child data objects by name, index or Property, with or without an explicit type,
   * is delegated entirely to SDOUtil.
   */
  public DataObject createDataObject(String propertyName) {
    return SDOUtil.createDataObject(this, propertyName);
  }

  public DataObject createDataObject(int propertyIndex) {
    return SDOUtil.createDataObject(this, propertyIndex);
  }

  public DataObject createDataObject(Property property) {
    return SDOUtil.createDataObject(this, property);
  }

  public DataObject createDataObject(String propertyName, String namespaceURI, String typeName) {
    return SDOUtil.createDataObject(this, propertyName, namespaceURI, typeName);
  }

  public DataObject createDataObject(int propertyIndex, String namespaceURI, String typeName) {
    return SDOUtil.createDataObject(this, propertyIndex, namespaceURI, typeName);
  }

  public DataObject createDataObject(Property property, Type type) {
    return SDOUtil.createDataObject(this, property, type);
  }

  /**
   * Deletion is delegated to SDOUtil; this class clears no fields itself.
   */
  public void delete() {
    SDOUtil.delete(this);
  }

  /**
   * The list of instance properties comes from SDOUtil; no list is built here.
   */
  public List getInstanceProperties() {
    return SDOUtil.getInstanceProperties(this);
  }

  /**
   * Java serialization calls writeReplace before writing and writes whatever it returns in place
   * of this object. Here that substitute comes from SDOUtil, so the stream holds the object
   * SDOUtil returns rather than necessarily this instance.
   */
  public Object writeReplace() throws ObjectStreamException {
    return SDOUtil.writeReplace(this);
  }

  /**
   * Reflective read by feature ID. coreType is not used for these nine features and is only passed
   * on to the superclass; resolve chooses between the resolving getter and basicGet for the two
   * references. For example, eGet(ESTIMATING_PARAMETER__SELECTED_METRIC, false, true) returns the
   * stored metric even while it is still a proxy.
   */
  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType) {
    switch (featureID) {
    case EstimationPackage.ESTIMATING_PARAMETER__COUNT:
      return getCount();
    case EstimationPackage.ESTIMATING_PARAMETER__MIN_EFFORT:
      return getMinEffort();
    case EstimationPackage.ESTIMATING_PARAMETER__MAX_EFFORT:
      return getMaxEffort();
    case EstimationPackage.ESTIMATING_PARAMETER__MULTIPLIER:
      return getMultiplier();
    case EstimationPackage.ESTIMATING_PARAMETER__ADJUSTMENT:
      return getAdjustment();
    case EstimationPackage.ESTIMATING_PARAMETER__MOST_LIKELY_EFFORT:
      return getMostLikelyEffort();
    case EstimationPackage.ESTIMATING_PARAMETER__OVERRIDING_EFFORT:
      return getOverridingEffort();
    case EstimationPackage.ESTIMATING_PARAMETER__SELECTED_METRIC:
      if (resolve)
        return getSelectedMetric();
      return basicGetSelectedMetric();
    case EstimationPackage.ESTIMATING_PARAMETER__SOURCE_MODEL:
      if (resolve)
        return getSourceModel();
      return basicGetSourceModel();
    }
    // Any ID not listed above, such as those of inherited features, is answered by
    // DescribableElementImpl.
    return super.eGet(featureID, resolve, coreType);
  }

  /**
   * Casts newValue to the feature's type before calling the setter. A value of the wrong type
   * therefore throws ClassCastException, while null passes the cast and is stored. Every case goes
   * through the public setter, so listeners get the same notifications as for direct calls.
   */
  @Override
  public void eSet(int featureID, Object newValue) {
    switch (featureID) {
    case EstimationPackage.ESTIMATING_PARAMETER__COUNT:
      setCount((Float)newValue);
      return;
    case EstimationPackage.ESTIMATING_PARAMETER__MIN_EFFORT:
      setMinEffort((Float)newValue);
      return;
    case EstimationPackage.ESTIMATING_PARAMETER__MAX_EFFORT:
      setMaxEffort((Float)newValue);
      return;
    case EstimationPackage.ESTIMATING_PARAMETER__MULTIPLIER:
      setMultiplier((Float)newValue);
      return;
    case EstimationPackage.ESTIMATING_PARAMETER__ADJUSTMENT:
      setAdjustment((Float)newValue);
      return;
    case EstimationPackage.ESTIMATING_PARAMETER__MOST_LIKELY_EFFORT:
      setMostLikelyEffort((Float)newValue);
      return;
    case EstimationPackage.ESTIMATING_PARAMETER__OVERRIDING_EFFORT:
      setOverridingEffort((Float)newValue);
      return;
    case EstimationPackage.ESTIMATING_PARAMETER__SELECTED_METRIC:
      setSelectedMetric((EstimatingMetric)newValue);
      return;
    case EstimationPackage.ESTIMATING_PARAMETER__SOURCE_MODEL:
      setSourceModel((EstimatingModel)newValue);
      return;
    }
    // IDs not handled here fall through to the superclass, which handles the inherited features.
    super.eSet(featureID, newValue);
  }

  /**
   * Unsetting writes the default back through the setter, which is null for all seven Float
   * attributes and for both references. Because the setter is used, a SET notification carrying
   * the old value is still sent.
   */
  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
    case EstimationPackage.ESTIMATING_PARAMETER__COUNT:
      setCount(COUNT_EDEFAULT);
      return;
    case EstimationPackage.ESTIMATING_PARAMETER__MIN_EFFORT:
      setMinEffort(MIN_EFFORT_EDEFAULT);
      return;
    case EstimationPackage.ESTIMATING_PARAMETER__MAX_EFFORT:
      setMaxEffort(MAX_EFFORT_EDEFAULT);
      return;
    case EstimationPackage.ESTIMATING_PARAMETER__MULTIPLIER:
      setMultiplier(MULTIPLIER_EDEFAULT);
      return;
    case EstimationPackage.ESTIMATING_PARAMETER__ADJUSTMENT:
      setAdjustment(ADJUSTMENT_EDEFAULT);
      return;
    case EstimationPackage.ESTIMATING_PARAMETER__MOST_LIKELY_EFFORT:
      setMostLikelyEffort(MOST_LIKELY_EFFORT_EDEFAULT);
      return;
    case EstimationPackage.ESTIMATING_PARAMETER__OVERRIDING_EFFORT:
      setOverridingEffort(OVERRIDING_EFFORT_EDEFAULT);
      return;
    case EstimationPackage.ESTIMATING_PARAMETER__SELECTED_METRIC:
      setSelectedMetric((EstimatingMetric)null);
      return;
    case EstimationPackage.ESTIMATING_PARAMETER__SOURCE_MODEL:
      setSourceModel((EstimatingModel)null);
      return;
    }
    super.eUnset(featureID);
  }

  /**
   * Every Float default here is null, so each attribute check reduces to a non-null test. After
   * setCount(0f) the feature is set; after setCount(null) or eUnset it is not. The equals branch
   * would only run if a default were changed to a non-null value.
   */
  @Override
  public boolean eIsSet(int featureID) {
    // features with an overridden default value are checked against that default
    EStructuralFeature eStructuralFeature = getFeatureWithOverridenDefaultValue(featureID);
    // When a feature comes back, the answer comes entirely from the inherited check, and the
    // switch below is skipped for that ID.
    if (eStructuralFeature != null) {        
      return isFeatureWithOverridenDefaultValueSet(eStructuralFeature);
    }
    switch (featureID) {
    case EstimationPackage.ESTIMATING_PARAMETER__COUNT:
      return COUNT_EDEFAULT == null ? count != null : !COUNT_EDEFAULT.equals(count);
    case EstimationPackage.ESTIMATING_PARAMETER__MIN_EFFORT:
      return MIN_EFFORT_EDEFAULT == null ? minEffort != null : !MIN_EFFORT_EDEFAULT.equals(minEffort);
    case EstimationPackage.ESTIMATING_PARAMETER__MAX_EFFORT:
      return MAX_EFFORT_EDEFAULT == null ? maxEffort != null : !MAX_EFFORT_EDEFAULT.equals(maxEffort);
    case EstimationPackage.ESTIMATING_PARAMETER__MULTIPLIER:
      return MULTIPLIER_EDEFAULT == null ? multiplier != null : !MULTIPLIER_EDEFAULT.equals(multiplier);
    case EstimationPackage.ESTIMATING_PARAMETER__ADJUSTMENT:
      return ADJUSTMENT_EDEFAULT == null ? adjustment != null : !ADJUSTMENT_EDEFAULT.equals(adjustment);
    case EstimationPackage.ESTIMATING_PARAMETER__MOST_LIKELY_EFFORT:
      return MOST_LIKELY_EFFORT_EDEFAULT == null ? mostLikelyEffort != null : !MOST_LIKELY_EFFORT_EDEFAULT.equals(mostLikelyEffort);
    case EstimationPackage.ESTIMATING_PARAMETER__OVERRIDING_EFFORT:
      return OVERRIDING_EFFORT_EDEFAULT == null ? overridingEffort != null : !OVERRIDING_EFFORT_EDEFAULT.equals(overridingEffort);
    case EstimationPackage.ESTIMATING_PARAMETER__SELECTED_METRIC:
      // References count as set whenever the field is non-null, even when it holds an unresolved
      // proxy, because the field is read directly without resolving.
      return selectedMetric != null;
    case EstimationPackage.ESTIMATING_PARAMETER__SOURCE_MODEL:
      return sourceModel != null;
    }
    // Inherited features and unknown IDs are left to DescribableElementImpl.
    return super.eIsSet(featureID);
  }

  /**
   * A proxy prints only the inherited representation. Otherwise the seven Float attributes are
   * appended in declaration order, null values print as null, and the two references are left out.
   * For example, count 3 with everything else null gives the inherited text followed by " (count:
   * 3.0, minEffort: null," and so on through "overridingEffort: null)".
   */
  @Override
  public String toString() {
    if (eIsProxy()) return super.toString();

    // The buffer starts from the inherited text, so the superclass's description comes first and
    // the attribute list is appended after it.
    StringBuffer result = new StringBuffer(super.toString());
    result.append(" (count: ");
    result.append(count);
    result.append(", minEffort: ");
    result.append(minEffort);
    result.append(", maxEffort: ");
    result.append(maxEffort);
    result.append(", multiplier: ");
    result.append(multiplier);
    result.append(", adjustment: ");
    result.append(adjustment);
    result.append(", mostLikelyEffort: ");
    result.append(mostLikelyEffort);
    result.append(", overridingEffort: ");
    result.append(overridingEffort);
    result.append(')');
    return result.toString();
  }

} // EstimatingParameterImpl
