/*
 * Turns a process's breakdown structure into rows, one tree element per row. The constructor
 * builds a configurator that rejects elements suppressed in the process and installs it on the
 * library's adapter factory filter. It then takes the adapter factory for the query's breakdown
 * structure type and starts a tree iterator at the process. next either walks the whole tree, or
 * in rolled-up mode finds each activity in turn, marks its item provider rolled up and walks its
 * subtree. Getters read currentObject and the iterator that produced it. String columns fall back
 * to the item provider's attributes, and diagram columns render images or HTML for activities.
 */
package com.ibm.rmc.reporting.oda;

import com.ibm.rmc.reporting.ReportingPlugin;
import com.ibm.rmc.reporting.oda.util.DelegateAdapterFactoryFilter;
import com.ibm.rmc.reporting.oda.util.ProcessQueryInfo;
import com.ibm.rmc.reporting.oda.util.ProcessTreeIterator;
import com.ibm.rmc.reporting.oda.util.QueryUtil;

import java.util.Iterator;
import java.util.List;

import org.eclipse.datatools.connectivity.oda.IBlob;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.datatools.connectivity.oda.impl.SimpleResultSet;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.diagram.model.util.DiagramInfo;
import org.eclipse.epf.diagram.model.util.IAdapterFactoryFilter;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.ProcessConfigurator;
import org.eclipse.epf.library.edit.IConfigurator;
import org.eclipse.epf.library.edit.itemsfilter.BSActivityItemProvider;
import org.eclipse.epf.library.edit.process.IBSItemProvider;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.SupportingMaterial;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.swt.graphics.ImageData;

/**
 * RMC result set
 */
public class ProcessResultSet extends SimpleResultSet {
	/**
	 * Walks the whole tree from the process. In rolled-up mode it is used only to find the next
	 * activity.
	 */
	private ProcessTreeIterator iterator;
	/**
	 * The element of the current row; null until next first returns true.
	 */
	private Object currentObject;
	/**
	 * Whichever iterator produced currentObject, so depth_level is measured within that iterator's
	 * tree.
	 */
	private ProcessTreeIterator currentIterator;
	/**
	 * Counts successful next calls, so the first row is 1 and the value is 0 before any row.
	 */
	private int row;
	private ConfigurableComposedAdapterFactory adapterFactory;
	private ProcessQuery procQuery;
	/**
	 * Walks the subtree of the activity currently rolled up; null until the first activity is
	 * found.
	 */
	private ProcessTreeIterator rollupIterator;
	private DelegateAdapterFactoryFilter adapterFactoryFilter;

	// bsType: 0 = WBS, 1 = TBS, 2 = WPBS, 3 = CBS
	private final ConfigurableComposedAdapterFactory getAdapterFactory(int bsType) {
		ConfigurableComposedAdapterFactory adapterFactory = null;
		switch (bsType) {
		case ProcessQueryInfo.WBS:
			adapterFactory = (ConfigurableComposedAdapterFactory) adapterFactoryFilter.getWBSAdapterFactory();
			break;		
		case ProcessQueryInfo.TBS: 
			adapterFactory = (ConfigurableComposedAdapterFactory) adapterFactoryFilter.getTBSAdapterFactory();
			break;
		case ProcessQueryInfo.WPBS:			
			adapterFactory = (ConfigurableComposedAdapterFactory) adapterFactoryFilter.getWPBSAdapterFactory();
			break;
		case ProcessQueryInfo.CBS:			
			adapterFactory = (ConfigurableComposedAdapterFactory) adapterFactoryFilter.getCBSAdapterFactory();
			break;
		}
		return adapterFactory;
	}
	
	public ProcessResultSet(ProcessQuery procQuery, final org.eclipse.epf.uma.Process process) {
		this.procQuery = procQuery;
		// Suppressed elements of this process are rejected before the ProcessConfigurator rules
		// are applied. The Suppression is fetched once, when the configurator is created.
		IConfigurator configurator = new ProcessConfigurator(procQuery.getLibraryConnection().getMethodConfiguration(), null) {
			private Suppression suppression;
			{
				suppression = procQuery.getLibraryConnection().getMethodLibraryHandle().getSuppression(process);
			}
			@Override
			public boolean accept(Object obj) {
				if (suppression.isSuppressed(obj)) {
					return false;
				}
				return super.accept(obj);
			}			
		};
		adapterFactoryFilter = procQuery.getLibraryConnection().getMethodLibraryHandle().getAdapterFactoryFilter();
		// The configurator is installed on the filter before any factory is taken from it.
		adapterFactoryFilter.setConfigurator(configurator);
		adapterFactory = getAdapterFactory(procQuery.getQueryInfo().getBreakdownStructureType());
		iterator = new ProcessTreeIterator(adapterFactory, process);		

		// update the IDs if the metadata includes the id column
		if (getProcessResultSetMetaData().hasColumn("id")) { //$NON-NLS-1$
			ProcessUtil.updateIDs(adapterFactory, process);
		}
	}
	
	ProcessQuery getProcessQuery() {
		return procQuery;
	}
	
	IAdapterFactoryFilter getAdapterFactoryFilter() {
		return adapterFactoryFilter;
	}
		
	private ProcessResultSetMetaData getProcessResultSetMetaData() {
		return procQuery.getProcessResultSetMetaData();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.IResultSet#close()
	 */
	public void close() throws OdaException {
		// Afterwards adapterFactory is null, so the set must not be read again after close.
		adapterFactory.dispose();
		adapterFactory = null;
		if (adapterFactoryFilter != null) {
			adapterFactoryFilter.dispose();
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.IResultSet#next()
	 */
	public boolean next() throws OdaException {
		if (procQuery.getQueryInfo().isRolledUp()) {
			// Loops until an activity subtree with elements left is found, or the main tree runs
			// out.
			while(rollupIterator == null || !rollupIterator.hasNext()) {
				if (rollupIterator != null) {
					// Clears the rolled-up flag on the previous activity once its subtree is
					// exhausted. BSActivityItemProvider is reset through basicSetRolledUp and
					// other providers through setRolledUp.
					IBSItemProvider ip = (IBSItemProvider) adapterFactory.adapt(rollupIterator.getRoot(), ITreeItemContentProvider.class);
					if (ip instanceof BSActivityItemProvider) {
						((BSActivityItemProvider) ip).basicSetRolledUp(false);
					}
					else {						
						ip.setRolledUp(false);
					}
				}
				
				if (!iterator.hasNext()) {
					return false;
				}
				Object o = iterator.next();
				// Skips main-tree elements that are not activities. The element is unwrapped so
				// wrappers of activities also count.
				while(!(TngUtil.unwrap(o) instanceof Activity) && iterator.hasNext()) {
					o = iterator.next();
				}
				// The tree can end on a non-activity; then no activity is left and the set is
				// exhausted.
				if (!(TngUtil.unwrap(o) instanceof Activity)) {
					return false;
				}				
				rollupIterator = createRollupIterator(o); 
			}
			// currentIterator switches to the subtree so depth and the rolled-up path refer to
			// that activity.
			currentObject = rollupIterator.next();
			currentIterator = rollupIterator;
			row++;
			return true;
		}
				
		if (iterator.hasNext()) {
			currentObject = iterator.next();
			currentIterator = iterator;
			row++;
			return true;
		}
		return false;
	}
	
	/**
	 * The provider is marked rolled up before the subtree iterator is created over the same
	 * factory.
	 */
	private ProcessTreeIterator createRollupIterator(Object o) {
		IBSItemProvider ip = (IBSItemProvider) adapterFactory.adapt(o, ITreeItemContentProvider.class);
		ip.setRolledUp(true);
		return new ProcessTreeIterator(adapterFactory, o, false);		
	}

	public int getRow() throws OdaException {
		return row;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.IResultSet#getMetaData()
	 */
	public IResultSetMetaData getMetaData() throws OdaException {
		return procQuery.getMetaData();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.IResultSet#getString(int)
	 */
	public String getString(int index) throws OdaException {
		// Index getters turn the 1-based index into a column name through the metadata, then
		// delegate to the name getters.
		return getString(getMetaData().getColumnName(index));
	}
	
	public int getInt(int index) throws OdaException {
		return getInt(getMetaData().getColumnName(index));
	}
	
	/**
	 * depth_level is the only integer column; any other name throws.
	 */
	public int getInt(String columnName) throws OdaException {
		if (ProcessResultSetMetaData.COL_DEEP_LEVEL.equals(columnName)) {
			return currentIterator.getDeepLevel();
		}
		throw new OdaException("Column type is not an integer"); //$NON-NLS-1$
	}

	/**
	 * Returns null for anything that does not unwrap to a MethodElement, which getProcessPath then
	 * appends as "null".
	 */
	private static String getGuid(Object object) {
		Object e = TngUtil.unwrap(object);
		if (e instanceof MethodElement) {
			return ((MethodElement) e).getGuid();
		}
		return null;
	}
	
	/**
	 * Joins the parents' GUIDs, in the order getParentList returns them, followed by the element's
	 * own GUID, all separated by '/'. For example, parents with GUIDs p and a and an element with
	 * GUID t give "p/a/t".
	 */
	private String getProcessPath(Object o) {
		List<Object> parentList = ProcessUtil.getParentList(o, null, adapterFactory);
		StringBuffer path = new StringBuffer();
		for(Iterator<Object> iter = parentList.iterator(); iter.hasNext();) {
			path.append(getGuid(iter.next())).append('/');
		}
		return path.append(getGuid(o)).toString();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.IResultSet#getString(java.lang.String)
	 */
	public String getString(String columnName) throws OdaException {		
		// The cast requires the current row to unwrap to a MethodElement.
		if (UmaPackage.Literals.METHOD_ELEMENT__GUID.getName().equals(columnName)) {
			MethodElement e = (MethodElement) TngUtil.unwrap(currentObject);
			return e.getGuid();
		}
		if (ProcessResultSetMetaData.COL_DEEP_LEVEL.equals(columnName)) {
			return String.valueOf(currentIterator.getDeepLevel());
		}
		if (ProcessResultSetMetaData.COL_PROCESS_PATH.equals(columnName)) {
			return getProcessPath(currentObject);
		}
		if (ProcessResultSetMetaData.COL_ROLLED_UP_ACTIVITY_PATH.equals(columnName)) {
			// Uses the root of the current rolled-up subtree, which exists only after next has run
			// in rolled-up mode.
			return getProcessPath(rollupIterator.getRoot());
		}
		String diagramType = null;
		if (ProcessResultSetMetaData.COL_ACTIVITY_DIAGRAM_HTML.equals(columnName)) {
			diagramType = "Activity"; //$NON-NLS-1$
		}
		else if (ProcessResultSetMetaData.COL_ACTIVITY_DETAIL_DIAGRAM_HTML.equals(columnName)) {
			diagramType = "ActivityDetail"; //$NON-NLS-1$
		}
		else if (ProcessResultSetMetaData.COL_WPD_DIAGRAM_HTML.equals(columnName)) {
			diagramType = "WPDependency"; //$NON-NLS-1$
		}
		if (diagramType != null) {
			return getDiagramHTML(diagramType);
		}

		// Any column not handled above is read as an attribute from the element's breakdown item
		// provider. If the element has no such provider the value is empty.
		Object adapter = adapterFactory.adapt(currentObject, ITreeItemContentProvider.class);
		if (adapter instanceof IBSItemProvider) {
			IBSItemProvider itemProvider = (IBSItemProvider) adapter;

			return itemProvider.getAttribute(currentObject, columnName);
		}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * Non-activities give "". If the activity has a user-supplied diagram whose image may be
	 * published, that diagram's main description is returned. The description is resolved against
	 * the configuration and passed through QueryUtil.fixText. Otherwise the generated diagram
	 * image is returned as an img tag.
	 */
	private String getDiagramHTML(String diagramType) throws OdaException {
		Object obj = TngUtil.unwrap(currentObject);
		if (!(obj instanceof Activity)) {
			return ""; //$NON-NLS-1$
		}
		DiagramInfo diagramInfo = new DiagramInfo((Activity) obj);
		SupportingMaterial userDiagram = null;
		boolean canPublishImage = false;
		if ("Activity".equals(diagramType)) { //$NON-NLS-1$
			userDiagram = diagramInfo.getActivityDiagram();
			canPublishImage = diagramInfo.canPublishADImage() && userDiagram != null;
		}
		if ("ActivityDetail".equals(diagramType)) { //$NON-NLS-1$
			userDiagram = diagramInfo.getActivityDetailDiagram();
			canPublishImage = diagramInfo.canPublishADDImage() && userDiagram != null;
		}
		if ("WPDependency".equals(diagramType)) { //$NON-NLS-1$
			userDiagram = diagramInfo.getWPDDiagram();
			canPublishImage = diagramInfo.canPublishWPDImage() && userDiagram != null;
		}
		if (canPublishImage) {
			EStructuralFeature feature = UmaPackage.eINSTANCE.getContentDescription_MainDescription();
			String value = (String) ConfigurationHelper.calcAttributeFeatureValue(userDiagram.getPresentation(), 
				null, feature, procQuery.getLibraryConnection().getMethodConfiguration());
			if (value != null) {
				value = QueryUtil.fixText(userDiagram.getPresentation(), feature, value);
			}
			return value;
		}
		// The cast requires DiagramBlob.create to return an ImageBlob or null. A null blob, a blob
		// with no URL, or SHIM gives "".
		ImageBlob blob = (ImageBlob) DiagramBlob.create(diagramType, this);
		if (blob == null || blob.url == null || blob.equals(ImageBlob.SHIM)) {
			return ""; //$NON-NLS-1$
		}
		try {
			ImageData image = new ImageData(blob.url.getFile());
			int width = image.width;
			int height = image.height;
			// Scales the image to fit 550 by 570 while keeping its shape. For example, 1100x570
			// gives ratio max(2.0, 1.0) = 2.0 and is drawn at 550x285; 400x300 gives a ratio below
			// 1 and stays the same size.
			double ratio = Math.max(width / 550d, height / 570d);
			if (ratio > 1.0d) {
				width = (int) (width / ratio);
				height = (int) (height / ratio);
			}
			String value = new StringBuilder("<img src=\"").append(blob.url.toString()) //$NON-NLS-1$
					.append("\" width=\"").append(width) //$NON-NLS-1$
					.append("\" height=\"").append(height) //$NON-NLS-1$
					.append("\"> </img>").toString(); //$NON-NLS-1$
			return value;
		} catch (Exception e) {
			ReportingPlugin.getDefault().getLogger().logError(e);
		}
		return ""; //$NON-NLS-1$
	}
	
	public IBlob getBlob(int index) throws OdaException {
		return getBlob(getMetaData().getColumnName(index));
	}

	/* (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.IResultSet#getBlob(java.lang.String)
	 */
	public IBlob getBlob(String columnName) throws OdaException {
		// Every blob column of a non-activity row, and any non-diagram column name, returns
		// ImageBlob.SHIM.
		Object element = TngUtil.unwrap(currentObject);
		if (!(element instanceof Activity)) {
			return ImageBlob.SHIM;			
		}
		String diagramType = null;
		if (ProcessResultSetMetaData.COL_ACTIVITY_DIAGRAM.equals(columnName)) {
			diagramType = "Activity"; //$NON-NLS-1$
		}
		else if (ProcessResultSetMetaData.COL_ACTIVITY_DETAIL_DIAGRAM.equals(columnName)) {
			diagramType = "ActivityDetail"; //$NON-NLS-1$
		}
		else if (ProcessResultSetMetaData.COL_WPD_DIAGRAM.equals(columnName)) {
			diagramType = "WPDependency"; //$NON-NLS-1$
		}
		if (diagramType != null) {			
			return DiagramBlob.create(diagramType, this);					
		}
		return ImageBlob.SHIM;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.IResultSet#wasNull()
	 */
	public boolean wasNull() throws OdaException {
		return false;
	}

	public Object getCurrentObject() {
		return currentObject;
	}
	
}
