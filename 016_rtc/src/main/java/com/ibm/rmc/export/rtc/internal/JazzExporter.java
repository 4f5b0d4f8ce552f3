/*
 * Turns a selection of process breakdown elements into one XML work item template string.
 * generateWorkItemTemplates checks the options and confirms that every selected object has the
 * same owning process. It then walks the filtered WBS tree and keeps the accepted elements or
 * wrappers, and writes one typed work item per element. Work items carry parent and depends-on
 * references to ids generated per object. The nested Helper holds the per-export state: the
 * configuration, suppression, the id map, URL settings, and an adapter factory that is created
 * lazily and disposed in the finally block. Its setElementOrWrapperList must run before any
 * getUUID lookup. Work item type ids come from the related element's name, checked against the
 * list given to setWorkItemTypeId.
 */
package com.ibm.rmc.export.rtc.internal;

import com.ibm.rmc.export.rtc.Activator;
import com.ibm.rmc.export.rtc.IJazzExporter;
import com.ibm.rmc.export.rtc.JazzExportException;
import com.ibm.rmc.library.RmcElementPropUtil;
import com.ibm.rmc.library.meta.RmcExtendedReference;
import com.ibm.rmc.library.meta.RmcModifiedTypeMeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.provider.AdapterFactoryTreeIterator;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.common.utils.NetUtil;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.common.utils.XMLUtil;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.configuration.ProcessConfigurator;
import org.eclipse.epf.library.edit.IConfigurationApplicator;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.Providers;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.IBSItemProvider;
import org.eclipse.epf.library.edit.realization.IRealizationManager;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.PredecessorList;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.PropUtil;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.Iteration;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Phase;
import org.eclipse.epf.uma.Section;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.util.ExtendedReference;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.epf.uma.util.Scope;
import org.eclipse.osgi.util.NLS;

@SuppressWarnings("restriction")
public class JazzExporter implements IJazzExporter {

	/**
	 * Every line of the generated XML ends with CRLF, including the header, comment block and
	 * reference lines.
	 */
	private static final String LINE_BREAK = "\r\n"; //$NON-NLS-1$
	private static final String HTML_LINE_BREAK = "<br />"; //$NON-NLS-1$
	private static final String TAG_WORK_ITEM_TEMPLATE = "rtc_cm:WorkItemTemplate"; //$NON-NLS-1$
	private static final String TAG_ID = "dc:identifier"; //$NON-NLS-1$
	private static final String TAG_TITLE = "dc:title"; //$NON-NLS-1$
	private static final String TAG_DESCRIPTION = "dc:description"; //$NON-NLS-1$
	private static final String TAG_WORK_ITEMS = "rtc_cm:workItems"; //$NON-NLS-1$
	private static final String TAG_PARENT = "rtc_cm:com.ibm.team.workitem.linktype.parentworkitem.parent"; //$NON-NLS-1$
	private static final String TAG_CHILDREN = "rtc_cm:com.ibm.team.workitem.linktype.parentworkitem.children"; //$NON-NLS-1$
	private static final String TAG_DEPENDS_ON = "rtc_cm:com.ibm.team.workitem.linktype.blocksworkitem.dependsOn"; //$NON-NLS-1$
	private static final String ATTR_RESOURCE = "rdf:resource"; //$NON-NLS-1$
	
	/**
	 * Opens the root element but leaves it unclosed; generateWorkItemTemplates closes it as the
	 * very last append, so anything written in between nests inside the root.
	 */
	private static final String WI_TEMPLATE_HEADER = 
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + LINE_BREAK + //$NON-NLS-1$
			"<rtc_cm:WorkItemTemplate" + LINE_BREAK + //$NON-NLS-1$
			"  xmlns:dc=\"http://purl.org/dc/terms/\"" + LINE_BREAK + //$NON-NLS-1$
			"  xmlns:rtc_cm=\"http://jazz.net/xmlns/prod/jazz/rtc/cm/1.0/\"" + LINE_BREAK + //$NON-NLS-1$
			"  xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">" + LINE_BREAK; //$NON-NLS-1$
	
	/**
	 * Written verbatim into each work item, so the ${...} text stays a literal placeholder in the
	 * output.
	 */
	private static final String FILE_AGAINST_VAR = "<rtc_cm:filedAgainst rdf:resource=\"${filedAgainst:Category}\"/>"; //$NON-NLS-1$
	private static final String PLANNED_FOR_VAR = "<rtc_cm:plannedFor rdf:resource=\"${plannedFor:Iteration}\"/>"; //$NON-NLS-1$
	
	/**
	 * Work item type ids used to validate names in getIdOfJazzItem; an empty list turns validation
	 * off. The setter stores the caller's list reference as is.
	 */
	private List<String> workItemTypeIds = new ArrayList<String>();
	
	private static String openTag(String tag) {
		return new StringBuffer("<").append(tag).append('>').toString(); //$NON-NLS-1$
	}

	private static String closeTag(String tag) {
		return new StringBuffer("</").append(tag).append('>').toString(); //$NON-NLS-1$
	}

	/**
	 * Writes a self-closing reference to a fragment id; for refTag "rtc_cm:x" and refId "a1" it
	 * appends <rtc_cm:x rdf:resource="#a1"/> plus CRLF, which points at the rdf:ID written on the
	 * matching work item.
	 */
	private static void addReference(StringBuffer strBuffer, String refTag, String refId) {
		strBuffer.append('<').append(refTag).append(' ').append(ATTR_RESOURCE).append("=\"#") //$NON-NLS-1$
				.append(refId).append("\"/>").append(LINE_BREAK); //$NON-NLS-1$
	}
	
	@Override
	public void setWorkItemTypeId(List<String> ids) {
		this.workItemTypeIds = ids;
	}

	@Override
	public String generateWorkItemTemplates(Collection<?> selection,
			MethodConfiguration config, Map<String, Object> options)
			throws JazzExportException {
		// TEMPLATE_ID and TEMPLATE_DISPLAY_NAME are required, and an empty selection is rejected;
		// each case throws before any model update or Helper creation.
		String templateId = (String) options.get("TEMPLATE_ID"); //$NON-NLS-1$
		if (templateId == null) {
			throw new JazzExportException(Messages.JazzExporter_0); 
		} 
		
		String templateDisplayName = (String) options.get("TEMPLATE_DISPLAY_NAME"); //$NON-NLS-1$
		if (templateDisplayName == null) {
			throw new JazzExportException(Messages.JazzExporter_1); 
		}
		
		if (selection.isEmpty()) {
			throw new JazzExportException(Messages.JazzExporter_2); 
		}
		
		// check if all selected elements belong to the same process
		Iterator<?> iterator = selection.iterator();
		// The first object's owning process becomes the reference, and every other object is
		// compared by identity, so two different process instances fail even if they are equal in
		// content.
		org.eclipse.epf.uma.Process process = TngUtil.getOwningProcess(iterator.next());
		while (iterator.hasNext()) {
			if (process != TngUtil.getOwningProcess(iterator.next())) {
				throw new JazzExportException(Messages.JazzExporter_3); 
			}
		}
		
		// update process model
		IRealizationManager mgr = ConfigurationHelper.getDelegate().getRealizationManager(config);
		// When the configuration has no realization manager, the process model is used without an
		// update.
		if (mgr != null) {
			mgr.updateProcessModel(process);
		}
		
		// Created outside the try, so a blank BASE_URL throws before the finally runs; no adapter
		// factory exists yet at that point.
		Helper helper = new Helper(process, config, options);
		try {
			// EXCLUDE_PHASE_AND_ITERATION must be present in options, because unboxing a null
			// Boolean throws NullPointerException.
			boolean phaseAndIterationExcluded = (Boolean) options.get("EXCLUDE_PHASE_AND_ITERATION"); //$NON-NLS-1$
			String description = (String) options.get("TEMPLATE_DESCRIPTION"); //$NON-NLS-1$
			StringBuffer log = (StringBuffer) options.get("LOG_BUFFER"); //$NON-NLS-1$
			if (log == null) {
				log = new StringBuffer();
				options.put("LOG_BUFFER", log); //$NON-NLS-1$
			}
			
			StringBuffer strBuffer = new StringBuffer();

			// collect selected wbs items
			List<Object> elementOrWrapperList = new ArrayList<Object>();
			
			for (Object object : selection) {
				// The tree iterator starts at the selected object itself. Overriding getChildren
				// prunes the subtree of any node that accept rejects, so an unplanned or
				// suppressed node hides all its descendants.
				AdapterFactoryTreeIterator<?> iter = new AdapterFactoryTreeIterator<Object>(helper.getWbsAdapterFactory(), object) {
					private static final long serialVersionUID = 1L;
					@Override
					protected Iterator<Object> getChildren(Object o) {
						if (helper.accept(o)) {
							return super.getChildren(o);
						}
						return Collections.emptyList().iterator();
					}					
				};
				while (iter.hasNext()) {
					Object current = iter.next();
					if (helper.accept(current)) {
						// Only the Phase or Iteration node itself is skipped; its children are
						// still traversed, because getChildren does not check this flag.
						if (phaseAndIterationExcluded) {
							Object element = TngUtil.unwrap(current);
							if (element instanceof Phase || element instanceof Iteration) {
								continue;
							}
						}						
						// Overlapping selections can add the same object twice; the export loop
						// removes duplicates by unwrapped element.
						elementOrWrapperList.add(current);
					}
				}
			}
			
			// Thrown when nothing survived the filtering, for example when every selected element
			// is unplanned in planned-only mode.
			if (elementOrWrapperList.isEmpty()) {
				throw new JazzExportException(Messages.JazzExporter_4); 
			}
			
			// Assigns an id to every collected object; every later getUUID call, including those
			// for parent and predecessor references, depends on this map.
			helper.setElementOrWrapperList(elementOrWrapperList);
			AdapterFactory wbsAdapterFactory = helper.getWbsAdapterFactory();

			String configName = config.getName();
			// A Scope configuration gets an empty name in the comment block, while its guid is
			// still written.
			if (config instanceof Scope) {
				configName = ""; //$NON-NLS-1$
			}
			
			// The header is followed by an XML comment of key=value lines delimited by #RMC#
			// markers, then the escaped template id and title.
			strBuffer.append(WI_TEMPLATE_HEADER)
				
				// RMC information block with process and configuration names and guids
				.append("<!--#RMC#").append(LINE_BREAK)  //$NON-NLS-1$
	            .append("process.name=").append(process.getName()).append(LINE_BREAK) //$NON-NLS-1$
	            .append("process.guid=").append(process.getGuid()).append(LINE_BREAK) //$NON-NLS-1$
	            .append("configuration.name=").append(configName).append(LINE_BREAK) //$NON-NLS-1$
	            .append("configuration.guid=").append(config.getGuid()).append(LINE_BREAK) //$NON-NLS-1$
				.append("#RMC#-->").append(LINE_BREAK)   //$NON-NLS-1$
	            
				.append(openTag(TAG_ID)).append(XMLUtil.escape(templateId)).append(closeTag(TAG_ID)).append(LINE_BREAK)
				.append(openTag(TAG_TITLE)).append(XMLUtil.escape(templateDisplayName)).append(closeTag(TAG_TITLE)).append(LINE_BREAK);
			
			if (description != null) {
				strBuffer.append(openTag(TAG_DESCRIPTION)).append(XMLUtil.escape(description)).append(closeTag(TAG_DESCRIPTION)).append(LINE_BREAK);
			}       
			
			// Duplicates are tracked by unwrapped element, so an element reached both directly and
			// through a wrapper is written only for its first occurrence in list order.
			Set<BreakdownElement> exportedElements = new HashSet<BreakdownElement>();
			strBuffer.append(openTag(TAG_WORK_ITEMS)).append(LINE_BREAK);
			
			for (int i=0; i<elementOrWrapperList.size(); i++) {
			    Object object = elementOrWrapperList.get(i);
			    BreakdownElement be = (BreakdownElement) TngUtil.unwrap(object);
				if (!exportedElements.contains(be)) {
					exportedElements.add(be);
					String uuid = helper.getUUID(object);
							
					String workItemTypeId = getWorkItemTypeId(be, config); 
					// The element name is the work item type id; for type "task" and id "abc" this
					// opens <rtc_cm:task rdf:ID="abc">, matched by the close tag written after the
					// references.
					strBuffer.append("<rtc_cm:").append(workItemTypeId).append(" rdf:ID=\"") //$NON-NLS-1$ //$NON-NLS-2$
							.append(uuid).append("\">").append(LINE_BREAK) //$NON-NLS-1$ 
							.append(openTag(TAG_TITLE)).append(helper.getDisplayName(be)).append(closeTag(TAG_TITLE)).append(LINE_BREAK)
							.append(openTag(TAG_DESCRIPTION)).append(helper.getDescription(be, workItemTypeId)).append(closeTag(TAG_DESCRIPTION)).append(LINE_BREAK)
							.append(FILE_AGAINST_VAR)
							.append(LINE_BREAK)
							.append(PLANNED_FOR_VAR)
							.append(LINE_BREAK);
	
					// A parent reference is written only when the parent object also got an id,
					// meaning it was collected; a selected root whose parent was not collected
					// gets no parent link.
					ITreeItemContentProvider treeIp = (ITreeItemContentProvider) wbsAdapterFactory.adapt(object, ITreeItemContentProvider.class);
					Object parent = treeIp.getParent(object);
					if (parent != null) {
						String parentUuid = helper.getUUID(parent);
						if (parentUuid != null) {
							addReference(strBuffer, TAG_PARENT, parentUuid);
						}
					}
	
					// add predecessors
					List<String> uuidList = new ArrayList<String>();
					// Assumes the WBS adapter for each collected object is an IBSItemProvider that
					// exposes predecessors.
					PredecessorList predList = ((IBSItemProvider) treeIp).getPredecessors();
					for (Object predItem : predList) {
						// Predecessor items are either wrappers, used as they are, or adapters
						// whose target is the element. This matches how objects were keyed, so
						// predecessors outside the export have no id and are dropped.
						Object pred = predItem instanceof BreakdownElementWrapperItemProvider ? predItem : ((Adapter) predItem).getTarget();
						String predUuid = helper.getUUID(pred);
						if (predUuid != null) {
							uuidList.add(predUuid);
						}
					}
					
	
					if (!uuidList.isEmpty()) {
						for (String predUuid : uuidList) {
							addReference(strBuffer, TAG_DEPENDS_ON, predUuid);
						}
					}
	
					strBuffer.append("</rtc_cm:").append(workItemTypeId).append('>').append(LINE_BREAK); //$NON-NLS-1$
				}
			}
			strBuffer.append(closeTag(TAG_WORK_ITEMS)).append(LINE_BREAK)
					.append(closeTag(TAG_WORK_ITEM_TEMPLATE));

			return strBuffer.toString();
		} finally {
			if (helper != null) {
				helper.dispose();
			}
		}
	}

	/**
	 * Joins the element's resource path and its .html file name using forward slashes; for path
	 * "a\b/" and file "x.html" it returns "a/b/x.html". It returns "" when either part is null.
	 */
	protected static String getElementURL(MethodElement element) {
		String elementPath = ResourceHelper.getElementPath(element);
		String elementFileName = ResourceHelper.getFileName(element, ".html"); //$NON-NLS-1$
		if (elementPath != null && elementFileName != null) {
			elementPath = elementPath.replace('\\', '/');
			elementFileName = elementFileName.replace('\\', '/');
			return elementPath + elementFileName;
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Per-export state and lookups: filtering, descriptions, display names and object ids. It also
	 * owns the WBS adapter factory until dispose.
	 */
	private static class Helper {

		private MethodConfiguration config;
		private Suppression suppression;
		private List<?> elementOrWrapperList;
		private HashMap<Object, String> objectToUuidMap;
		private boolean rmcURLType;
		private String baseUrl;
		private boolean stepsInTaskDescriptionExported;
		private boolean typePrefixAdded;
		/**
		 * Defaults to true and changes only when PLANNED_WBS_ONLY is present, unlike the other
		 * Boolean options, which must be present to unbox.
		 */
		private boolean plannedWBSOnly = true;
	
		public Helper(org.eclipse.epf.uma.Process process, MethodConfiguration config, Map<String, Object> options) throws JazzExportException {
			this.config = config;
			this.suppression = new Suppression(process);
			// BASE_URL_RMC, STEPS_IN_TASK_DESCRIPTION and ADD_TYPE_PREFIX are unboxed directly, so
			// each must be present in options.
			this.rmcURLType = (Boolean) options.get("BASE_URL_RMC"); //$NON-NLS-1$
			this.baseUrl = (String) options.get("BASE_URL"); //$NON-NLS-1$
			if (this.baseUrl == null || StrUtil.isBlank(this.baseUrl)) {
				throw new JazzExportException(Messages.JazzExporter_6); 
			}

			this.stepsInTaskDescriptionExported = (Boolean) options.get("STEPS_IN_TASK_DESCRIPTION"); //$NON-NLS-1$
			this.typePrefixAdded = (Boolean) options.get("ADD_TYPE_PREFIX"); //$NON-NLS-1$
			if(options.get("PLANNED_WBS_ONLY") != null) //$NON-NLS-1$
				this.plannedWBSOnly = (Boolean)options.get("PLANNED_WBS_ONLY"); //$NON-NLS-1$
			
			this.baseUrl = (this.baseUrl.charAt(0) == '/') ? "../../.." + this.baseUrl : this.baseUrl; //$NON-NLS-1$
			if (this.baseUrl.charAt(baseUrl.length() - 1) != '/') {
				this.baseUrl += '/';
			}
		}
		
		public void dispose() {
			if (wbsAdapterFactory != null) {
				wbsAdapterFactory.dispose();
			}
		}
		
		private ComposedAdapterFactory wbsAdapterFactory;
		/**
		 * Created on first use and reused afterwards. When the factory is configurable it is
		 * filtered by a ProcessConfigurator for config, so tree children and parents reflect only
		 * what the configuration includes.
		 */
		public AdapterFactory getWbsAdapterFactory() {
			if (wbsAdapterFactory == null) {
				wbsAdapterFactory = TngAdapterFactory.INSTANCE.createWBSComposedAdapterFactory();
				if (wbsAdapterFactory instanceof ConfigurableComposedAdapterFactory) {
					ConfigurableComposedAdapterFactory adapterFactory = (ConfigurableComposedAdapterFactory) wbsAdapterFactory;
					IFilter wbsElementFilter = new ProcessConfigurator(config, true);
					adapterFactory.setFilter(wbsElementFilter);
				}
			}
			return wbsAdapterFactory;
		}		
		
		/**
		 * Builds the description from the brief text, an optional steps list for task descriptors,
		 * and a guidance link bound into the localized anchor text. The result is escaped once as
		 * a whole, so the <br /> and anchor markup end up as character data inside dc:description.
		 */
		String getDescription(MethodElement element, String workItemTypeId) {
			StringBuffer desc = new StringBuffer(getBriefDescription(element));
			
			if (stepsInTaskDescriptionExported && element instanceof TaskDescriptor) {
		        TaskDescriptor taskDesc = (TaskDescriptor) element;
		        if (!taskDesc.getSelectedSteps().isEmpty()) {
		        	desc.append(HTML_LINE_BREAK).append(HTML_LINE_BREAK).append("Steps:"); //$NON-NLS-1$
		            for (Section section : taskDesc.getSelectedSteps()) {
		            	desc.append(HTML_LINE_BREAK).append("    - ").append(section.getName());//$NON-NLS-1$
		                }
		        }
			}

			// set link
			String url = null;
			// Two link styles: the published page path under the base URL, or the base URL
			// followed by the guid of the content element resolved in config.
			if (rmcURLType) {
				String elementURL = getElementURL(element);
				// Spaces become %20 before the path is passed to NetUtil.encodeFileURL.
				elementURL = elementURL.replaceAll(" ", "%20"); //$NON-NLS-1$ //$NON-NLS-2$
				url = this.baseUrl + NetUtil.encodeFileURL(elementURL);
			} else {
				IConfigurationApplicator configApplicator = Providers.getConfigurationApplicator();
				ContentElement contentElement = null;
				if (element instanceof ContentElement) {
					contentElement = (ContentElement) element;
					contentElement = (ContentElement) configApplicator.resolve(contentElement, this.config);
				} else if (element instanceof Descriptor) {
					// For a descriptor, the link targets its associated content element as
					// resolved in the configuration, not the descriptor itself.
					contentElement = (ContentElement) ProcessUtil.getAssociatedElement((Descriptor) element);
					contentElement = (ContentElement) configApplicator.resolve(contentElement, this.config);
				}
				if (contentElement != null) {
					url = this.baseUrl + contentElement.getGuid();
				}
			}
			// The blank-line separator is added only when some text precedes the link.
			if (desc.length() > 0) {
				desc.append(HTML_LINE_BREAK).append(HTML_LINE_BREAK);
			}
			String anchor = Messages.JazzExporter_ProcessGuidanceAnchor;
			desc.append(NLS.bind(anchor, url));
			
			return XMLUtil.escape(desc.toString());		
		}

		/**
		 * Falls back to the associated content element when the descriptor's own brief text is
		 * null or empty. That call binds to the VariabilityElement overload at compile time, since
		 * it is the most specific, so the value is resolved through the configuration.
		 */
		protected String getBriefDescription(Descriptor descriptor) {
			String briefDescription = descriptor.getBriefDescription();
			if (briefDescription == null || briefDescription.length() == 0) {
				MethodElement linkedElement = ProcessUtil
						.getAssociatedElement(descriptor);
				if (linkedElement instanceof ContentElement) {
					briefDescription = getBriefDescription((ContentElement) linkedElement);
				}
			}
			return briefDescription;
		}

		/**
		 * Dispatches on runtime type and checks Descriptor before VariabilityElement; other
		 * elements return their raw brief description.
		 */
		protected String getBriefDescription(MethodElement element) {
			if (element instanceof Descriptor) {
				return getBriefDescription((Descriptor) element);
			} else if (element instanceof VariabilityElement) {
				return getBriefDescription((VariabilityElement) element);
			} else {
				return element.getBriefDescription();
			}
		}
		
		protected String getBriefDescription(VariabilityElement element) {
			IConfigurationApplicator configApplicator = Providers.getConfigurationApplicator();
			// Reads the brief description through the configuration applicator for config, not
			// from the element's own attribute.
			return (String) configApplicator.getAttribute(element,	UmaPackage.eINSTANCE.getMethodElement_BriefDescription(), config);
		}
		
		boolean isSuppressed(Object object) {
			return suppression.isSuppressed(object);
		}

		/**
		 * Gives each collected object a generated id with underscores turned into hyphens. On a
		 * clash, "-" plus the hash of the current millisecond time is appended until the value is
		 * unused. An object listed twice keeps only the last id generated, and the same element
		 * reached through different wrappers gets separate ids.
		 */
		void setElementOrWrapperList(List<?> elementOrWrapperList) {
			this.elementOrWrapperList = elementOrWrapperList;
			objectToUuidMap = new HashMap<Object, String>();
			for (Object object : elementOrWrapperList) {
				String value = EcoreUtil.generateUUID().replace('_', '-');
				// make sure the generated id is unique
				while (objectToUuidMap.containsValue(value)) {
					value += "-" + String.valueOf(System.currentTimeMillis()).hashCode(); //$NON-NLS-1$
				}
				logMsg("Work Item Template insert UUID: " + value); //$NON-NLS-1$ 
				objectToUuidMap.put(object, value);
			}
		}
		
		/**
		 * Writes an INFO status to the plugin's log under the plugin id string.
		 */
		private void logMsg(String msg) {
			Status status = new Status(IStatus.INFO, "com.ibm.rmc.export.rtc", msg); //$NON-NLS-1$
			Activator.getDefault().getLog().log(status);
		}

		public List<?> getElementOrWrapperList() {
			return elementOrWrapperList;
		}

		String getUUID(Object object) {
			return objectToUuidMap.get(object);
		}
		
		/**
		 * Every object must unwrap to a BreakdownElement. In planned-only mode it must be planned
		 * and unsuppressed; otherwise being unsuppressed is enough.
		 */
		boolean accept(Object o) {
			BreakdownElement element = (BreakdownElement) TngUtil.unwrap(o);
			if (plannedWBSOnly) {
				if (element.getIsPlanned() && !isSuppressed(o)) {
					return true;
				}
				return false;
			} else {
				return !isSuppressed(o);
			}
		}
		
		/**
		 * Uses the presentation name, falls back to the element name when that is null or empty,
		 * optionally puts the bracketed type text in front as in "[type] name", and escapes the
		 * result for XML.
		 */
		protected String getDisplayName(MethodElement element) {
			String name = null;
			if (element instanceof BreakdownElement) {
				name = ProcessUtil.getPresentationName((BreakdownElement) element);
			} else if (element instanceof DescribableElement) {
				name = ((DescribableElement) element).getPresentationName();
			}
			if (name == null || name.length() == 0) {
				name = element.getName();
			}
			
			if (typePrefixAdded) {
				name = "[" + TngUtil.getTypeText(element) + "] " + name; //$NON-NLS-1$ //$NON-NLS-2$
			}
			return XMLUtil.escape(name);
		}				
		
		
	}

	/**
	 * Falls back to "task" when no related element in the configuration marks a work item type.
	 */
	private String getWorkItemTypeId(BreakdownElement e, MethodConfiguration config) {
		MethodElement wiTypeElement = getRelatedElementUsedAsWorkItemType(e, config);
		if (wiTypeElement != null) {
			return getIdOfJazzItem(wiTypeElement);
		}
		return "task"; //$NON-NLS-1$
	}

	/**
	 * Derives two candidates: for name "Change Request" the internal id is "_rmc.change_request"
	 * and the user-defined name is "Change Request". Without validation, enactment elements use
	 * the internal id. With validation, a listed internal id wins over a listed name, and anything
	 * else becomes "task".
	 */
	private String getIdOfJazzItem(MethodElement element) {
		String wiTypeId = "_rmc." + element.getName().toLowerCase().replaceAll(" ", "_"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String wiTypeName = element.getName().trim();
		
		if (workItemTypeIds.size() == 0) { // No validation
			boolean isEnactment = RmcElementPropUtil.isJazzEnactment(element);
			if (isEnactment) { // internal type
				return wiTypeId;
		    } else { // user-defined type
		    	return wiTypeName;
		    }
		} else { // Validate against available types
			if (workItemTypeIds.contains(wiTypeId)) { // internal type
				return wiTypeId;
			} else if (workItemTypeIds.contains(wiTypeName)) { // user-defined type
				return wiTypeName;
			}
		}
		return "task"; //$NON-NLS-1$
	}
 
	/* check if element is a Jazz work item type (meta data holds this information)
	 */
	private boolean isJazzWorkItemTypeElement(MethodElement element) {
		// Only RMC type metadata can mark an element as a work item type; any other metadata or
		// none yields false.
		ModifiedTypeMeta meta = TypeDefUtil.getMdtMeta(element);
		if ((meta != null) && (meta instanceof RmcModifiedTypeMeta)) {
			RmcModifiedTypeMeta rmcMeta = (RmcModifiedTypeMeta) meta;
			return rmcMeta.isJazzWorkItemType();
		}
		return false;
	}
	
	
	/* check if element is used for defining a work item type for the element
	 */
	private MethodElement getRelatedElementUsedAsWorkItemType(MethodElement element, MethodConfiguration config) {
		return getRelatedElementUsedAsWorkItemType(element, config, new HashSet<MethodElement>());
	}
	
	/**
	 * First scans the element's non-linked RMC references flagged as links to a work item type,
	 * computes their values under config, and returns the first work item type element found.
	 * Failing that, it follows the linked element as realized in config and recurses. The
	 * processed set returns null on a revisit, which ends cycles.
	 */
	private MethodElement getRelatedElementUsedAsWorkItemType(MethodElement element, MethodConfiguration config, Set<MethodElement> processed) {
		// prevent endless recursion on cyclic links
		if (!processed.add(element)) {
			return null;
		}
		// A new realizer is created on each recursive call, all for the same config.
		ElementRealizer realizer = DefaultElementRealizer.newElementRealizer(config);
		PropUtil propUtil = PropUtil.getPropUtil();
		ModifiedTypeMeta meta = propUtil.getGlobalMdtMeta(element);
		if (meta != null) {
			for (ExtendedReference ref : meta.getReferences()) {
				if (!meta.isLinkedFeature(ref)
						&& ref instanceof RmcExtendedReference) {
					RmcExtendedReference rmcRef = (RmcExtendedReference) ref;
					if (rmcRef.isLinkToJazzWorkItemType()) {
						List<MethodElement> list = ConfigurationHelper.calc0nFeatureValue(element, rmcRef.getReference(), realizer);
						if (list != null && ! list.isEmpty()) {
							for (MethodElement item : list) {
								if (isJazzWorkItemTypeElement(item)) {
									return item;
								}
							}
						}
					}
				}
			}
		}
		
		MethodElement linkedElement = TypeDefUtil.getInstance().getLinkedElement(element);
		if (linkedElement == null) {
			return null;
		}
	
		// The linked element is replaced by its calculated form in the configuration; null here
		// means it does not realize in config, and the search stops.
		linkedElement = ConfigurationHelper.getCalculatedElement(linkedElement, realizer);
		if (linkedElement == null) {
			return null;
		}
		
		if (isJazzWorkItemTypeElement(linkedElement)) {
			return linkedElement;
		} else {
			return getRelatedElementUsedAsWorkItemType(linkedElement, config, processed);
		}
	}
}
