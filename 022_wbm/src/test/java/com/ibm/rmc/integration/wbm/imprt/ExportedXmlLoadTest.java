package com.ibm.rmc.integration.wbm.imprt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.btools.te.xml.model.Catalog;
import com.ibm.btools.te.xml.model.Connection;
import com.ibm.btools.te.xml.model.Decision;
import com.ibm.btools.te.xml.model.DocumentRoot;
import com.ibm.btools.te.xml.model.FlowContentType;
import com.ibm.btools.te.xml.model.Input;
import com.ibm.btools.te.xml.model.ModelType;
import com.ibm.btools.te.xml.model.Task;
import com.ibm.btools.te.xml.model.TypeDeclaration;
import com.ibm.btools.te.xml.model.util.ModelResourceFactoryImpl;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file the export writes (export-sample.xml, in the form of the xml package's writers) read the
 * way ImportService.loadXml reads it, into what XMLMapper walks; saved and read again, it keeps its
 * content.
 */
public class ExportedXmlLoadTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void exportedFileLoadsIntoTheModelTheMapperReadsAndSavesBack() throws Exception {
		File file = dir.newFile("export.xml"); //$NON-NLS-1$
		try (InputStream in = getClass().getResourceAsStream("/com/ibm/rmc/integration/wbm/export-sample.xml")) { //$NON-NLS-1$
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		XMLResource resource = load(file);
		check((DocumentRoot) resource.getContents().get(0));

		File saved = dir.newFile("saved.xml"); //$NON-NLS-1$
		resource.setURI(URI.createFileURI(saved.getPath()));
		resource.save(null);
		check((DocumentRoot) load(saved).getContents().get(0));
		// parts of the format the import does not read are written back too
		String text = new String(Files.readAllBytes(saved.toPath()), "UTF-8"); //$NON-NLS-1$
		assertTrue(text.contains("<wbim:literalValue>50.0</wbim:literalValue>")); //$NON-NLS-1$
		assertTrue(text.contains("schemaVersion=\"6.0.1\"")); //$NON-NLS-1$
	}

	/** As ImportService.loadXml: a new resource set with the factory under "xml". */
	private static XMLResource load(File file) {
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xml", new ModelResourceFactoryImpl()); //$NON-NLS-1$
		return (XMLResource) resourceSet.getResource(URI.createFileURI(file.getPath()), true);
	}

	private static void check(DocumentRoot root) {
		ModelType model = root.getModel();
		Catalog data = model.getCatalogs().getDataCatalogs().getCatalog().get(0);
		assertEquals("BsnssItm", data.getId()); //$NON-NLS-1$
		assertEquals("Planning", data.getCatalog().get(1).getName()); //$NON-NLS-1$
		assertEquals("Prcsss", model.getCatalogs().getProcessCatalogs().getCatalog().get(0).getId()); //$NON-NLS-1$

		TypeDeclaration item = model.getDataModel().getBusinessItems().getBusinessItem().get(1);
		assertEquals("DC000001##Plan Doc", item.getName()); //$NON-NLS-1$
		assertEquals("RMCBITMP##Artifact", item.getComplexDataType().getParentTemplate()); //$NON-NLS-1$
		assertEquals("The release plan", item.getComplexDataType().getDocumentation()); //$NON-NLS-1$
		assertEquals("Plans the work", model.getResourceModel().getRoles().getRole().get(0).getDocumentation()); //$NON-NLS-1$

		Task plan = model.getProcessModel().getTasks().getTask().get(0);
		assertEquals("RMCTASKS##Plan", plan.getName()); //$NON-NLS-1$
		assertEquals("Plan the release", plan.getDescription()); //$NON-NLS-1$
		Input vision = plan.getInputs().getInput().get(0);
		assertEquals("BsnssItm##Vision", vision.getAssociatedData()); //$NON-NLS-1$
		assertEquals(BigInteger.ONE, vision.getMinimum());
		assertEquals("DC000001##Plan Doc", plan.getOutputs().getOutput().get(0).getAssociatedData()); //$NON-NLS-1$
		assertEquals("Rsrcs##PM", plan.getResources().getRoleRequirement().get(0).getRole()); //$NON-NLS-1$
		Task review = model.getProcessModel().getTasks().getTask().get(1);
		assertEquals(BigInteger.ZERO, review.getInputs().getInput().get(0).getMinimum());
		assertTrue(review.getOutputs().getOutput().isEmpty());

		com.ibm.btools.te.xml.model.Process deliver = model.getProcessModel().getProcesses().getProcess().get(0);
		assertEquals("RMCPRPat##Deliver", deliver.getName()); //$NON-NLS-1$
		FlowContentType flow = deliver.getFlowContent();
		assertEquals("Start1", flow.getStartNode().get(0).getName()); //$NON-NLS-1$
		assertEquals("RMCTASKS##Review", flow.getCallToTask().get(1).getTask()); //$NON-NLS-1$
		Decision decision = flow.getDecision().get(0);
		assertEquals("In1:0", decision.getInputBranch().getInput().get(0).getName()); //$NON-NLS-1$
		assertEquals("No:0", decision.getOutputBranch().get(1).getOutput().get(0).getName()); //$NON-NLS-1$
		Connection planToDecision = flow.getConnection().get(1);
		assertEquals("Plan", planToDecision.getSource().getNode()); //$NON-NLS-1$
		assertEquals("Output:0", planToDecision.getSource().getContactPoint()); //$NON-NLS-1$
		assertEquals("In1:0", planToDecision.getTarget().getContactPoint()); //$NON-NLS-1$
		assertEquals("Stop1", flow.getStopNode().get(0).getName()); //$NON-NLS-1$
		assertTrue(flow.getTask().isEmpty());
	}
}
