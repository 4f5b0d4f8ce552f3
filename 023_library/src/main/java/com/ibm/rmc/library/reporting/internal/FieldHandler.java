/*
 * Turns method elements into comma-separated report lines written through the ReportingManager's
 * buffered writer. A static block builds the column list once from this class's constant labels,
 * writeHeaderLine writes them, and writeElementLines writes, for each in-scope element, up to four
 * kinds of rows as chosen by the ReportOptions taken from the manager. Every row passes through
 * the same column list, getValue picks each cell, and escape quotes text cells. RTE link rows come
 * from guids found in the HTML attributes of an element's presentation.
 */
package com.ibm.rmc.library.reporting.internal;

import com.ibm.rmc.library.RMCLibraryResources;
import com.ibm.rmc.library.reporting.ReportOptions;
import com.ibm.rmc.library.util.RMCLibraryUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.library.edit.util.LibraryEditUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.MethodUnit;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.util.UmaUtil;

public class FieldHandler {

	private ReportingManager mgr;

	/**
	 * Read once from the manager in the constructor; its flags are checked again for every
	 * element, so changing them during a run affects only later elements.
	 */
	private ReportOptions options;

	/**
	 * Used only to spot the variability base reference that writeReferenceLines skips.
	 */
	private static UmaPackage up = UmaPackage.eINSTANCE;

	/**
	 * Both the header and every data row iterate this same list, so cells stay aligned with their
	 * headers whatever order the static block found.
	 */
	private static List<String> fieldList;

	/**
	 * Each public static final String below becomes one column, labelled with its resource text;
	 * getValue recognises a column by that text, so two constants with equal text would both be
	 * filled by the first matching branch.
	 */
	public static final String Guid = RMCLibraryResources.Report_Guid;

	public static final String ElementType = RMCLibraryResources.Report_ElementType;

	public static final String ElementName = RMCLibraryResources.Report_ElementName;

	public static final String ChangeDate = RMCLibraryResources.Report_ChangeDate;

	public static final String PresentationName = RMCLibraryResources.Report_PresentationName;

	public static final String BriefDescription = RMCLibraryResources.Report_BriefDescription;

	public static final String Location = RMCLibraryResources.Report_Location;

	public static final String Plugin = RMCLibraryResources.Report_Plugin;

	public static final String AttributeName = RMCLibraryResources.Report_AttributeName;

	public static final String HashValueOfAttibute = RMCLibraryResources.Report_HashValueOfAttibute;

	public static final String TypeOfReference = RMCLibraryResources.Report_TypeOfReference;

	public static final String NameOfRelationship = RMCLibraryResources.Report_NameOfRelationship;

	public static final String TargetGuid = RMCLibraryResources.Report_TargetGuid;

	public static final String TargetInScope = RMCLibraryResources.Report_TargetInScope;

	public static final String TargetName = RMCLibraryResources.Report_TargetName;

	public static final String TargetPresentatonName = RMCLibraryResources.Report_TargetPresentatonName;

	public static final String TargetLocation = RMCLibraryResources.Report_TargetLocation;

	public static final String TargetPlugin = RMCLibraryResources.Report_TargetPlugin;

	static {
		// Collect the column names from the static final String fields above
		fieldList = new ArrayList<String>();
		// Every static final String declared in this class is picked up, so adding such a constant
		// adds a column; up and fieldList are not final and are left out.
		for (Field f : FieldHandler.class.getDeclaredFields()) {
			try {
				int mod = f.getModifiers();
				if (Modifier.isFinal(mod) && Modifier.isStatic(mod)) {
					// get(null) reads a static field; values that are not Strings are skipped.
					Object value = f.get(null);
					if (value instanceof String) {
						fieldList.add((String) value);
					}
				}
			} catch (Exception e) {

			}
		}
	}

	public FieldHandler(ReportingManager mgr) {
		this.mgr = mgr;
		this.options = mgr.getOptions();
	}

	public void writeHeaderLine() throws IOException {
		// Header labels are joined with commas without passing through escape, unlike data cells.
		StringBuffer sb = new StringBuffer();
		for (String name : fieldList) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(name);
		}
		writeLine(sb.toString());
	}

	public void writeElementLines(Object obj) throws IOException {
		// Content descriptions, out-of-scope objects and excluded objects give no rows; whatever
		// passes these checks is cast to MethodElement, so the manager's checks must reject any
		// other type or the cast fails.
		if (!mgr.isInScope(obj) || obj instanceof ContentDescription) {
			return;
		}
		if (mgr.exclude(obj)) {
			return;
		}
		MethodElement element = (MethodElement) obj;
		// Elements nested inside a content description are skipped as well.
		if (element.eContainer() instanceof ContentDescription) {
			return;
		}
		// Each enabled option appends its rows in this fixed order: self, variability, references,
		// RTE links.
		if (options.isReportSelf()) {
			writeSelfLine(element);
		}

		if (options.isReportVariability()) {
			writeVariabilityLine(element);
		}

		if (options.isReportReferences()) {
			writeReferenceLines(element);
		}
		if (options.isReportRteLinks()) {
			writeRTELinkLines(element);
		}
	}

	private void writeSelfLine(MethodElement element) throws IOException {
		// A self row has no target, and both the type and relationship columns carry the self
		// label.
		writeElementLine(element, null,
				RMCLibraryResources.Report_Type_Self,
				RMCLibraryResources.Report_Type_Self, null, null);
	}

	private void writeVariabilityLine(MethodElement element) throws IOException {
		if (!(element instanceof VariabilityElement)) {
			return;
		}

		VariabilityElement ve = (VariabilityElement) element;
		VariabilityElement base = ve.getVariabilityBasedOnElement();
		if (base == null) {
			return;
		}
		VariabilityType vtype = ve.getVariabilityType();
		// One row whose target is the base element and whose relationship name is the variability
		// type's literal name; elements without a base give no row.
		writeElementLine(element, base,
				RMCLibraryResources.Report_Type_Variability, vtype.getName(),
				null, null);
	}

	private void writeReferenceLines(MethodElement element) throws IOException {
		if (element instanceof MethodPackage) {
			//MethodPackage is a containment tree parent, its references are not reported.
			return;
		}
		// getEAllReferences includes inherited references, so every reference of the element's
		// class, containment or not, is examined.
		for (EReference ref : element.eClass().getEAllReferences()) {
			if (ref == up.getVariabilityElement_VariabilityBasedOnElement()) {
				//It has been handled by writeVariabilityLine(element)
				continue;
			}
			String typeOfRefrence = ref.isContainment() ? RMCLibraryResources.Report_Type_Containment
					: RMCLibraryResources.Report_Type_Reference;
			// A single MethodElement value gives one row; a list gives one row per MethodElement
			// item in order, duplicates included; null and other values give nothing.
			Object value = element.eGet(ref);
			if (value instanceof ContentDescription) {
				continue;
			}
			if (value instanceof MethodElement) {
				writeElementLine(element, (MethodElement) value,
						typeOfRefrence, ref.getName(), null, null);
			} else if (value instanceof List) {
				// A plugin's containment lists are skipped, while its non-containment lists and
				// single-valued containments are still reported.
				if (element instanceof MethodPlugin && ref.isContainment()) {
					continue;
				}
				List listValue = (List) value;
				int sz = listValue == null ? 0 : listValue.size();
				for (int i = 0; i < sz; i++) {
					value = listValue.get(i);
					if (value instanceof MethodElement) {
						String refName = ref.getName();
						writeElementLine(element, (MethodElement) value,
								typeOfRefrence, refName, null, null);
					}
				}
			}
		}
	}

	private void writeRTELinkLines(MethodElement element) throws IOException {
		if (!(element instanceof ContentElement)) {
			return;
		}

		// Only presentation attributes that RMCLibraryUtil marks as HTML features are scanned for
		// links.
		ContentDescription presentation = ((ContentElement) element).getPresentation();
		if (presentation == null) {
			return;
		}
		for (EAttribute att : presentation.eClass().getEAllAttributes()) {
			if (RMCLibraryUtil.isHtmlFeature(att)) {
				Object value = presentation.eGet(att);
				if (value instanceof String) {
					String src = (String) value;
					// The HTML is passed as attributeValue; getValue hashes it for the hash column,
					// so identical HTML always gives an identical cell.
					// One line per linked guid, duplicates included.
					for (String guid : getLinkedGuids(src)) {
						// The guid may not resolve; the row is still written, and getValue then
						// falls back to the raw guid for the target guid column and leaves the
						// target name columns empty.
						MethodElement targetElement = LibraryEditUtil.getInstance()
								.getMethodElement(guid);
						writeElementLine(element, targetElement,
								RMCLibraryResources.Report_Type_RteLink,
								RMCLibraryResources.Report_RelationName_ElementLink,
								att.getName(), src, guid);
					}
				}
			}
		}
	}

	private void writeElementLine(MethodElement element,
			MethodElement targetElement, String typeOfRefrence,
			String nameOfRelationship, String attributeName,
			String attributeValue) throws IOException {
		// Rows other than RTE links carry no raw target guid.
		writeElementLine(element, targetElement, typeOfRefrence,
				nameOfRelationship, attributeName, attributeValue, null);
	}

	private void writeElementLine(MethodElement element,
			MethodElement targetElement, String typeOfRefrence,
			String nameOfRelationship, String attributeName,
			String attributeValue, String targetGuid) throws IOException {
		// Every column is produced for every row and nulls become empty cells, so each line has as
		// many commas as the header.
		StringBuffer sb = new StringBuffer();
		for (String name : fieldList) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			String value = getValue(element, targetElement, typeOfRefrence,
					nameOfRelationship, attributeName, attributeValue, targetGuid, name);
			if (value == null) {
				value = "";
			}
			sb.append(value);
		}
		writeLine(sb.toString());
	}

	private void writeLine(String line) throws IOException {
		// Writes through the manager's buffered writer followed by the platform line separator;
		// nothing is flushed here.
		mgr.getBufferedWriter().write(line);
		mgr.getBufferedWriter().newLine();
	}

	private String getValue(MethodElement element,
			MethodElement targetElement, String typeOfRefrence,
			String nameOfRelationship, String attributeName,
			String attributeValue,String targetGuid, String fieldName) {
		// Picks the cell for one column by comparing fieldName with each constant; element columns
		// describe the source and target columns the target, while attribute name, type and
		// relationship cells are returned unescaped.
		if (Guid.equals(fieldName)) {
			return escape(element.getGuid());
		} else if (ElementType.equals(fieldName)) {
			return escape(element.getType().getName());
		} else if (ElementName.equals(fieldName)) {
			return escape(element.getName());
		} else if (ChangeDate.equals(fieldName)) {
			// Describable elements take the change date from their presentation, method units
			// their own; any other element, or a missing date, leaves the cell empty.
			Date date = null;
			if (element instanceof DescribableElement) {
				ContentDescription pres = ((DescribableElement) element).getPresentation();
				date = pres == null ? null : pres.getChangeDate();
			} else if (element instanceof MethodUnit) {
				date = ((MethodUnit) element).getChangeDate();
			}
			if (date == null) {
				return null;
			}
			// The pattern gives fourteen digits from year to second followed by the RFC 822 zone
			// offset, such as -0500.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyyMMddHHmmssZ");
			String dateString = sdf.format(date);
			return escape(dateString);
		} else if (PresentationName.equals(fieldName)) {
			return escape(element.getPresentationName());
		} else if (BriefDescription.equals(fieldName)) {
			return escape(element.getBriefDescription());
		} else if (Location.equals(fieldName)) {
			return escape(TngUtil.getLabelWithPath(element));
		} else if (Plugin.equals(fieldName)) {
			MethodPlugin p = UmaUtil.getMethodPlugin(element);
			return p == null ? null : escape(p.getName());
		} else if (AttributeName.equals(fieldName)) {
			return attributeName;
		} else if (HashValueOfAttibute.equals(fieldName)) {
			// Empty or missing attribute text leaves the hash cell empty; otherwise the cell is
			// String.hashCode of the whole HTML, which may be negative.
			if (attributeValue == null || attributeValue.length() == 0) {
				return null;
			}
			return Integer.toString(attributeValue.hashCode());
		} else if (TypeOfReference.equals(fieldName)) {
			return typeOfRefrence;
		} else if (NameOfRelationship.equals(fieldName)) {
			return nameOfRelationship;
		} else if (TargetGuid.equals(fieldName)) {
			// A resolved target gives its own guid; an unresolved RTE link falls back to the guid
			// text found in the HTML.
			return targetElement == null ? escape(targetGuid) : escape(targetElement
					.getGuid());
		} else if (TargetInScope.equals(fieldName)) {
			// Empty only when there is neither a target nor a guid; an unresolved link reaches
			// isInScope with a null target.
			if (targetElement == null && targetGuid == null) {
				return null;
			}
			return mgr.isInScope(targetElement) ? "Yes" : "No";
		} else if (TargetName.equals(fieldName)) {
			return targetElement == null ? null : escape(targetElement.getName());
		} else if (TargetPresentatonName.equals(fieldName)) {
			return targetElement == null ? null : escape(targetElement
					.getPresentationName());
		} else if (TargetLocation.equals(fieldName)) {
			return targetElement == null ? null : escape(TngUtil
					.getLabelWithPath(targetElement));
		} else if (TargetPlugin.equals(fieldName)) {
			MethodPlugin p = UmaUtil.getMethodPlugin(targetElement);
			return p == null ? null : escape(p.getName());
		} else {
			return null;
		}
	}

	// Quotes the value for CSV output when it contains quotes, commas or line breaks
	private String escape(String value) {
		if (value == null) {
			return null;
		}
		// The rebuilt text in bf is used only when quoting is needed; otherwise the original
		// string is returned as it was.
		StringBuffer bf = new StringBuffer();
		char c;
		boolean needToQuote = false;
		for (int i=0; i<value.length(); i++) {
			c=value.charAt(i);
			// A carriage return is dropped and the next character taken in its place, so CRLF
			// becomes LF and a trailing CR becomes LF; the character after a CR is not itself
			// checked for CR.
			if(c == '\r') {
				i++;
				if(i< value.length()) {
					c = value.charAt(i);
				}else{
					c='\n';
				}
			}
			bf.append(c);
			// Each quote is doubled, and quotes, commas and line feeds all force quoting.
			if (c == '"') {
				bf.append('"');
				needToQuote = true;
			} else if (c == ',' || c == '\n') {
				needToQuote = true;
			}
		}
		// The opening quote is prepended and a closing one appended; for example a,b becomes "a,b"
		// and say "x" becomes "say ""x""".
		if (needToQuote) {
			bf.append('\"');
			value = "\"" + bf.toString();
		}
		return value;
	}

	public ReportingManager getMgr() {
		return mgr;
	}

	private List<String> getLinkedGuids(String source) {
		// Link-pattern guids come first, then area-pattern guids; when both are non-empty the area
		// list is appended to the link list, which is returned.
		List<String> linkGuids = getLinkedGuids(source, ResourceHelper.p_link_ref);
		List<String> areaGuids = getLinkedGuids(source, ResourceHelper.p_area_ref);
		if (linkGuids.isEmpty()) {
			return areaGuids;
		} else if (areaGuids.isEmpty()) {
			return linkGuids;
		} else {
			linkGuids.addAll(areaGuids);
			return linkGuids;
		}
	}

	@SuppressWarnings("rawtypes")
	private List<String> getLinkedGuids(String source, Pattern pattern) {
		List<String> guidList = new ArrayList<String>();
		StringBuffer buf = new StringBuffer();

		// Each match is parsed into its attributes; matches with no guid attribute are skipped,
		// and repeated links give repeated guids.
		Matcher m = pattern.matcher(source);
		while (m.find()) {
			String text = m.group();
			Map attributeMap = ResourceHelper.getAttributesFromLink(pattern, text);
			String guid = attributeMap == null ? null : (String) attributeMap.get("guid"); //$NON-NLS-1$
			if (guid != null) {
				guidList.add(guid);
			}
		}
		return guidList;
	}
}
