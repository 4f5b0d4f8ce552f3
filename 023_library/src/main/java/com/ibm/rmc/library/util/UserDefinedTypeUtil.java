/*
 * Finds the single user_defined_types.xml file of the current method library, parses its type
 * definitions and registers them with a library manager. loadUserDefinedType drives the work.
 * getUserDefinedTypes finds the file through getUserDefinedTypeDefFilesOfCurrentLibrary, reads it,
 * parses it with parse and sorts the results by name. The loader then turns each TypeDef into a
 * UserDefinedTypeMeta and hands each ModifiedTypeMeta over unchanged. The singleton remembers the
 * last file it found, together with its library and manager, so a later lookup for the same
 * library can skip the workspace scan.
 */
package com.ibm.rmc.library.util;

import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.RMCLibraryResources;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.epf.common.ui.util.MsgDialog;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.common.utils.XMLUtil;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.meta.IMetaDef;
import org.eclipse.epf.library.edit.meta.TypeDefException;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.services.IFileBasedLibraryPersister;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.epf.uma.util.UserDefinedTypeMeta;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class UserDefinedTypeUtil {

  /**
   * Orders definitions by String.compareTo on their names, so the order is case-sensitive: "Zeta"
   * sorts before "alpha" because uppercase letters have lower char values.
   */
  private class TypeDefComparator implements Comparator<IMetaDef> {
    public int compare(IMetaDef obj1, IMetaDef obj2) {
      String name1 = obj1.getName();
      String name2 = obj2.getName();
      return name1.compareTo(name2);
    }  
  }
  
  /**
   * Shared singleton whose three instance fields act as a one-entry cache of the last definition
   * file found.
   */
  private static final UserDefinedTypeUtil INSTANCE = new UserDefinedTypeUtil();

  /**
   * These three fields are set together only when a scan finds a file; a scan that finds nothing
   * leaves them as they were.
   */
  private File currentUdtDefinition = null;
  private MethodLibrary currentLib = null;
  private ILibraryManager currentLibMgr = null;
  
  private UserDefinedTypeUtil() {
  }

  public static UserDefinedTypeUtil getInstance() {
    return INSTANCE;
  }

  /**
   * For optimization, we only need to find the first user_defined_types.xml file in the config
   * folders of the library.
   * 
   */
  private class UserDefinedTypeDefFileVisitor implements IResourceVisitor {
    private List<IFile> files = new ArrayList<IFile>();

    /**
     * Returning false stops descent. Once a file is recorded, every later resource is skipped.
     * Files have no children, and only projects and folders are entered.
     */
    public boolean visit(IResource resource) throws CoreException {
      if (files.size() > 0)
        return false;

      if (resource instanceof IFile) {
        IFile file = (IFile) resource;
        if (file.getName().equals("user_defined_types.xml")) { //$NON-NLS-1$
          files.add(file);
        }
        return false;
      } else if (resource instanceof IProject || resource instanceof IFolder) {
        return true;
      }
      return false;
    }

    /**
     * Refreshes the whole container tree from disk before walking it, so files created outside the
     * workspace are seen. It does nothing once a file is found, so across several containers only
     * the first match is kept. A CoreException is logged and that container is skipped.
     */
    private void collectFiles(IContainer folder) {
      try {
        if (files.size() > 0)
          return;

        folder.refreshLocal(IResource.DEPTH_INFINITE, null);
        folder.accept(this);
      } catch (CoreException e) {
        LibraryActivator.getDefault().getLogger().logError(e);
      }
    }
  }

  /**
   * Returns null when there is no current library or it has no resource; otherwise it returns an
   * array of zero or one files. The cache is reused only if the library has the same GUID, the
   * manager is the very same instance and the cached file still exists. Otherwise, or if the
   * refresh throws, the method rescans.
   */
  public File[] getUserDefinedTypeDefFilesOfCurrentLibrary() {
    MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
    if (lib != null && lib.eResource() != null) {
      if (currentLib != null && currentLib.getGuid().equals(lib.getGuid())) {
        ILibraryManager iContent = LibraryService.getInstance().getLibraryManager(lib);
        if (currentLibMgr != null && currentLibMgr == iContent) {
          if (currentUdtDefinition != null && currentUdtDefinition.exists()) {
            try {
              IFile iFile = getIFile(currentUdtDefinition);
              // Refreshes the cached file so the workspace view matches the disk before the caller
              // reads it.
              iFile.refreshLocal(IFile.DEPTH_ONE, null);
              return new File[]{currentUdtDefinition};
            } catch (CoreException e) {
              LibraryActivator.getDefault().getLogger().logError(e);
            }
          }
        }
      }
      XMILibraryResourceSet libResourceSet = (XMILibraryResourceSet)lib.eResource()
          .getResourceSet();
      UserDefinedTypeDefFileVisitor visitor = new UserDefinedTypeDefFileVisitor();
      // A distributed library is searched across each method configuration project in turn.
      // Otherwise only the default configuration folder is searched, mapped from its file-system
      // path to a workspace container.
      if (libResourceSet.isDistributed()) {
        for (IProject configPrj : libResourceSet.getMethodLibraryProjects()
            .getMethodConfigurationProjects()) {
          visitor.collectFiles(configPrj);
        }
      } else {
        File configFolder = ((IFileBasedLibraryPersister) libResourceSet.getPersister())
            .getDefaultMethodConfigurationFolder(lib, false);
        if (configFolder != null) {
          IContainer folder = ResourcesPlugin.getWorkspace().getRoot()
              .getContainerForLocation(new Path(configFolder.getAbsolutePath()));
          visitor.collectFiles(folder);
        }
      }

      int size = visitor.files.size();
      File[] files = new File[size];
      for (int i = 0; i < size; i++) {
        files[i] = visitor.files.get(i).getLocation().toFile();
      }
      // Caches the first hit; the manager is looked up again here so the next call can compare it
      // by identity.
      if (files.length > 0) {
        currentUdtDefinition = files[0];
        currentLib = lib;
        currentLibMgr = LibraryService.getInstance().getLibraryManager(lib);
      }
      return files;
    }

    return null;
  }

  public IFile getIFile(File file) {
    IPath path = new Path(file.getAbsolutePath());
    return ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(path);
  }

  /**
   * Returns OS paths of the configuration locations: one per configuration project for a
   * distributed library, otherwise at most the default folder, so the list may be empty. Returns
   * null when no library is loaded.
   */
  public List<String> getConfigurationFolderOfCurrentLibrary() {
    List<String> folders = new ArrayList<String>();
    
    MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
    if (lib != null && lib.eResource() != null) {
      XMILibraryResourceSet libResourceSet = (XMILibraryResourceSet) lib.eResource().getResourceSet();
      
      if (libResourceSet.isDistributed()) {
        for (IProject configPrj : libResourceSet.getMethodLibraryProjects().getMethodConfigurationProjects()) {
          folders.add(configPrj.getLocation().toOSString());
        }
        return folders;
      } else {
        File configFolder = ((IFileBasedLibraryPersister) libResourceSet.getPersister()).getDefaultMethodConfigurationFolder(lib, false);
        if (configFolder != null) {
          folders.add(configFolder.getAbsolutePath());
        }
        return folders;
      }            
    }
    return null;
  }

  /**
   * Builds the result in two passes over one DOM. First, every <type> element at any depth becomes
   * a TypeDef. Then the shared type-definition parser runs on the same document and only its
   * ModifiedTypeMeta results are appended.
   */
  @SuppressWarnings("unchecked")
  private List<IMetaDef> parse(Reader xmlReader, String defFilePath)
      throws ParserConfigurationException, SAXException, IOException, TypeDefException {
    List<IMetaDef> types = new ArrayList<IMetaDef>();
    // external entities and DTDs are not resolved
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
    factory.setXIncludeAware(false);
    factory.setExpandEntityReferences(false);
    DocumentBuilder builder = factory.newDocumentBuilder();
    Document doc = builder.parse(new InputSource(xmlReader));

    NodeList list = doc.getElementsByTagName("type"); //$NON-NLS-1$
    int size = list.getLength();
    Set<String> typeIdSet = new HashSet<String>();
    for (int i = 0; i < size; i++) {
      Element element = (Element) list.item(i);
      TypeDef type = TypeDef.parse(element);
      // Elements that TypeDef.parse rejects with null are skipped without error.
      if (type != null) {
        // validate type id
        TypeDefUtil.getInstance().validateId("User defined type", type.getId()); //$NON-NLS-1$
        // The id is validated first; then Set.add returns false for an id already seen, so with
        // two <type> elements of id "a" the second one throws.
        if (!typeIdSet.add(type.getId()))
          throw new TypeDefException(
              "Duplicate user defined type id values are not allowed: " + type.getId()); //$NON-NLS-1$
        // Records the folder holding the file, e.g. /lib/config for
        // /lib/config/user_defined_types.xml.
        type.setDefFilePath(defFilePath);
        types.add(type);
      }
    }
    // for modified types
    for (IMetaDef type : TypeDefUtil.getInstance().getTypeDefParser().parse(doc)) {
      if (type instanceof ModifiedTypeMeta) {
        types.add(type);
      }
    }
    return types;
  }

  private List<IMetaDef> getUserDefinedTypes() {
    final List<IMetaDef> types = new ArrayList<IMetaDef>();
    // A null result means no library is loaded, which yields an empty list.
    File[] typeFiles = getUserDefinedTypeDefFilesOfCurrentLibrary();
    if (typeFiles == null)
      return types;

    // Only a single Udt file is supported
    assert (typeFiles.length == 0 || typeFiles.length == 1);
    
    for (final File xmlFile : typeFiles) {
      try {
        // Reads the file as UTF-8 and strips a leading byte order mark, which would otherwise sit
        // before the XML prolog and break the parse.
        String xml = FileUtil.readFile(xmlFile, "UTF-8").toString(); //$NON-NLS-1$
        xml = XMLUtil.removeBOM(xml);

        types.addAll(parse(new StringReader(xml), xmlFile.getParent()));
      } catch (final TypeDefException e) {
        SafeUpdateController.syncExec(new Runnable() {
          public void run() {
            String title = RMCLibraryResources.Failed_to_Load_UDT_File_Tile;
            String msg = RMCLibraryResources.UDT_file_validation_error_msg;
            LibraryActivator.getDefault().getLogger().logError(title + ": " + xmlFile.getAbsolutePath()); //$NON-NLS-1$
            new MsgDialog(LibraryActivator.getDefault()).displayError(title, msg);
            LibraryActivator.getDefault().getLogger().logError(e.getMessage());
          }
        });

        return Collections.emptyList();
      } catch (Exception e) {
        LibraryActivator.getDefault().getLogger().logError(e);
        throw new RuntimeException(e);
      }
    }
    // TypeDef and ModifiedTypeMeta entries are sorted together by name.
    Collections.sort(types, new TypeDefComparator());
    return types;
  }
  
  /**
   * Load Udt definition from user_defined_types.xml file, and keep the definition in the UDT meta.
   * 
   */
  public void loadUserDefinedType(ILibraryManager libMgr) {
    // A null manager or one already loaded is ignored, so loading happens at most once per
    // manager.
    if( libMgr == null || libMgr.isUserDefinedTypeLoaded() ){
      return;
    }
    List<IMetaDef> types = getUserDefinedTypes();
    // The manager is prepared before any add, even when the list is empty. After the loop the
    // loaded flag is set even if validation failed and the list was empty, so the file is not read
    // again for this manager.
    libMgr.prepareToLoadUserDefinedTypes();
    for (IMetaDef metaDef : types) {
      if (metaDef instanceof TypeDef) {
        TypeDef type = (TypeDef) metaDef;
        UserDefinedTypeMeta udtMeta = UserDefinedTypeMeta.newPracticeUtdpeMeta(type
          .getId());
        // Each value is stored under a fixed key, and several keys differ from their getter names:
        // "problems" holds getProblem() and "referenceQualifiers" holds
        // getReferenceQualifierIds().
        Map<String, String> nameMapping = udtMeta.getRteNameMap();
        nameMapping.put("typeName", type.getName()); //$NON-NLS-1$
        nameMapping.put("typeId", type.getId()); //$NON-NLS-1$
        nameMapping.put("problems", type.getProblem()); //$NON-NLS-1$
        nameMapping.put("goals", type.getGoals()); //$NON-NLS-1$
        nameMapping.put("background", type.getBackground()); //$NON-NLS-1$
        nameMapping.put("mainDescription", type.getMainDescription()); //$NON-NLS-1$
        nameMapping.put("application", type.getApplication()); //$NON-NLS-1$
        nameMapping.put("levelsOfAdoption", type.getLevelsOfAdoption()); //$NON-NLS-1$
        nameMapping.put("additionalInfo", type.getAdditionalInfo()); //$NON-NLS-1$
        nameMapping.put("referenceQualifiers", type.getReferenceQualifierIds()); //$NON-NLS-1$
        nameMapping.put("referenceQualifierNames", type.getReferenceQualifierNames()); //$NON-NLS-1$
        nameMapping.put("icon", type.getIcon()); //$NON-NLS-1$
        nameMapping.put("iconRelative", type.getIconRelative()); //$NON-NLS-1$
        nameMapping.put("shapeIcon", type.getShapeIcon()); //$NON-NLS-1$
        nameMapping.put("shapeIconRelative", type.getShapeIconRelative()); //$NON-NLS-1$
        nameMapping.put("generateTreebrowserFolders", type.getGenerateTreebrowserFolders()); //$NON-NLS-1$
        libMgr.addUserDefineType(udtMeta);
      } else if (metaDef instanceof ModifiedTypeMeta) {
        libMgr.addModifiedType((ModifiedTypeMeta) metaDef);
      }
    }
    // Mark UDT has been loaded
    libMgr.setUserDefinedTypeLoaded(true);
  }
 
}
