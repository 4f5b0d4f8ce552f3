/*
 * Checks the xmldef item providers end to end through one adapter factory: each test builds model
 * objects with the generated factory, adapts them to an edit interface and checks labels, tree
 * children, property descriptors, new-child descriptors or plug-in strings. The helpers adapt an
 * object and call one provider method, so a test reads like what a tree or property view would
 * show.
 */
package com.ibm.rmc.library.xmldef.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.xmldef.Condition;
import com.ibm.rmc.library.xmldef.ConditionGroup;
import com.ibm.rmc.library.xmldef.Page;
import com.ibm.rmc.library.xmldef.TagSet;
import com.ibm.rmc.library.xmldef.Wizard;
import com.ibm.rmc.library.xmldef.XMLDefFactory;
import com.ibm.rmc.library.xmldef.XMLDefPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.IViewerNotification;
import org.junit.Test;

/**
 * The item providers of the xmldef model as the query and wizard definition editors use them, through
 * XMLDefItemProviderAdapterFactory.
 */
public class XMLDefItemProviderTest {

	/**
	 * JUnit makes a new test instance for each test method, so this factory and any listener added
	 * to it belong to one test only.
	 */
	private final XMLDefItemProviderAdapterFactory factory = new XMLDefItemProviderAdapterFactory();
	private final XMLDefFactory f = XMLDefFactory.eINSTANCE;

	private String text(Object o) {
		return ((IItemLabelProvider) factory.adapt(o, IItemLabelProvider.class)).getText(o);
	}

	/**
	 * getChildren returns a Collection; copying it into a List lets assertEquals compare it, in
	 * order, with Arrays.asList.
	 */
	private List<Object> children(Object o) {
		return new ArrayList<Object>(((ITreeItemContentProvider) factory.adapt(o, ITreeItemContentProvider.class)).getChildren(o));
	}

	@Test
	public void treeShowsDefinitionWithLabelsAndIcons() {
		Wizard wizard = f.createWizard();
		wizard.setName("W");
		Page page = f.createPage();
		page.setName("Scope");
		wizard.getPage().add(page);
		TagSet include = f.createTagSet();
		wizard.setInclude(include);
		ConditionGroup where = f.createConditionGroup();
		Condition condition = f.createCondition();
		ConditionGroup nested = f.createConditionGroup();
		where.getGroup().add(nested);
		where.getCondition().add(condition);

		assertEquals("Wizard: W", text(wizard));
		// Exclude is never set, so only the page and the include tag set come back, in that order.
		assertEquals(Arrays.asList(page, include), children(wizard));
		assertEquals("Page Scope", text(page));
		assertEquals("Tag Set", text(include));
		// conditions come before nested groups, as the query is evaluated
		assertEquals(Arrays.asList(condition, nested), children(where));
		// The group's type is never set, so the label shows the model default AND.
		assertEquals("Condition Group AND", text(where));
		// The condition's name is never set, so the label uses the model default tag.
		assertEquals("Condition tag", text(condition));
		assertNotNull(((IItemLabelProvider) factory.adapt(wizard, IItemLabelProvider.class)).getImage(wizard));

		// a rename refreshes the label of the tree item
		final List<IViewerNotification> seen = new ArrayList<IViewerNotification>();
		// The listener is added only after the tree is built, so seen.get(0) is the first
		// notification caused by the rename below.
		factory.addListener(n -> seen.add((IViewerNotification) n));
		wizard.setName("V");
		// A change of the name must reach viewers as a label update, not only as a content
		// refresh.
		assertTrue(seen.get(0).isLabelUpdate());
		assertEquals("Wizard: V", text(wizard));
	}

	@Test
	public void wizardPropertiesStartWithId() {
		Wizard wizard = f.createWizard();
		List<IItemPropertyDescriptor> descriptors = ((IItemPropertySource) factory.adapt(wizard, IItemPropertySource.class))
				.getPropertyDescriptors(wizard);
		// The first two descriptors are expected to be the id and then the name, so the property
		// sheet lists the id first.
		assertEquals(XMLDefPackage.Literals.WIZARD__ID, descriptors.get(0).getFeature(wizard));
		assertEquals(XMLDefPackage.Literals.NAMED__NAME, descriptors.get(1).getFeature(wizard));
		assertEquals("Id", descriptors.get(0).getDisplayName(wizard));

		Page page = f.createPage();
		// Index 1 is the second descriptor of a page, which should be its description.
		IItemPropertyDescriptor description = ((IItemPropertySource) factory.adapt(page, IItemPropertySource.class))
				.getPropertyDescriptors(page).get(1);
		assertEquals(XMLDefPackage.Literals.DESCRIBABLE__DESCRIPTION, description.getFeature(page));
		// The description is expected to be edited in a multi-line field.
		assertTrue(description.isMultiLine(page));
	}

	@Test
	public void newChildrenOfWizardAreNamedByFeature() {
		Wizard wizard = f.createWizard();
		AdapterFactoryEditingDomain domain = new AdapterFactoryEditingDomain(factory, new BasicCommandStack());
		IEditingDomainItemProvider provider = (IEditingDomainItemProvider) factory.adapt(wizard, IEditingDomainItemProvider.class);
		// A null sibling asks for every child that can be created under the wizard, with no
		// position relative to an existing child.
		Collection<?> descriptors = provider.getNewChildDescriptors(wizard, domain, null);
		List<Object> features = new ArrayList<Object>();
		for (Object d : descriptors) {
			features.add(((CommandParameter) d).getFeature());
		}
		// One descriptor per containment feature, in this order.
		assertEquals(Arrays.asList(XMLDefPackage.Literals.WIZARD__PAGE, XMLDefPackage.Literals.WIZARD__INCLUDE,
				XMLDefPackage.Literals.WIZARD__EXCLUDE, XMLDefPackage.Literals.WIZARD__VIEWS), features);

		WizardItemProvider wizardProvider = (WizardItemProvider) provider;
		// The menu text is the feature's name (Exclude), not the child's type, which also tells
		// the include and exclude tag sets apart.
		assertEquals("Exclude", wizardProvider.getCreateChildText(wizard, XMLDefPackage.Literals.WIZARD__EXCLUDE, f.createTagSet(), null));
		assertEquals("Page", wizardProvider.getCreateChildText(wizard, XMLDefPackage.Literals.WIZARD__PAGE, f.createPage(), null));
	}

	@Test
	public void operatorLabelsForTheConditionSection() {
		// The operator literals read "is" and "is not" in the condition section.
		assertEquals("is", XMLDefEditPlugin.INSTANCE.getString("_UI_OperatorType_is_literal"));
		assertEquals("is not", XMLDefEditPlugin.INSTANCE.getString("_UI_OperatorType_not_literal"));
	}
}
