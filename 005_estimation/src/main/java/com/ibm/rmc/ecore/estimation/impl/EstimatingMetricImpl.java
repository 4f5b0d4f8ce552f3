package com.ibm.rmc.ecore.estimation.impl;

import com.ibm.rmc.ecore.estimation.EstimatingMetric;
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
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.InternalEDataObject;
import org.eclipse.emf.ecore.sdo.util.SDOUtil;
import org.eclipse.epf.uma.impl.GuidanceImpl;

public class EstimatingMetricImpl extends GuidanceImpl implements EstimatingMetric, InternalEDataObject {

	/**
	 * The default value of the '{@link #getFormula() <em>Formula</em>}' attribute.
	 * @generated
	 */
	protected static final String FORMULA_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getFormula() <em>Formula</em>}' attribute.
	 * @generated
	 */
	protected String formula = FORMULA_EDEFAULT;

	protected EstimatingMetricImpl() {
		super();
		reassignDefaultValues();
	}

	@Override
	protected EClass eStaticClass() {
		return EstimationPackage.Literals.ESTIMATING_METRIC;
	}

	/**
	 * @generated
	 */
	public String getFormula() {
		return formula;
	}

	/**
	 * @generated
	 */
	public void setFormula(String newFormula) {
		String oldFormula = formula;
		formula = newFormula;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					EstimationPackage.ESTIMATING_METRIC__FORMULA, oldFormula,
					formula));
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case EstimationPackage.ESTIMATING_METRIC__FORMULA:
			return getFormula();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case EstimationPackage.ESTIMATING_METRIC__FORMULA:
			setFormula((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case EstimationPackage.ESTIMATING_METRIC__FORMULA:
			setFormula(FORMULA_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		EStructuralFeature eFeature = getFeatureWithOverridenDefaultValue(featureID);
		if (eFeature != null)
			return isFeatureWithOverridenDefaultValueSet(eFeature);
		switch (featureID) {
		case EstimationPackage.ESTIMATING_METRIC__FORMULA:
			return FORMULA_EDEFAULT == null ? formula != null : !FORMULA_EDEFAULT
					.equals(formula);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * @generated NOT
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (formula: ");
		result.append(formula);
		result.append(')');
		return result.toString();
	}

	private static final long serialVersionUID = 1L;

	/**
	 * @generated
	 */
	public BigDecimal getBigDecimal(String path) {
		return SDOUtil.getBigDecimal(this, path);
	}

	/**
	 * @generated
	 */
	public BigInteger getBigInteger(String path) {
		return SDOUtil.getBigInteger(this, path);
	}

	/**
	 * @generated
	 */
	public boolean getBoolean(String path) {
		return SDOUtil.getBoolean(this, path);
	}

	/**
	 * @generated
	 */
	public byte getByte(String path) {
		return SDOUtil.getByte(this, path);
	}

	/**
	 * @generated
	 */
	public byte[] getBytes(String path) {
		return SDOUtil.getBytes(this, path);
	}

	/**
	 * @generated
	 */
	public char getChar(String path) {
		return SDOUtil.getChar(this, path);
	}

	/**
	 * @generated
	 */
	public DataObject getDataObject(String path) {
		return SDOUtil.getDataObject(this, path);
	}

	/**
	 * @generated
	 */
	public Date getDate(String path) {
		return SDOUtil.getDate(this, path);
	}

	/**
	 * @generated
	 */
	public double getDouble(String path) {
		return SDOUtil.getDouble(this, path);
	}

	/**
	 * @generated
	 */
	public float getFloat(String path) {
		return SDOUtil.getFloat(this, path);
	}

	/**
	 * @generated
	 */
	public int getInt(String path) {
		return SDOUtil.getInt(this, path);
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("rawtypes")
	public List getList(String path) {
		return SDOUtil.getList(this, path);
	}

	/**
	 * @generated
	 */
	public long getLong(String path) {
		return SDOUtil.getLong(this, path);
	}

	/**
	 * @generated
	 */
	public Sequence getSequence(String path) {
		return SDOUtil.getSequence(this, path);
	}

	/**
	 * @generated
	 */
	public short getShort(String path) {
		return SDOUtil.getShort(this, path);
	}

	/**
	 * @generated
	 */
	public String getString(String path) {
		return SDOUtil.getString(this, path);
	}

	/**
	 * @generated
	 */
	public void setBigDecimal(String path, BigDecimal value) {
		SDOUtil.setBigDecimal(this, path, value);
	}

	/**
	 * @generated
	 */
	public void setBigInteger(String path, BigInteger value) {
		SDOUtil.setBigInteger(this, path, value);
	}

	/**
	 * @generated
	 */
	public void setBoolean(String path, boolean value) {
		SDOUtil.setBoolean(this, path, value);
	}

	/**
	 * @generated
	 */
	public void setByte(String path, byte value) {
		SDOUtil.setByte(this, path, value);
	}

	/**
	 * @generated
	 */
	public void setBytes(String path, byte[] value) {
		SDOUtil.setBytes(this, path, value);
	}

	/**
	 * @generated
	 */
	public void setChar(String path, char value) {
		SDOUtil.setChar(this, path, value);
	}

	/**
	 * @generated
	 */
	public void setDataObject(String path, DataObject value) {
		SDOUtil.setDataObject(this, path, value);
	}

	/**
	 * @generated
	 */
	public void setDate(String path, Date value) {
		SDOUtil.setDate(this, path, value);
	}

	/**
	 * @generated
	 */
	public void setDouble(String path, double value) {
		SDOUtil.setDouble(this, path, value);
	}

	/**
	 * @generated
	 */
	public void setFloat(String path, float value) {
		SDOUtil.setFloat(this, path, value);
	}

	/**
	 * @generated
	 */
	public void setInt(String path, int value) {
		SDOUtil.setInt(this, path, value);
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("rawtypes")
	public void setList(String path, List value) {
		SDOUtil.setList(this, path, value);
	}

	/**
	 * @generated
	 */
	public void setLong(String path, long value) {
		SDOUtil.setLong(this, path, value);
	}

	/**
	 * @generated
	 */
	public void setShort(String path, short value) {
		SDOUtil.setShort(this, path, value);
	}

	/**
	 * @generated
	 */
	public void setString(String path, String value) {
		SDOUtil.setString(this, path, value);
	}

	/**
	 * @generated
	 */
	public BigDecimal getBigDecimal(int propertyIndex) {
		return SDOUtil.getBigDecimal(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public BigInteger getBigInteger(int propertyIndex) {
		return SDOUtil.getBigInteger(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public boolean getBoolean(int propertyIndex) {
		return SDOUtil.getBoolean(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public byte getByte(int propertyIndex) {
		return SDOUtil.getByte(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public byte[] getBytes(int propertyIndex) {
		return SDOUtil.getBytes(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public char getChar(int propertyIndex) {
		return SDOUtil.getChar(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public DataObject getDataObject(int propertyIndex) {
		return SDOUtil.getDataObject(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public Date getDate(int propertyIndex) {
		return SDOUtil.getDate(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public double getDouble(int propertyIndex) {
		return SDOUtil.getDouble(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public float getFloat(int propertyIndex) {
		return SDOUtil.getFloat(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public int getInt(int propertyIndex) {
		return SDOUtil.getInt(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("rawtypes")
	public List getList(int propertyIndex) {
		return SDOUtil.getList(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public long getLong(int propertyIndex) {
		return SDOUtil.getLong(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public Sequence getSequence(int propertyIndex) {
		return SDOUtil.getSequence(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public short getShort(int propertyIndex) {
		return SDOUtil.getShort(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public String getString(int propertyIndex) {
		return SDOUtil.getString(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public void setBigDecimal(int propertyIndex, BigDecimal value) {
		SDOUtil.setBigDecimal(this, propertyIndex, value);
	}

	/**
	 * @generated
	 */
	public void setBigInteger(int propertyIndex, BigInteger value) {
		SDOUtil.setBigInteger(this, propertyIndex, value);
	}

	/**
	 * @generated
	 */
	public void setBoolean(int propertyIndex, boolean value) {
		SDOUtil.setBoolean(this, propertyIndex, value);
	}

	/**
	 * @generated
	 */
	public void setByte(int propertyIndex, byte value) {
		SDOUtil.setByte(this, propertyIndex, value);
	}

	/**
	 * @generated
	 */
	public void setBytes(int propertyIndex, byte[] value) {
		SDOUtil.setBytes(this, propertyIndex, value);
	}

	/**
	 * @generated
	 */
	public void setChar(int propertyIndex, char value) {
		SDOUtil.setChar(this, propertyIndex, value);
	}

	/**
	 * @generated
	 */
	public void setDataObject(int propertyIndex, DataObject value) {
		SDOUtil.setDataObject(this, propertyIndex, value);
	}

	/**
	 * @generated
	 */
	public void setDate(int propertyIndex, Date value) {
		SDOUtil.setDate(this, propertyIndex, value);
	}

	/**
	 * @generated
	 */
	public void setDouble(int propertyIndex, double value) {
		SDOUtil.setDouble(this, propertyIndex, value);
	}

	/**
	 * @generated
	 */
	public void setFloat(int propertyIndex, float value) {
		SDOUtil.setFloat(this, propertyIndex, value);
	}

	/**
	 * @generated
	 */
	public void setInt(int propertyIndex, int value) {
		SDOUtil.setInt(this, propertyIndex, value);
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("rawtypes")
	public void setList(int propertyIndex, List value) {
		SDOUtil.setList(this, propertyIndex, value);
	}

	/**
	 * @generated
	 */
	public void setLong(int propertyIndex, long value) {
		SDOUtil.setLong(this, propertyIndex, value);
	}

	/**
	 * @generated
	 */
	public void setShort(int propertyIndex, short value) {
		SDOUtil.setShort(this, propertyIndex, value);
	}

	/**
	 * @generated
	 */
	public void setString(int propertyIndex, String value) {
		SDOUtil.setString(this, propertyIndex, value);
	}

	/**
	 * @generated
	 */
	public BigDecimal getBigDecimal(Property property) {
		return SDOUtil.getBigDecimal(this, property);
	}

	/**
	 * @generated
	 */
	public BigInteger getBigInteger(Property property) {
		return SDOUtil.getBigInteger(this, property);
	}

	/**
	 * @generated
	 */
	public boolean getBoolean(Property property) {
		return SDOUtil.getBoolean(this, property);
	}

	/**
	 * @generated
	 */
	public byte getByte(Property property) {
		return SDOUtil.getByte(this, property);
	}

	/**
	 * @generated
	 */
	public byte[] getBytes(Property property) {
		return SDOUtil.getBytes(this, property);
	}

	/**
	 * @generated
	 */
	public char getChar(Property property) {
		return SDOUtil.getChar(this, property);
	}

	/**
	 * @generated
	 */
	public DataObject getDataObject(Property property) {
		return SDOUtil.getDataObject(this, property);
	}

	/**
	 * @generated
	 */
	public Date getDate(Property property) {
		return SDOUtil.getDate(this, property);
	}

	/**
	 * @generated
	 */
	public double getDouble(Property property) {
		return SDOUtil.getDouble(this, property);
	}

	/**
	 * @generated
	 */
	public float getFloat(Property property) {
		return SDOUtil.getFloat(this, property);
	}

	/**
	 * @generated
	 */
	public int getInt(Property property) {
		return SDOUtil.getInt(this, property);
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("rawtypes")
	public List getList(Property property) {
		return SDOUtil.getList(this, property);
	}

	/**
	 * @generated
	 */
	public long getLong(Property property) {
		return SDOUtil.getLong(this, property);
	}

	/**
	 * @generated
	 */
	public Sequence getSequence(Property property) {
		return SDOUtil.getSequence(this, property);
	}

	/**
	 * @generated
	 */
	public short getShort(Property property) {
		return SDOUtil.getShort(this, property);
	}

	/**
	 * @generated
	 */
	public String getString(Property property) {
		return SDOUtil.getString(this, property);
	}

	/**
	 * @generated
	 */
	public void setBigDecimal(Property property, BigDecimal value) {
		SDOUtil.setBigDecimal(this, property, value);
	}

	/**
	 * @generated
	 */
	public void setBigInteger(Property property, BigInteger value) {
		SDOUtil.setBigInteger(this, property, value);
	}

	/**
	 * @generated
	 */
	public void setBoolean(Property property, boolean value) {
		SDOUtil.setBoolean(this, property, value);
	}

	/**
	 * @generated
	 */
	public void setByte(Property property, byte value) {
		SDOUtil.setByte(this, property, value);
	}

	/**
	 * @generated
	 */
	public void setBytes(Property property, byte[] value) {
		SDOUtil.setBytes(this, property, value);
	}

	/**
	 * @generated
	 */
	public void setChar(Property property, char value) {
		SDOUtil.setChar(this, property, value);
	}

	/**
	 * @generated
	 */
	public void setDataObject(Property property, DataObject value) {
		SDOUtil.setDataObject(this, property, value);
	}

	/**
	 * @generated
	 */
	public void setDate(Property property, Date value) {
		SDOUtil.setDate(this, property, value);
	}

	/**
	 * @generated
	 */
	public void setDouble(Property property, double value) {
		SDOUtil.setDouble(this, property, value);
	}

	/**
	 * @generated
	 */
	public void setFloat(Property property, float value) {
		SDOUtil.setFloat(this, property, value);
	}

	/**
	 * @generated
	 */
	public void setInt(Property property, int value) {
		SDOUtil.setInt(this, property, value);
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("rawtypes")
	public void setList(Property property, List value) {
		SDOUtil.setList(this, property, value);
	}

	/**
	 * @generated
	 */
	public void setLong(Property property, long value) {
		SDOUtil.setLong(this, property, value);
	}

	/**
	 * @generated
	 */
	public void setShort(Property property, short value) {
		SDOUtil.setShort(this, property, value);
	}

	/**
	 * @generated
	 */
	public void setString(Property property, String value) {
		SDOUtil.setString(this, property, value);
	}

	/**
	 * @generated
	 */
	public DataObject createDataObject(String propertyName) {
		return SDOUtil.createDataObject(this, propertyName);
	}

	/**
	 * @generated
	 */
	public DataObject createDataObject(int propertyIndex) {
		return SDOUtil.createDataObject(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public DataObject createDataObject(Property property) {
		return SDOUtil.createDataObject(this, property);
	}

	/**
	 * @generated
	 */
	public DataObject createDataObject(String propertyName, String namespaceURI,
			String typeName) {
		return SDOUtil.createDataObject(this, propertyName, namespaceURI,
				typeName);
	}

	/**
	 * @generated
	 */
	public DataObject createDataObject(int propertyIndex, String namespaceURI,
			String typeName) {
		return SDOUtil.createDataObject(this, propertyIndex, namespaceURI,
				typeName);
	}

	/**
	 * @generated
	 */
	public DataObject createDataObject(Property property, Type type) {
		return SDOUtil.createDataObject(this, property, type);
	}

	/**
	 * @generated
	 */
	public void delete() {		
		SDOUtil.delete(this);
	}

	/**
	 * @generated
	 */
	public DataObject getContainer() {
		return SDOUtil.getContainer(this);
	}

	/**
	 * @generated
	 */
	public Property getContainmentProperty() {
		return SDOUtil.getContainmentProperty(this);
	}

	/**
	 * @generated
	 */
	public DataGraph getDataGraph() {
		return SDOUtil.getDataGraph(this);
	}

	/**
	 * @generated
	 */
	public Type getType() {
		return SDOUtil.getType(this);
	}

	/**
	 * @generated
	 */
	public boolean isSet(String path) {
		return SDOUtil.isSet(this, path);
	}

	/**
	 * @generated
	 */
	public void unset(String path) {
		SDOUtil.unset(this, path);
	}

	/**
	 * @generated
	 */
	public Object get(String path) {
		return SDOUtil.get(this, path);
	}

	/**
	 * @generated
	 */
	public void set(String path, Object value) {
		SDOUtil.set(this, path, value);
	}

	/**
	 * @generated
	 */
	public boolean isSet(int propertyIndex) {
		return SDOUtil.isSet(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public void unset(int propertyIndex) {
		SDOUtil.unset(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public Object get(int propertyIndex) {
		return SDOUtil.get(this, propertyIndex);
	}

	/**
	 * @generated
	 */
	public void set(int propertyIndex, Object value) {
		SDOUtil.set(this, propertyIndex, value);
	}

	/**
	 * @generated
	 */
	public boolean isSet(Property property) {
		return SDOUtil.isSet(this, property);
	}

	/**
	 * @generated
	 */
	public void unset(Property property) {
		SDOUtil.unset(this, property);
	}

	/**
	 * @generated
	 */
	public Object get(Property property) {
		return SDOUtil.get(this, property);
	}

	/**
	 * @generated
	 */
	public void set(Property property, Object value) {
		SDOUtil.set(this, property, value);
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("rawtypes")
	public List getInstanceProperties() {
		return SDOUtil.getInstanceProperties(this);
	}

	/**
	 * @generated
	 */
	public Object writeReplace() throws ObjectStreamException {
		return SDOUtil.writeReplace(this);
	}
}
