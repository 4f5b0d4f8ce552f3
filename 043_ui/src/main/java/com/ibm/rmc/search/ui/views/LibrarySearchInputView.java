/*
 * Provides an Eclipse view with a search box and a tag cloud for querying the currently open
 * method library. Pressing Enter or the tool button runs doSearch, which turns the box text into a
 * MethodSearchInput, adds the tags the user clicked in the cloud as extra input, and runs the
 * query in the background through the Eclipse search framework. When that query finishes,
 * queryListener rebuilds the cloud from the tags on the matched elements, so the cloud narrows
 * with each search. Opening a library fills the cloud from every tagged element, and closing the
 * current library empties it. selectedFilters and searchQuery are shared by the widget listeners,
 * and all of them depend on createPartControl having built the controls first.
 */
package com.ibm.rmc.search.ui.views;

import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.tag.ITagService;
import com.ibm.rmc.library.tag.TagCollection;
import com.ibm.rmc.library.tag.internal.TagManager;
import com.ibm.rmc.library.tag.internal.TagService;
import com.ibm.rmc.library.tag.internal.Tags;
import com.ibm.rmc.search.ui.Activator;
import com.ibm.rmc.search.ui.RMCSearchUIResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.UniqueEList;
import org.eclipse.epf.library.ILibraryServiceListener;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceListener;
import org.eclipse.epf.search.ui.SearchUIResources;
import org.eclipse.epf.search.ui.internal.MethodSearchInput;
import org.eclipse.epf.search.ui.internal.MethodSearchQuery;
import org.eclipse.epf.search.ui.internal.MethodSearchResult;
import org.eclipse.epf.search.ui.internal.MethodSearchScope;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.fieldassist.DecoratedField;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.TextControlCreator;
import org.eclipse.search.ui.IQueryListener;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.part.ViewPart;

public class LibrarySearchInputView extends ViewPart {

	/**
	 * View identifier, equal to the fully qualified class name.
	 */
	public final static String ID = LibrarySearchInputView.class.getName();
	private final static Logger logger = Logger.getLogger(LibrarySearchInputView.class.getName());

	// Data members
	public static final String DROP_DOWN_GROUP_REPOSITORIES = "additions/repositoriesGroup"; //$NON-NLS-1$
	private static final Image CONTENT_ASSIST_CUE = Activator.getDefault().getImage("obj16/content_assist_cue.gif"); //$NON-NLS-1$
	private static final Image IMG_SELECT_SCOPE = Activator.getDefault().getImage(
			"obj16/select_scope.gif"); //$NON-NLS-1$
	private static final Image IMG_TAGS = Activator.getDefault().getImage(
			"obj16/my_tags.gif"); //$NON-NLS-1$
	
	/**
	 * Search box created in createSearchTextArea; search writes it and doSearch reads it.
	 */
	private Text searchText;
	/**
	 * Holds one Hyperlink per tag; updateTagCloud empties and refills it, and the filter box
	 * listener hides or shows its links.
	 */
	private Composite tagsComposite;
	private FormToolkit toolkit;
	/**
	 * Tags the user clicked in the cloud, in click order. UniqueEList rejects an item equal to one
	 * already present, and TagItem equality is by name, so clicking the same tag twice keeps a
	 * single entry.
	 */
	private UniqueEList<Object> selectedFilters = new UniqueEList<Object>();
	/**
	 * Shows one removable link per selected tag; doSearch rebuilds it from selectedFilters on
	 * every search.
	 */
	private Composite selectedRepositoryFiltersComposite;
	private Color linkColor;
	private Composite viewComposite;
	/**
	 * Created on the first cloud build from the cloud's own font, one font per point size over a
	 * span of nine sizes, then reused until dispose.
	 */
	private Font[] tagFonts = null;
	/**
	 * Picks alphabetical order instead of descending count order when updateTagCloud sorts the
	 * tags.
	 */
	private boolean showTagsAlphabetical = false;
	private Cursor handCursor;
	private Image[] ratingStars = new Image[6];
	private ToolBar toolbar; 
	/**
	 * Query most recently started by doSearch; queryListener compares against it by identity, so
	 * finished searches started elsewhere leave the cloud alone.
	 */
	private MethodSearchQuery searchQuery;
	private IQueryListener queryListener = new IQueryListener() {
		
		public void queryAdded(ISearchQuery query) {//do nothing				
		}
	
		// Widgets may only be touched on the UI thread, so the cloud rebuild is posted with
		// asyncExec rather than done inside this callback.
		public void queryFinished(final ISearchQuery query) {
			if(query==searchQuery){
				Display.getDefault().asyncExec(new Runnable(){
					public void run() {
						updateTagCloud((MethodSearchResult)searchQuery.getSearchResult());
					}
				});
			}
		}

		public void queryRemoved(ISearchQuery query) {//do nothing
		}

		public void queryStarting(ISearchQuery query) {//do nothing
		}			
	};

	private ILibraryServiceListener libSvcListener = new LibraryServiceListener() {

		// A newly opened library repopulates the cloud with every tag found in it.
		public void libraryOpened(MethodLibrary library) {
			initTagCloud();
		}
		/**
		 * @see org.eclipse.epf.library.LibraryServiceListener#libraryClosed(org.eclipse.epf.uma.MethodLibrary)
		 */
		public void libraryClosed(MethodLibrary library) {
			MethodLibrary currentLib = LibraryService.getInstance().getCurrentMethodLibrary();
			// Only closing the library that is current clears the cloud; closing any other library
			// leaves it unchanged.
			if (library==currentLib) {
				clearTagCloud();
			}
		}
	};
	/**
	 * Creates the view controls
	 * 
	 * @param parent
	 */
	public void createPartControl(Composite parent) {
		// The hand cursor and the link color created below are SWT resources owned by this view
		// and released in dispose.
		handCursor = new Cursor(parent.getDisplay(), SWT.CURSOR_HAND);
		// Initialize toolkit
		toolkit = new FormToolkit(parent.getDisplay());

	    // Create root composite for the view controls
		viewComposite = toolkit.createComposite(parent);
		viewComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Set the layout & layout data on the root container
		GridLayout containerLayout = new GridLayout();
		// Margins and spacing are zeroed so the search row and the tab folder reach the edges of
		// the view.
		containerLayout.marginWidth = 0;
		containerLayout.marginTop = 0;
		containerLayout.marginRight = 0;
		containerLayout.marginLeft = 0;
		containerLayout.marginHeight = 0;
		containerLayout.marginBottom = 0;
		containerLayout.horizontalSpacing = 0;		
		viewComposite.setLayout(containerLayout);
		
		// The grid has one column, so the search row sits above the tag tab folder in this order.
		createSearchTextArea(viewComposite, toolkit);
		createFiltersArea(viewComposite, toolkit);
		
		linkColor = new Color(parent.getDisplay(), 0, 51, 153);		
		
		// Make the actions
		makeActions();
		
		// Add the query listener
		NewSearchUI.addQueryListener(queryListener);
		
		// Add the library service listener
		LibraryService.getInstance().addListener(libSvcListener);
	}

	/**
	 * Creates the view actions; there are none at present.
	 */
	private void makeActions() {
	}
	
	/**
	 * Builds a folder with one tab holding a filter box above a vertically scrolling tag cloud.
	 * The filter only hides links; it neither changes selectedFilters nor runs a search.
	 */
	protected void createFiltersArea(Composite container, FormToolkit toolkit) {
		CTabFolder tabFolder = new CTabFolder(container, SWT.MULTI|SWT.FLAT|SWT.TOP);
		CTabItem tagsItem = new CTabItem(tabFolder, SWT.NONE);

		// Set the layout data for the filter area
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		toolkit.adapt(tabFolder);
		
		// Create the contents of the tab folder
		tagsItem.setText(RMCSearchUIResources.LibrarySearchInputView_tagCloud);
		tagsItem.setImage(IMG_TAGS);
		
    	// Root composite
		Composite tagsRootComposite = toolkit.createComposite(tabFolder, SWT.NONE);
		tagsRootComposite.setLayout(new GridLayout());
		
		// Create the tag search text area
		Composite tagsFilterComposite = toolkit.createComposite(tagsRootComposite);
		GridLayout textCompositeLayout = new GridLayout(2, false);
		tagsFilterComposite.setLayout(textCompositeLayout);
		textCompositeLayout.marginWidth = 0;
		textCompositeLayout.marginTop = 0;
		textCompositeLayout.marginRight = 0;
		textCompositeLayout.marginLeft = 0;
		textCompositeLayout.marginBottom = 0;
		textCompositeLayout.horizontalSpacing = 0;
		textCompositeLayout.marginHeight = 2;		
		tagsFilterComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		toolkit.createLabel(tagsFilterComposite, RMCSearchUIResources.LibrarySearchInputView_filter_label);
		final Text tagsFilterText = toolkit.createText(tagsFilterComposite, "", SWT.FLAT|SWT.BORDER|SWT.SINGLE);
		tagsFilterText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		tagsFilterText.setToolTipText(RMCSearchUIResources.LibrarySearchInputView_filtersBelow);

		// This scrolled composite does not size its content itself, so the resize listener
		// recomputes tagsComposite's height for the current width, letting the row layout wrap and
		// the scroll bar span all rows.
		ScrolledComposite tagsScrolledComposite = new ScrolledComposite(tagsRootComposite, SWT.V_SCROLL);
		tagsScrolledComposite.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {/* Don't care */}
			public void controlResized(ControlEvent e) {
				tagsComposite.setSize(tagsComposite.computeSize(tagsComposite.getParent().getSize().x, SWT.DEFAULT));
			}
		});
		tagsScrolledComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		toolkit.adapt(tagsScrolledComposite);
		tagsComposite = toolkit.createComposite(tagsScrolledComposite, SWT.NONE);		
		tagsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		RowLayout rowLayout = new RowLayout();
		tagsComposite.setLayout(rowLayout);
		tagsScrolledComposite.setContent(tagsComposite);

		tagsFilterText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (tagsComposite!=null && !tagsComposite.isDisposed()) {
					Control[] children = tagsComposite.getChildren();
					if (children!=null) {
						for (int cc=0; cc<children.length; cc++) {
							if (children[cc] instanceof Hyperlink) {
								Hyperlink link = (Hyperlink)children[cc];
								RowData ld = (RowData)link.getLayoutData();
								String filterText = (tagsFilterText.getText()==null) ? "" : tagsFilterText.getText();
								filterText = filterText.toLowerCase().trim();
								String linkText = (link.getText()==null) ? "" : link.getText();
								linkText = linkText.toLowerCase().trim();
								// Case-insensitive substring match on trimmed text, and an empty
								// filter shows every link. For example, the filter " Req" becomes
								// "req", so "Requirements" stays visible and "Design" is excluded.
								boolean shouldExclude = filterText.length()>0 && linkText.indexOf(filterText)<=-1;
								// Excluded links get no place from the row layout; the layout call
								// below then positions the remaining links.
								ld.exclude = shouldExclude;
								if (shouldExclude) {
									link.setSize(0, 0);
								}
								else {
									link.setSize(-1, -1);
								}
							}
						}
					}
					// layout(true) discards cached sizes so the exclude flags just set take
					// effect.
					tagsComposite.layout(true);
					tagsComposite.redraw();
				}
			}
		});
		tagsItem.setControl(tagsRootComposite);
		tabFolder.setSelection(tagsItem);
	}
	
	/**
	 * Create and populate the composite used for the search text control
	 */
	protected void createSearchTextArea(Composite container, FormToolkit toolkit) {
		Label searchLabel = toolkit.createLabel(
				container,
				RMCSearchUIResources.LibrarySearchInputView_searchString_label);
		// The parent grid has one column, so this label takes its own row above the text field
		// row.
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING, GridData.VERTICAL_ALIGN_CENTER, false, false);
		gridData.horizontalIndent = 4;
		searchLabel.setLayoutData(gridData);
		Composite textComposite = toolkit
				.createComposite(container);
		// Two columns: the decorated text field fills the spare width and the toolbar keeps its
		// natural width; the chip composite added last wraps onto a second row.
		GridLayout textCompositeLayout = new GridLayout(2, false);
		textComposite.setLayout(textCompositeLayout);
		textCompositeLayout.marginWidth = 0;
		textCompositeLayout.marginTop = 0;
		textCompositeLayout.marginRight = 0;
		textCompositeLayout.marginLeft = 0;
		textCompositeLayout.marginBottom = 0;
		textCompositeLayout.horizontalSpacing = 0;
		textCompositeLayout.marginHeight = 2;		
		textComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Create the search text control with content assist
		DecoratedField field = new DecoratedField(textComposite, SWT.BORDER,
				new TextControlCreator());
		searchText = (Text) field.getControl();
		// Screen readers get the visible label's text as this field's name.
		searchText.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent event) {
				event.result = RMCSearchUIResources.LibrarySearchInputView_searchString_label;
			}
		});

		toolkit.adapt(field.getLayoutControl(), false, false);
		FieldDecorationRegistry registry = FieldDecorationRegistry.getDefault();
		registry.registerFieldDecoration("required.field", //$NON-NLS-1$
				RMCSearchUIResources.LibrarySearchInputView_contentAssistInfo,
				CONTENT_ASSIST_CUE);
		
		// The content-assist cue is drawn at the top left of the field, and the final true shows
		// it only while the field has focus.
		field.addFieldDecoration(registry
				.getFieldDecoration("required.field"), //$NON-NLS-1$
				SWT.TOP | SWT.LEFT, true);
		
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		field.getLayoutControl().setLayoutData(data);
		
		searchText.addSelectionListener(new SelectionListener() {
			// Enter in a single-line text raises default selection, so pressing Enter runs the
			// search.
			public void widgetDefaultSelected(SelectionEvent e) {
				doSearch(true);
			}			
			public void widgetSelected(SelectionEvent e) {/* Don't care */}
		});
		
		// Make the content assist
		LibrarySearchContentAssistHelper contentAssistHelper = new LibrarySearchContentAssistHelper(
				searchText);
		// Content proposals for the search box come from LibrarySearchContentAssistHelper.
		contentAssistHelper.installSearchTextContentProposalAdapter();

		// Create the tool bar holding the search button
		toolbar = new ToolBar(textComposite, SWT.FLAT | SWT.HORIZONTAL);
		// The tool item shows the scope image but runs the same search as pressing Enter.
		ToolItem searchScopeToolItem = new ToolItem(toolbar, SWT.PUSH);
        toolkit.adapt(searchScopeToolItem.getParent());

		searchScopeToolItem.setImage(IMG_SELECT_SCOPE);
		
		// Set the layout data for the tool bar
		toolbar.setLayoutData(new GridData());
		
		// Run the search when the tool item is pressed
		searchScopeToolItem.addSelectionListener(new SelectionListener() {			
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);				
			}
			public void widgetSelected(SelectionEvent e) {
				doSearch(true);
			}
		});
		
		// As the third child of the two-column grid, it lands in the first cell of a second row,
		// under the text field.
		selectedRepositoryFiltersComposite = toolkit.createComposite(textComposite);
		selectedRepositoryFiltersComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		selectedRepositoryFiltersComposite.setLayout(new RowLayout());
	}
	
	/**
	 * Public entry for running a search on given text: null becomes empty, the box is updated when
	 * it still exists, and the tags already selected in the cloud still apply.
	 */
	public void search(String queryText, String[] tags) {
		if (queryText==null) queryText = "";
		if (searchText!=null && !searchText.isDisposed()) {
			searchText.setText(queryText);
		}
		doSearch(true);
	}
	
	/**
	 * Cancels an earlier query that is still running, then stops if no library is open. Otherwise
	 * it rebuilds the chips for selectedFilters, parses the search box, and starts a new
	 * background query whose result later refreshes the cloud through queryListener.
	 */
	protected void doSearch(boolean saveSearch) {
		if (searchQuery!=null && NewSearchUI.isQueryRunning(searchQuery)) {
			NewSearchUI.cancelQuery(searchQuery);				
		}
		MethodLibrary library = LibraryService.getInstance().getCurrentMethodLibrary();
		if (library==null) return;
	
		if (selectedRepositoryFiltersComposite!=null && !selectedRepositoryFiltersComposite.isDisposed()) {
			Control[] controls = selectedRepositoryFiltersComposite.getChildren();
			if (controls!=null) {
				// Old chips are disposed and recreated from selectedFilters so the row matches the
				// list.
				for (int cc=0; cc<controls.length; cc++) {
					controls[cc].dispose();
				}
			}
			for (int rc=0; rc<selectedFilters.size(); rc++) {
				ImageHyperlink link = toolkit.createImageHyperlink(selectedRepositoryFiltersComposite, SWT.LEFT);
				Object filter = selectedFilters.get(rc);
				if (filter instanceof TagItem) {
					final TagItem filterItem = (TagItem)filter;
					link.setText(filterItem.getDisplayName());
					link.setToolTipText(RMCSearchUIResources.LibrarySearchInputView_clickToRemove);
					link.addHyperlinkListener(new IHyperlinkListener() {
						// Clicking a chip removes that tag and searches again, which rebuilds this
						// row without it.
						public void linkActivated(HyperlinkEvent e) {
							selectedFilters.remove(filterItem);
							doSearch(true);
						}
						public void linkEntered(HyperlinkEvent e) {/* Don't care */}
						public void linkExited(HyperlinkEvent e) {/* Don't care */}
					});
				}
			}
			// viewComposite is laid out as well, because the chip row's height can change and move
			// the tab folder.
			viewComposite.layout(true);
			viewComposite.redraw();
			selectedRepositoryFiltersComposite.layout(true);
			selectedRepositoryFiltersComposite.redraw();			
		}

		MethodSearchInput searchInput = null;
		try {
			searchInput = createMethodSearchInput(searchText.getText());
		} 
		catch (IllegalArgumentException e) {
			Activator.getDefault().getMsgDialog().displayError(SearchUIResources.searchError_title, 
					SearchUIResources.searchError_msg, e.getMessage());
			return;
		}

		// Selected tag names go into the input's additional map under the key tagString as a list
		// of strings; clicking "core" and then "draft" gives ["core", "draft"].
		if (!selectedFilters.isEmpty()) {
			List<String> tagList = new ArrayList<String>();
			HashMap<Object, Object> tagInput = new HashMap<Object, Object>();
			for(Object filter : selectedFilters) {
				if (filter instanceof TagItem) {
					tagList.add(((TagItem)filter).getDisplayName());
				}
			}
			tagInput.put("tagString", tagList);
			searchInput.getAdditionalInput().putAll(tagInput);			
		}
		// Stored before the run so queryListener can recognise this query when it finishes; the
		// result view is brought forward first.
		searchQuery = new MethodSearchQuery(searchInput);
		NewSearchUI.activateSearchResultView();
		NewSearchUI.runQueryInBackground(searchQuery);
	}
	
	/**
	 * Counts how often one tag text was seen. count starts at 1 because an item is created on the
	 * first sighting. Equality and hash use only the name, so items with the same text but
	 * different counts are equal, which lets selectedFilters keep one entry per tag.
	 */
	private static class TagItem {
		private int count = 1;
		private String displayName;
		public TagItem(String name) {
			this.displayName = name;
		}		
		String getDisplayName() {
			return this.displayName;
		}
		void incrementCount() {
			this.count++;
		}
		int getCount() {
			return this.count;
		}
		public boolean equals(Object o) {
			if (!(o instanceof TagItem)) return false;
			return this.displayName.equals(((TagItem)o).displayName);
		}
		public int hashCode() {
			return this.displayName.hashCode();
		}
	}

	
	
	/**
	 * Disposes every child of the cloud composite, leaving it empty until the next build.
	 */
	private void clearTagCloud() {
		Control[] currentChildren = tagsComposite.getChildren();
		if (currentChildren!=null) {
			for (int cc=0; cc<currentChildren.length; cc++) {
				if (currentChildren[cc]!=null) {
					currentChildren[cc].dispose();					
				}
			}
		}		
	}


	/**
	 * Counts, across all tag managers of the default tag service, how many tagged objects carry
	 * each tag text, then draws the cloud. If "core" is on three elements and "draft" on one,
	 * "core" counts 3 and "draft" counts 1.
	 */
	private void initTagCloud() {
		if (tagsComposite!=null && !tagsComposite.isDisposed()) {
			Map<String, TagItem> nameToTagItemMap = new HashMap<String, TagItem>();
			TagService tagSvc = (TagService)AbstractTagService.getInstance(AbstractTagService.DEFAULT_CONTEXT);
			for(TagManager tagMgr : tagSvc.getTagManagers()) {
				for (Tags tags : tagMgr.getAllTagses()) {
					// Don't consider tags attached to Libraries
					if (tags.getMethodElement()!=null) {
						for (ITag tag : tags.getTags()) {
							TagItem item = nameToTagItemMap.get(tag.getText());
							if (item!=null) {
								item.incrementCount();
							}
							else {
								nameToTagItemMap.put(tag.getText(), new TagItem(tag.getText()));
							}
						}
					}
				}
			}
			
			// Convert the hash map to an array for processing
			TagItem[] tags = nameToTagItemMap.values().toArray(new TagItem[nameToTagItemMap.size()]);
			updateTagCloud(tags);
		}
	}
	
	/**
	 * Does the same counting as initTagCloud, but only over the elements of a finished search
	 * result, so the cloud shows the tags of what was found. Results that are not MethodElements
	 * are skipped.
	 */
	private void updateTagCloud(MethodSearchResult result) {
		if (tagsComposite!=null && !tagsComposite.isDisposed()) {
			Map<String, TagItem> nameToTagItemMap = new HashMap<String, TagItem>();
			ITagService instance = AbstractTagService.getInstance(AbstractTagService.DEFAULT_CONTEXT);
			for(Object element : result.getElements()) {
				if (element instanceof MethodElement) {
					TagCollection tagCollection = null;
					try {
						tagCollection = instance.getTagCollection((MethodElement)element);
						for (ITag tag : tagCollection) {
							TagItem item = nameToTagItemMap.get(tag.getText());
							if (item!=null) {
								item.incrementCount();
							}
							else {
								nameToTagItemMap.put(tag.getText(), new TagItem(tag.getText()));
							}
						}
					}
					finally {
						// Runs in finally so the collection is released even if iteration throws;
						// a collection that still has adapters attached is not disposed.
						if (tagCollection!=null && tagCollection.eAdapters().isEmpty()) {
							tagCollection.dispose();
						}
					}
				}
			}
			
			// Convert the hash map to an array for processing
			TagItem[] tags = nameToTagItemMap.values().toArray(new TagItem[nameToTagItemMap.size()]);
			updateTagCloud(tags);
		}
	}
	
	/**
	 * Clears the cloud, sorts the tags, finds the smallest and largest counts, maps each count
	 * linearly onto the cached fonts, and lays the links out.
	 */
	private void updateTagCloud(TagItem[] tags) {
		// First clear the current state
		clearTagCloud();
		
		// If there are no tags, skip building the cloud
		if (tags==null || tags.length<=0) return;

		int maxCount = Integer.MIN_VALUE;
		int minCount = Integer.MAX_VALUE;
		// The comparator records the extreme counts while it compares, keeping them in one-element
		// final arrays so the anonymous class can update them.
		if (showTagsAlphabetical) {
			final int max[] = {Integer.MIN_VALUE};
			final int min[] = {Integer.MAX_VALUE};
	        Arrays.sort(tags, new Comparator() {
	            public int compare(Object arg0, Object arg1) {
					TagItem i0 = (TagItem)arg0;
					TagItem i1 = (TagItem)arg1;
					if (i0.getCount()>max[0]) max[0] = i0.getCount();
					if (i1.getCount()>max[0]) max[0] = i1.getCount();
					if (i0.getCount()<min[0]) min[0] = i0.getCount();
					if (i1.getCount()<min[0]) min[0] = i1.getCount();	                	
	                return i0.getDisplayName().compareTo(i1.getDisplayName());		            
	            }
	        });					
	        maxCount = max[0]; 
			minCount = min[0];
		}
		else {
	        // Descending by count, so tags[0] holds the largest count and the last slot the
	        // smallest; Arrays.sort on objects is stable, so equal counts keep their relative
	        // order.
	        Arrays.sort(tags, new Comparator() {
	            public int compare(Object arg0, Object arg1) {
					TagItem i0 = (TagItem)arg0;
					TagItem i1 = (TagItem)arg1;
					if (i0.getCount()==i1.getCount()) return 0;
					if (i0.getCount()<i1.getCount()) return 1;	                	
	                return -1;
	            }
	        });		
	        maxCount = tags[0].getCount(); 
			minCount = tags[tags.length-1].getCount();
		}
		
		if (tagFonts==null) {
			FontData[] fontData = tagsComposite.getFont().getFontData();
			// The base size is the cloud font's height, or 10 points in Tahoma when no font data
			// comes back. Fonts span base to base+8, so nine fonts: 9 to 17 points for a 9-point
			// base.
			String name = (fontData==null || fontData.length<=0) ? "Tahoma" : fontData[0].getName();
			int minFontSize = (fontData==null || fontData.length<=0) ? 10 : fontData[0].getHeight();
			int maxFontSize = minFontSize + 8;
	        tagFonts = new Font[maxFontSize-minFontSize+1];          
	        for (int i = 0; i < tagFonts.length; i++) {
	            tagFonts[i] = new Font(tagsComposite.getDisplay(), name, minFontSize + i, SWT.NORMAL);
	        }
		}
		
		// Build the tag cloud
		for (int tc=0; tc<tags.length; tc++) {
			final TagItem tag = tags[tc];
			Hyperlink link = toolkit.createHyperlink(tagsComposite, tag.getDisplayName(), SWT.NONE);
			link.setUnderlined(false);
			// Scale the label font from fontRange to fit the max and min counts
			float fontRange = tagFonts.length-1;
			float countRange = (float)maxCount-minCount;
			float tagRelativeCount = (float)tag.getCount()-minCount;
			// With counts from 1 to 5, a tag counted 3 gives (2*8)/4 = 4, the fifth font, and the
			// top count gives index 8. When every count is equal, both ranges are 0, 0/0 in float
			// is NaN, and the int cast yields 0, the smallest font.
			int fontIndex = (int)((tagRelativeCount*fontRange)/countRange);
			link.setFont(tagFonts[fontIndex]);
			link.addHyperlinkListener(new IHyperlinkListener() {
				public void linkActivated(HyperlinkEvent e) {
					// Clicking a tag adds it to the selected filters and reruns the search, which
					// narrows the results and, once the query finishes, the cloud.
					selectedFilters.add(tag);
					doSearch(true);
				}
				public void linkEntered(HyperlinkEvent e) {/* Don't care */}
				public void linkExited(HyperlinkEvent e) {/* Don't care */}
			});
			// The tooltip is the count followed by the resource text, e.g. "3" plus that string.
			link.setToolTipText((tag.getCount())+RMCSearchUIResources.LibrarySearchInputView_methodElements);
			link.setLayoutData(new RowData());
		}
		// The content size is set for the current width so the scrolled composite can scroll over
		// the wrapped rows.
		tagsComposite.setSize(tagsComposite.computeSize(tagsComposite.getParent().getSize().x, SWT.DEFAULT));
		tagsComposite.layout(true);
		tagsComposite.redraw();
	}
	
	/**
	 * Passes the focus request to the search text control.
	 */
	public void setFocus() {
		if (searchText!=null && !searchText.isDisposed()) {
			searchText.setFocus();
		}
	}	
	
	/**
	 * Listeners are removed first so no library or query callback reaches disposed widgets. After
	 * that the SWT resources this view holds (tag fonts, cursor, color, toolkit and any images in
	 * ratingStars) are released, since SWT does not free them with the widgets.
	 */
	public void dispose() {
		LibraryService.getInstance().removeListener(libSvcListener);
		NewSearchUI.removeQueryListener(queryListener);
		super.dispose();
		if (tagFonts!=null) {
			for(int fc=0; fc<tagFonts.length; fc++) {
				if (tagFonts[fc]!=null && !tagFonts[fc].isDisposed()) {
					tagFonts[fc].dispose();
					tagFonts[fc] = null;
				}
			}
		}
		if (handCursor!=null && !handCursor.isDisposed()) {
			handCursor.dispose();
		}
		if (linkColor!=null && !linkColor.isDisposed()) {
			linkColor.dispose();
		}
		if (toolkit!=null) {
			toolkit.dispose();
			// Nulled so the toolkit is disposed only once even if dispose runs again.
			toolkit = null;
		}
		if (ratingStars!=null) {
			for(int rsc=0; rsc<ratingStars.length; rsc++) {
				if (ratingStars[rsc]!=null && !ratingStars[rsc].isDisposed()) {
					ratingStars[rsc].dispose();
				}
			}
			ratingStars = null;
		}
	}
	


	/**
	 * Turns the search box text into a MethodSearchInput. Text containing a colon is read as
	 * fields: name: sets the name pattern, text: sets the content string, and each type: adds one
	 * scope type. Other field names are ignored, and a repeated name: or text: keeps its last
	 * value. Text without a colon is trimmed and used whole as the name pattern, while blank text
	 * keeps "*", so an empty box matches every name.
	 */
	private static MethodSearchInput createMethodSearchInput(String query) {
		String searchString = ""; //$NON-NLS-1$
		String namePattern = "*"; //$NON-NLS-1$
		HashSet<String> types = new HashSet<String>();

		if (query.indexOf(':') != -1) {
			QueryFieldEnum queryFieldEnum = new QueryFieldEnum(query);

			while (queryFieldEnum.hasMoreFields()) {
				QueryField field = queryFieldEnum.nextField();
				if (field.getName().equals("name:") ) { //$NON-NLS-1$
					namePattern = field.getValue();
				}
				else if (field.getName().equals("text:")) { //$NON-NLS-1$
					searchString = field.getValue();
				}
				else if (field.getName().equals("type:")) { //$NON-NLS-1$
					types.add(MethodSearchScope.getTypeText(field.getValue()));
				}
			}
		} else {
			query = query.trim();
			
			if (query.length() > 0) {
				namePattern = query;
			}				
		}
		
		// With no type: field the all-inclusive scope is used; otherwise the scope holds only the
		// collected types.
		MethodSearchScope searchScope = types.isEmpty() ? MethodSearchScope.INCLUDE_ALL_SEARCH_SCOPE : new MethodSearchScope(types.toArray(), false);

		return new MethodSearchInput(searchString, namePattern,
					false, false, false, searchScope);
	}
	
}
