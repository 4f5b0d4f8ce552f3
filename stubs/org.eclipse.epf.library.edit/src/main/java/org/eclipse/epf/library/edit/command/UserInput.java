/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.command;

import java.util.List;

import org.eclipse.epf.library.edit.validation.IValidator;

/**
 * One input asked of the user (see {@link IUserInteractionHandler#requestInput}): a text checked
 * by a validator, or a choice among objects shown by a label provider.
 */
public class UserInput {

	public static final int TEXT = 0;

	public static final int SELECTION = 1;

	private final String label;

	private final int type;

	private final boolean multiple;

	private final List<?> choices;

	private final Object labelProvider;

	private final IValidator validator;

	private final Object context;

	private Object input;

	public UserInput(String label, int type, boolean multiple, List<?> choices, Object labelProvider, Object context) {
		this(label, type, multiple, choices, labelProvider, null, context);
	}

	public UserInput(String label, int type, boolean multiple, List<?> choices, Object labelProvider,
			IValidator validator, Object context) {
		this.label = label;
		this.type = type;
		this.multiple = multiple;
		this.choices = choices;
		this.labelProvider = labelProvider;
		this.validator = validator;
		this.context = context;
	}

	public String getLabel() {
		return label;
	}

	public int getType() {
		return type;
	}

	public boolean isMultiple() {
		return multiple;
	}

	public List<?> getChoices() {
		return choices;
	}

	/** A JFace label provider or an item label provider of the choices. */
	public Object getLabelProvider() {
		return labelProvider;
	}

	public IValidator getValidator() {
		return validator;
	}

	public Object getContext() {
		return context;
	}

	/** The text typed or the choice (a list of choices when multiple) made. */
	public Object getInput() {
		return input;
	}

	public void setInput(Object input) {
		this.input = input;
	}
}
