/*
 * Builds an exporter from a configuration, the practices to export, an output archive path and a
 * process-description flag, returning it through IJtpExporter so the internal class stays hidden.
 */
package com.ibm.rmc.export.jtp;

import com.ibm.rmc.export.jtp.internal.JtpExporter;

import java.util.Collection;

import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.Practice;

public class JtpExporterFactory {
	public static IJtpExporter createJtpExporter(MethodConfiguration config,
			Collection<Practice> practicesToExport,
			String outputArchiveFile,
			boolean createProcessDescription) {
		return new JtpExporter(config, practicesToExport, outputArchiveFile, createProcessDescription);
	}
}
