/*
 * Serves an image found at a URL as an ODA BLOB, reading the stream fully into memory once and
 * caching the bytes. SHIM is a shared instance pointing at the shim image under the library
 * plugin's install URL. getBytes(long,int) only works after length() or getBytes() has filled the
 * cache.
 */
package com.ibm.rmc.reporting.oda;

import com.ibm.rmc.reporting.ReportingPlugin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.datatools.connectivity.oda.IBlob;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.epf.library.LibraryPlugin;

/**
 * Exposes a image as a BLOB.
 */
public class ImageBlob implements IBlob {

	private static final URL createShimImageURL(){
		try {
			// A malformed URL is logged and yields null, leaving SHIM with a null url.
			return new URL(LibraryPlugin.getDefault().getInstallURL(), "layout/images/shim.gif");
		} catch (MalformedURLException e) {
			ReportingPlugin.getDefault().getLogger().logError(e);
			return null;
		}
	}
	
	public static final ImageBlob SHIM = new ImageBlob(createShimImageURL());

	protected URL url;
	private byte[] bytes;
	
	/**
	 * Leaves url unset so a subclass can assign it later.
	 */
	protected ImageBlob() {
		/* reserved for subclasses */
	}
	public ImageBlob(URL url) {
		this.url = url;
	}
	
	protected byte[] getBytes(InputStream inputStream) throws OdaException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			BufferedInputStream bufferIn = new BufferedInputStream(inputStream);
			
			int b;
			while ((b = bufferIn.read()) != -1) {
				out.write(b);
			}
			
			return out.toByteArray();
		} catch (IOException e) {
			throw new OdaException(e);
		}
	}

	/**
	 * Synchronized so the stream is read once; the stream is closed even when reading fails, and
	 * close errors are ignored.
	 */
	protected synchronized byte[] getBytes() throws OdaException {
		if(bytes == null){
			InputStream inputStream = getBinaryStream();
			try{
				this.bytes = getBytes(inputStream);
			}finally{
				if(inputStream != null)
					try{inputStream.close();}catch(Exception e){/*ignore*/}
			}
		}
		return bytes;
	}
	
	public InputStream getBinaryStream() throws OdaException {
		try {
			return url.openStream();
		} catch (IOException e) {
			throw new OdaException(e);
		}
	}

	public byte[] getBytes(long position, int length) throws OdaException {
		if(bytes != null){
			// Positions are 1-based: for 10 cached bytes, position 3 with length -1 gives srcPos 2
			// and length 8, copying bytes 2 through 9.
			if(position == 1 && (length == bytes.length || length < 0))
				return bytes;
			int srcPos = (int)position - 1;
			if(length == -1)
				length = bytes.length - srcPos;
			byte result[] = new byte[length];
			System.arraycopy(bytes, srcPos, result, 0, length);
			return result;
		}else{
			//TODO: support this
			throw new UnsupportedOperationException();
		}
	}

	public long length() throws OdaException {
		return getBytes().length;
	}

}
