/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram). The repository is in-process: a folder of asset files.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.export.IZipReader;
import com.ibm.ram.internal.rich.core.export.ZipFactory;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A connection, with a login, to a repository whose assets are the files *.ras in one folder. An asset file is a
 * zip holding the entry manifest.rmd (see {@link AssetFileUtilities}) and the artifacts it lists; downloading an
 * asset gives the stored file's bytes.
 */
public class RepositoryConnection {

	/** The entry of an asset file that holds its manifest. */
	public static final String MANIFEST = "manifest.rmd"; //$NON-NLS-1$

	private final String name;
	private final String url;
	private final String userId;
	private final File folder;

	public RepositoryConnection(String name, String url, String userId, File folder) {
		this.name = name;
		this.url = url;
		this.userId = userId;
		this.folder = folder;
	}

	public String getName() {
		return name;
	}

	public String getURL() {
		return url;
	}

	public String getUserID() {
		return userId;
	}

	/** The folder that holds this repository's asset files. */
	public File getFolder() {
		return folder;
	}

	/** The stored asset files, by name. */
	public List<File> getAssetFiles() {
		File[] files = folder.listFiles((dir, fileName) -> fileName.endsWith(".ras")); //$NON-NLS-1$
		List<File> result = new ArrayList<File>(files == null ? List.of() : Arrays.asList(files));
		result.sort(null);
		return result;
	}

	/** The asset that a stored asset file's manifest describes. */
	public Asset readAsset(File assetFile) throws IOException {
		IZipReader reader = ZipFactory.createZipReader(assetFile);
		try {
			return AssetFileUtilities.loadManifestFromStream(this, assetFile.toURI().toString(),
					reader.unzipFile(MANIFEST));
		} finally {
			reader.close();
		}
	}
}
