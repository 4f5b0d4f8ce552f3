/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.providers package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.providers;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;

/**
 * Label provider of a configuration's tree: a method element is named by the presentation name
 * of its element as realized in the configuration (contributors and replacers resolved).
 */
public class ConfigurationLabelProvider extends AdapterFactoryLabelProvider {

	protected MethodConfiguration config;

	public ConfigurationLabelProvider(MethodConfiguration config, AdapterFactory adapterFactory) {
		super(adapterFactory);
		this.config = config;
	}

	@Override
	public String getText(Object object) {
		if (object instanceof MethodElement && config != null) {
			MethodElement calculated = ConfigurationHelper.getCalculatedElement((MethodElement) object, config);
			String name = TngUtil.getPresentationName(calculated != null ? calculated : object);
			if (!StrUtil.isBlank(name)) {
				return name;
			}
		}
		return super.getText(object);
	}
}
