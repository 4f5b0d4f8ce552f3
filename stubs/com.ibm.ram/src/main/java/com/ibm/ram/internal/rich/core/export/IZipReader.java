/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram).
 */
package com.ibm.ram.internal.rich.core.export;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the entries of an asset file (a zip).
 */
public interface IZipReader {

	/** The content of the named entry; FileNotFoundException when the asset file has no such entry. */
	InputStream unzipFile(String entryName) throws IOException;

	void close() throws IOException;
}
