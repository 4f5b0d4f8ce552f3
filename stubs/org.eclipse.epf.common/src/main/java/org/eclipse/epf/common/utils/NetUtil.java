/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** URL helpers. */
public final class NetUtil {

	private NetUtil() {
	}

	/** Decodes %xx escapes (UTF-8); a '+' stays a '+'. */
	public static String decodeURL(String url) throws UnsupportedEncodingException {
		if (url == null) {
			return null;
		}
		return URLDecoder.decode(url.replace("+", "%2B"), "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** Decodes a file URL: drops a "file:" scheme and decodes %xx escapes. */
	public static String decodedFileUrl(String url) throws UnsupportedEncodingException {
		if (url == null) {
			return null;
		}
		String s = url;
		if (s.startsWith("file:///")) { //$NON-NLS-1$
			s = s.substring("file://".length()); //$NON-NLS-1$
		} else if (s.startsWith("file:")) { //$NON-NLS-1$
			s = s.substring("file:".length()); //$NON-NLS-1$
		}
		return decodeURL(s);
	}

	/**
	 * Escapes the characters a URL path may not hold (blanks, non-ASCII ...) as %xx (UTF-8);
	 * separators and existing escapes are kept.
	 */
	public static String encodeFileURL(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : url.replace('\\', '/').getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c > 32 && c < 127 && "\"<>{}|^`[]".indexOf(c) < 0) { //$NON-NLS-1$
				sb.append((char) c);
			} else {
				sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
						.append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
			}
		}
		return sb.toString();
	}

	/**
	 * The path of uri resolved against the base folder: absolute paths and URLs with a scheme are
	 * kept, "." and ".." segments are resolved.
	 */
	public static String resolveUri(String uri, String base) {
		if (uri == null) {
			return null;
		}
		if (uri.indexOf(':') > 1 || new File(uri).isAbsolute() || base == null) {
			return uri;
		}
		try {
			return new File(base, uri).getCanonicalPath();
		} catch (java.io.IOException e) {
			return new File(base, uri).getAbsolutePath();
		}
	}
}
