package com.ibm.rmc.library.xmldef.util;

import com.ibm.rmc.library.xmldef.Condition;
import com.ibm.rmc.library.xmldef.ConditionGroup;
import com.ibm.rmc.library.xmldef.Describable;
import com.ibm.rmc.library.xmldef.DocumentRoot;
import com.ibm.rmc.library.xmldef.NameType;
import com.ibm.rmc.library.xmldef.Named;
import com.ibm.rmc.library.xmldef.OperatorType;
import com.ibm.rmc.library.xmldef.Page;
import com.ibm.rmc.library.xmldef.Query;
import com.ibm.rmc.library.xmldef.Selection;
import com.ibm.rmc.library.xmldef.TagSet;
import com.ibm.rmc.library.xmldef.TypeType;
import com.ibm.rmc.library.xmldef.Wizard;
import com.ibm.rmc.library.xmldef.Wizards;
import com.ibm.rmc.library.xmldef.XMLDefPackage;

import java.util.Map;

import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EObjectValidator;
import org.eclipse.emf.ecore.xml.type.util.XMLTypeValidator;

/**
 * <!-- begin-user-doc -->
 * The <b>Validator</b> for the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rmc.library.xmldef.XMLDefPackage
 * @generated
 */
public class XMLDefValidator extends EObjectValidator {
	/**
	 * The shared validator instance.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final XMLDefValidator INSTANCE = new XMLDefValidator();

	/**
	 * A constant for the {@link org.eclipse.emf.common.util.Diagnostic#getSource() source} of diagnostic {@link org.eclipse.emf.common.util.Diagnostic#getCode() codes} from this package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.common.util.Diagnostic#getSource()
	 * @see org.eclipse.emf.common.util.Diagnostic#getCode()
	 * @generated
	 */
	public static final String DIAGNOSTIC_SOURCE = "com.ibm.rmc.library.xmldef"; //$NON-NLS-1$

	/**
	 * A constant with a fixed name that can be used as the base value for additional hand written constants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static final int GENERATED_DIAGNOSTIC_CODE_COUNT = 0;

	/**
	 * A constant with a fixed name that can be used as the base value for additional hand written constants in a derived class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static final int DIAGNOSTIC_CODE_COUNT = GENERATED_DIAGNOSTIC_CODE_COUNT;

	/**
	 * The cached base package validator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected XMLTypeValidator xmlTypeValidator;

	/**
	 * Creates an instance of the validator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public XMLDefValidator() {
		super();
		xmlTypeValidator = XMLTypeValidator.INSTANCE;
	}

	/**
	 * Returns the package of this validator switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EPackage getEPackage() {
		return XMLDefPackage.eINSTANCE;
	}

	/**
	 * Calls <code>validateXXX</code> for the corresponding classifier of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected boolean validate(int classifierID, Object value,
			DiagnosticChain diagnostics, Map<Object, Object> context) {
		switch (classifierID) {
		case XMLDefPackage.CONDITION:
			return validateCondition((Condition) value, diagnostics, context);
		case XMLDefPackage.CONDITION_GROUP:
			return validateConditionGroup((ConditionGroup) value, diagnostics,
					context);
		case XMLDefPackage.DESCRIBABLE:
			return validateDescribable((Describable) value, diagnostics, context);
		case XMLDefPackage.DOCUMENT_ROOT:
			return validateDocumentRoot((DocumentRoot) value, diagnostics,
					context);
		case XMLDefPackage.NAMED:
			return validateNamed((Named) value, diagnostics, context);
		case XMLDefPackage.PAGE:
			return validatePage((Page) value, diagnostics, context);
		case XMLDefPackage.QUERY:
			return validateQuery((Query) value, diagnostics, context);
		case XMLDefPackage.SELECTION:
			return validateSelection((Selection) value, diagnostics, context);
		case XMLDefPackage.TAG_SET:
			return validateTagSet((TagSet) value, diagnostics, context);
		case XMLDefPackage.WIZARD:
			return validateWizard((Wizard) value, diagnostics, context);
		case XMLDefPackage.WIZARDS:
			return validateWizards((Wizards) value, diagnostics, context);
		case XMLDefPackage.NAME_TYPE:
			return validateNameType((NameType) value, diagnostics, context);
		case XMLDefPackage.OPERATOR_TYPE:
			return validateOperatorType((OperatorType) value, diagnostics,
					context);
		case XMLDefPackage.TYPE_TYPE:
			return validateTypeType((TypeType) value, diagnostics, context);
		case XMLDefPackage.ID_TYPE:
			return validateIdType((String) value, diagnostics, context);
		case XMLDefPackage.NAME_TYPE_OBJECT:
			return validateNameTypeObject((NameType) value, diagnostics, context);
		case XMLDefPackage.OPERATOR_TYPE_OBJECT:
			return validateOperatorTypeObject((OperatorType) value, diagnostics,
					context);
		case XMLDefPackage.TYPE_TYPE_OBJECT:
			return validateTypeTypeObject((TypeType) value, diagnostics, context);
		default:
			return true;
		}
	}

	/**
	 * Validates the Condition against every default constraint.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @NOT
	 */
	public boolean validateCondition(Condition condition, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(condition, diagnostics, context);
	}

	/**
	 * Validates the ConditionGroup against every default constraint.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @NOT
	 */
	public boolean validateConditionGroup(ConditionGroup conditionGroup, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(conditionGroup, diagnostics, context);
	}

	/**
	 * Validates the Describable against every default constraint.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @NOT
	 */
	public boolean validateDescribable(Describable describable, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(describable, diagnostics, context);
	}

	/**
	 * Validates the DocumentRoot against every default constraint.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @NOT
	 */
	public boolean validateDocumentRoot(DocumentRoot documentRoot, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(documentRoot, diagnostics, context);
	}

	/**
	 * Validates the Named against every default constraint.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @NOT
	 */
	public boolean validateNamed(Named named, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(named, diagnostics, context);
	}

	/**
	 * Validates the Page against every default constraint.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @NOT
	 */
	public boolean validatePage(Page page, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(page, diagnostics, context);
	}

	/**
	 * Validates the Query against every default constraint.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @NOT
	 */
	public boolean validateQuery(Query query, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(query, diagnostics, context);
	}

	/**
	 * Validates the Selection against every default constraint.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @NOT
	 */
	public boolean validateSelection(Selection selection, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(selection, diagnostics, context);
	}

	/**
	 * Validates the TagSet against every default constraint.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @NOT
	 */
	public boolean validateTagSet(TagSet tagSet, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(tagSet, diagnostics, context);
	}

	/**
	 * Validates the Wizard against every default constraint.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @NOT
	 */
	public boolean validateWizard(Wizard wizard, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(wizard, diagnostics, context);
	}

	/**
	 * Validates the Wizards against every default constraint.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @NOT
	 */
	public boolean validateWizards(Wizards wizards, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(wizards, diagnostics, context);
	}

	/**
	 * Validates the NameType constraint; always <code>true</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @NOT
	 */
	public boolean validateNameType(NameType nameType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the OperatorType constraint; always <code>true</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @NOT
	 */
	public boolean validateOperatorType(OperatorType operatorType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the TypeType constraint; always <code>true</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @NOT
	 */
	public boolean validateTypeType(TypeType typeType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}
	
	/**
	 * Validates the IdType constraint by checking its minimum length.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @NOT
	 */
	public boolean validateIdType(String idType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateIdType_MinLength(idType, diagnostics, context);
		return result;
	}

	public boolean validateIdType_MinLength(String idType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		int length = idType.length();
		boolean result = length >= 1;
		if (!result && diagnostics != null)
			reportMinLengthViolation(XMLDefPackage.Literals.ID_TYPE, idType, length, 1, diagnostics, context);
		return result;
	}

	/**
	 * Validates the NameTypeObject constraint; always <code>true</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @NOT
	 */
	public boolean validateNameTypeObject(NameType nameTypeObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the OperatorTypeObject constraint; always <code>true</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @NOT
	 */
	public boolean validateOperatorTypeObject(OperatorType operatorTypeObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the TypeTypeObject constraint; always <code>true</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @NOT
	 */
	public boolean validateTypeTypeObject(TypeType typeTypeObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

} //XMLDefValidator
