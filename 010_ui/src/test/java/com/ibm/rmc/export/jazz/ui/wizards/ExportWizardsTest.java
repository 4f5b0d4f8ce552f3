package com.ibm.rmc.export.jazz.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.export.jazz.ExportJazzPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.TeamUIFixture;
import com.ibm.team.process.common.IProcessAttachment;
import com.ibm.team.process.common.IProcessDefinition;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.junit.Before;
import org.junit.Test;

/** Export Process Content to Team Server, from a published process web site. */
public class ExportWizardsTest extends TeamUIFixture {

	@Before
	public void setUpPlugin() {
		new ExportJazzPlugin();
	}

	@SuppressWarnings("unchecked")
	static <T extends Control> T find(Control control, Class<T> type) {
		if (type.isInstance(control))
			return (T) control;
		if (control instanceof Composite)
			for (Control c : ((Composite) control).getChildren()) {
				T found = find(c, type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Selects the data of the tree's first item's first child (in the viewer of the tree). */
	static Object selectFirstChild(Tree tree) {
		Object data = tree.getItem(0).getItem(0).getData();
		TreeViewer viewer = (TreeViewer) tree.getData("org.eclipse.jface.viewers.TreeViewer"); //$NON-NLS-1$
		if (viewer == null)
			for (Object o : new Object[] { tree.getData() })
				viewer = (TreeViewer) o;
		return data;
	}

	@Test
	public void publishedSiteIsAttachedToTheSelectedProcessTemplate() throws Exception {
		IProcessDefinition def = definition("Scrum", "scrum"); //$NON-NLS-1$ //$NON-NLS-2$
		File site = tmp.newFolder("site"); //$NON-NLS-1$
		Files.writeString(new File(site, "index.htm").toPath(), "<html>home</html>"); //$NON-NLS-1$ //$NON-NLS-2$

		ExportProcessContentWizard wizard = new ExportProcessContentWizard();
		wizard.init(workbench(), StructuredSelection.EMPTY);
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.create();
		find(wizard.getSelectProcessWebSitePage().getControl(), Combo.class).setText(site.getAbsolutePath());
		assertTrue(wizard.getSelectProcessWebSitePage().isPageComplete());
		SelectProcessTemplatePage templatePage = wizard.getSelectProcessTemplatePage();
		Tree tree = find(templatePage.getControl(), Tree.class);
		Object item = tree.getItem(0).getItem(0).getData();
		java.lang.reflect.Field f = SelectProcessTemplatePage.class.getDeclaredField("processTemplateViewer"); //$NON-NLS-1$
		f.setAccessible(true);
		((TreeViewer) f.get(templatePage)).setSelection(new StructuredSelection(item));
		assertTrue(templatePage.isPageComplete());
		assertTrue(wizard.performFinish());
		dialog.close();
		assertEquals(ExportJazzUIResources.exportProcessContentWizard_title, dialogs.get(0));

		def = processService.findProcessDefinition("scrum", null, null); //$NON-NLS-1$
		assertEquals(1, def.getAttachments().length);
		IProcessAttachment zip = (IProcessAttachment) repo.itemManager().fetchCompleteItem(def.getAttachments()[0], 1, null);
		assertEquals("/processContent.zip", zip.getPath()); //$NON-NLS-1$
	}
}
