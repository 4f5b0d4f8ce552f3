package com.ibm.rmc.authoring.ui.util;

import com.ibm.rmc.authoring.def.AnswerDef;
import com.ibm.rmc.authoring.def.SelectionForQnaDef;
import com.ibm.rmc.authoring.ui.actions.CustomizeMenuContribution;
import com.ibm.rmc.authoring.ui.commands.IActionTypeConstants;
import com.ibm.rmc.authoring.ui.commands.SetTagCommand;
import com.ibm.rmc.common.utils.AuthoringUIAPIAccessor;
import com.ibm.rmc.library.configuration.QueryConfigBuilder;
import com.ibm.rmc.library.edit.ConfigurationViewContext;
import com.ibm.rmc.library.util.UserDefinedTypeUtil;

import java.util.List;

import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.w3c.dom.Element;

/**
 * The authoring UI's side of the bridge that the library layer calls (AuthoringUIAPIAccessor):
 * the plug-in registers it when it starts.
 */
public class AuthoringUIAPIAccessorImpl extends AuthoringUIAPIAccessor {

	/** An answer definition of a question of a page (the definition file's element). */
	public Object parseAnswerDef(Element e, String questionId, String pageId) {
		return AnswerDef.parse(e, questionId, pageId);
	}

	public Object parseSelectionForQnaDef(Element e) {
		return SelectionForQnaDef.parse(e);
	}

	/** Adds the tags (texts) to the element through the action manager. */
	@SuppressWarnings("rawtypes")
	public boolean addTags(Object methodElement, Object actionManager, List sourceTag) {
		return ((IActionManager) actionManager).execute(new SetTagCommand((MethodElement) methodElement, sourceTag,
				IActionTypeConstants.ADD_MANY_TAG));
	}

	/** Removes the tags (ITag objects or texts) from the element through the action manager. */
	@SuppressWarnings("rawtypes")
	public boolean removeTags(Object methodElement, Object actionManager, List sourceTag) {
		return ((IActionManager) actionManager).execute(new SetTagCommand((MethodElement) methodElement, sourceTag,
				IActionTypeConstants.REMOVE_MANY_TAG));
	}

	/** Loads the user defined types of the library manager's library. */
	public void loadUserDefinedType(Object managerObj) {
		UserDefinedTypeUtil.getInstance().loadUserDefinedType((ILibraryManager) managerObj);
	}

	/**
	 * Runs the stored answers of the query configuration builder again and saves the
	 * configuration.
	 */
	public void runStoredQuery(Object queryManager) {
		QueryConfigBuilder builder = (QueryConfigBuilder) queryManager;
		try {
			builder.updateConfigWithGivenAnswers(builder.getStoredAnswers(), null);
			builder.saveChanges(builder.getStoredDefXmlString(), new QueryConfigSaveHelper(), null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Whether the configuration views show the end user view. */
	public boolean showNavigationView() {
		return ConfigurationViewContext.INSTANCE.isShowViews();
	}

	/** The text of an element in the team process navigator's customization list. */
	public String getTeamText(Object mElement, Object manager) {
		return CustomizeMenuContribution.getTeamText(mElement, (MethodConfiguration) manager);
	}
}
