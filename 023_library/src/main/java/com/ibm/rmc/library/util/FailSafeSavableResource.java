package com.ibm.rmc.library.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

/**
 * An EMF resource kept in one local file that is saved fail-safe: the content is first written to
 * a temporary file beside the target, which then replaces the target, so a failed save leaves the
 * old file as it was. Every load reads the file again; a file that does not exist yet loads as
 * empty content. Subclasses read and write the content in doLoad and doSave.
 */
public abstract class FailSafeSavableResource extends ResourceImpl {

	private static final String TEMP_SUFFIX = ".tmp"; //$NON-NLS-1$

	private String name;

	protected FailSafeSavableResource(String name) {
		super();
		this.name = name;
	}

	/**
	 * The name given at construction (the file name for file resources).
	 */
	public String getName() {
		return name;
	}

	/**
	 * The local file of this resource, or null when its URI is not a file URI.
	 */
	public File getFile() {
		if (getURI() == null || !getURI().isFile()) {
			return null;
		}
		return new File(getURI().toFileString());
	}

	@Override
	public void load(Map<?, ?> options) throws IOException {
		File file = getFile();
		if (file == null) {
			super.load(options);
			return;
		}
		InputStream in = file.exists() ? new FileInputStream(file) : new ByteArrayInputStream(new byte[0]);
		try {
			doLoad(in, options);
		} finally {
			in.close();
		}
		setLoaded(true);
		setModified(false);
	}

	@Override
	public void save(Map<?, ?> options) throws IOException {
		File file = getFile();
		if (file == null) {
			super.save(options);
			return;
		}
		File folder = file.getAbsoluteFile().getParentFile();
		if (folder != null && !folder.exists()) {
			folder.mkdirs();
		}
		File temp = new File(folder, (name != null ? name : file.getName()) + TEMP_SUFFIX);
		OutputStream out = new FileOutputStream(temp);
		try {
			doSave(out, options);
		} catch (IOException e) {
			out.close();
			temp.delete();
			throw e;
		} catch (RuntimeException e) {
			out.close();
			temp.delete();
			throw e;
		}
		out.close();
		Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		setModified(false);
	}
}
