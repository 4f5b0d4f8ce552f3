/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.epf.common.serviceability.Logger;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.Bundle;

/**
 * What the plug-in base classes share: the plug-in's id, install location, log, preference store
 * and files. It works for a plug-in class that no OSGi bundle runs too (as tests construct them):
 * the id is then the package name of the plug-in class, the install location the folder or jar the
 * class comes from, and the preference store one in memory.
 */
public class PluginSupport {

	private final Plugin plugin;

	private Logger logger;

	private IPreferenceStore preferenceStore;

	public PluginSupport(Plugin plugin) {
		this.plugin = plugin;
	}

	private Bundle bundle() {
		try {
			return plugin.getBundle();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The bundle's symbolic name, else the package name of the plug-in class. */
	public String getId() {
		Bundle b = bundle();
		if (b != null) {
			return b.getSymbolicName();
		}
		Package p = plugin.getClass().getPackage();
		return p == null ? plugin.getClass().getName() : p.getName();
	}

	/** The URL of the plug-in's root (bundle entry "/" or the class's folder or jar). */
	public URL getInstallURL() {
		Bundle b = bundle();
		if (b != null) {
			return b.getEntry("/"); //$NON-NLS-1$
		}
		CodeSource cs = plugin.getClass().getProtectionDomain().getCodeSource();
		if (cs == null || cs.getLocation() == null) {
			return null;
		}
		URL location = cs.getLocation();
		try {
			if (location.getPath().endsWith(".jar")) { //$NON-NLS-1$
				return new URL("jar:" + location + "!/"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (IOException e) {
			return location;
		}
		return location;
	}

	/**
	 * The plug-in's root as a local folder path, ending with a separator; null when there is none
	 * (outside OSGi, for a plug-in class loaded from a jar).
	 */
	public String getInstallPath() {
		try {
			URL url = getInstallURL();
			if (url == null) {
				return null;
			}
			if (bundle() != null) {
				url = FileLocator.toFileURL(url);
			} else if ("jar".equals(url.getProtocol())) { //$NON-NLS-1$
				return null;
			}
			String path = new File(new URI(url.getProtocol(), url.getPath(), null)).getAbsolutePath();
			return path.endsWith(File.separator) ? path : path + File.separator;
		} catch (Exception e) {
			getLogger().logError(e);
			return null;
		}
	}

	public synchronized Logger getLogger() {
		if (logger == null) {
			logger = new Logger(plugin);
		}
		return logger;
	}

	/**
	 * The instance scope preferences of the bundle, or a store in memory when no bundle runs the
	 * plug-in class.
	 */
	public synchronized IPreferenceStore getPreferenceStore() {
		if (preferenceStore == null) {
			if (bundle() != null) {
				preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, getId());
			} else {
				preferenceStore = new PreferenceStore();
			}
		}
		return preferenceStore;
	}

	/** Writes the preferences out, when they are the bundle's and changed. */
	public synchronized void savePreferenceStore() {
		if (preferenceStore instanceof ScopedPreferenceStore && preferenceStore.needsSaving()) {
			try {
				((ScopedPreferenceStore) preferenceStore).save();
			} catch (IOException e) {
				getLogger().logError(e);
			}
		}
	}

	/** Whether the debug option &lt;id&gt;/&lt;option&gt; is "true" (false outside OSGi). */
	public boolean debug(String option) {
		try {
			return "true".equalsIgnoreCase(Platform.getDebugOption(getId() + "/" + option)); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** Whether profiling output is asked for (debug option &lt;id&gt;/profiling). */
	public boolean isProfiling() {
		return plugin.isDebugging() && debug("profiling"); //$NON-NLS-1$
	}

	/**
	 * The local path of the plug-in file at path (relative to the plug-in's root): the variant for
	 * the default locale (name_ll_CC.ext or name_ll.ext) when there is one, else, if useDefault,
	 * the file itself; null when none exists (or, without useDefault, when no variant does).
	 */
	public String getLocalizedFile(String path, boolean useDefault) {
		String root = getInstallPath();
		if (root == null) {
			return null;
		}
		File file = new File(root, path);
		for (String variant : localeVariants(file.getName())) {
			File f = new File(file.getParentFile(), variant);
			if (f.exists()) {
				return f.getAbsolutePath();
			}
		}
		return useDefault ? file.getAbsolutePath() : null;
	}

	private static List<String> localeVariants(String name) {
		Locale locale = Locale.getDefault();
		int dot = name.lastIndexOf('.');
		String base = dot < 0 ? name : name.substring(0, dot);
		String ext = dot < 0 ? "" : name.substring(dot); //$NON-NLS-1$
		List<String> result = new ArrayList<String>();
		if (locale.getCountry().length() > 0) {
			result.add(base + "_" + locale.getLanguage() + "_" + locale.getCountry() + ext); //$NON-NLS-1$ //$NON-NLS-2$
		}
		result.add(base + "_" + locale.getLanguage() + ext); //$NON-NLS-1$
		return result;
	}

	/**
	 * Copies the plug-in's files under path (a folder relative to the plug-in's root) into toDir.
	 * With recursive, sub-folders are copied too; with useLocaleFiles, a file for the default
	 * locale (name_ll_CC.ext, name_ll.ext) is copied under the plain name in place of the default.
	 */
	public void copyLocalizedFiles(String path, File toDir, boolean recursive, boolean useLocaleFiles) {
		String prefix = path.replace('\\', '/');
		if (prefix.startsWith("/")) { //$NON-NLS-1$
			prefix = prefix.substring(1);
		}
		if (prefix.length() > 0 && !prefix.endsWith("/")) { //$NON-NLS-1$
			prefix += "/"; //$NON-NLS-1$
		}
		List<String> entries = listEntries(prefix, recursive);
		for (String entry : entries) {
			String rel = entry.substring(prefix.length());
			if (rel.length() == 0 || rel.endsWith("/")) { //$NON-NLS-1$
				continue;
			}
			String name = rel.substring(rel.lastIndexOf('/') + 1);
			String dir = rel.substring(0, rel.length() - name.length());
			if (useLocaleFiles && isLocaleVariant(name, entries, prefix + dir)) {
				continue;
			}
			String source = entry;
			if (useLocaleFiles) {
				for (String variant : localeVariants(name)) {
					if (entries.contains(prefix + dir + variant)) {
						source = prefix + dir + variant;
						break;
					}
				}
			}
			File target = new File(toDir, rel);
			target.getParentFile().mkdirs();
			try (InputStream in = open(source); OutputStream out = new FileOutputStream(target)) {
				in.transferTo(out);
			} catch (IOException e) {
				getLogger().logError(e);
			}
		}
	}

	private static boolean isLocaleVariant(String name, List<String> entries, String dirPrefix) {
		int dot = name.lastIndexOf('.');
		String base = dot < 0 ? name : name.substring(0, dot);
		String ext = dot < 0 ? "" : name.substring(dot); //$NON-NLS-1$
		int us = base.indexOf('_');
		return us > 0 && entries.contains(dirPrefix + base.substring(0, us) + ext);
	}

	private InputStream open(String entry) throws IOException {
		return new URL(getInstallURL(), entry).openStream();
	}

	/** The entries (paths relative to the root, folders ending in '/') under the prefix. */
	private List<String> listEntries(String prefix, boolean recursive) {
		List<String> result = new ArrayList<String>();
		Bundle b = bundle();
		if (b != null) {
			Enumeration<URL> e = b.findEntries(prefix, "*", recursive); //$NON-NLS-1$
			while (e != null && e.hasMoreElements()) {
				String p = e.nextElement().getPath();
				result.add(p.startsWith("/") ? p.substring(1) : p); //$NON-NLS-1$
			}
			return result;
		}
		URL root = getInstallURL();
		if (root == null) {
			return result;
		}
		try {
			if ("jar".equals(root.getProtocol())) { //$NON-NLS-1$
				String jarPath = root.getPath().substring("file:".length(), root.getPath().indexOf("!/")); //$NON-NLS-1$ //$NON-NLS-2$
				try (JarFile jar = new JarFile(new File(new URI("file", jarPath, null)))) { //$NON-NLS-1$
					for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
						String n = e.nextElement().getName();
						if (n.startsWith(prefix) && (recursive || n.indexOf('/', prefix.length()) < 0)) {
							result.add(n);
						}
					}
				}
			} else {
				File rootDir = new File(root.toURI());
				collect(rootDir, new File(rootDir, prefix), recursive, result);
			}
		} catch (Exception e) {
			getLogger().logError(e);
		}
		return result;
	}

	private static void collect(File rootDir, File dir, boolean recursive, List<String> result) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			String rel = rootDir.toURI().relativize(f.toURI()).getPath();
			result.add(rel);
			if (f.isDirectory() && recursive) {
				collect(rootDir, f, recursive, result);
			}
		}
	}
}
