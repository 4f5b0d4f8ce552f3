package com.ibm.rmc.library.importing;

import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.internal.TagService;

import java.io.File;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.importing.services.ConfigurationImportData;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.uma.MethodLibrary;

/**
 * The configuration import service
 * @see #ConfigurationImportService(ConfigurationImportData)
 */
public class ConfigurationImportService extends org.eclipse.epf.importing.services.ConfigurationImportService {
	
	/*
	 * The flag that indicates if tags should be imported
	 */
	boolean doTagImport = false;

	/** 
	 * @param data	the configuration import data	
	 */
	public ConfigurationImportService(ConfigurationImportData data) {
		super(data);
	}
	
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.epf.importing.services.ConfigurationImportService#performImport(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void performImport(IProgressMonitor monitor) {
		//if there is no xmldef file in the base library, and the config file to be imported has the .xmldef file, need to import the config file into the base library
		boolean isConfigSpecs = getImportingLibDoc().isConfigSpecsOnly();
		// Tags are imported only for a full import (not configuration specs only) into a current
		// library that has no plugins and no predefined configurations yet. The flag must be set
		// before super.performImport, because postImportOperation reads it.
		if(!isConfigSpecs){
			MethodLibrary baseLibrary = LibraryService.getInstance().getCurrentMethodLibrary();
			if (baseLibrary != null && baseLibrary.getMethodPlugins().isEmpty() && baseLibrary.getPredefinedConfigurations().isEmpty()) 
				doTagImport = true;			
		}
		super.performImport(monitor);
	}
	
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.epf.importing.services.ConfigurationImportService#postImportOperation()
	 */
	protected void postImportOperation() throws Exception {
		// The flag is only ever set to true by performImport, so tag files are copied only for
		// imports that qualify there.
		if (doTagImport) 
			importTagFiles();		
		super.postImportOperation();
	}
	
	
	/*
	 * Copies the .xmldef files and .tags files from import library 
	 * to target library/config
	 */
	private void importTagFiles(){
		// Any failure while copying is logged and swallowed, so the rest of the post-import work
		// still runs.
		try{
			TagService tagSvc = (TagService) TagService.getInstance(AbstractTagService.DEFAULT_CONTEXT);
			File parent = getImportingLibDoc().getFile().getParentFile();
			
			File srcFolder = new File(parent, ".tags");
			File tgtFolder = tagSvc.getDefaultTagFolder();
			copyFiles(tgtFolder, srcFolder, ".tags");
			
			//for target base library, copy the .xmldef file
			//for target config, copy the .xmldef file
			MethodLibrary baseLibrary = LibraryService.getInstance().getCurrentMethodLibrary();
			// The .xmldef files go into the folder of the first predefined configuration's
			// resource. Nothing is copied when there is no configuration or its resource has no
			// URI.
			if (baseLibrary != null && !baseLibrary.getPredefinedConfigurations().isEmpty()) {
				srcFolder = new File(parent, "configurations");
				Resource res = baseLibrary.getPredefinedConfigurations().get(0).eResource();
				if (res != null && res.getURI() != null) {
					File file = new File(res.getURI().toFileString());
					tgtFolder = file.getParentFile();
					copyFiles(tgtFolder, srcFolder, ".xmldef");
				}
			}		
		}catch(Exception e){
			LibraryActivator.getDefault().getLogger().logError(e);
		}
	}
	
	
	
	
	private void copyFiles(File tgtFolder, File srcFolder, String suffix) throws CoreException{
		// A missing source or target folder copies nothing and raises no error.
		if(!srcFolder.exists() || !tgtFolder.exists())
			return;
		String[] fileNames = srcFolder.list();
		// File.list() returns null for a non-directory or an I/O error, which is treated here as
		// an empty folder.
		int sz = fileNames==null ? 0 : fileNames.length;
		for(int i=0; i<sz; i++){
			String fileName = fileNames[i];
			if(fileName.endsWith(suffix)){
				File srcFile = new File(srcFolder, fileName);
				File tgtFile = new File(tgtFolder, fileName);
				FileUtil.copyFile(srcFile, tgtFile);
				IResource resource = FileManager.getResourceForLocation(tgtFile
						.getAbsolutePath());
				if (resource != null) {
					FileManager.refresh(resource);
				}
			}
		}				
	}
	
	
}
