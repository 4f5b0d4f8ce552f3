/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram).
 */
package com.ibm.ram.internal.rich.core.export;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipFactory {

	private ZipFactory() {
	}

	/** A reader of the asset file; the streams it gives are valid until it is closed. */
	public static IZipReader createZipReader(File file) throws IOException {
		final ZipFile zip = new ZipFile(file);
		return new IZipReader() {
			public InputStream unzipFile(String entryName) throws IOException {
				ZipEntry entry = zip.getEntry(entryName);
				if (entry == null) {
					throw new FileNotFoundException(file + "!" + entryName); //$NON-NLS-1$
				}
				return zip.getInputStream(entry);
			}

			public void close() throws IOException {
				zip.close();
			}
		};
	}
}
