/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.editors package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.editors;

/**
 * Opens editors on elements; {@link #REFERENCE} gives the one in use.
 */
public interface IEditorKeeper {

	Reference REFERENCE = new Reference();

	void openEditor(Object element);

	/**
	 * Holds the editor keeper in use (the editor chooser unless another is set).
	 */
	class Reference {

		private IEditorKeeper keeper;

		public IEditorKeeper getEditorKeeper() {
			return keeper != null ? keeper : EditorChooser.getInstance();
		}

		public void setEditorKeeper(IEditorKeeper keeper) {
			this.keeper = keeper;
		}
	}
}
