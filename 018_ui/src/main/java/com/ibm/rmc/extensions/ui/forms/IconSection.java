package com.ibm.rmc.extensions.ui.forms;

import com.ibm.rmc.extensions.ui.ExtendedUIResources;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.epf.authoring.ui.forms.BaseFormPage;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The icon section of the extended description pages: the element's shape icon (large, used by
 * diagrams) and node icon (small), each with Select and Clear. An icon file chosen outside the
 * library is copied into the plug-in's "resources" folder; the icon is stored as its path relative
 * to the library folder (which begins with the plug-in folder), as the diagram icon provider reads
 * it.
 */
class IconSection {

	private final DescribableElement element;

	private final IActionManager actionMgr;

	private Text shapeIconText;

	private Text nodeIconText;

	private Button[] buttons = new Button[4];

	IconSection(DescribableElement element, IActionManager actionMgr) {
		this.element = element;
		this.actionMgr = actionMgr;
	}

	void create(FormToolkit toolkit, Composite parent, String description) {
		Section section = BaseFormPage.createSection(toolkit, parent, ExtendedUIResources.IconSection_label,
				description);
		Composite client = BaseFormPage.createComposite(toolkit, section);
		((org.eclipse.swt.layout.GridLayout) client.getLayout()).numColumns = 4;
		shapeIconText = createRow(toolkit, client, "Shape icon:", UmaPackage.eINSTANCE //$NON-NLS-1$
				.getDescribableElement_Shapeicon(), 0);
		nodeIconText = createRow(toolkit, client, "Node icon:", UmaPackage.eINSTANCE //$NON-NLS-1$
				.getDescribableElement_Nodeicon(), 2);
		toolkit.paintBordersFor(client);
		load();
	}

	private Text createRow(FormToolkit toolkit, Composite client, String label, final EAttribute feature,
			int buttonIndex) {
		toolkit.createLabel(client, label);
		final Text text = toolkit.createText(client, "", SWT.READ_ONLY); //$NON-NLS-1$
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button select = toolkit.createButton(client, "Select...", SWT.PUSH); //$NON-NLS-1$
		select.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(text.getShell(), SWT.OPEN);
				dialog.setFilterExtensions(new String[] { "*.gif;*.png;*.jpg;*.bmp", "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$
				String path = dialog.open();
				if (path != null) {
					URI uri = toIconUri(element, new File(path));
					if (uri != null) {
						actionMgr.doAction(IActionManager.SET, element, feature, uri, -1);
						load();
					}
				}
			}
		});
		Button clear = toolkit.createButton(client, "Clear", SWT.PUSH); //$NON-NLS-1$
		clear.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				actionMgr.doAction(IActionManager.SET, element, feature, null, -1);
				load();
			}
		});
		buttons[buttonIndex] = select;
		buttons[buttonIndex + 1] = clear;
		return text;
	}

	void load() {
		if (shapeIconText != null && !shapeIconText.isDisposed()) {
			shapeIconText.setText(element.getShapeicon() == null ? "" : element.getShapeicon().getPath()); //$NON-NLS-1$
			nodeIconText.setText(element.getNodeicon() == null ? "" : element.getNodeicon().getPath()); //$NON-NLS-1$
		}
	}

	void refresh(boolean editable) {
		for (Button b : buttons) {
			if (b != null && !b.isDisposed()) {
				b.setEnabled(editable && actionMgr != null);
			}
		}
	}

	/**
	 * The icon URI of a file: its path relative to the library folder. A file outside the library
	 * is first copied into the "resources" folder of the element's plug-in. Null when it cannot be
	 * copied.
	 */
	static URI toIconUri(DescribableElement element, File file) {
		String libPath = LibraryService.getInstance().getCurrentMethodLibraryLocation();
		File libDir = new File(libPath).getAbsoluteFile();
		File target = file.getAbsoluteFile();
		if (!target.getPath().startsWith(libDir.getPath() + File.separator)) {
			MethodPlugin plugin = UmaUtil.getMethodPlugin(element);
			File resources = new File(ResourceHelper.getFolderAbsolutePath(plugin), "resources"); //$NON-NLS-1$
			target = new File(resources, file.getName());
			try {
				resources.mkdirs();
				java.nio.file.Files.copy(file.toPath(), target.toPath(),
						java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				return null;
			}
		}
		String relative = target.getPath().substring(libDir.getPath().length() + 1).replace(File.separatorChar, '/');
		try {
			return new URI(null, null, relative, null);
		} catch (URISyntaxException e) {
			return null;
		}
	}
}
