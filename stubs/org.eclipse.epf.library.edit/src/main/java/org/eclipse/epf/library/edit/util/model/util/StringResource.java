/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util.model.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/** An XMI resource kept in a string: loaded from the string given, saved into {@link #getString()}. */
public class StringResource extends XMIResourceImpl {

	private String string;

	public StringResource(String string) {
		super(URI.createURI("string:/resource.xmi")); //$NON-NLS-1$
		this.string = string;
		setEncoding("UTF-8"); //$NON-NLS-1$
	}

	@Override
	public void load(Map<?, ?> options) throws IOException {
		if (string == null || string.length() == 0) {
			setLoaded(true);
			return;
		}
		load(new ByteArrayInputStream(string.getBytes("UTF-8")), options); //$NON-NLS-1$
	}

	@Override
	public void save(Map<?, ?> options) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		save(out, options);
		try {
			string = out.toString("UTF-8"); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			throw new IOException(e.toString());
		}
	}

	public String getString() {
		return string;
	}
}
