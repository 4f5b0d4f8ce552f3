/*
 * Builds a property-sheet section with one labelled text box for each single-valued String
 * attribute of the selected object, and writes each edit back through that attribute's item
 * property descriptor. createControls finds those descriptors through the editing domain's adapter
 * factory and builds the form once. setInput then refreshes every box for each new selection. Each
 * PropertyTextBox ties a widget to its descriptor and current object, and detaches its modify
 * listener while refilling the widget so that these updates are not written back.
 */
package com.ibm.rmc.library.xmldef.presentation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class DescriptionSection extends AbstractPropertySectionEx {
	
	/**
	 * Pairs one text widget with the descriptor it edits and the object the edits go to. The
	 * object changes on each setInput, but the widget and descriptor stay fixed.
	 */
	class PropertyTextBox {
		private Text text;
		private IItemPropertyDescriptor descriptor;
		private Object selectedObject;
		
		private ModifyListener listener = new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				// Runs on every change to the text, so each keystroke sets the property. It is
				// skipped when no object is set or the descriptor refuses the set.
				if(selectedObject != null && descriptor.canSetProperty(selectedObject)) {
					descriptor.setPropertyValue(selectedObject, text.getText());
				}
			}
		};
		
		PropertyTextBox(Text text , IItemPropertyDescriptor descriptor, Object initialSelectedObject) {
			this.text = text;
			this.descriptor = descriptor;
			this.text.addModifyListener(listener);
			setSelectedObject(initialSelectedObject);
		}
		
		public void setSelectedObject(Object selectedObject) {
			this.selectedObject = selectedObject;
			String text = "";
			// The box shows a value only when the property value adapts to IItemPropertySource.
			// Any other value, or a null editable value, leaves the box empty.
			Object object = descriptor.getPropertyValue(selectedObject);
			if(object instanceof IItemPropertySource) {
				text = (String)((IItemPropertySource)object).getEditableValue(selectedObject);
				if(text==null) {
					text = "";
				}
			}
			// Without this removal, setText would fire modifyText and write the shown value
			// straight back to the object. The finally block re-adds the listener even if setText
			// throws.
			this.text.removeModifyListener(listener);
			try {
				this.text.setText(text);
			} finally {
				this.text.addModifyListener(listener);
			}
		}
	}
	
	/**
	 * Holds one entry per text box created in createControls. When no String attribute matched, it
	 * stays empty and setInput updates nothing.
	 */
	private List<PropertyTextBox> textBoxes = new ArrayList<PropertyTextBox>();
	
	public DescriptionSection() {
		super();
	}

	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		if(aTabbedPropertySheetPage instanceof TabbedPropertySheetPageEx) {
			TabbedPropertySheetPageEx tabbedPropertySheetPage = (TabbedPropertySheetPageEx)aTabbedPropertySheetPage;
			// Only the first element of the structured selection is used. The form layout depends
			// on that element's descriptors at creation time.
			Object selectedObject = ((IStructuredSelection)tabbedPropertySheetPage.getCurrentSelection()).getFirstElement();
			IWorkbenchPart workbenchPart = tabbedPropertySheetPage.getCurrentPart();
			if(workbenchPart instanceof IEditingDomainProvider) {
				EditingDomain editingDomain = ((IEditingDomainProvider)workbenchPart).getEditingDomain();
				if(editingDomain instanceof AdapterFactoryEditingDomain) {
					List<IItemPropertyDescriptor> descriptors = new ArrayList<IItemPropertyDescriptor>();
					AdapterFactory adapterFactory = ((AdapterFactoryEditingDomain)editingDomain).getAdapterFactory();
					IItemPropertySource itemPropertySource = (IItemPropertySource) adapterFactory.adapt(selectedObject, IItemPropertySource.class);
					if(itemPropertySource!=null) {
						List<IItemPropertyDescriptor> allDescriptors = itemPropertySource.getPropertyDescriptors(selectedObject);
						for(IItemPropertyDescriptor descriptor : allDescriptors) {
							// This skips multi-valued features and references. An attribute is
							// kept when its instance class is assignable from String, so a
							// String-typed or Object-typed attribute passes, while an int
							// attribute does not.
							if(!descriptor.isMany(selectedObject) && descriptor.getFeature(selectedObject) instanceof EAttribute) {
								EAttribute attribute = (EAttribute)descriptor.getFeature(selectedObject);
								if(attribute.getEAttributeType().getInstanceClass().isAssignableFrom(String.class)) {
									descriptors.add(descriptor);
								}
							}
						}
					}
					if(!descriptors.isEmpty()) {
						Composite c = getWidgetFactory().createFlatFormComposite(parent);
						Control lastControl = null;
						for(IItemPropertyDescriptor descriptor : descriptors) {
							String text = null;
							Object object = descriptor.getPropertyValue(selectedObject);
							if(object instanceof IItemPropertySource) {
								text = (String)((IItemPropertySource)object).getEditableValue(selectedObject);
							}
							if(text == null) {
								text = "";
							}
							boolean isMultiLine = descriptor.isMultiLine(selectedObject);
							// Multi-line properties get wrapping and a vertical scroll bar, plus a
							// fixed 60-pixel height set below. All others are single-line.
							int style = isMultiLine ? SWT.V_SCROLL | SWT.WRAP | SWT.MULTI : SWT.SINGLE;
							Text t = getWidgetFactory().createText(c, text, style);
							FormData d = new FormData();
							// The box starts 120 pixels from the left edge, leaving that strip for
							// its label, and stretches to the right edge.
							d.left = new FormAttachment(0, 120);
							d.right = new FormAttachment(100, 0);
							// The first box sits 4 pixels below the top. Each later box sits 4
							// pixels below the previous one, so boxes stack in descriptor order.
							d.top = lastControl==null ? new FormAttachment(0, 4) : new FormAttachment(lastControl, 4);
							if(isMultiLine) {
								d.height = 60;
							}
							t.setLayoutData(d);
							textBoxes.add(new PropertyTextBox(t, descriptor, selectedObject));
							lastControl = t;
							
							CLabel label = getWidgetFactory().createCLabel(c,  descriptor.getDisplayName(selectedObject) + ':');
							d = new FormData();
							d.left = new FormAttachment(0, 0);
							// The label ends 5 pixels before its text box and is centred
							// vertically on it.
							d.right = new FormAttachment(t, -5);
							d.top = new FormAttachment(t, 0, SWT.CENTER);
							label.setLayoutData(d);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		// Only the first selected element is applied to the existing boxes. The set of boxes built
		// in createControls is not rebuilt here.
		Object selectedObject = ((IStructuredSelection) selection).getFirstElement();
		for(PropertyTextBox textBox : textBoxes) {
			textBox.setSelectedObject(selectedObject);
		}
	}
}
