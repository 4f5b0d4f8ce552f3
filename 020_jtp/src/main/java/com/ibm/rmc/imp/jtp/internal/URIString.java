package com.ibm.rmc.imp.jtp.internal;

/**
 * String which is treated as a URI
 */
public class URIString {
	/** URI string */
	private String uri;

	/**
	 * @param uri
	 *            URI to use. Must be a non-<code>null</code> string.
	 * @throws NullPointerException
	 *             if uri is <code>null</code>
	 */
	public URIString(String uri) {
		// Null is rejected here so that equals can call uri.equals without a check.
		if (uri == null)
			throw new NullPointerException("URI cannot be null"); //$NON-NLS-1$
		this.uri = uri;
	}

	/**
	 * @return the uri
	 */
	public String getUri() {
		return uri;
	}

	/**
	 * @return <code>true</code> if <code>o</code> is either the same object or
	 *         is a URIString whose URI value is the same as this object
	 */
	@Override
	public boolean equals(Object o) {
		// Identity first. Otherwise it is equal only to another URIString with the same text,
		// never to a plain String.
		if (super.equals(o))
			return true;

		if (o instanceof URIString)
			return uri.equals(((URIString) o).getUri());

		return false;
	}

	@Override
	public int hashCode() {
		return uri.hashCode();
	}
}
